/*
 * Shows stored favourite statuses one per page in a swipeable pager, starting at the page index
 * passed in the intent. onCreate stores the list from the "intentStatus" extra in the static
 * statusList. The pager adapter takes its size from that list and each SwipeFragment reads its
 * entry by page index, so the list must be set before any page is built. Each page fills its text
 * from its map and checks its heart when the local favourites table holds the same id. It also
 * offers copy and share. Toggling the heart changes the shown count and the shared map, adds or
 * deletes the local favourite, and passes the new count to Functions.updateFavouriteCounter.
 */
package welrero.messages.dpstatus.jokes.gif.Status;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.varunest.sparkbutton.SparkButton;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.AlertDialog;
import welrero.messages.dpstatus.jokes.gif.tools.Connectivity;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;
import welrero.messages.dpstatus.jokes.gif.tools.Functions;
import welrero.messages.dpstatus.jokes.gif.tools.TypefaceUtil;

public class StatusFavouriteDetail extends AppCompatActivity {

	/**
	 * Page to open first; it stays 0 when the intent has no extras or no "position" extra.
	 */
	int position = 0;
	ViewPager viewPager;
	StatusFragmentPagerAdapter pagerAdapter;
	/**
	 * Static so the static fragment and adapter classes can read it; each onCreate replaces it
	 * with the list from the intent. The pages read the "id", "status", "status_type" and
	 * "status_fav_counter" keys from each map.
	 */
	static ArrayList<HashMap<String, String>> statusList;

	/**
	 * Shared by every page's heart listener and overwritten by each toggle before it is used.
	 */
	static Integer statusId;

