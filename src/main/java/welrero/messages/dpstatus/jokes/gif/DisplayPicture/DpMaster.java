/*
 * Shows a two-column grid of display pictures for one category, named by the "intentDp" extra.
 * onCreate sets up the ad banner, toolbar, grid and swipe layout, and reads the alias. onResume,
 * the refresh menu item and a swipe each start a DpFetchTask, which downloads the category's JSON
 * off the main thread. Back on the main thread, its parseResult refills the shared dpList and
 * hands it to a new DpMasterAdapter, or shows a no-data alert. The alias must be read in onCreate
 * before onResume builds the first request, since every fetch appends it to the query string.
 */
package welrero.messages.dpstatus.jokes.gif.DisplayPicture;

import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import ir.hamsaa.RtlMaterialSpinner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welrero.messages.dpstatus.jokes.gif.Application.AppDPStatusApplication;
import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.AlertDialog;
import welrero.messages.dpstatus.jokes.gif.tools.Config;
import welrero.messages.dpstatus.jokes.gif.tools.Connectivity;
import welrero.messages.dpstatus.jokes.gif.tools.TypefaceUtil;

 /**
  * A screen reached from DpSubCategoryMainAdapter, which puts the normalized sub-category name
  * into the "intentDp" extra.
  */
 public class DpMaster extends AppCompatActivity {
    /**
     * Filled only by parseResult. The same list object is given to each new DpMasterAdapter, which
     * keeps it as its items, so counts the adapter changes are written into this list.
     */
    ArrayList<DPModel> dpList = new ArrayList<>();
    private DpMasterAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressDialog progressDialog;
    private RtlMaterialSpinner spinner;
    /**
     * Category alias from the "intentDp" extra. It is null until onCreate reads it, and it is then
     * appended to every request URL built in this class.
     */
    String dpAlias;
    Toolbar toolbar;
    private AppDPStatusApplication application = null;
    private AdView adView;
    /**
     * True only when there is an active network that is connected or connecting. It decides only
     * whether ads are shown; the data fetch checks through Connectivity instead.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);
/*FACEBOOK SETTINGS ADS*/
        application = (AppDPStatusApplication) getApplication();
        com.google.android.gms.ads.AdView mGoogleAdMobBannerView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        final RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        adView = new AdView(this, getResources().getString(R.string.FBanner1), AdSize.BANNER_HEIGHT_50);
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adlayout);
        // Ads need both a network and Config.enabled. Without either, the whole ad area and both
        // banners are hidden.
        if (isNetworkAvailable() && Config.enabled) {
            adLayout.setVisibility(RelativeLayout.VISIBLE);
            // application.adClass.useAdMob picks the AdMob banner. Otherwise the Facebook banner built
            // above is added to its container and loaded.
            if (application.adClass.useAdMob) {
                mGoogleAdMobBannerView.setVisibility(View.VISIBLE);
                mGoogleAdMobBannerView.loadAd(new AdRequest.Builder()
                        .addTestDevice("5B06D681E3740AA742499A000689C77E")
                        .build());
                adContainer.setVisibility(View.GONE);
            } else {
                adContainer.setVisibility(adContainer.VISIBLE);
                adContainer.addView(adView);
                adView.loadAd();
                mGoogleAdMobBannerView.setVisibility(View.GONE);
            }
        } else {
            adLayout.setVisibility(RelativeLayout.GONE);
            adContainer.setVisibility(adContainer.GONE);
            mGoogleAdMobBannerView.setVisibility(View.GONE);
        }

        //Calling Static method for init font library
        TypefaceUtil.overrideFont(this, "SERIF", "fonts/miso-regular.ttf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager;
        // With two columns, items fill left to right, so items 0 and 1 share the first row and
        // item 2 starts the second.
        final int gridColumns = 2;
        layoutManager = new GridLayoutManager(this, gridColumns);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        spinner = (RtlMaterialSpinner) findViewById(R.id.spinner1);
        // The layout includes a spinner that this screen does not use, so it is hidden.
        spinner.setVisibility(View.GONE);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(dpAlias);
        }
        // Created once and reused by every DpFetchTask: onPreExecute shows it and parseResult
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        //get the dpAlias value sent by the calling activity
        if (Connectivity.getInstance(this).checkConnectivity()) {
            Intent intent = getIntent();
            // The title is set only when the intent carries extras. Without connectivity the alias
            // is never read at all.
            if (intent.getExtras() != null) {
                dpAlias = intent.getStringExtra("intentDp");
                Log.d("Result","getCategoryName:---" + intent.getStringExtra("intentDp") );
                // Capitalises only the first letter, so "love" is shown as "Love DP"; this expects
                // a non-empty alias.
                String catName = dpAlias.substring(0,1).toUpperCase() + dpAlias.substring(1);
                getSupportActionBar().setTitle(catName + " DP" );
            }
        }else {
            // The alert is built from the title, internet message and button strings plus a
            // NavigationMainActivity instance.
            new AlertDialog(DpMaster.this, getString(R.string.alert_title), getString(R.string.inernet_alert_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
        }
        // Makes the toolbar's up arrow act like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the menu inflated from menu_main be shown.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isProcessed;
        //Handle action bar item clicks here.
        int id = item.getItemId();
        // The refresh action reloads the same category URL as swipe and onResume; every other item
        // gets the default handling.
        if (id == R.id.action_refresh) {
            new DpFetchTask().execute(new String[]{"http://www.dpstatus.example/admin/dpandstatus/DpSelectedCategory.php?submit=dp&dp_alias=" + dpAlias});
            isProcessed = true;
        }else {
            isProcessed = super.onOptionsItemSelected(item);
        }
        return isProcessed;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate and each return from
        // another screen, so the grid and its counts are read from the server again each time.
        new DpFetchTask().execute(new String[]{"http://www.dpstatus.example/admin/dpandstatus/DpSelectedCategory.php?submit=dp&dp_alias=" + dpAlias});
    }
    @Override
    protected void onDestroy() {
        // Releases the Facebook banner, which onCreate creates even when it is never added or
        // loaded.
        adView.destroy();
        super.onDestroy();
    }
    @Override
    public void onStart() {
        super.onStart();
        // The listener is attached in onStart, after onCreate has found swipeRefresh.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new DpFetchTask().execute(new String[]{"http://www.dpstatus.example/admin/dpandstatus/DpSelectedCategory.php?submit=dp&dp_alias=" + dpAlias});
                Log.d("RESULT","GIF MASTER URL:--" + "http://www.dpstatus.example/admin/dpandstatus/DpSelectedCategory.php?submit=dp&dp_alias=" + dpAlias);
                // The swipe spinner stops at once; the task's progress dialog shows the loading
                // state instead.
                swipeRefresh.setRefreshing(false);
            }
        });
    }
    /**
     * A raw AsyncTask: the URL arrives as Object[] and is cast back to String[], and the response
     * text goes from doInBackground to onPostExecute as an Object.
     */
    class DpFetchTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchInBackground((String[]) params);
        }
        @Override
        protected void onPostExecute(Object o) {
            parseResult((String) o);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading DP..");
            // Neither back nor an outside touch can cancel it, so it stays up until parseResult
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.app_name));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        /**
         * Only the first URL is used; Config.readUrlContent performs the request on the background
         * thread.
         */
        protected String fetchInBackground(String... strings) {
            String requestUrl = strings[0];
            return Config.readUrlContent(requestUrl);
        }
        /**
         * Runs on the main thread after the download, with the response text.
         */
        protected void parseResult(String result) {
            // A screen rotated or closed meanwhile has lost its window: nothing to show on it.
            if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                return;
            progressDialog.dismiss();
            // Clearing as the result is applied keeps reloads from piling up entries in the
            // shared list.
            dpList.clear();
            try {
                // Expects an object whose "result" array holds entries with id, dp_type, url,
                // dp_fav_counter, approved and email. A missing key or unparsable text throws
                // JSONException, which ends the loop; entries already added stay, later ones are
                // dropped.
                JSONObject response = new JSONObject(result);
               //DP LIST
                JSONArray jsonArray = response.getJSONArray("result");
                for (int i =0;i < jsonArray.length();i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    DPModel dpModel = new DPModel();
                    dpModel.setId(jsonObject.getInt("id"));
                    dpModel.setDp_type(jsonObject.getString("dp_type"));
                    dpModel.setUrl(jsonObject.getString("url"));
                    dpModel.setDp_fav_counter(jsonObject.getString("dp_fav_counter"));
                    dpModel.setApproved(jsonObject.getInt("approved"));
                    dpModel.setEmail(jsonObject.getString("email"));
                    //Print the pic detail
                    Log.d("DP URL", "Dp master URL:--" + jsonObject.getString("id"));
                    dpList.add(dpModel);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
            //Set The Data in RecyclerView
            if (dpList.size()>0) {
                //Create and initialize the Recycler adapter
                adapter = new DpMasterAdapter(DpMaster.this, dpList,"http://www.dpstatus.example/admin/dpandstatus/DpSelectedCategory.php?submit=dp&dp_alias=" + dpAlias);
                //set the adapter on recycler view
                recyclerView.setAdapter(adapter);
                //Notify the adapter for changes
                adapter.notifyDataSetChanged();
            }else {
                // Reached whenever no entry was parsed, so an empty category, unreadable text and
                // a failed download all end in the same no-data alert.
                new AlertDialog(DpMaster.this, getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
            }
        }
    }
}
