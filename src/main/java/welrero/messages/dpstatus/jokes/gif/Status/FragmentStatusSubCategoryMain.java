/*
 * Lists status sub-categories and opens the statuses of a chosen row. onCreateView runs initViews
 * only when online. initViews wires the list and refresh, and starts SubCategoryLoadTask, which
 * refills statusList and attaches a StatusSubCategoryMainAdapter. Each bound row loads its image
 * and count. A tap starts StatusLoadTask for that row's alias, which fills Config.items and opens
 * StatusFavouriteDetail. Both tasks are inner classes, so they share the fragment's progressDialog
 * and check isAdded before touching the UI.
 */
package welrero.messages.dpstatus.jokes.gif.Status;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
 * Status sub-categories with their counts. A row loads the approved statuses of that sub-category
 * into Config.items and opens StatusFavouriteDetail on them.
 */
public class FragmentStatusSubCategoryMain extends Fragment {

    private RecyclerView recyclerView;
    private View rootView;
    private ProgressDialog progressDialog;
    /**
     * Reused across loads. The adapter holds this same object, so clearing it in parseResult also
     * empties the attached adapter's data.
     */
    ArrayList<StatusModel> statusList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    StatusSubCategoryMainAdapter adapter;

    private void initViews(View v) {
        Log.d("RESULT", "------------------ Fragment Status Page Start------------------");

        TypefaceUtil.overrideFont(getActivity(), "SERIF", "fonts/miso-regular.ttf");

        //RecyclerView
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // One vertical column of rows.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);

        // Built only in initViews, so it is null when offline. onDestroy checks for that.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setMessage("Loading Sub Category For Status ...");
        progressDialog.setCancelable(false);

        // task for show category data
        new SubCategoryLoadTask().execute(new String[]{"http://www.dpstatus-server.example/admin/dpandstatus/DpSubCategoryList.php?submit=status"});

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // task for show category data
                new SubCategoryLoadTask().execute(new String[]{"http://www.dpstatus-server.example/admin/dpandstatus/DpSubCategoryList.php?submit=status"});
                // The swipe indicator is cleared at once; the progress dialog covers the load.
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent container.
        rootView = inflater.inflate(R.layout.recycler_view, null);

        // When offline, no views are wired and no load starts.
        if (Connectivity.getInstance(getActivity()).checkConnectivity()) {
            initViews(rootView);
        } else {
            new AlertDialog(getActivity(), getString(R.string.alert_title), getString(R.string.inernet_alert_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Null when initViews never ran.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }


    /**
     * An inner class rather than a static one, so its click handler can start StatusLoadTask,
     * which uses the fragment's dialog and host activity.
     */
    public class StatusSubCategoryMainAdapter extends RecyclerView.Adapter<StatusSubCategoryMainAdapter.MyViewHolder> {


        /**
         * The same list instance as the fragment's statusList, not a copy.
         */
        List<StatusModel> statusList;
        /**
         * Overwritten on every bind, so it only holds the alias of the last bound row. The click
         * handler computes its own alias instead of reading this.
         */
        String selectedCategory;
        private Activity activity;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            private View rootView;
            private TextView nameText;
            private TextView countText;
            private ImageView iconImage;

            public MyViewHolder(View rootView) {
                super(rootView);
                this.rootView = rootView;
                this.iconImage = (ImageView) rootView.findViewById(R.id.ivCategoryIcon);
                this.nameText = (TextView) rootView.findViewById(R.id.tvName);
                this.countText = (TextView) rootView.findViewById(R.id.tvCount);
            }
        }

        public StatusSubCategoryMainAdapter(Activity activity, List<StatusModel> statusList) {
            this.activity = activity;
            this.statusList = statusList;
        }

        /**
         * Returning the position gives each row its own view type, so a holder is never reused for
         * a different position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public StatusSubCategoryMainAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_fragment_sub_cat_main, parent, false);
            return new StatusSubCategoryMainAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final StatusSubCategoryMainAdapter.MyViewHolder holder, final int position) {

            holder.nameText.setText(statusList.get(position).getStatus_sub_cat());
            // A default until Functions.loadCount fills in the real count for this row.
            holder.countText.setText("0 status");

            // Loads the sub-category icon, showing the placeholder drawable until it arrives.
            Glide.with(activity)
                    .load(statusList.get(position).getStatus_sub_url())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.iconImage);


            // The handler captures the position from bind time and reads the row's name when
            // tapped.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d("RESULT", "STATUS SUB CAT MAIN ADAPTER:----" + position);
                    String subCategory = statusList.get(position).getStatus_sub_cat();
                    // The server is queried by the normalized alias, while the display name
                    // travels on to the pager as the sub-category.
                    String alias = Config.normalizeAlias(subCategory);

                    // Each tap starts a new load, so repeated taps can open the pager more than
                    // once.
                    new StatusLoadTask(subCategory).execute(new String[]{"http://www.dpstatus-server.example/admin/dpandstatus/DpSelectedCategory.php?submit=status&status_alias=" + alias});
                    Log.d("Result", "FragmentStatusSubCategoryMain URL:---http://www.dpstatus-server.example/admin/dpandstatus/DpSelectedCategory.php?submit=status&status_alias=" + alias);

                }
            });


            // The count request below uses the same normalized alias that a tap would use.
            selectedCategory = Config.normalizeAlias(statusList.get(position).getStatus_sub_cat());

            // Every bind, including a re-bind while scrolling, issues a fresh count request for
            // that row.
            Functions.loadCount(holder.countText, "status_type", "http://www.dpstatus-server.example/admin/dpandstatus/AllSubCategoryCount.php?submit=status&status_alias=" + selectedCategory, "status");

            Log.d("FINALURL:----", "http://www.dpstatus-server.example/admin/dpandstatus/AllSubCategoryCount.php?submit=status&status_alias=" + selectedCategory);

        }

        @Override
        public int getItemCount() {
            // Tracks the shared list, so the count changes as soon as parseResult clears or
            // refills it.
            return statusList.size();
        }
    }

    /**
     * Raw AsyncTask. Callers pass a String[] of one URL, which doInBackground casts back.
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
            // Cleared before parsing, so a failed parse leaves only the rows read before the
            // failure.
            statusList.clear();
            try {
                JSONObject response = new JSONObject(result);

                JSONArray array = response.getJSONArray("result");
                // Each entry needs int "id" and "status_sub_id" and string "status_sub_cat" and
                // "status_sub_url". A missing key throws JSONException and stops the loop.
                for (int i = 0; i < array.length(); i++) {

                    JSONObject obj = array.getJSONObject(i);

                    StatusModel status = new StatusModel();
                    status.setId(obj.getInt("id"));
                    status.setStatus_sub_id(obj.getInt("status_sub_id"));
                    status.setStatus_sub_cat(obj.getString("status_sub_cat"));
                    status.setStatus_sub_url(obj.getString("status_sub_url"));
                    Log.d("Result", obj.toString());
                    statusList.add(status);


                }

                Log.d("Result", "ARRALIST:---" + String.valueOf(statusList.size()));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A detached fragment has no activity for getString or the adapter, so the UI steps
            // are skipped.
            if (!isAdded())
                return;
            progressDialog.dismiss();

            // With no rows, the no-data alert is shown and the previous adapter remains.
            if (statusList.size() > 0) {
                // A new adapter over the same list on each load.
                adapter = new StatusSubCategoryMainAdapter(getActivity(), statusList);
                recyclerView.setAdapter(adapter);

            } else {
                new AlertDialog(getActivity(), getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Only the download runs on the background thread.
            return fetchData((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseResult((String) result);
        }
    }

    /**
     * Loads the approved statuses of one sub-category into Config.items, the list the detail pager
     * pages through.
     */
    class StatusLoadTask extends AsyncTask {

        /**
         * The display name of the tapped row, forwarded as the pager's "detailSubCat" extra.
         */
        String subCategory;

        StatusLoadTask(String subCategory) {
            this.subCategory = subCategory;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The URL comes from the String[] passed to execute in the adapter's click handler.
            return Config.readUrlContent(((String[]) params)[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Filled inside the try block, so a malformed entry keeps the statuses read before it.
            ArrayList<HashMap<String, String>> statuses = new ArrayList<>();
            try {
                JSONObject response = new JSONObject((String) result);

                JSONArray array = response.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {

                    JSONObject obj = array.getJSONObject(i);

                    // Each row map holds the kind "status", its id and type, the "status" key name
                    // with its text, and the favourite count.
                    statuses.add(Config.itemRow("status", obj.getString("id"), obj.getString("status_type"),
                            "status", obj.getString("status"), obj.getString("status_fav_counter")));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Opening the pager needs a host activity, so nothing happens once the fragment is
            // detached.
            if (!isAdded())
                return;
            progressDialog.dismiss();

            // An empty list opens the pager too; it shows the no-data alert itself.
            Config.items = statuses;
            Intent intent = new Intent(getActivity(), StatusFavouriteDetail.class);
            intent.putExtra("intentStatus", Config.items);
            intent.putExtra("detailSubCat", subCategory);
            // A row tap always starts the pager at the first status.
            intent.putExtra("position", 0);
            // The fragment stays in place, so Back returns to this list.
            startActivity(intent);
        }
    }

}