	Toolbar toolbar;
	String subCategory;
	/**
	 * Shared by every page's heart listener; each toggle first sets it from the count shown on its
	 * own page.
	 */
	static Integer favCounter;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pager);

		// Without a connection none of the views below are set up; only the alert is shown.
		if (Connectivity.getInstance(this).checkConnectivity()) {
			Log.d("RESULT", "----------------------------STATUS DetailPAGE LOG----------------------------");
			TypefaceUtil.overrideFont(this, "SERIF", "fonts/miso-regular.ttf");
			viewPager = (ViewPager) findViewById(R.id.pager);

			Intent in = getIntent();
			// subCategory stays null when there are no extras, and is still passed as the toolbar
			// title below.
			if(in.getExtras() != null){
				subCategory = in.getStringExtra("detailSubCat");
				position = in.getIntExtra("position", 0);
				Log.d("RESULT", "...serialized data.." + subCategory + "---" + position);
			}

			toolbar = (Toolbar)findViewById(R.id.toolbar);
			toolbar.setTitleTextColor(Color.WHITE);
			toolbar.setVisibility(View.VISIBLE);

			setSupportActionBar(toolbar);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setDisplayShowTitleEnabled(true);
				getSupportActionBar().setTitle(subCategory);
			}

			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});

			Button previous = (Button) findViewById(R.id.goto_previous);
			previous.setOnClickListener(navigationClickListener);

			Button next = (Button) findViewById(R.id.goto_next);
			next.setOnClickListener(navigationClickListener);

			// Callers must put a list under "intentStatus"; the size check below is made on it
			// directly.
			statusList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("intentStatus");
			Log.d("RESULT","...serialized data.."+statusList);

			// An empty list gets no adapter, and the alert is shown instead.
			if (statusList.size() > 0) {
				pagerAdapter = new StatusFragmentPagerAdapter(
						getSupportFragmentManager());
				viewPager.setAdapter(pagerAdapter);
				pagerAdapter.notifyDataSetChanged();
			}
			else {
				new AlertDialog(StatusFavouriteDetail.this, getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
			}
			// Runs after the adapter is set, so the passed position, e.g. 3 for the fourth status,
			// is the first page shown.
			viewPager.setCurrentItem(position);

		} else {
			new AlertDialog(StatusFavouriteDetail.this, getString(R.string.alert_title), getString(R.string.inernet_alert_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
		}
	}

	/**
	 * Moves one page either way; ViewPager clamps the index to the adapter's range, so Previous on
	 * page 0 stays on page 0.
	 */
	private View.OnClickListener navigationClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.goto_next:
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				break;
			case R.id.goto_previous:
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
				break;
			}
		}

	};

	/**
	 * One page per status. Its only state is the index kept in its arguments bundle, which Android
	 * restores when the fragment is re-created, rather than a constructor value.
	 */
	public static class SwipeFragment extends Fragment {
		static SwipeFragment newInstance(final int page_position) {

			SwipeFragment fragment = new SwipeFragment();
			Bundle args = new Bundle();
			args.putInt("position", page_position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			final View view = inflater.inflate(R.layout.row_joke_status_detail, container, false);
			// A new database handler for each page; the heart listener below also uses it.
			final DatabaseHandler db = new DatabaseHandler(getActivity());
			final TextView status_id = (TextView) view.findViewById(R.id.id);
			final TextView statusView = (TextView) view.findViewById(R.id.status);
			final TextView status_type = (TextView) view.findViewById(R.id.status_type);
			final TextView favCounterView = (TextView) view.findViewById(R.id.fav_counter);
			final ImageView copy = (ImageView) view.findViewById(R.id.row_copy);
			final ImageView share = (ImageView) view.findViewById(R.id.row_share);
			final SparkButton heart_button = (SparkButton) view.findViewById(R.id.heart_button);
			// Index into the static statusList, equal to this page's pager position.
			final int position = getArguments().getInt("position");

			// Mark the heart when this status is already stored as a favourite
			heart_button.setChecked(false);
			// The map holds the id as a string, so each stored id is turned into a string to
			// compare, e.g. "12" matches 12. A read failure is only logged and leaves the heart
			// unchecked.
			try {
				Log.d("Reading: ", "Reading all contacts..");
				List<StatusModel> listStatus = db.getAllFavourite();

				for (StatusModel fav : listStatus) {
					Integer id = fav.getId();
					Log.d("Reading: ", "Reading all contacts1.." + id);
					Log.d("Reading: ", "Reading all contacts2.." + statusList.get(position).get("id"));
					if (statusList.get(position).get("id").equals(String.valueOf(fav.getId()))) {
						heart_button.setChecked(true);
					}
				}

			} catch (SQLiteException e) {
				Log.d("result", "Error message==>" + e.toString());
			}

			status_id.setText(String.valueOf(position + 1));
			status_type.setText(statusList.get(position).get("status_type"));
			favCounterView.setText(statusList.get(position).get("status_fav_counter"));

			String status = String.valueOf(statusList.get(position).get("status"));
			String type = String.valueOf(statusList.get(position).get("status_type"));
			String fav = String.valueOf(statusList.get(position).get("status_fav_counter"));

			Log.d("RESULT", "position String==>" + position);
			Log.d("RESULT", "Status String==>" + status);
			Log.d("RESULT", "Fav String==>" + fav);

			// These are the texts finally shown. The label is one-based, so page 0 reads "#1";
			// String.valueOf turns a missing key into "null".
			status_id.setText("#" + (position + 1));
			statusView.setText(status.trim());
			status_type.setText(type);
			favCounterView.setText(fav.trim());

			// Copies the trimmed text currently shown rather than the raw map value.
			copy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData.newPlainText("Message", "" + statusView.getText().toString().trim());
					clipboard.setPrimaryClip(clip);
					Toast.makeText(getActivity(), "Status Cpoied..!", Toast.LENGTH_SHORT).show();
				}
			});

			// Offers the shown text through the system chooser to any app that accepts plain text.
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(android.content.Intent.EXTRA_TEXT, statusView.getText().toString().trim());
					startActivity(Intent.createChooser(i, "Share Via"));
				}
			});

			// Only onEvent carries the toggle. The animation callbacks are left empty on purpose.
			heart_button.setEventListener(new SparkEventListener() {
				@Override
				public void onEvent(ImageView button, boolean buttonState) {
					// Checked: the count is read back from the view, e.g. "7" becomes 8. It is
					// written to both the view and the shared map, so a page built again shows the
					// new value. The text must parse as an integer or parseInt throws.
					if(buttonState){
						favCounter = Integer.parseInt(favCounterView.getText().toString().trim());
						Log.d("result","Fav Text ==>"+favCounter);
						favCounter++;
						Log.d("result","Counter==>"+favCounter);
						favCounterView.setText(String.valueOf(favCounter));
						statusList.get(position).put("status_fav_counter", String.valueOf(favCounter));

						Log.d("Insert: ", "Inserting ..");
						statusId = Integer.valueOf(statusList.get(position).get("id"));
						String status_type = statusList.get(position).get("status_type");

						String statusText = statusList.get(position).get("status");

						Log.d("Result;-->", "DP URI:--" + statusText);
						Log.d("Result: ", " Id: " + statusId + " ,DP_TYPE: " + status_type + " ,FAV_COUNTER: " + favCounter);

						// Saves id, type, text and new count locally, then hands the id and count
						// to Functions.updateFavouriteCounter along with the column names.
						db.addStatusFavourite(new StatusModel(statusId, status_type, statusText, String.valueOf(favCounter)));
						Functions.updateFavouriteCounter(getActivity(), "id", String.valueOf(statusId), "status_fav_counter", String.valueOf(favCounter), "http://api.statusapp.example/admin/dpandstatus/DpFavUpdate.php?submit=status");
					}else{
						Log.d("Result","Button Boolean==>"+buttonState);
						favCounter = Integer.parseInt(favCounterView.getText().toString().trim());
						Log.d("result","Fav Text ==>"+favCounter);
						favCounter--;
						Log.d("result","Counter==>"+favCounter);
						favCounterView.setText(String.valueOf(favCounter));

						// Clamped at 0: "0" unchecked shows "0", and 0 is the value posted below.
						if(favCounter < 0){
							favCounterView.setText("0");
							favCounter = 0;
						}
						statusList.get(position).put("status_fav_counter", String.valueOf(favCounter));

						statusId = Integer.valueOf(statusList.get(position).get("id"));
						// The count, after the clamp, is sent first; then the local row is removed
						// by id alone.
						Functions.updateFavouriteCounter(getActivity(), "id", String.valueOf(statusId), "status_fav_counter", String.valueOf(favCounter), "http://api.statusapp.example/admin/dpandstatus/DpFavUpdate.php?submit=status");
						db.deleteStatusFavourite(new StatusModel(statusId));
					}
				}

				@Override
				public void onEventAnimationEnd(ImageView imageView, boolean buttonState) {

				}

				@Override
				public void onEventAnimationStart(ImageView imageView, boolean buttonState) {

				}
			});
			return view;
		}
	}

	/**
	 * Builds pages on demand from their index, and getCount follows the static list, so the list
	 * must be set before the adapter is attached.
	 */
	public static class StatusFragmentPagerAdapter extends FragmentPagerAdapter {

		public StatusFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * FragmentPagerAdapter keeps created fragments in the FragmentManager and calls this only
		 * for a position that has none yet.
		 */
		@Override
		public Fragment getItem(final int position) {
			return SwipeFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			return statusList.size();
		}
	}
}
