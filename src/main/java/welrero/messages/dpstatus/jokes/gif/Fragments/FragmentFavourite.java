/*
 * Shows the user's saved favourites of one of four kinds, picked from a spinner, in a RecyclerView
 * below an optional banner ad. onCreateView runs setupViews only when the connectivity check
 * passes; setupViews wires the ad, the list, the database handler and the spinner, and each
 * spinner selection calls the matching loader. Every loader clears its list, copies each row the
 * DatabaseHandler returns, and either installs a fresh adapter or shows a no-data alert. The
 * Facebook banner built in setupViews is released in onDestroy.
 */
package welrero.messages.dpstatus.jokes.gif.Fragments;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import ir.hamsaa.RtlMaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import welrero.messages.dpstatus.jokes.gif.Application.AppDPStatusApplication;
import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.DisplayPicture.DPModel;
import welrero.messages.dpstatus.jokes.gif.DisplayPicture.DpFavouriteMasterAdapter;
import welrero.messages.dpstatus.jokes.gif.Gifs.GifFavouriteMasterAdapter;
import welrero.messages.dpstatus.jokes.gif.Gifs.GifModel;
import welrero.messages.dpstatus.jokes.gif.Joke.JokeFavouriteMasterAdapter;
import welrero.messages.dpstatus.jokes.gif.Joke.JokeModel;
import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.Status.StatusFavouriteMasterAdapter;
import welrero.messages.dpstatus.jokes.gif.Status.StatusModel;
import welrero.messages.dpstatus.jokes.gif.tools.AlertDialog;
import welrero.messages.dpstatus.jokes.gif.tools.Config;
import welrero.messages.dpstatus.jokes.gif.tools.Connectivity;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;

public class FragmentFavourite  extends Fragment{
    /**
     * One backing list per category; each is reused across selections and cleared at the start of
     * its loader.
     */
    ArrayList<DPModel> dpList = new ArrayList<>();
    ArrayList<GifModel> gifList = new ArrayList<>();
    ArrayList<StatusModel> statusList = new ArrayList<>();
    ArrayList<JokeModel> jokeList = new ArrayList<>();
    DpFavouriteMasterAdapter dpAdapter;
    GifFavouriteMasterAdapter gifAdapter;
    StatusFavouriteMasterAdapter statusAdapter;
    JokeFavouriteMasterAdapter jokeAdapter;
    DatabaseHandler databaseHandler;
    private View rootView;
    private RtlMaterialSpinner categorySpinner;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AdView facebookAdView;
    /**
     * Application object whose adClass.useAdMob chooses the banner provider.
     */
    private AppDPStatusApplication app=null;

