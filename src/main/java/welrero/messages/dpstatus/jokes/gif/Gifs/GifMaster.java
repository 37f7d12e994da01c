/*
 * Activity that shows one GIF category in a two-column grid. onCreate picks a banner ad, AdMob or
 * Facebook Audience Network, from network state and app.adClass.useAdMob. Then, when Connectivity
 * reports a connection, it sets up the grid, swipe refresh, toolbar title from the "intentGif"
 * extra, and a progress dialog; when it does not, it shows an alert and leaves those views unset.
 * Loading runs in JSONTask, started from onResume, the refresh menu item and a swipe. The task
 * fetches the category feed off the main thread, parses its "result" array into gifList and
 * installs a fresh GifMasterAdapter. onResume treats a null progressDialog, and onStart a null
 * swipeRefresh, as the sign that setup was skipped.
 */
package welrero.messages.dpstatus.jokes.gif.Gifs;

import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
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

public class GifMaster extends AppCompatActivity {
    private RecyclerView recyclerView;
    private GifMasterAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * The same list object is refilled by each load and handed to each new adapter.
     */
    ArrayList<GifModel> gifList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    RtlMaterialSpinner spinner;
    Toolbar toolbar;
    String categoryAlias;
    private AdView bannerAd;

    /**
     * True only when an active network exists and reports connected or connecting; no active
     * network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    private AppDPStatusApplication app = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);

        // The cast needs the app's Application class to be AppDPStatusApplication, or it throws
        // ClassCastException.
        app = (AppDPStatusApplication)getApplication();

        // The AdMob view comes from the layout, while the Facebook banner is built in code and
        // only enters the layout in its own branch below.
        com.google.android.gms.ads.AdView gAdView = (com.google.android.gms.ads.AdView) this.findViewById(R.id.adView);
        // Its placement id is read from the FBanner string resource; the banner is 50dp high.
        bannerAd = new AdView(getApplicationContext(), this.getResources().getString(R.string.FBanner), AdSize.BANNER_HEIGHT_50);

        //Checks Internet is available
        if (isNetworkAvailable()){
            // Shows the AdMob banner when enabled, otherwise the Facebook banner
            if(app.adClass.useAdMob){
                gAdView.setVisibility(View.VISIBLE);
                AdRequest adgRequest = new AdRequest.Builder()
                        .addTestDevice("5B06D681E3740AA742499A000689C77E")
                        .build();
                gAdView.loadAd(adgRequest);
                // Hiding the other banner keeps only one ad showing.
                bannerAd.setVisibility(View.GONE);

            } else {
                bannerAd.setVisibility(View.VISIBLE);
                RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
                adContainer.addView(bannerAd);
                bannerAd.loadAd();
                gAdView.setVisibility(View.GONE);

            }
        } else  {
            // Offline, neither banner is shown or loaded.
            bannerAd.setVisibility(View.GONE);
            gAdView.setVisibility(View.GONE);
        }

        // A second check through the Connectivity helper decides whether the screen is built at
        // all.
        if (Connectivity.getInstance(GifMaster.this).checkConnectivity()){
            Log.d("Result","-----------------------GifMaster-----------------------------");

            //Custom Font
            TypefaceUtil.overrideFont(GifMaster.this, "SERIF", "fonts/miso-bold.ttf");

            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            // Two columns: rows fill left to right, two per line.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(GifMaster.this, 2);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            //SwipeToRefresh Implementation
            swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            swipeRefresh.setColorSchemeResources(R.color.colorAccent);

            //Create Spinner
            spinner = (RtlMaterialSpinner) findViewById(R.id.spinner1);
            // The shared layout has a spinner that this screen does not use.
            spinner.setVisibility(View.GONE);

            //Create Toolbar
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);

            // getSupportActionBar may return null, so the title setup is guarded.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle(getString(R.string.app_name));
            }

            // The toolbar's up arrow behaves exactly like the Back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            //Retrieves intentGif
            Intent intent = getIntent();
            Log.d("Result", "getCategoryName:---" + categoryAlias);
            if (intent.getExtras() != null) {
                // When extras exist, intentGif must be a non-empty string: substring(0, 1) throws
                // on an empty string, and a missing extra gives null. Example: "funny" becomes the
                // title "Funny GIFs".
                categoryAlias = intent.getStringExtra("intentGif");
                Log.d("Result", "getCategoryName:---" + categoryAlias);
                // Capitalizing the first letter of the category name
                String categoryName = categoryAlias.substring(0, 1).toUpperCase() + categoryAlias.substring(1);
                getSupportActionBar().setTitle(categoryName + " " + "GIFs");
            }



            // Not cancelable, so the user waits until parseGifs dismisses it after each load.
            progressDialog = new ProgressDialog(GifMaster.this);
            progressDialog.setTitle(getString(R.string.app_name));
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading GIF");
        }
        else {
            // The offline alert is shown through the app's AlertDialog helper; recyclerView,
            // swipeRefresh and progressDialog stay null on this path.
            new AlertDialog(GifMaster.this, getString(R.string.alert_title), getString(R.string.inernet_alert_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());

        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true lets the inflated menu_main be shown.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The refresh item reloads the same category, using the alias read in onCreate.
        if (item.getItemId() == R.id.action_refresh){
            //Fetch url content using JSON
            new JSONTask().execute(new String[]{"http://www.appbackend.example/admin/dpandstatus/DpSelectedCategory.php?submit=gif&gif_alias=" + categoryAlias});
        } else {

            // Any other item, such as home, goes to the default handling.
            return super.onOptionsItemSelected(item);
        }
        // true marks the refresh item as handled.
        return true;
    }

    /**
     * onResume runs after onCreate and on every return to the screen, so the grid and its counts
     * are fetched again each time, for example after coming back from Gifdetail.
     */
    @Override
    public void onResume() {
        super.onResume();
        // views are only set up when the device was online in onCreate
        if (progressDialog == null) return;

        //Fetches url content using JSON
        new JSONTask().execute(new String[]{"http://www.appbackend.example/admin/dpandstatus/DpSelectedCategory.php?submit=gif&gif_alias=" + categoryAlias});
        Log.d("RESULT", "GIF MASTER URL:--" + "http://www.appbackend.example/admin/dpandstatus/DpSelectedCategory.php?submit=gif&gif_alias=" + categoryAlias);
    }

