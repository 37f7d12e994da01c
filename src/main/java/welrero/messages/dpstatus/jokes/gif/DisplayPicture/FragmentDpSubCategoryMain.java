/*
 * Builds a fragment that fetches display-picture sub-categories from a server in the background
 * and lists them, with banner and interstitial ads around them. onCreateView runs initViews only
 * when the connectivity check passes; otherwise it shows an alert. initViews sets up the banner,
 * preloads an interstitial, wires the list, swipe refresh and category spinner, then starts a
 * SubCategoryLoadTask for the full list. Spinner selections and pull-to-refresh start further
 * tasks that refill the same dpList and set a new adapter. Tapping a row shows a loaded
 * interstitial and opens DpMaster with the row's normalized name; interstitial objects live on the
 * application object, so they are shared with other screens.
 */
package welrero.messages.dpstatus.jokes.gif.DisplayPicture;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.bumptech.glide.Glide;

import ir.hamsaa.RtlMaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welrero.messages.dpstatus.jokes.gif.Application.AppDPStatusApplication;
import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.AlertDialog;
import welrero.messages.dpstatus.jokes.gif.tools.Config;
import welrero.messages.dpstatus.jokes.gif.tools.Connectivity;
import welrero.messages.dpstatus.jokes.gif.tools.Functions;
import welrero.messages.dpstatus.jokes.gif.tools.TypefaceUtil;

public class FragmentDpSubCategoryMain extends Fragment  implements InterstitialAdListener {

    private RecyclerView recyclerView;
    private View rootView;
    private ProgressDialog progressDialog;
    /**
     * Reused by every load task: cleared, refilled, then handed by reference to a new adapter.
     */
    ArrayList<DPModel> dpList = new ArrayList<>();
    private RtlMaterialSpinner categorySpinner;
    private SwipeRefreshLayout swipeRefresh;
    DpSubCategoryMainAdapter adapter;
    Toolbar toolbar;

    /**
     * Assigned in initViews; every ad method reads app.adClass or the shared ad objects through
     * it, so they depend on initViews having run.
     */
    private AppDPStatusApplication app = null;
    /**
     * Kept so an earlier Facebook banner can be destroyed before a new one is built and again in
     * onDestroy.
     */
    private AdView fbAdView;

    private void initViews(View v) {
        Log.d("RESULT", "------------------ Fragment DP Page Start------------------");

        //AD INITIAL
        final com.google.android.gms.ads.AdView gAdView = (com.google.android.gms.ads.AdView) v.findViewById(R.id.adView);

        // Must come before loadInterstitialAd, which reads the ad settings from the application
        // object.
        app = (AppDPStatusApplication) getActivity().getApplication();

        // An IllegalStateException while starting the interstitial load is logged so the rest of
        // the view setup still runs.
        try {
            loadInterstitialAd();
        } catch (IllegalStateException e) {
            Log.d("load", e.toString());
        }

        final RelativeLayout adContainer = (RelativeLayout) v.findViewById(R.id.adViewContainer);
        RelativeLayout rel = (RelativeLayout) v.findViewById(R.id.adlayout);

        // The ad row appears only with an active network and Config.enabled; app.adClass.useAdMob
        // then picks the Google banner or the Facebook banner, and the other one is hidden.
        if (isNetworkAvailable() && Config.enabled) {

            rel.setVisibility(View.VISIBLE);
            if (app.adClass.useAdMob) {

                gAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("5B06D681E3740AA742499A000689C77E").build();
                gAdView.loadAd(adRequest);
                adContainer.setVisibility(View.GONE);

            } else {
                adContainer.setVisibility(View.VISIBLE);
                // Releases a banner left over from an earlier initViews call before a new one is
                // created.
                if (fbAdView != null)
                    fbAdView.destroy();
                fbAdView = new AdView(getContext(), getResources().getString(R.string.FBanner), AdSize.BANNER_HEIGHT_50);
                adContainer.addView(fbAdView);
                fbAdView.loadAd();
                gAdView.setVisibility(View.GONE);
            }
        } else {
            rel.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            gAdView.setVisibility(View.GONE);
        }

        TypefaceUtil.overrideFont(getActivity(), "SERIF", "fonts/miso-regular.ttf");

        //RecyclerView
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);

        categorySpinner = (RtlMaterialSpinner) v.findViewById(R.id.spinner1);


        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setMessage("Loading Sub Category For DP ...");
        progressDialog.setCancelable(false);

        // Fills the spinner; its later selections are looked up in Functions.categoryList.
        Functions.loadCategorySpinner(getActivity(), categorySpinner);

        // task for show category data
        new SubCategoryLoadTask().execute(new String[]{"http://www.dpstatus-server.example/admin/dpandstatus/DpSubCategoryList.php?submit=dp"});
        categorySpinner.setHint("Select Category");

        // Returning false lets the spinner still handle the touch; the flag only records that
        // later selections come from the user.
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

