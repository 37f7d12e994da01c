/*
 * Lists the locally stored favourite display pictures in a vertical RecyclerView. onCreate fills a
 * category spinner first. Then, only when a connection is available, it reads every favourite from
 * the DatabaseHandler into dpModels and hands that list to a DpFavouriteMasterAdapter, or shows
 * the no-data alert when the list is empty. Pull-to-refresh is hidden, and any options item goes
 * back.
 */
package welrero.messages.dpstatus.jokes.gif.DisplayPicture;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import ir.hamsaa.RtlMaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.AlertDialog;
import welrero.messages.dpstatus.jokes.gif.tools.Connectivity;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;
import welrero.messages.dpstatus.jokes.gif.tools.TypefaceUtil;

public class DpFavouriteMaster extends AppCompatActivity {

    DpFavouriteMasterAdapter masterAdapter;
	/**
	 * Filled once in onCreate from the favourites table; the adapter holds this same list object.
	 */
	ArrayList<DPModel> dpModels = new ArrayList<>();;

	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private RtlMaterialSpinner spinner;
	private DatabaseHandler databaseHandler;

	Toolbar toolbar ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recycler_view);
		TypefaceUtil.overrideFont(DpFavouriteMaster.this,"SERIF","fonts/miso-regular.ttf");

		spinner = (RtlMaterialSpinner) findViewById(R.id.spinner1);

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.category));
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter1);

		// A selection is only logged; it does not filter the list.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.d("Reading: ", "spinner_item:---" + spinner.getSelectedItem());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// check for Internet Connection
		if (Connectivity.getInstance(DpFavouriteMaster.this).checkConnectivity()) {
			// The database, list and toolbar are set up only in this connected branch; without a
			// connection only the internet alert appears.
			databaseHandler = new DatabaseHandler(DpFavouriteMaster.this);
			recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

			LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.setItemAnimator(new DefaultItemAnimator());

			swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
			// The refresh layout is hidden, so this screen has no pull-to-refresh.
			swipeRefreshLayout.setVisibility(View.GONE);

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
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			try {
				Log.d("Reading: ", "Reading all contacts..");
				// A SQLiteException is only logged and leaves dpModels with whatever was added
				// before it. If getAllDp itself fails the list stays empty, so the no-data alert
				// follows.
				List<DPModel> favourites = databaseHandler.getAllDp();

				for (DPModel favourite : favourites) {

					String log0 = " Records==>" + favourite.getImage_fav_id() + "--" + favourite.getId() +
							favourite.getDp_type() + "--" + favourite.getUrl() + favourite.getDp_fav_counter();
					dpModels.add(favourite);
					Log.d("Database", log0);


				}
			}catch (SQLiteException sqlEx) {
				Log.d("result","Error message==>"+sqlEx.toString());
			}
			// An empty table shows the no-data alert instead of an adapter.
			if (dpModels.size() > 0) {
				masterAdapter = new DpFavouriteMasterAdapter(DpFavouriteMaster.this, dpModels);
				recyclerView.setAdapter(masterAdapter);
				masterAdapter.notifyDataSetChanged();
			} else {
				new AlertDialog(DpFavouriteMaster.this, getString(R.string.alert_title),
						getString(R.string.no_data_message),getString(R.string.alert_pos_btn),new NavigationMainActivity());
			}
		} else {
			new AlertDialog(DpFavouriteMaster.this, getString(R.string.alert_title),
					getString(R.string.inernet_alert_message),getString(R.string.alert_pos_btn),new NavigationMainActivity());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every options item, including the toolbar home button, goes back.
		onBackPressed();
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
