/*
 * Runs the backend requests the screens share. Each loader fetches a PHP endpoint through
 * ResultTask, which reads the body with Config.readUrlContent off the main thread and parses its
 * "result" array back on the main thread. The loader then refills one static list and sets a new
 * adapter on the given spinner. loadCount counts the rows that hold a key, and
 * updateFavouriteCounter posts an id and a counter and only logs the reply. The static lists are
 * shared, so a second load of the same kind clears the list an earlier adapter was built on.
 */
package welrero.messages.dpstatus.jokes.gif.tools;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.hamsaa.RtlMaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welrero.messages.dpstatus.jokes.gif.DisplayPicture.DPModel;
import welrero.messages.dpstatus.jokes.gif.DisplayPicture.DpSpinnerAdapter;
import welrero.messages.dpstatus.jokes.gif.DisplayPicture.DpSpinnerSubCategoryAdapter;
import welrero.messages.dpstatus.jokes.gif.Gifs.GifModel;
import welrero.messages.dpstatus.jokes.gif.Gifs.GifSpinnerAdapter;
import welrero.messages.dpstatus.jokes.gif.Gifs.GifSpinnerSubCategoryAdapter;
import welrero.messages.dpstatus.jokes.gif.Joke.JokeModel;
import welrero.messages.dpstatus.jokes.gif.Joke.JokeSpinnerAdapter;
import welrero.messages.dpstatus.jokes.gif.Joke.JokeSpinnerSubCategoryAdapter;
import welrero.messages.dpstatus.jokes.gif.Status.StatusModel;

/**
 * Backend calls shared by the screens: the category and sub-category spinners, the item counts of
 * the sub-category lists and the favourite counter updates.
 */
public class Functions {
    /**
     * Base of every endpoint below except those of loadCount and updateFavouriteCounter, which
     * take a full URL.
     */
    private static final String SERVER = "http://www.dpstatus-server.example/admin/dpandstatus/";

    // Categories of the category spinners.
    public static ArrayList<DPModel> categoryList = new ArrayList<>();
    public static ArrayList<GifModel> gifCategoryList = new ArrayList<>();
    public static ArrayList<JokeModel> jokeCategoryList = new ArrayList<>();
    // Sub-categories of the upload dialog's spinner.
    public static ArrayList<DPModel> dpCategories = new ArrayList<>();
    public static ArrayList<GifModel> gifCategories = new ArrayList<>();
    /**
     * Filled in the same order as the names its spinner shows, so a spinner position can index it.
     */
    public static ArrayList<StatusModel> statusCategories = new ArrayList<>();
    public static ArrayList<JokeModel> jokeCategories = new ArrayList<>();

    /**
     * Fetches a URL off the main thread and hands the "result" array to onResult on the main
     * thread; an empty or unreadable answer gives an empty array.
     */
    private abstract static class ResultTask extends AsyncTask<String, Void, String> {
        /**
         * Runs off the main thread; Config.readUrlContent gives empty text on any failure.
         */
        @Override
        protected String doInBackground(String... urls) {
            return Config.readUrlContent(urls[0]);
        }

        @Override
        protected void onPostExecute(String content) {
            JSONArray array;
            try {
                // Empty text, text that is not a JSON object, or an object without "result" all
                // fall back to an empty array, so onResult still runs and clears its list.
                array = new JSONObject(content).getJSONArray("result");
            } catch (JSONException e) {
                Log.e("Functions", "No result: " + e);
                array = new JSONArray();
            }
            // A row with a missing or mistyped field stops onResult where it is: rows read so far
            // stay in the list and the spinner keeps whatever adapter it had.
            try {
                onResult(array);
            } catch (JSONException e) {
                Log.e("Functions", "Bad row: " + e);
            }
        }

        /**
         * Called on the main thread, so it may touch views.
         */
        abstract void onResult(JSONArray array) throws JSONException;
    }

    public static void loadCategorySpinner(final Activity activity, final RtlMaterialSpinner spinner) {
        new ResultTask() {
            @Override
            void onResult(JSONArray array) throws JSONException {
                // Cleared on each answer so that repeat loads don't add duplicates.
                categoryList.clear();
                for (int i = 0; i < array.length(); i++) {
                    DPModel dp = new DPModel();
                    dp.setDp_id(array.getJSONObject(i).getInt("dp_id"));
                    dp.setDp_type(array.getJSONObject(i).getString("dp_type"));
                    categoryList.add(dp);
                }
                // A new adapter is set on each load, built on the shared list itself.
                spinner.setAdapter(new DpSpinnerAdapter(activity, categoryList));
            }
        }.execute(SERVER + "DpCategoryList.php?submit=dp");
    }

    /**
     * Same flow as loadCategorySpinner for gif categories, reading gif_id and gif_type.
     */
    public static void loadGifCategorySpinner(final Activity activity, final RtlMaterialSpinner spinner) {
        new ResultTask() {
            @Override
            void onResult(JSONArray array) throws JSONException {
                gifCategoryList.clear();
                for (int i = 0; i < array.length(); i++) {
                    GifModel gif = new GifModel();
                    gif.setGif_id(array.getJSONObject(i).getInt("gif_id"));
                    gif.setGif_type(array.getJSONObject(i).getString("gif_type"));
                    gifCategoryList.add(gif);
                }
                spinner.setAdapter(new GifSpinnerAdapter(activity, gifCategoryList));
            }
        }.execute(SERVER + "DpCategoryList.php?submit=gif");
    }

