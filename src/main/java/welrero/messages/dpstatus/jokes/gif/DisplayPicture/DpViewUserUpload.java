/*
 * Lists the signed-in user's own uploads of one kind: display pictures, GIFs, statuses or jokes,
 * chosen by the "userUpload" intent extra. onCreate sets up the toolbar, banner ad, views and
 * user, then calls loadUploads. loadUploads picks a layout and title and starts one of four
 * AsyncTask loaders with the user's email in the query. Each loader downloads text through
 * Config.readUrlContent on a background thread, parses its "result" JSON array into an
 * activity-level list, and then either attaches a new adapter or shows a no-data alert.
 * Interstitial ad state lives on the application object and is shared across screens: it is loaded
 * in onResume, shown on back press and released on dismiss or destroy.
 */
package welrero.messages.dpstatus.jokes.gif.DisplayPicture;

import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.auth.FirebaseUser;

import ir.hamsaa.RtlMaterialSpinner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welrero.messages.dpstatus.jokes.gif.Application.AppDPStatusApplication;
import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.Gifs.GifModel;
import welrero.messages.dpstatus.jokes.gif.Gifs.GifViewUserUploadAdapter;
import welrero.messages.dpstatus.jokes.gif.Joke.JokeModel;
import welrero.messages.dpstatus.jokes.gif.Joke.JokeViewUserUploadAdapter;
import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.Status.StatusModel;
import welrero.messages.dpstatus.jokes.gif.Status.StatusViewUserUploadAdapter;
import welrero.messages.dpstatus.jokes.gif.tools.AlertDialog;
import welrero.messages.dpstatus.jokes.gif.tools.Config;
import welrero.messages.dpstatus.jokes.gif.tools.Connectivity;
import welrero.messages.dpstatus.jokes.gif.tools.TypefaceUtil;

public class DpViewUserUpload extends AppCompatActivity implements InterstitialAdListener {
    Toolbar toolbar;


    //Display Picture Variables
    private DpViewUserUploadAdapter dpAdapter;
    /**
     * Filled only by DpLoader.parseResult and handed to the adapter it builds; it is cleared at
     * the start of each parse, so a refresh replaces the list rather than appending to it.
     */
    ArrayList<DPModel> dpList = new ArrayList<>();


    //Gif Variables
    private GifViewUserUploadAdapter gifAdapter;
    /**
     * Filled and cleared by GifLoader.parseResult in the same way as dpList.
     */
    ArrayList<GifModel> gifList = new ArrayList<>();


    //Status Variables
    private StatusViewUserUploadAdapter statusAdapter;
    /**
     * Filled and cleared by StatusLoader.parseResult in the same way as dpList.
     */
    ArrayList<StatusModel> statusList = new ArrayList<>();


    //Joke Variables
    private JokeViewUserUploadAdapter jokeAdapter;
    /**
     * Filled and cleared by JokeLoader.parseResult in the same way as dpList.
     */
    ArrayList<JokeModel> jokeList = new ArrayList<>();

    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RtlMaterialSpinner spinner;
    /**
     * Read from FirebaseAuth in onCreate; loadUploads calls getEmail on it, so a signed-in user is
     * required before any load starts.
     */
    FirebaseUser user;
    String category;


    // Facebook Audience Network banner
    private AdView bannerAdView;
    /**
     * The application object, assigned in onCreate; it holds the ad settings and the interstitial
     * objects that persist across activities, so every ad method here depends on onCreate having
     * run first.
     */
    private AppDPStatusApplication appInstance = null;


    //Upload type passed in the launching intent
    String userUploadType;



