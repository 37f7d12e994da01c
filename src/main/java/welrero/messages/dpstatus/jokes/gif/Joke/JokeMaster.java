/*
 * Shows the jokes of one category in a scrolling list, with a banner ad above it. onCreate picks
 * and loads an AdMob or a Facebook banner, then sets up the list, toolbar and pull-to-refresh, but
 * only when Connectivity reports a connection; the category alias comes from the "intentJoke"
 * extra. Each load, whether from onResume, the refresh menu item or a swipe, runs a new JSONTask.
 * The task fetches the category JSON off the main thread and then, back on it, refills the shared
 * jokes list and sets a fresh JokeMasterAdapter. progressDialog marks that setup ran, since it is
 * created only on the online path.
 */
package welrero.messages.dpstatus.jokes.gif.Joke;

import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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

public class JokeMaster extends AppCompatActivity {
    private RecyclerView recyclerView;
    JokeMasterAdapter adapter;
    RtlMaterialSpinner spinner;
    /**
     * One list object for the life of the screen: each parse clears and refills it, and every
     * adapter built here is handed this same object, so the adapter's rows change along with it.
     */
    private ArrayList<JokeModel> jokes = new ArrayList<>();
    Toolbar toolbar;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Category alias read from the intent; it is appended to every request URL and feeds the
     * title. It stays null when the activity starts without extras.
     */
    String jokeAlias;
    private AppDPStatusApplication application = null;
    //Facebook Ivars
    private AdView adView;

    /**
     * Returns true only when an active network exists and is connected or still connecting. It
     * decides only whether ads are shown, while the list setup relies on Connectivity instead.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        if (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnectedOrConnecting()) {
            // Network is present and connected
            isAvailable = true;
        }
        return isAvailable;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);
        application = (AppDPStatusApplication)getApplication();

        //Google Ads Loading
        com.google.android.gms.ads.AdView mGoogleMobileBannerAdView = (com.google.android.gms.ads.AdView) this.findViewById(R.id.adView);
        // The Facebook banner is built on every start, whichever branch follows, so onDestroy
        // always has a banner to release.
        adView= new AdView(this.getApplicationContext(), getResources().getString(R.string.FBanner2), AdSize.BANNER_HEIGHT_50);
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.adlayout);

        // Ads appear only when online and Config.enabled is set. application.adClass.useAdMob picks which
        // banner shows, and the other one is set GONE.
        if(isNetworkAvailable()&& Config.enabled) {
            layout.setVisibility(View.VISIBLE);
            if (application.adClass.useAdMob) {
                mGoogleMobileBannerAdView.setVisibility(View.VISIBLE);
                // Load an ad into the AdMob banner view.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("5B06D681E3740AA742499A000689C77E")
                        .build();
                mGoogleMobileBannerAdView.loadAd(adRequest);
                adView.setVisibility(View.GONE);

            } else {
                adView.setVisibility(View.VISIBLE);
                RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
                // Add the ad view to your activity layout
                adContainer.addView(adView);
                // Request an ad
                adView.loadAd();
                mGoogleMobileBannerAdView.setVisibility(View.GONE);
            }
        }else {
            layout.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            mGoogleMobileBannerAdView.setVisibility(View.GONE);
        }


        /***********************************************INTERNET CHECK ALERT**************************************************************/
        Connectivity connectivity=Connectivity.getInstance(this);
        // Everything the loads depend on (recyclerView, swipeRefreshLayout, progressDialog) is
        // created only on this branch; the else branch only shows the no-internet alert.
        if (connectivity.checkConnectivity()) {
            Log.d("RESULT", "------------------JOKE Master Page Start------------------");
            /*Change Global Font*/
            TypefaceUtil.overrideFont(this, "SERIF", "fonts/miso-regular.ttf");
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            //initialize swipe refresh view
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
            toolbar=(Toolbar)findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setVisibility(View.VISIBLE);
            // setSupportActionBar must run before getSupportActionBar, which returns the
            // toolbar-backed bar only after this call.
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle(getString(R.string.app_name));
            }

            // The toolbar's up arrow behaves like the back key and closes this screen.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            spinner = (RtlMaterialSpinner) findViewById(R.id.spinner1);
            // The spinner in the shared layout is not used on this screen, so it is hidden.
            spinner.setVisibility(View.GONE);

            Intent i = getIntent();
            if (getIntent().getExtras() != null) {
                jokeAlias = i.getStringExtra("intentJoke");
                Log.d("Result", "intentJoke:---" + jokeAlias);
                // Upper-cases only the first character: "funny" becomes "Funny" and the title
                // "Funny Jokes". The extra must hold at least one character for substring(0, 1).
                String capitalized = jokeAlias.substring(0, 1).toUpperCase() + jokeAlias.substring(1);
                getSupportActionBar().setTitle(capitalized+" Jokes");
            }

            // One dialog is reused by every JSONTask: each task shows it in onPreExecute and
            // parseJokes dismisses it.
            progressDialog = new ProgressDialog(this);