    @Override
    public void onStart() {

        super.onStart();
        // Without this guard the offline path would fail here, since swipeRefresh was never looked
        // up.
        if (swipeRefresh == null) return;

        //Refreshes the contents on swipeToRefresh implementation
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                //Fetches url content using JSON
                new JSONTask().execute(new String[]{"http://www.appbackend.example/admin/dpandstatus/DpSelectedCategory.php?submit=gif&gif_alias=" + categoryAlias});
                Log.d("RESULT", "GIF MASTER URL:--" + "http://www.appbackend.example/admin/dpandstatus/DpSelectedCategory.php?submit=gif&gif_alias=" + categoryAlias);


                // The swipe indicator stops at once; progress is shown by the task's own dialog
                // instead.
                swipeRefresh.setRefreshing(false);

            }
        });
    }


    /**
     * Raw AsyncTask: onPreExecute shows the dialog on the main thread, doInBackground runs
     * fetchJson on a worker thread, and onPostExecute hands the result to parseGifs back on the
     * main thread. A task instance runs only once, so every load builds a new one.
     */
    public class JSONTask extends AsyncTask {

        //Fetches JSON URL
        protected String fetchJson(String... params) {

            // Only the first parameter, the feed url, is used.
            return Config.readUrlContent(params[0]);
        }

        //Parses the JSON result into the GIF list
        protected void parseGifs(String result) {
            // A screen rotated or closed meanwhile has lost its window: nothing to show on it.
            if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                return;
            // Clearing the shared list also empties the rows of the adapter currently attached,
            // before the new rows arrive.
            gifList.clear();

            JSONObject jsonResponse;

            try {
                jsonResponse = new JSONObject(result);
                // The response is expected as an object whose "result" array holds entries with
                // id, gif_type, url and gif_fav_counter.
                JSONArray jsonArray = jsonResponse.getJSONArray("result");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonColumnObject = jsonArray.getJSONObject(i);
                    GifModel gifAllEntity = new GifModel();

                    // getInt and getString throw JSONException on a missing key. The catch below
                    // then ends the loop, keeping entries already added: a bad third entry leaves
                    // the first two.
                    gifAllEntity.setId(jsonColumnObject.getInt("id"));
                    gifAllEntity.setGif_type(jsonColumnObject.getString("gif_type"));
                    gifAllEntity.setUrl(jsonColumnObject.getString("url"));
                    // The count stays a string here; the adapter parses it as an int when the
                    // heart is toggled.
                    gifAllEntity.setGif_fav_counter(jsonColumnObject.getString("gif_fav_counter"));

                    Log.d("GifURL", "View user Upload URL:--" + jsonColumnObject.getInt("id"));
                    Log.d("GifURL", "View user Upload URL:--" + jsonColumnObject.getString("gif_type"));
                    Log.d("GifURL", "View user Upload URL:--" + jsonColumnObject.getString("url"));
                    Log.d("GifURL", "View user Upload URL:--" + jsonColumnObject.getString("gif_fav_counter"));
                    gifList.add(gifAllEntity);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The dialog is dismissed whether or not parsing succeeded.
            progressDialog.dismiss();
            if (gifList.size() > 0) {
                // Each load builds a new adapter that carries the feed url, which it passes on to
                // Gifdetail.
                adapter = new GifMasterAdapter(GifMaster.this, gifList, "http://www.appbackend.example/admin/dpandstatus/DpSelectedCategory.php?submit=gif&gif_alias=" + categoryAlias);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }else{
                // An empty array or a parse failure before any entry shows the no-data alert
                // instead of a grid.
                new AlertDialog(GifMaster.this, getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
            }
        }


        @Override
        protected Object doInBackground(Object[] params) {
            // The varargs come in as Object[] because the task is untyped, so they are cast back
            // to the url strings.
            return fetchJson((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseGifs((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

}