    /**
     * Runs from onResume, which always follows onCreate, so appInstance is set by then. Nothing is
     * requested when offline or when Config.enabled is false.
     */
    private void loadInterstitialAd() {
        if (isNetworkConnected() && Config.enabled) {
            // The AdMob path is taken only when both flags are set; otherwise, if interstitials
            // are enabled, the Audience Network interstitial is used.
            if (appInstance.adClass.useAdmobInterstitial && appInstance.adClass.interstitialEnabled) {
                // The request and the ad object are created lazily and kept on the application
                // object, so later screens reuse them instead of building new ones.
                if (appInstance.adRequest == null)
                    appInstance.adRequest = new AdRequest.Builder().build();
                if (appInstance.interstitialAd1 == null) {
                    appInstance.interstitialAd1 = new InterstitialAd(this);
                    appInstance.interstitialAd1.setAdUnitId(getResources().getString(R.string.full));
                }
                // Loading is skipped while a request is in flight or an ad is already waiting, so
                // returning to this screen does not send duplicate requests.
                if (!appInstance.interstitialAd1.isLoading() && !appInstance.interstitialAd1.isLoaded())
                    appInstance.interstitialAd1.loadAd(appInstance.adRequest);
            } else if (appInstance.adClass.interstitialEnabled) {
                // A new Audience Network interstitial is created only when the shared reference is
                // null; onDestroy and onInterstitialDismissed reset it to null so it is rebuilt
                // here, bound to the current activity.
                if (appInstance.facebookInterstitialAd1 == null)
                    appInstance.facebookInterstitialAd1 = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.FInterstitial2));
                // The listener is set on every call, even for a reused ad, so that callbacks such
                // as onAdLoaded reach this activity rather than an earlier one.
                appInstance.facebookInterstitialAd1.setAdListener(this);
                // Registers the given device hash as a test device with the Audience Network SDK.
                AdSettings.addTestDevice("03a4bce0ffff3d1ccb606637214b9f22");
                if (!appInstance.facebookInterstitialAd1.isAdLoaded())
                    appInstance.facebookInterstitialAd1.loadAd();
            }
        }
    }

    /**
     * Only the AdMob interstitial is shown from here; the Audience Network ad is shown from
     * onAdLoaded as soon as it arrives.
     */
    private void showInterstitialAd() {
        if (isNetworkConnected() && Config.enabled) {
            if (appInstance.adClass.useAdmobInterstitial && appInstance.adClass.interstitialEnabled) {
                if (appInstance.adRequest == null)
                    appInstance.adRequest = new AdRequest.Builder().build();
                if (appInstance.interstitialAd1 == null) {
                    appInstance.interstitialAd1 = new InterstitialAd(this);
                    appInstance.interstitialAd1.setAdUnitId(getResources().getString(R.string.full));
                }

                // When no AdMob ad has finished loading, nothing is shown and the call does not
                // wait.
                if (appInstance.interstitialAd1.isLoaded())
                    appInstance.interstitialAd1.show();
            }
        }
    }


    /**
     * userUploadType must be non-null, since equals is called on it. A value matching none of the
     * four branches loads nothing, and the title stays "My Uploads".
     */
    private void loadUploads() {


        if (userUploadType.equals("Display Picture")) {
            StaggeredGridLayoutManager mLayoutManager = null;
            // The GridLayoutManager is replaced at once by the StaggeredGridLayoutManager below,
            // which is the one the list ends up with: two columns here and for GIFs, one column
            // for status and joke text.
            GridLayoutManager layoutManager = new GridLayoutManager(DpViewUserUpload.this, 2);
            recyclerView.setLayoutManager(layoutManager);
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            category = "Display Picture";
            getSupportActionBar().setTitle("My DP Uploads");
            // Uri.encode percent-escapes the email so characters such as '+' or '@' survive in the
            // query string. execute receives the String[] itself as its varargs array, which is
            // why doInBackground can cast it back to String[].
            new DpLoader().execute(new String[]{"https://www.dpstatus.example/admin/dpandstatus/DpViewUserUpload.php?submit=dp&email=" + Uri.encode(user.getEmail())});
            // Logs the email unencoded, so the logged query can differ from the one actually
            // requested.
            Log.d("RESULT", "GIF MASTER URL:--http://www.dpstatus.example/admin/dpandstatus/DpViewUserUpload.php?submit=dp&email=" + user.getEmail());

        } else if (userUploadType.equals("Gifs")) {
            StaggeredGridLayoutManager mLayoutManager = null;
            GridLayoutManager layoutManager = new GridLayoutManager(DpViewUserUpload.this, 2);
            recyclerView.setLayoutManager(layoutManager);
            mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            category = "Gifs";
            getSupportActionBar().setTitle("My GIF Uploads");
            new GifLoader().execute(new String[]{"https://www.dpstatus.example/admin/dpandstatus/DpViewUserUpload.php?submit=gif&email=" + Uri.encode(user.getEmail())});
            Log.d("RESULT", "GIF MASTER URL:--http://www.dpstatus.example/admin/dpandstatus/DpViewUserUpload.php?submit=gif&email=" + user.getEmail());

        } else if (userUploadType.equals("Status")) {
            StaggeredGridLayoutManager mLayoutManager = null;
            GridLayoutManager layoutManager = new GridLayoutManager(DpViewUserUpload.this, 1);
            recyclerView.setLayoutManager(layoutManager);
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            category = "Status";
            getSupportActionBar().setTitle("My Status Uploads");
            new StatusLoader().execute(new String[]{"https://www.dpstatus.example/admin/dpandstatus/DpViewUserUpload.php?submit=status&email=" + Uri.encode(user.getEmail())});
            Log.d("RESULT", "GIF MASTER URL:--http://www.dpstatus.example/admin/dpandstatus/DpViewUserUpload.php?submit=status&email=" + user.getEmail());

        } else if (userUploadType.equals("Joke")) {
            StaggeredGridLayoutManager mLayoutManager = null;
            GridLayoutManager layoutManager = new GridLayoutManager(DpViewUserUpload.this, 1);
            recyclerView.setLayoutManager(layoutManager);
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            category = "Joke";
            getSupportActionBar().setTitle("My Joke Uploads");
            new JokeLoader().execute(new String[]{"https://www.dpstatus.example/admin/dpandstatus/DpViewUserUpload.php?submit=joke&email=" + Uri.encode(user.getEmail())});
            Log.d("RESULT", "GIF MASTER URL:--http://www.dpstatus.example/admin/dpandstatus/DpViewUserUpload.php?submit=joke&email=" + user.getEmail());

        }


    }

    //Check Network Connectivity
    public boolean isNetworkConnected() {
        // Returns true for a network that is connected or still connecting. A null active network,
        // which means none is available, yields false.
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * Called for the Audience Network interstitial once it has loaded. If show() returns false,
     * one more show() is tried; a NullPointerException from that attempt clears the shared
     * reference and requests a fresh ad.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (!appInstance.facebookInterstitialAd1.show()) {
            if (appInstance.facebookInterstitialAd1 != null) {
                try {
                    appInstance.facebookInterstitialAd1.show();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    appInstance.facebookInterstitialAd1 = null;
                    loadInterstitialAd();
                }
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * super.onBackPressed runs first and starts finishing the activity; an AdMob interstitial that
     * is already loaded is then shown over the screen being left.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitialAd();
    }

    /**
     * The shared Audience Network interstitial is destroyed and nulled before super.onDestroy, so
     * the next screen's loadInterstitialAd builds a new one tied to that screen instead of reusing
     * one created here.
     */
    @Override
    public void onDestroy() {
        if (appInstance.facebookInterstitialAd1 != null)
            appInstance.facebookInterstitialAd1.destroy();
        appInstance.facebookInterstitialAd1 = null;
        if (bannerAdView != null)
            bannerAdView.destroy();
        super.onDestroy();
    }

    /**
     * Destroys both the ad passed in and the shared reference, then nulls it, so the next
     * loadInterstitialAd starts from a fresh ad object.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        ad.destroy();
        appInstance.facebookInterstitialAd1.destroy();
        appInstance.facebookInterstitialAd1 = null;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the shared recycler_view layout, which holds the toolbar, ad containers, swipe
        // layout, spinner and list used below.
        setContentView(R.layout.recycler_view);

        // Replaces the SERIF typeface with the bundled Miso font.
        TypefaceUtil.overrideFont(this, "SERIF", "fonts/miso-regular.ttf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle("My Uploads");

        }
        // The toolbar's up arrow does the same as the back key, including the interstitial shown
        // in onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });




        // There are two banners: the AdMob view from the layout and an Audience Network AdView
        // created in code. At most one of them is made visible and loaded, depending on
        // adClass.useAdMob.
        com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        appInstance = (AppDPStatusApplication) getApplication();
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adlayout);
        // bannerAdView is created even when offline, so it is non-null by the time onDestroy
        // checks it.
        bannerAdView = new AdView(this, getResources().getString(R.string.FBanner), AdSize.BANNER_HEIGHT_50);
        if (isNetworkConnected() && Config.enabled) {
            adLayout.setVisibility(View.VISIBLE);
            if (appInstance.adClass.useAdMob) {
                mAdView.setVisibility(View.VISIBLE);
                // The AdMob request registers the given device hash as a test device.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("5B06D681E3740AA742499A000689C77E").build();
                mAdView.loadAd(adRequest);
                bannerAdView.setVisibility(View.GONE);
            } else {
                bannerAdView.setVisibility(View.VISIBLE);
                RelativeLayout bannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
                bannerContainer.addView(bannerAdView);
                bannerAdView.loadAd();
                mAdView.setVisibility(View.GONE);
            }
        } else {
            bannerAdView.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        spinner = (RtlMaterialSpinner) findViewById(R.id.spinner1);
        // The spinner from the shared layout is hidden, since this screen takes its category from
        // the intent.
        spinner.setVisibility(View.GONE);

//get the signed-in firebase user
        user = FirebaseAuth.getInstance().getCurrentUser();

        // Created before any loader starts, because every loader's onPreExecute sets this dialog's
        // message and title.
        progressDialog = new ProgressDialog(DpViewUserUpload.this);

        //Getting Intent Parameter
        Intent intent = getIntent();
        // userUploadType stays null when the intent has no extras, and loadUploads would then fail
        // on equals.
        if (getIntent().getExtras() != null) {
            userUploadType = getIntent().getStringExtra("userUpload");
        }


        // A pull-to-refresh starts a new loader and turns off the spinner at once; the download
        // continues in the background, and the list is replaced when parsing ends.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUploads();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // With no connection, an alert is shown and nothing is loaded; a later pull-to-refresh
        // calls loadUploads without this check.
        if (Connectivity.getInstance(this).checkConnectivity()){
            loadUploads();
        }else
        {
            new AlertDialog(this, getString(R.string.alert_title), getString(R.string.inernet_alert_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
        }


    }


    //Load JSon DPList Data In Background
    class DpLoader extends AsyncTask {

        /**
         * Only sets the shared progress dialog's text and makes it non-cancellable; every loader
         * configures the same dialog instance.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Loading DP..");
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.app_name));
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on a background thread. The cast works because loadUploads passes a String[]
            // whose first element is the URL.
            return download((String[]) objects);
        }

        protected String download(String... args) {
            // Only the first argument is used; the returned text is passed unchanged to
            // onPostExecute on the UI thread.
            return Config.readUrlContent(args[0]);
        }

        @Override
        protected void onPostExecute(Object o) {
            parseResult((String) o);
        }

        protected void parseResult(String result) {
            // A screen rotated or closed meanwhile has lost its window: nothing to show on it.
            if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                return;
            // The clear comes before the try, so a JSON error part-way keeps the items parsed so
            // far and drops those from any earlier load.
            dpList.clear();
            try {

                // A body that is not a JSON object, or that lacks a "result" array, throws
                // JSONException, which leaves the list empty and leads to the no-data alert below.
                JSONObject response = new JSONObject(result);
                JSONArray posts = response.getJSONArray("result");
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject post = posts.getJSONObject(i);
                    DPModel item = new DPModel();
                    // Each item must carry every key read here, with id and approved as integers;
                    // a missing or mistyped key aborts the loop at that item.
                    item.setId(post.getInt("id"));
                    item.setDp_type(post.getString("dp_type"));
                    item.setDp_alias(post.getString("dp_alias"));
                    item.setUrl(post.getString("url"));
                    item.setDp_fav_counter(post.getString("dp_fav_counter"));
                    item.setApproved(post.getInt("approved"));
                    item.setEmail(post.getString("email"));


                    dpList.add(item);
                    Log.d("DP URL", "Vuew user Upload URL:--" + post.getString("url"));

                }


            } catch (JSONException e) {
                // The exception is only printed, so a malformed response shows up to the user as
                // the no-data alert or as a partial list.
                e.printStackTrace();
            }

            // A new adapter is built on every load rather than the old one being updated, so the
            // RecyclerView always shows the latest parse. For example, three parsed posts give
            // three cells in the two-column staggered grid.
            if (dpList.size() > 0) {
                dpAdapter = new DpViewUserUploadAdapter(DpViewUserUpload.this, dpList);
                recyclerView.setAdapter(dpAdapter);
                dpAdapter.notifyDataSetChanged();
            } else {

                // Shown when the parse produced no items, whether the server returned an empty
                // array or the response failed to parse.
                new AlertDialog(DpViewUserUpload.this, getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
            }
        }
    }

    //Load JSon GifList Data In Background
    class GifLoader extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Loading ..");
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.app_name));
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return download((String[]) objects);
        }

        protected String download(String... args) {
            return Config.readUrlContent(args[0]);
        }

        @Override
        protected void onPostExecute(Object o) {
            parseResult((String) o);
        }

        protected void parseResult(String result) {
            // Applies the same destroyed-activity guard as DpLoader before the list is touched.
            if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                return;
            gifList.clear();

            try {

                JSONObject response = new JSONObject(result);
                JSONArray posts = response.getJSONArray("result");
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject post = posts.getJSONObject(i);
                    GifModel item = new GifModel();
                    item.setId(post.getInt("id"));
                    // GIF posts use gif_-prefixed keys but map to the same fields as display
                    // pictures: type, alias, url, favourite counter, approval flag and email.
                    item.setGif_type(post.getString("gif_type"));
                    item.setGif_alias(post.getString("gif_alias"));
                    item.setUrl(post.getString("url"));
                    item.setGif_fav_counter(post.getString("gif_fav_counter"));
                    item.setApproved(post.getInt("approved"));
                    item.setEmail(post.getString("email"));


                    gifList.add(item);
                    // Logs the whole list after each addition, so n posts produce n log lines of
                    // growing length.
                    Log.d("RESULT", "ARRAY LIST:--" + gifList);

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // As with display pictures, a non-empty list gets a fresh adapter; an empty one gets
            // the no-data alert.
            if (gifList.size() > 0) {
                gifAdapter = new GifViewUserUploadAdapter(DpViewUserUpload.this, gifList);
                recyclerView.setAdapter(gifAdapter);
                gifAdapter.notifyDataSetChanged();
            } else {

                new AlertDialog(DpViewUserUpload.this, getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
            }
        }
    }

    //Load JSon StatusList Data In Background
    class StatusLoader extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Loading Status..");
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.app_name));
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return download((String[]) objects);
        }

        protected String download(String... args) {
            return Config.readUrlContent(args[0]);
        }

        @Override
        protected void onPostExecute(Object o) {
            parseResult((String) o);
        }

        protected void parseResult(String result) {
            // Applies the same destroyed-activity guard before statusList is cleared.
            if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                return;
            statusList.clear();


            try {

                JSONObject response = new JSONObject(result);
                JSONArray posts = response.getJSONArray("result");
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject post = posts.getJSONObject(i);
                    StatusModel item = new StatusModel();
                    item.setId(post.getInt("id"));
                    item.setStatus_type(post.getString("status_type"));
                    item.setStatus_alias(post.getString("status_alias"));
                    // Status posts carry their text under "status" rather than a url; the other
                    // keys follow the status_ prefix.
                    item.setStatus(post.getString("status"));
                    item.setStatus_fav_counter(post.getString("status_fav_counter"));
                    item.setApproved(post.getInt("approved"));
                    item.setEmail(post.getString("email"));

                    statusList.add(item);
                    Log.d("RESULT", "ARRAY LIST:--" + statusList);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (statusList.size() > 0) {
                // A new StatusViewUserUploadAdapter replaces any earlier adapter on the shared
                // RecyclerView.
                statusAdapter = new StatusViewUserUploadAdapter(DpViewUserUpload.this, statusList);
                recyclerView.setAdapter(statusAdapter);
                statusAdapter.notifyDataSetChanged();
            } else {

                new AlertDialog(DpViewUserUpload.this, getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
            }
        }
    }

    //Load JSon JokeList Data In Background
    class JokeLoader extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Loading Joke..");
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.app_name));
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return download((String[]) objects);
        }

        protected String download(String... args) {
            return Config.readUrlContent(args[0]);
        }

        @Override
        protected void onPostExecute(Object o) {
            parseResult((String) o);
        }

        protected void parseResult(String result) {
            // Applies the same destroyed-activity guard before jokeList is cleared.
            if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                return;
            jokeList.clear();


            try {

                JSONObject response = new JSONObject(result);
                JSONArray posts = response.getJSONArray("result");
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject post = posts.getJSONObject(i);
                    JokeModel item = new JokeModel();
                    item.setId(post.getInt("id"));
                    item.setJoke_type(post.getString("joke_type"));
                    item.setJoke_alias(post.getString("joke_alias"));
                    // Joke posts carry their text under "joke", with joke_-prefixed type, alias
                    // and favourite counter keys.
                    item.setJoke(post.getString("joke"));
                    item.setJoke_fav_counter(post.getString("joke_fav_counter"));
                    item.setApproved(post.getInt("approved"));
                    item.setEmail(post.getString("email"));

                    jokeList.add(item);


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A non-empty jokeList gets a fresh adapter on the shared RecyclerView; an empty one
            // gets the no-data alert.
            if (jokeList.size() > 0) {
                jokeAdapter = new JokeViewUserUploadAdapter(DpViewUserUpload.this, jokeList);
                recyclerView.setAdapter(jokeAdapter);
                jokeAdapter.notifyDataSetChanged();
            } else {
                new AlertDialog(DpViewUserUpload.this, getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
            }


        }
    }

    /**
     * Requests an interstitial on every return to the foreground; loadInterstitialAd itself skips
     * a reload when one is already loading or loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        // An IllegalStateException thrown while requesting an ad is logged and does not stop the
        // activity from resuming.
        try {
            loadInterstitialAd();
        } catch (IllegalStateException ex) {
            Log.d("load", "" + ex.toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
