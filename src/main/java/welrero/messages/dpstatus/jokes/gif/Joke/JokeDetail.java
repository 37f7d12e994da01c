/*
 * Acts as a loading step for jokes. onCreate stores the sub-category and position, and builds the
 * progress dialog before starting DetailLoadTask, whose onPreExecute shows it. The task reads the
 * list URL off the UI thread. onPostExecute then turns each entry into a row map, publishes the
 * rows in Config.items, opens JokeFavouriteDetail with them as "intentJoke", and finishes.
 */
package welrero.messages.dpstatus.jokes.gif.Joke;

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
 * Loads the jokes of the list at "detailSubCatUrl" into Config.items, opens JokeFavouriteDetail on
 * them at "position" and finishes.
 */
public class JokeDetail extends AppCompatActivity {

    private ProgressDialog progressDialog;
    String subCategory;
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        subCategory = intent.getStringExtra("detailSubCat");
        // The default 0 opens the pager on the first joke.
        position = intent.getIntExtra("position", 0);
        Log.d("RESULT", "JokeDetail:--" + intent.getStringExtra("detailSubCatUrl") + "---" + position);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setMessage("Loading Joke ...");
        progressDialog.setCancelable(false);

        // The String[] wrapper becomes the varargs array, which lets doInBackground cast it back
        // under the raw AsyncTask type.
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
            // Filled inside the try block, so entries before a malformed one are kept. An empty
            // list still opens the pager.
            ArrayList<HashMap<String, String>> jokes = new ArrayList<>();
            try {
                JSONObject response = new JSONObject((String) result);

                JSONArray array = response.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {

                    JSONObject obj = array.getJSONObject(i);

                    // Joke rows use the "joke" key for both the kind and the text field, unlike
                    // the "url" used for pictures and GIFs.
                    jokes.add(Config.itemRow("joke", obj.getString("id"), obj.getString("joke_type"),
                            "joke", obj.getString("joke"), obj.getString("joke_fav_counter")));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            progressDialog.dismiss();

            // Shared through the static field as well as the extra.
            Config.items = jokes;
            Intent intent = new Intent(JokeDetail.this, JokeFavouriteDetail.class);
            intent.putExtra("intentJoke", Config.items);
            intent.putExtra("detailSubCat", subCategory);
            intent.putExtra("position", position);
            startActivity(intent);
            // Finishing removes this loading screen, so Back returns to the list.
            finish();
        }
    }
}
