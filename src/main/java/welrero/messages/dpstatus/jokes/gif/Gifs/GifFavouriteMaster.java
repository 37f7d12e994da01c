/*
 * Lists the GIF favourites stored in the local database in a vertical RecyclerView. onCreate first
 * checks connectivity; when offline it only shows an alert. Otherwise it hides the spinner and the
 * swipe-refresh layout, sets up the toolbar, copies every GifModel returned by
 * database.getAllGif() into gifList and hands that list to GifFavouriteMasterAdapter. When no rows
 * are read, it shows a no-data alert instead of the list.
 */
package welrero.messages.dpstatus.jokes.gif.Gifs;

import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import ir.hamsaa.RtlMaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.AlertDialog;
import welrero.messages.dpstatus.jokes.gif.tools.Connectivity;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;
import welrero.messages.dpstatus.jokes.gif.tools.TypefaceUtil;

public class GifFavouriteMaster extends AppCompatActivity {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    GifFavouriteMasterAdapter adapter;

    Toolbar toolbar;
    private DatabaseHandler database;
    RtlMaterialSpinner spinner;
    /**
     * Owned by this activity and filled only in onCreate; the adapter receives this same list
     * instance.
     */
    ArrayList<GifModel> gifList = new ArrayList<GifModel>();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);
        // The favourites are local, but the whole screen is still gated on connectivity: offline,
        // the database is never read.
        if (Connectivity.getInstance(GifFavouriteMaster.this).checkConnectivity()) {
            TypefaceUtil.overrideFont(this, "SERIF", "fonts/miso-regular.ttf");

            spinner = findViewById(R.id.spinner1);
            // The shared layout includes a spinner and a swipe-refresh container that this screen
            // does not use, so both are hidden.
            spinner.setVisibility(View.GONE);

        database = new DatabaseHandler(this);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        swipeRefresh = findViewById(R.id.swipeToRefresh);
        swipeRefresh.setVisibility(View.GONE);

        //initialize and setup the toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.app_name));
        }
            //navigation button goes back
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code here executes on main thread after user presses button
                    onBackPressed();
                }
            });

        // Reading all Favourite..............
        try {

            // Clearing first means the list holds exactly the rows from this single read.
            gifList.clear();
            Log.d("Reading: ", "Reading all contacts..");
            List<GifModel> favourites = database.getAllGif();

            for (GifModel favourite : favourites) {

                int gRecordId = favourite.getId();
                String gifType = favourite.getGif_type();
                String gUrlPath = favourite.getUrl();
                String gFavCounter = favourite.getGif_fav_counter();
                String gFavId = favourite.getGif_fav_id();
                // This string is built only for the debug log below; each record is added to the
                // list unchanged.
                String log = " Records==>" + gFavId + "--" + gRecordId + gifType + "--" + gUrlPath + gFavCounter;
                gifList.add(favourite);
                Log.d("Database", log);
            }

        } catch(SQLiteException se ) {
            // On SQLiteException the list keeps whatever rows were added before the failure, so it
            // may be empty and lead to the no-data alert.
            Log.d("result","Error message==>"+ se.toString());
        }



        // An empty list leaves the RecyclerView without an adapter and shows the alert instead.
        if (gifList.size() > 0) {
            adapter = new GifFavouriteMasterAdapter(this, gifList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            AlertDialog myDialog = new AlertDialog(this
                    , getString(R.string.alert_title),
                    getString(R.string.no_data_message),
                    getString(R.string.alert_pos_btn)
                    , new NavigationMainActivity());
        }

        }

        else {
            //No Internet-------------------------------
            AlertDialog myDialog = new AlertDialog(this
                    , getString(R.string.alert_title),
                    getString(R.string.inernet_alert_message),
                    getString(R.string.alert_pos_btn)
                    , new NavigationMainActivity());
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not just home, acts as back; returning true marks the item as handled.
        onBackPressed();
        return true;
    }
    @Override
    public void onStart() {
        // Nothing is reloaded here, because the database is read only in onCreate; returning to
        // this screen shows the list as it was first read.
        super.onStart();

    }


}