    private void setupViews(View v) {
        com.google.android.gms.ads.AdView m_adView = (com.google.android.gms.ads.AdView) v.findViewById(R.id.adView);
        app = (AppDPStatusApplication)getActivity().getApplication();;
        // Built whenever setupViews runs, even when ads end up hidden, so onDestroy always has
        // this view to release after setup.
        facebookAdView = new AdView(getContext(), getResources().getString( R.string.FBanner2), AdSize.BANNER_HEIGHT_50);
        RelativeLayout linearLayout = (RelativeLayout) v.findViewById(R.id.adlayout);

        // Ads appear only with an active network and while Config.enabled is true; AdsFreeFragment
        // clears that flag after a rewarded video.
        if (isOnline() && Config.enabled) {
            linearLayout.setVisibility(View.VISIBLE);
            // The AdMob banner already sits in the layout, while the Facebook banner must be added
            // to its container before loading; whichever provider is not chosen is hidden.
            if(app.adClass.useAdMob==true)
            {
                m_adView.setVisibility(View.VISIBLE);
                m_adView.loadAd(new AdRequest.Builder().addTestDevice("5B06D681E3740AA742499A000689C77E").build());
                facebookAdView.setVisibility(View.GONE);
            }
            else
            {
                facebookAdView.setVisibility(View.VISIBLE);
                RelativeLayout adContainer = (RelativeLayout)v. findViewById(R.id.adViewContainer);
                adContainer.addView(facebookAdView);
                facebookAdView.loadAd();
                m_adView.setVisibility(View.GONE);
            }


        }else {
            // Without ads the whole ad area is collapsed along with both banner views.
            linearLayout.setVisibility(View.GONE);
            facebookAdView.setVisibility(View.GONE);
            m_adView.setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The handler is created here, so every loader depends on setupViews having run first.
        databaseHandler = new DatabaseHandler(getActivity());
        categorySpinner = (RtlMaterialSpinner) v.findViewById(R.id.spinner1);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.category));
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(dataAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 only produces a toast; positions 1 to 4 load DP, GIF, status and joke
                // favourites, and any higher position matches no case and does nothing.
                Integer spinner_item = categorySpinner.getSelectedItemPosition();
                Log.d("Reading: ", "spinner_item:---" + spinner_item);
                if (spinner_item > 0) {
                    switch (spinner_item) {
                        case 1:
                            loadDpFavourites();
                            break;
                        case 2:
                            loadGifFavourites();
                            break;
                        case 3:
                            loadStatusFavourites();
                            break;
                        case 4:
                            loadJokeFavourites();
                            break;

                    }
                } else {
                    Toast.makeText(getActivity(), "Please Select value....", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void loadDpFavourites() {
        try {
            // Clearing first keeps repeated selections of the same category from duplicating rows.
            dpList.clear();
            Log.d("Reading: ", "Reading all contacts..");
            List<DPModel> favourites = databaseHandler.getAllDp();

            for (DPModel favourite : favourites) {
                String favId = favourite.getImage_fav_id();
                Integer id = favourite.getId();
                String type = favourite.getDp_type();
                String url = favourite.getUrl();
                String favCounter = favourite.getDp_fav_counter();
                // Entries are added unchanged; the fields read above only feed the log line.
                dpList.add(favourite);
                String log = " Records==>" + favId + "--" + id + type + "--" + url + favCounter;
                Log.d("Database", log);
            }
        } catch (SQLiteException se) {
            Log.d("result", "Error message==>" + se.toString());
        }
        if (dpList.size() > 0) {
            // A new adapter per load replaces whatever category the RecyclerView showed before.
            dpAdapter = new DpFavouriteMasterAdapter(getActivity(), dpList);
            recyclerView.setAdapter(dpAdapter);
            dpAdapter.notifyDataSetChanged();
        } else {
            // An empty result shows an alert and leaves the previous adapter, and so the previous
            // category's rows, on screen.
            new AlertDialog(getActivity(), getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
        }
    }

    private void loadGifFavourites() {
        try {

            // Same clear, copy, display-or-alert steps as the DP loader, applied to rows from
            // getAllGif.
            gifList.clear();
            Log.d("Reading: ", "Reading all contacts..");
            List<GifModel> favourites = databaseHandler.getAllGif();

            for (GifModel favourite : favourites) {

                Integer id = favourite.getId();
                String type = favourite.getGif_type();
                String url = favourite.getUrl();
                String favCounter = favourite.getGif_fav_counter();
                gifList.add(favourite);
                String log = " Records==>" + favourite.getGif_fav_id() + "--" + id + type + "--" + url + favCounter;
                Log.d("Database", log);
            }
        } catch (SQLiteException se) {
            Log.d("result", "Error message==>" + se.toString());
        }
        // On an empty GIF result the alert appears and the RecyclerView keeps its current adapter.
        if (gifList.size() > 0) {
            gifAdapter = new GifFavouriteMasterAdapter(getActivity(), gifList);

            recyclerView.setAdapter(gifAdapter);
            gifAdapter.notifyDataSetChanged();
        } else {
            new AlertDialog(getActivity(), getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
        }
    }

    private void loadStatusFavourites() {
        try {

            statusList.clear();
            Log.d("Reading: ", "Reading all contacts..");
            // Status favourites are read with getAllFavourite, the only loader here whose query
            // name does not match its category.
            List<StatusModel> favourites = databaseHandler.getAllFavourite();

            for (StatusModel favourite : favourites) {
                Integer fav_id = favourite.getFav_id();
                Integer id = favourite.getId();
                String status_type = favourite.getStatus_type();
                String status = favourite.getStatus();
                String status_fav_counter = favourite.getStatus_fav_counter();
                statusList.add(favourite);
                String log = "FAV ID:--" + fav_id + "--ID:--" + id + "--TYPE:--" + status_type + "--STATUS:--" + status + status_fav_counter;
                Log.d("Database", " Records==>" + log);
            }
        } catch (SQLiteException se) {
            Log.d("result", "Error message==>" + se.toString());
        }
        // A non-empty status list gets a fresh adapter; an empty one leaves the current list
        // showing beneath the alert.
        if (statusList.size() > 0) {
            statusAdapter = new StatusFavouriteMasterAdapter(getActivity(), statusList);
            recyclerView.setAdapter(statusAdapter);
            statusAdapter.notifyDataSetChanged();
        } else {
            new AlertDialog(getActivity(), getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
        }
    }

    private void loadJokeFavourites() {
        try {
            jokeList.clear();
            Log.d("Reading: ", "Reading all contacts..");
            // Joke rows from getAllJoke follow the same clear, copy and display-or-alert steps as
            // the other loaders.
            List<JokeModel> favourites = databaseHandler.getAllJoke();

            for (JokeModel favourite : favourites) {

                Integer joke_fav_id = favourite.getJoke_fav_id();
                Integer id = favourite.getId();
                String joke_type = favourite.getJoke_type();
                String joke = favourite.getJoke();
                String joke_fav_counter = favourite.getJoke_fav_counter();
                jokeList.add(favourite);
                String log = " Records==>" + joke_fav_id + "--" + id + joke_type + "--" + joke + joke_fav_counter;
                Log.d("Database", log);
            }
        } catch (SQLiteException se) {
            Log.d("result", "Error message==>" + se.toString());
        }
        // An empty joke list shows the no-data alert instead of touching the RecyclerView.
        if (jokeList.size() > 0) {
            jokeAdapter = new JokeFavouriteMasterAdapter(getActivity(), jokeList);
            recyclerView.setAdapter(jokeAdapter);
            jokeAdapter.notifyDataSetChanged();
        } else {
            new AlertDialog(getActivity(), getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A connecting network already counts as online, so an ad request may go out before the
        // link is fully up.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recycler_view, null);
        // Without connectivity setupViews is skipped, so the spinner, list, database handler and
        // ads are never wired and only the alert appears on an empty layout.
        if (Connectivity.getInstance(getActivity()).checkConnectivity()) {
            setupViews(rootView);

        } else {
            new AlertDialog(getActivity(), getString(R.string.alert_title), getString(R.string.inernet_alert_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Null when setupViews never ran, for example after a failed connectivity check.
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
    }
}