            // A swipe starts the same fetch, with the same URL, as onResume and the refresh menu
            // item.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    String jokeLinkForSpinnerList="http://www.appbackend.example/admin/dpandstatus/DpSelectedCategory.php?submit=joke&joke_alias="+ jokeAlias;
                    new JSONTask().execute(new String[]{jokeLinkForSpinnerList});
                    Log.d("Result", "URL:---"+jokeLinkForSpinnerList);

                    // The swipe indicator is hidden at once because the task's progress dialog
                    // takes over as the loading sign; the fetch itself keeps running.
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

        } else {
            new AlertDialog(this,getString(R.string.alert_title),getString(R.string.inernet_alert_message),getString(R.string.alert_pos_btn), new NavigationMainActivity());
        }

    }
    //JSON DATA SET INTO LISTVIEW ADAPTERS WITH CLASS ALLOCATION
    public class JSONTask extends AsyncTask {

        /**
         * Runs on a worker thread. The cast holds because every caller passes a String array whose
         * first element is the URL, and the downloaded text goes on to onPostExecute.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return download((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs back on the main thread, so parsing may touch the views and the shared list
            // here.
            parseJokes((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user cannot dismiss the dialog, by back key or by touch; it stays up until
            // parseJokes dismisses it.
            progressDialog.setMessage("Loading Joke For Category");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        //DOWNLOAD DATA
        protected String download(String... params) {
            String url=params[0];
            // Config.readUrlContent performs the request; its returned text is the JSON body that
            // parseJokes reads.
            return Config.readUrlContent(url);

        }

        //PARSE DOWNLOADED DATA
        protected void parseJokes(String data) {
            // A screen rotated or closed meanwhile has lost its window: nothing to show on it.
            if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                return;
            // Clearing happens as the result is applied, so a reload replaces the rows instead of
            // appending to them. The adapter holds this same list object.
            jokes.clear();
            try {
                // Expects an object whose "result" array holds entries with id, joke_type, joke
                // and joke_fav_counter. A missing key or malformed text throws JSONException,
                // which ends the loop, and entries added before the error stay in the list.
                JSONObject json_data = new JSONObject(data);
                JSONArray array = json_data.getJSONArray("result");
                for(int i=0;i<array.length();i++){
                    JSONObject item =array.getJSONObject(i);
                    JokeModel jsonJokeModel = new JokeModel();
                    // id is read as an int; every other field, the favourite counter included, is
                    // kept as a string.
                    jsonJokeModel.setId(item.getInt("id"));
                    jsonJokeModel.setJoke_type(item.getString("joke_type"));
                    jsonJokeModel.setJoke(item.getString("joke"));
                    jsonJokeModel.setJoke_fav_counter(item.getString("joke_fav_counter"));

                    jokes.add(jsonJokeModel);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            //CLOSE PROGRESS BAR AFTER GETTING DATA
            progressDialog.dismiss();
            // Each successful load sets a new adapter, so the list rebinds from scratch. The URL
            // handed over is the one used to fetch, and the adapter forwards it to the detail
            // screen.
            if(jokes.size()>0) {

                adapter = new JokeMasterAdapter(JokeMaster.this, jokes,"http://www.appbackend.example/admin/dpandstatus/DpSelectedCategory.php?submit=joke&joke_alias="+ jokeAlias);
                recyclerView.setAdapter(adapter);
            }else {
                // Zero entries, whether from an empty array or a parse failure before the first
                // entry, show the no-data alert and leave the current adapter in place.
                new AlertDialog(JokeMaster.this,getString(R.string.alert_title),getString(R.string.no_data_message),getString(R.string.alert_pos_btn), new NavigationMainActivity());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success;
        switch (item.getItemId()) {

            // The refresh item reloads from the server and reports the event as handled even when
            // setup never ran and nothing was started.
            case R.id.action_refresh:
                // views are only set up when the device was online in onCreate
                if (progressDialog != null) {
                    String jokeLinkForSpinnerList="http://www.appbackend.example/admin/dpandstatus/DpSelectedCategory.php?submit=joke&joke_alias="+ jokeAlias;
                    new JSONTask().execute(new String[]{jokeLinkForSpinnerList});
                }

                success = true;
                break;
            default:
                // Every other item gets the default handling.
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;

    }
    @Override
    protected void onResume() {
        super.onResume();
        // views are only set up when the device was online in onCreate
        if (progressDialog == null) {
            return;
        }
        // The first load happens here, not in onCreate, because onResume always follows onCreate.
        // The list also reloads each time the screen returns to the foreground, for example after
        // the detail screen closes.
        String jokeLinkForSpinnerList="http://www.appbackend.example/admin/dpandstatus/DpSelectedCategory.php?submit=joke&joke_alias="+ jokeAlias;
        new JSONTask().execute(new String[]{jokeLinkForSpinnerList});
        Log.d("Result", "URL:---" + jokeLinkForSpinnerList);


    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook banner before the activity is torn down; onCreate always creates
        // it, so it is non-null here.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
