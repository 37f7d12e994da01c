/*
 * Lists joke sub-categories. onCreateView checks connectivity and runs initViews, or else shows an
 * alert. initViews wires the RecyclerView, spinner and pull-to-refresh, then starts the first
 * load. Each SubCategoryLoadTask fetches JSON in the background, then refills the shared jokeList
 * and attaches a new adapter, or shows a no-data alert when nothing parsed. Spinner choices load
 * only that category's sub-categories, and refresh reloads all of them. All these paths share the
 * same progressDialog and list.
 */
package welrero.messages.dpstatus.jokes.gif.Joke;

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
 * Joke sub-categories, all of them or those of the category picked in the spinner. A row opens
 * JokeMaster for that sub-category.
 */
public class FragmentJokeSubCategoryMain extends Fragment {

    private RecyclerView recyclerView;
    private View rootView;
    private ProgressDialog progressDialog;
    /**
     * One list for the fragment's whole life. Each parse clears it and rebuilds the adapter over
     * this same object.
     */
    ArrayList<JokeModel> jokeList = new ArrayList<>();
    private RtlMaterialSpinner categorySpinner;
    private SwipeRefreshLayout swipeRefresh;
    JokeSubCategoryMainAdapter adapter;
    Toolbar toolbar;

    private void initViews(View v) {
        Log.d("RESULT", "------------------ Fragment JOKE Page Start------------------");

        // Applied during view setup, before the rows are created.
        TypefaceUtil.overrideFont(getActivity(), "SERIF", "fonts/miso-regular.ttf");

        //RecyclerView
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // A single vertical column of sub-category rows.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);

        categorySpinner = (RtlMaterialSpinner) v.findViewById(R.id.spinner1);


        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        // Exists only after initViews, which onDestroy accounts for with its null check.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setMessage("Loading Sub Category For Joke ...");
        progressDialog.setCancelable(false);

        // Functions.jokeCategoryList must line up with the spinner entries from position 1,
        // because selection indexes it with position - 1.
        Functions.loadJokeCategorySpinner(getActivity(), categorySpinner);

        // task for show category data
        new SubCategoryLoadTask().execute(new String[]{"http://www.dpstatus-server.example/admin/dpandstatus/DpSubCategoryList.php?submit=joke"});
        categorySpinner.setHint("Select Category");

        // Returning false leaves touch handling to the spinner itself; the touch only marks that
        // the user has begun interacting.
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

                // Selections fired before any touch, such as the initial one, start no load.
                if (userTouchedSpinner) {

                    // Position 0 is treated as no category and answered with a toast only.
                    if (categorySpinner.getSelectedItemPosition() > 0) {

                        // For example, position 1 sends jokeCategoryList.get(0).getJoke_id() as
                        // joke_sub_id, so only that category's sub-categories are loaded.
                        new SubCategoryLoadTask().execute(new String[]{"http://www.dpstatus-server.example/admin/dpandstatus/DpSelectedSubCategory.php?submit=joke&joke_sub_id=" + Functions.jokeCategoryList.get(position - 1).getJoke_id()});
                        Log.d("Result", "FragmentJokeSubCategoryMain URL:---http://www.dpstatus-server.example/admin/dpandstatus/DpSelectedSubCategory.php?submit=joke&joke_sub_id=" + Functions.jokeCategoryList.get(position - 1).getJoke_id());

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
                new SubCategoryLoadTask().execute(new String[]{"http://www.dpstatus-server.example/admin/dpandstatus/DpSubCategoryList.php?submit=joke"});
                // The swipe indicator is cleared right away, and the progress dialog covers the
                // load.
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent container.
        rootView = inflater.inflate(R.layout.recycler_view, null);

        // When offline, no views are wired and no task runs, so the dialog and recyclerView stay
        // null.
        if (Connectivity.getInstance(getActivity()).checkConnectivity()) {
            initViews(rootView);
        } else {
            new AlertDialog(getActivity(), getString(R.string.alert_title), getString(R.string.inernet_alert_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Guards the offline case, in which the dialog was never created.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }

    //Set once the user touches the spinner, so selections made before that are ignored
    private boolean userTouchedSpinner = false;

    /**
     * Raw AsyncTask. Each execute call passes a String[] of one URL, which doInBackground casts
     * back.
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
            // Clearing first means a failed parse replaces the old rows with only what was parsed,
            // possibly nothing.
            jokeList.clear();
            try {
                JSONObject response = new JSONObject(result);

                JSONArray array = response.getJSONArray("result");
                // Every entry needs int "id" and "joke_sub_id" and string "joke_sub_cat" and
                // "joke_sub_url". A missing key throws JSONException and stops the loop early.
                for (int i = 0; i < array.length(); i++) {

                    JSONObject obj = array.getJSONObject(i);

                    JokeModel joke = new JokeModel();
                    joke.setId(obj.getInt("id"));
                    joke.setJoke_sub_id(obj.getInt("joke_sub_id"));
                    joke.setJoke_sub_cat(obj.getString("joke_sub_cat"));
                    joke.setJoke_sub_url(obj.getString("joke_sub_url"));
                    Log.d("Result", obj.toString());
                    jokeList.add(joke);


                }

                Log.d("Result", "JSON ARRAY:---" + String.valueOf(array.length()));
                Log.d("Result", "ARRALIST:---" + String.valueOf(jokeList.size()));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // After detaching, getActivity and getString have no host, so the UI steps are
            // skipped.
            if (!isAdded())
                return;
            progressDialog.dismiss();

            // Zero rows shows the no-data alert, and the previous adapter stays in place.
            if (jokeList.size() > 0) {
                // Rebuilt on each load rather than notified of changes.
                adapter = new JokeSubCategoryMainAdapter(getActivity(), jokeList);
                recyclerView.setAdapter(adapter);

            } else {
                new AlertDialog(getActivity(), getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on the background thread; only the download happens here.
            return fetchData((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Parsing and view updates happen on the UI thread.
            parseResult((String) result);
        }
    }

}
