/*
 * Routes to GifFavouriteDetail along one of two paths, which both meet in openDetail. When the
 * caller passes a ready list as "intentGif", onCreate stores it in Config.items and opens the
 * pager at once, with no dialog and no network. Otherwise it builds the progress dialog and starts
 * DetailLoadTask. That task reads the list URL on a background thread, parses rows into
 * Config.items on the UI thread, and then calls openDetail. subCategory and position are set in
 * onCreate and read by openDetail on either path.
 */
package welrero.messages.dpstatus.jokes.gif.Gifs;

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
 * Opens GifFavouriteDetail at "position" on the GIFs handed over as "intentGif", or else on those
 * loaded from "detailSubCatUrl" into Config.items, and finishes.
 */
public class Gifdetail extends AppCompatActivity {

    private ProgressDialog progressDialog;
    String subCategory;
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        subCategory = intent.getStringExtra("detailSubCat");
        // A missing extra gives 0, the first GIF.
        position = intent.getIntExtra("position", 0);
        Log.d("RESULT", "Gifdetail:--" + intent.getStringExtra("detailSubCatUrl") + "---" + position);

        // An unchecked cast: a non-null extra must be an ArrayList of string maps, or the
        // assignment fails.
        ArrayList<HashMap<String, String>> gifList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("intentGif");
        // This early return skips building the dialog, so progressDialog stays null on this path.
        // That is harmless only because no task is started here.
        if (gifList != null) {
            Config.items = gifList;
            openDetail();
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setMessage("Loading GIF ...");
        progressDialog.setCancelable(false);

        // The explicit String[] lets doInBackground cast params back to String[] under the raw
        // AsyncTask type.
        new DetailLoadTask().execute(new String[]{intent.getStringExtra("detailSubCatUrl")});
    }

    /**
     * Reads Config.items, so both callers set it first. It finishes this activity, so Back skips
     * the loading screen.
     */
    private void openDetail() {
        Intent intent = new Intent(Gifdetail.this, GifFavouriteDetail.class);
        intent.putExtra("intentGif", Config.items);
        intent.putExtra("detailSubCat", subCategory);
        intent.putExtra("position", position);
        startActivity(intent);
        finish();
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
            // Filled inside the try block, so a bad entry ends parsing but keeps earlier rows. An
            // empty list still opens the pager.
            ArrayList<HashMap<String, String>> gifList = new ArrayList<>();
            try {
                JSONObject response = new JSONObject((String) result);

                JSONArray array = response.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {

                    JSONObject obj = array.getJSONObject(i);

                    // Each row map holds the kind "gif", the id, the type, the "url" key name with
                    // its value, and the favourite count.
                    gifList.add(Config.itemRow("gif", obj.getString("id"), obj.getString("gif_type"),
                            "url", obj.getString("url"), obj.getString("gif_fav_counter")));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Dismissed before openDetail finishes this activity.
            progressDialog.dismiss();

            Config.items = gifList;
            openDetail();
        }
    }
}
