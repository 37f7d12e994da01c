/*
 * Lists GIF sub-categories in a RecyclerView. onCreateView runs initViews only when Connectivity
 * reports a connection; otherwise it shows an alert and nothing else is set up. Three things start
 * SubCategoryLoadTask: the initial load, a spinner choice made after the user has touched the
 * spinner, and pull-to-refresh. Each run shows the shared progressDialog, fetches JSON off the UI
 * thread, then refills the shared gifList. It then either attaches a new adapter or shows a
 * no-data alert.
 */
package welrero.messages.dpstatus.jokes.gif.Gifs;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import ir.hamsaa.RtlMaterialSpinner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.AlertDialog;
import welrero.messages.dpstatus.jokes.gif.tools.Config;
import welrero.messages.dpstatus.jokes.gif.tools.Connectivity;
import welrero.messages.dpstatus.jokes.gif.tools.Functions;
import welrero.messages.dpstatus.jokes.gif.tools.TypefaceUtil;

/**
 * GIF sub-categories, all of them or those of the category picked in the spinner. A row opens
 * GifMaster for that sub-category.
 */
public class FragmentGifSubCategoryMain extends Fragment {

    private RecyclerView recyclerView;
    private View rootView;
    private ProgressDialog progressDialog;
    /**
     * The same list object is reused by every load. parseResult clears it first and then builds a
     * fresh adapter over it.
     */
    ArrayList<GifModel> gifList = new ArrayList<>();
    private RtlMaterialSpinner categorySpinner;
    private SwipeRefreshLayout swipeRefresh;
    GifSubCategoryMainAdapter adapter;
    Toolbar toolbar;

    private void initViews(View v) {
        Log.d("RESULT", "------------------ Fragment GIF Page Start------------------");

        // Called for every view setup, before any text is shown.
        TypefaceUtil.overrideFont(getActivity(), "SERIF", "fonts/miso-regular.ttf");

        //RecyclerView
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // A vertical list, one sub-category per row.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);

        categorySpinner = (RtlMaterialSpinner) v.findViewById(R.id.spinner1);


        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        // Created only here, so it stays null when there is no connection. That is why onDestroy
        // checks it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setMessage("Loading Sub Category For GIF ...");
        progressDialog.setCancelable(false);

        // Fills the spinner from Functions. The selection handler below expects
        // Functions.gifCategoryList to line up with the spinner entries from position 1 onward.
        Functions.loadGifCategorySpinner(getActivity(), categorySpinner);

        // task for show category data
        new SubCategoryLoadTask().execute(new String[]{"http://www.dpstatus-server.example/admin/dpandstatus/DpSubCategoryList.php?submit=gif"});
        // The load above runs asynchronously, so the hint and listeners are set before its result
        // arrives.
        categorySpinner.setHint("Select Category");

        // Returning false lets the spinner still handle the touch and open its menu; the listener
        // only records that a touch happened.
        categorySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userTouchedSpinner = true;
                return false;
            }
        });

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Skips selections the spinner fires during setup, before the user has touched it.
                if (userTouchedSpinner) {

                    // The code treats position 0 as no category chosen and answers it with a
                    // toast.
                    if (categorySpinner.getSelectedItemPosition() > 0) {

                        // Entries from position 1 map to list index position - 1. For example,
                        // picking position 3 sends gifCategoryList.get(2).getGif_id() as
                        // gif_sub_id.
                        new SubCategoryLoadTask().execute(new String[]{"http://www.dpstatus-server.example/admin/dpandstatus/DpSelectedSubCategory.php?submit=gif&gif_sub_id=" + Functions.gifCategoryList.get(position - 1).getGif_id()});
                        Log.d("Result", "FragmentGifSubCategoryMain URL:---http://www.dpstatus-server.example/admin/dpandstatus/DpSelectedSubCategory.php?submit=gif&gif_sub_id=" + Functions.gifCategoryList.get(position - 1).getGif_id());

                    } else {

                        Toast.makeText(getActivity(), "Select Category..", Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }


        });


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // task for show category data
                new SubCategoryLoadTask().execute(new String[]{"http://www.dpstatus-server.example/admin/dpandstatus/DpSubCategoryList.php?submit=gif"});
                // The swipe spinner stops at once; the progress dialog shows the load instead.
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout's root layout parameters are not applied
        // against a container.
        rootView = inflater.inflate(R.layout.recycler_view, null);

        // Without a connection, initViews is skipped: recyclerView, the spinner and the dialog
        // stay null, and no load starts.
        if (Connectivity.getInstance(getActivity()).checkConnectivity()) {
            initViews(rootView);
        } else {
            new AlertDialog(getActivity(), getString(R.string.alert_title), getString(R.string.inernet_alert_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The dialog exists only if initViews ran, hence the null check.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }

    //Set once the user touches the spinner, so selections made before that are ignored
    private boolean userTouchedSpinner = false;

    /**
     * Uses the raw AsyncTask type. The execute calls pass a String[], which doInBackground casts
     * back before reading the URL on the background thread.
     */
    class SubCategoryLoadTask extends AsyncTask {

        protected String fetchData(String... params) {

            return Config.readUrlContent(params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        protected void parseResult(String result) {
            // Cleared before parsing, so a failed parse leaves either no rows or only the rows
            // read before the bad entry.
            gifList.clear();
            try {
                JSONObject response = new JSONObject(result);

                JSONArray array = response.getJSONArray("result");
                // Each entry must have "id" and "gif_sub_id" as ints and "gif_sub_cat" and
                // "gif_sub_url" as strings. A missing or mistyped key throws JSONException, which
                // stops the loop.
                for (int i = 0; i < array.length(); i++) {

                    JSONObject obj = array.getJSONObject(i);

                    GifModel gif = new GifModel();
                    gif.setId(obj.getInt("id"));
                    gif.setGif_sub_id(obj.getInt("gif_sub_id"));
                    gif.setGif_sub_cat(obj.getString("gif_sub_cat"));
                    gif.setGif_sub_url(obj.getString("gif_sub_url"));
                    Log.d("Result", obj.toString());
                    gifList.add(gif);


                }

                Log.d("Result", "JSON ARRAY:---" + String.valueOf(array.length()));
                Log.d("Result", "ARRALIST:---" + String.valueOf(gifList.size()));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If the fragment is no longer attached, the rest is skipped, because getActivity and
            // getString need a host activity.
            if (!isAdded())
                return;
            progressDialog.dismiss();

            // An empty result shows the no-data alert instead of an adapter.
            if (gifList.size() > 0) {
                // A new adapter is built on every load rather than updating the old one.
                adapter = new GifSubCategoryMainAdapter(getActivity(), gifList);
                recyclerView.setAdapter(adapter);

            } else {
                new AlertDialog(getActivity(), getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works only because every execute call in this class passes a String[].
            return fetchData((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread, so parseResult may touch views and the dialog.
            parseResult((String) result);
        }
    }

}