                // Selections reported before any touch, such as during the spinner's initial
                // setup, are ignored, so they start no extra load.
                if (userTouchedSpinner) {

                    // Position 0 is treated as no category chosen; otherwise the list index is one
                    // less, e.g. position 3 reads categoryList entry 2 and sends its dp_id as
                    // dp_sub_id.
                    if (categorySpinner.getSelectedItemPosition() > 0) {


                        new SubCategoryLoadTask().execute(new String[]{"http://www.dpstatus-server.example/admin/dpandstatus/DpSelectedSubCategory.php?submit=dp&dp_sub_id=" + Functions.categoryList.get(position - 1).getDp_id()});
                        Log.d("Result", "FragmentDpSubCategoryMain URL:---http://www.dpstatus-server.example/admin/dpandstatus/DpSelectedSubCategory.php?submit=dp&dp_sub_id=" + Functions.categoryList.get(position - 1).getDp_id());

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
                new SubCategoryLoadTask().execute(new String[]{"http://www.dpstatus-server.example/admin/dpandstatus/DpSubCategoryList.php?submit=dp"});
                // The swipe spinner is stopped at once; the progress dialog shown by the task
                // signals loading instead.
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Under the same network and Config.enabled gate, uses the Google interstitial when both
     * useAdmobInterstitial and interstitialEnabled are set, otherwise the Facebook one when only
     * interstitialEnabled is set. Request and ad objects are created once on the application
     * object and reused across calls and screens.
     */
    private void loadInterstitialAd() {
        if (isNetworkAvailable() && Config.enabled) {

            if (app.adClass.useAdmobInterstitial && app.adClass.interstitialEnabled) {

                if (app.adRequest == null) {
                    app.adRequest = new AdRequest.Builder().addTestDevice("50210600635AB44840F82C5BDA37D459").build();
                }

                if (app.interstitialAd1 == null) {
                    app.interstitialAd1 = new InterstitialAd(getContext());
                    app.interstitialAd1.setAdUnitId(getResources().getString(R.string.full));
                }

                // Skips a new load while one is running or an ad is already waiting, so repeated
                // calls do not stack requests.
                if (!app.interstitialAd1.isLoading() && !app.interstitialAd1.isLoaded()) {
                    app.interstitialAd1.loadAd(app.adRequest);
                }
            } else if (app.adClass.interstitialEnabled) {

                if (app.facebookInterstitialAd1 == null)
                    app.facebookInterstitialAd1 = new com.facebook.ads.InterstitialAd(getContext(), getResources().getString(R.string.FInterstitial));

                // Re-registered on each call so the current fragment receives the Facebook
                // callbacks, including onAdLoaded, which shows the ad.
                app.facebookInterstitialAd1.setAdListener(this);

                if (!app.facebookInterstitialAd1.isAdLoaded()) {
                    app.facebookInterstitialAd1.loadAd();
                }
            }
        }
    }

    /**
     * Only shows a Google interstitial that has already finished loading; it never starts a load,
     * and the Facebook interstitial is shown from onAdLoaded instead.
     */
    private void showInterstitialAd() {
        if (isNetworkAvailable() && Config.enabled) {
            if (app.adClass.useAdmobInterstitial && app.adClass.interstitialEnabled) {

                if (app.adRequest == null) {
                    app.adRequest = new AdRequest.Builder().build();
                }

                if (app.interstitialAd1 == null) {
                    app.interstitialAd1 = new InterstitialAd(getContext());
                    app.interstitialAd1.setAdUnitId(getResources().getString(R.string.full));
                }
                if (app.interstitialAd1.isLoaded()) {
                    app.interstitialAd1.show();
                }
            }
        }
    }

    /**
     * True when there is an active network that is connected or connecting; it calls getActivity,
     * so the fragment must be attached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("FragmentDpSubCategory", "Ad Clicked");
    }

    @Override
    public void onAdLoaded(Ad ad) {

        if (app.facebookInterstitialAd1 != null) {
            try {
                app.facebookInterstitialAd1.show();
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                app.facebookInterstitialAd1 = null;
                loadInterstitialAd();
            }
        }

        Log.e("FragmentDpSubCategory", "Ad Loaded");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.recycler_view, null);

        // When offline, none of the views, ads or load tasks are set up; only the alert is shown.
        if (Connectivity.getInstance(getActivity()).checkConnectivity()) {
            initViews(rootView);
        } else {
            new AlertDialog(getActivity(), getString(R.string.alert_title), getString(R.string.inernet_alert_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // If initViews never ran, app and progressDialog are null, and the resulting
        // NullPointerException is caught so super.onDestroy still runs.
        try {
            if (app.facebookInterstitialAd1 != null)
                app.facebookInterstitialAd1.destroy();
            app.facebookInterstitialAd1 = null;

            if (fbAdView != null)
                fbAdView.destroy();
            progressDialog.dismiss();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.e("FragmentDpSubCategory", "Ad Error");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        ad.destroy();
        app.facebookInterstitialAd1.destroy();
        app.facebookInterstitialAd1 = null;
        Log.e("FragmentDpSubCategory", "Ad Dismissed");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("FragmentDpSubCategory", "Ad Displayed");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("FragmentDpSubCategory", "Ad Impression");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //Set once the user touches the spinner, so selections made before that are ignored
    private boolean userTouchedSpinner = false;


    /**
     * An inner class so row clicks can reach the fragment's showInterstitialAd.
     */
    public class DpSubCategoryMainAdapter extends RecyclerView.Adapter<DpSubCategoryMainAdapter.MyViewHolder> {


        List<DPModel> dpList;
        /**
         * Scratch value shared by onBindViewHolder and the click listeners; each bind overwrites
         * it.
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

        public DpSubCategoryMainAdapter(Activity activity, List<DPModel> dpList) {
            this.activity = activity;
            this.dpList = dpList;
        }

        /**
         * Gives every position its own view type, so a holder is only reused for the same
         * position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public DpSubCategoryMainAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_fragment_sub_cat_main, parent, false);
            return new DpSubCategoryMainAdapter.MyViewHolder(view);
        }

        /**
         * Removes spaces and lowercases in place, e.g. "Love Quotes" becomes "lovequotes"; callers
         * read the updated field as well as the return value.
         */
        private String normalizeCategoryName() {
            selectedCategory = selectedCategory.replace(" ", "");
            selectedCategory = selectedCategory.toLowerCase();
            Log.d("RESULT", "DEMO:----" + selectedCategory);

            return selectedCategory;
        }

        @Override
        public void onBindViewHolder(final DpSubCategoryMainAdapter.MyViewHolder holder, final int position) {

            Log.d("Result", "intentDp:---" + dpList.get(position).getDp_sub_url());
            holder.nameText.setText(dpList.get(position).getDp_sub_cat());
            // Placeholder text until Functions.loadCount fills in the count from the server.
            holder.countText.setText("0 dp" + "");

            Glide.with(activity)
                    .load(dpList.get(position).getDp_sub_url())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.iconImage);


            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Log.d("RESULT", "DP SUB CAT MAIN ADAPTER:----" + position);
                    Log.d("Result", "intentDp:---" + dpList.get(position).getDp_sub_cat());
                    // Recomputed from the clicked row because later binds will have overwritten
                    // the shared field by the time of the click.
                    selectedCategory = dpList.get(position).getDp_sub_cat();

                    normalizeCategoryName();

                    // Comes before starting DpMaster, and does nothing unless an interstitial is
                    // already loaded.
                    showInterstitialAd();
                    Intent intent = new Intent(activity, DpMaster.class);
                    intent.putExtra("intentDp", selectedCategory);
                    activity.startActivity(intent);

                }
            });