    /**
     * Same flow as loadCategorySpinner for joke categories, reading joke_id and joke_type.
     */
    public static void loadJokeCategorySpinner(final Activity activity, final RtlMaterialSpinner spinner) {
        new ResultTask() {
            @Override
            void onResult(JSONArray array) throws JSONException {
                jokeCategoryList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JokeModel joke = new JokeModel();
                    joke.setJoke_id(array.getJSONObject(i).getInt("joke_id"));
                    joke.setJoke_type(array.getJSONObject(i).getString("joke_type"));
                    jokeCategoryList.add(joke);
                }
                spinner.setAdapter(new JokeSpinnerAdapter(activity, jokeCategoryList));
            }
        }.execute(SERVER + "DpCategoryList.php?submit=joke");
    }

    /**
     * Fills the dp sub-categories from dp_sub_id and dp_sub_cat, with the same flow as the
     * category loaders.
     */
    public static void populateDpCategories(final Activity activity, final RtlMaterialSpinner spinner) {
        new ResultTask() {
            @Override
            void onResult(JSONArray array) throws JSONException {
                dpCategories.clear();
                for (int i = 0; i < array.length(); i++) {
                    DPModel dp = new DPModel();
                    dp.setDp_sub_id(array.getJSONObject(i).getInt("dp_sub_id"));
                    dp.setDp_sub_cat(array.getJSONObject(i).getString("dp_sub_cat"));
                    dpCategories.add(dp);
                }
                spinner.setAdapter(new DpSpinnerSubCategoryAdapter(activity, dpCategories));
            }
        }.execute(SERVER + "DpSubCategoryList.php?submit=dp");
    }

    /**
     * Same flow as populateDpCategories for gif sub-categories.
     */
    public static void populateGifCategories(final Activity activity, final RtlMaterialSpinner spinner) {
        new ResultTask() {
            @Override
            void onResult(JSONArray array) throws JSONException {
                gifCategories.clear();
                for (int i = 0; i < array.length(); i++) {
                    GifModel gif = new GifModel();
                    gif.setGif_sub_id(array.getJSONObject(i).getInt("gif_sub_id"));
                    gif.setGif_sub_cat(array.getJSONObject(i).getString("gif_sub_cat"));
                    gifCategories.add(gif);
                }
                spinner.setAdapter(new GifSpinnerSubCategoryAdapter(activity, gifCategories));
            }
        }.execute(SERVER + "DpSubCategoryList.php?submit=gif");
    }

    // Statuses have no sub-category adapter of their own, so a plain list of names is shown.
    public static void populateStatusCategories(final Activity activity, final RtlMaterialSpinner spinner) {
        // Names are collected in the same loop, so position i of the spinner matches
        // statusCategories.get(i).
        new ResultTask() {
            @Override
            void onResult(JSONArray array) throws JSONException {
                statusCategories.clear();
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    StatusModel status = new StatusModel();
                    status.setStatus_sub_id(array.getJSONObject(i).getInt("status_sub_id"));
                    status.setStatus_sub_cat(array.getJSONObject(i).getString("status_sub_cat"));
                    statusCategories.add(status);
                    names.add(status.getStatus_sub_cat());
                }
                spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, names));
            }
        }.execute(SERVER + "DpSubCategoryList.php?submit=status");
    }

    /**
     * Same flow as populateDpCategories for joke sub-categories.
     */
    public static void populateJokeCategories(final Activity activity, final RtlMaterialSpinner spinner) {
        new ResultTask() {
            @Override
            void onResult(JSONArray array) throws JSONException {
                jokeCategories.clear();
                for (int i = 0; i < array.length(); i++) {
                    JokeModel joke = new JokeModel();
                    joke.setJoke_sub_id(array.getJSONObject(i).getInt("joke_sub_id"));
                    joke.setJoke_sub_cat(array.getJSONObject(i).getString("joke_sub_cat"));
                    jokeCategories.add(joke);
                }
                spinner.setAdapter(new JokeSpinnerSubCategoryAdapter(activity, jokeCategories));
            }
        }.execute(SERVER + "DpSubCategoryList.php?submit=joke");
    }

    /**
     * Shows "N suffix" in textView, N being the rows of the answer that hold key.
     */
    public static void loadCount(final TextView textView, final String key, String url, final String suffix) {
        new ResultTask() {
            @Override
            void onResult(JSONArray array) throws JSONException {
                // Example: an answer of three rows, two of which hold key, shows "2 " plus suffix;
                // a failed request shows "0 " plus suffix.
                int count = 0;
                for (int i = 0; i < array.length(); i++) {
                    if (array.getJSONObject(i).has(key)) {
                        count++;
                    }
                }
                textView.setText(count + " " + suffix);
            }
        }.execute(url);
    }

    /**
     * Posts the two key/value pairs (the item id and its new counter) to url off the main thread.
     */
    public static void updateFavouriteCounter(Context context, String key1, String value1, String key2, String value2, final String url) {
        // Two entries only; if key1 equals key2, the second value replaces the first.
        final HashMap<String, String> params = new HashMap<>();
        params.put(key1, value1);
        params.put(key2, value2);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // The post runs off the main thread, and its reply comes back to onPostExecute.
                return new RequestHandler().post(url, params);
            }

            @Override
            protected void onPostExecute(String response) {
                // The reply is only logged; the adapter that calls this has already shown the new
                // count.
                Log.d("Functions", "updateFavouriteCounter: " + response);
            }
        }.execute();
    }
}
