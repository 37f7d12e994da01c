/*
 * Works as a loading step between a picture list and the pager that shows it. onCreate reads the
 * extras into subCategory and position, then builds the progress dialog before starting
 * DetailLoadTask, because the task's onPreExecute shows that dialog. The task reads the URL on a
 * background thread and parses the JSON on the UI thread. It then stores the rows in the shared
 * Config.items and passes them on as an extra before finishing.
 */
package welrero.messages.dpstatus.jokes.gif.DisplayPicture;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.Config;

/**
 * Loads the pictures of the list at "detailSubCatUrl" into Config.items, opens DpFavouriteDetail
 * on them at "position" and finishes.
 */
public class DisplayPictureDetail extends AppCompatActivity {

    private ProgressDialog progressDialog;
    String subCategory;
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        subCategory = intent.getStringExtra("detailSubCat");
        // A missing extra gives 0, so the pager then opens on its first picture.
        position = intent.getIntExtra("position", 0);
        Log.d("RESULT", "DisplayPictureDetail:--" + intent.getStringExtra("detailSubCatUrl") + "---" + position);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setMessage("Loading DP ...");
        progressDialog.setCancelable(false);

        // Passing an explicit String[] makes the varargs array itself a String[], which
        // doInBackground casts back. With the raw AsyncTask type, execute(url) alone would build
        // an Object[], and that cast would fail.
        new DetailLoadTask().execute(new String[]{intent.getStringExtra("detailSubCatUrl")});
    }

    class DetailLoadTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return Config.readUrlContent(((String[]) params)[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The list is filled inside the try block, so a bad entry ends the loop but keeps the
            // rows parsed before it. For example, if the third entry lacks "url", two rows are
            // still handed over.
            ArrayList<HashMap<String, String>> dpList = new ArrayList<>();
            try {
                JSONObject response = new JSONObject((String) result);

                JSONArray array = response.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {

                    JSONObject obj = array.getJSONObject(i);

                    // Each entry becomes one row map with the kind "dp", its id and type, the
                    // "url" key name with its value, and its favourite count.
                    dpList.add(Config.itemRow("dp", obj.getString("id"), obj.getString("dp_type"),
                            "url", obj.getString("url"), obj.getString("dp_fav_counter")));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            progressDialog.dismiss();

            // The rows are both kept in the static field and sent as an extra, so the pager can
            // read them either way.
            Config.items = dpList;
            Intent intent = new Intent(DisplayPictureDetail.this, DpFavouriteDetail.class);
            intent.putExtra("intentDp", Config.items);
            intent.putExtra("detailSubCat", subCategory);
            intent.putExtra("position", position);
            startActivity(intent);
            // Finishing removes this loading screen from the back stack, so Back skips it.
            finish();
        }
    }
}
