/*
 * Lists every favourite stored in the local database in a vertical RecyclerView. onCreate reads
 * them once through DatabaseHandler.getAllFavourite and copies them into favourites. It then hands
 * that list to StatusFavouriteMasterAdapter, which draws the rows; an empty result shows an alert
 * instead. The pull-to-refresh container and the spinner are hidden, and both the toolbar arrow
 * and the menu lead back.
 */
package welrero.messages.dpstatus.jokes.gif.Status;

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

public class StatusFavouriteMaster extends AppCompatActivity {

	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefreshLayout;
	RtlMaterialSpinner spinner;
	private DatabaseHandler databaseHandler;
	/**
	 * Filled only in onCreate; the adapter receives this same list object, so counter edits made
	 * in rows land in these models.
	 */
	ArrayList<StatusModel> favourites = new ArrayList<>();
	StatusFavouriteMasterAdapter adapter;
	Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recycler_view);
		Log.d("result","-----------------------------STATUS FAVOURITE MASTER START----------------------------------------------");
		TypefaceUtil.overrideFont(this, "SERIF", "fonts/miso-regular.ttf");
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
		// This screen only uses the list, so the refresh container and the spinner are hidden.
		swipeRefreshLayout.setVisibility(View.GONE);

		spinner = (RtlMaterialSpinner) findViewById(R.id.spinner1);
		spinner.setVisibility(View.GONE);

		toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setVisibility(View.VISIBLE);

		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setTitle(getString(R.string.app_name));
		}

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		databaseHandler = new DatabaseHandler(this);
		// If the read throws, the exception is logged and favourites stays empty, which leads to
		// the alert below.
		try {
			Log.d("Reading: ", "Reading all contacts..");
			List<StatusModel> listStatus = databaseHandler.getAllFavourite();

			for (StatusModel fav : listStatus) {
				// The model is added as returned.
				favourites.add(fav);
				String log = "FAV ID:--" + fav.getFav_id() + "--ID:--" + fav.getId() + "--TYPE:--" + fav.getStatus_type() + "--STATUS:--" + fav.getStatus() + fav.getStatus_fav_counter();
				Log.d("Database", " Records==>" + log);
			}

		} catch (SQLiteException e) {
			Log.d("result", "Error message==>" + e.toString());
		}

		// The adapter is created only when there is at least one favourite to show.
		if (favourites.size() > 0) {
			adapter = new StatusFavouriteMasterAdapter(this, favourites);
			recyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		else {
			new AlertDialog(StatusFavouriteMaster.this, getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
		}
	}

	/**
	 * Every menu item, the home/up arrow included, goes back; returning true marks the item as
	 * handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

	/**
	 * Only defers to the superclass; nothing is reloaded when the screen returns.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
}