            // The count request uses the normalized name as dp_alias, e.g. "Love Quotes" queries
            // "lovequotes".
            selectedCategory = dpList.get(position).getDp_sub_cat();
            normalizeCategoryName();

            Functions.loadCount(holder.countText, "dp_type", "http://www.dpstatus-server.example/admin/dpandstatus/AllSubCategoryCount.php?submit=dp&dp_alias=" + selectedCategory, "dp");

            Log.d("FINALURL:----", "http://www.dpstatus-server.example/admin/dpandstatus/AllSubCategoryCount.php?submit=dp&dp_alias=" + selectedCategory);
            Log.d("FINALURL:----", selectedCategory);


        }

        @Override
        public int getItemCount() {
            return dpList.size();
        }
    }

    /**
     * Fetches the URL text through Config.readUrlContent in doInBackground, then parses it and
     * updates the list in onPostExecute on the main thread. execute receives a String[], which
     * arrives as the Object[] params and is cast back.
     */
    class SubCategoryLoadTask extends AsyncTask {

        protected String fetchData(String... params) {

            return Config.readUrlContent(params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled and stays up until parseResult dismisses it.
            progressDialog.show();
        }

        protected void parseResult(String result) {
            // Cleared before parsing, so a JSONException partway leaves only the rows parsed so
            // far, e.g. an error at the third object keeps the first two.
            dpList.clear();
            try {
                // Expects an object with a "result" array whose entries carry id, dp_sub_id,
                // dp_sub_cat and dp_sub_url.
                JSONObject response = new JSONObject(result);

                JSONArray array = response.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {

                    JSONObject obj = array.getJSONObject(i);

                    DPModel dp = new DPModel();
                    dp.setId(obj.getInt("id"));
                    dp.setDp_sub_id(obj.getInt("dp_sub_id"));
                    dp.setDp_sub_cat(obj.getString("dp_sub_cat"));
                    dp.setDp_sub_url(obj.getString("dp_sub_url"));
                    Log.d("Result", obj.toString());
                    dpList.add(dp);


                }

                Log.d("Result", "JSON ARRAY:---" + String.valueOf(array.length()));
                Log.d("Result", "ARRALIST:---" + String.valueOf(dpList.size()));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Stops if the fragment is no longer attached, since the steps below need getActivity
            // and getString.
            if (!isAdded())
                return;
            progressDialog.dismiss();

            // A non-empty list gets a new adapter over the same list; an empty one, including
            // after a failed parse, shows the no-data alert.
            if (dpList.size() > 0) {
                adapter = new DpSubCategoryMainAdapter(getActivity(), dpList);
                recyclerView.setAdapter(adapter);

            } else {
                new AlertDialog(getActivity(), getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchData((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            parseResult((String) result);
        }
    }

}
