/*
 * Lists the jokes saved in the local favourites database. onCreate reads every stored JokeModel
 * once into jokes and hands that same list to JokeFavouriteMasterAdapter, which does the per-row
 * work and opens the detail pager. If nothing was loaded, either because the table is empty or a
 * SQLiteException stopped the read, a no-data alert is shown instead of a list.
 */
package welrero.messages.dpstatus.jokes.gif.Joke;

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
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;
import welrero.messages.dpstatus.jokes.gif.tools.TypefaceUtil;

public class JokeFavouriteMaster extends AppCompatActivity {

    RtlMaterialSpinner spinner;
    /**
     * Filled only in onCreate. The adapter holds this same list instance, so counter edits made in
     * rows land here too.
     */
    ArrayList<JokeModel> jokes = new ArrayList<>();
    JokeFavouriteMasterAdapter adapter;
    Toolbar toolbar;
    private RecyclerView recyclerView;
    private DatabaseHandler database;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycler_view);
        TypefaceUtil.overrideFont(this, "SERIF", "fonts/miso-regular.ttf");
        spinner = (RtlMaterialSpinner) findViewById(R.id.spinner1);
        // The spinner and the refresh layout come from the shared recycler_view layout and are
        // hidden because this screen uses neither.
        spinner.setVisibility(View.GONE);

        database = new DatabaseHandler(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        // Hiding the refresh layout leaves no pull-to-refresh. Favourites are loaded only in
        // onCreate, since onStart does nothing beyond the superclass.
        refreshLayout.setVisibility(View.GONE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setVisibility(toolbar.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.app_name));
        }
        // The listener is on the whole toolbar, so a tap anywhere on it goes back. The Up arrow is
        // handled in onOptionsItemSelected.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // If a SQLiteException interrupts the read, rows already added stay in jokes and are still
        // shown.
        try {
            // Load the saved favourite jokes
            Log.d("Reading: ", "Reading all contacts..");
            List<JokeModel> allJoke = database.getAllJoke();
            for (JokeModel jokeModel : allJoke) {

                jokes.add(jokeModel);

                Log.d("Database", " Records==>" + jokeModel.getJoke_fav_id() + "--" + jokeModel.getId() + jokeModel.getJoke_type() + "--" + jokeModel.getJoke() + jokeModel.getJoke_fav_counter());
            }
        } catch (SQLiteException e) {
            Log.d("result", "Error message==>" + e.toString());
        }

        // The adapter is attached only when at least one favourite was read. Otherwise the
        // RecyclerView stays empty behind the alert.
        if (jokes.size() > 0) {
            adapter = new JokeFavouriteMasterAdapter(JokeFavouriteMaster.this, jokes);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        else{
            new AlertDialog(JokeFavouriteMaster.this, getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the Up/Home button, goes back
        onBackPressed();
        // Returning true marks the item as handled, so no other handler sees it.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
