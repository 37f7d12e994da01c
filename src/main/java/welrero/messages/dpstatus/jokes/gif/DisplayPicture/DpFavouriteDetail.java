/*
 * Shows favourite display pictures one per page in a swipeable pager, starting at the page the
 * caller chose. onCreate copies the list of maps from the "intentDp" extra into the static dpList.
 * Each SwipeFragment page then reads its own row from that list by the index stored in its
 * arguments, so the list must be set before the pager builds any page. A page loads its image with
 * Glide and checks its heart when the local favourites table holds the same id. Toggling the heart
 * changes the shown counter, the row in dpList, the local table and the server count, and the
 * previous and next buttons move the pager one page.
 */
package welrero.messages.dpstatus.jokes.gif.DisplayPicture;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.varunest.sparkbutton.SparkButton;

import com.varunest.sparkbutton.SparkEventListener;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.AlertDialog;
import welrero.messages.dpstatus.jokes.gif.tools.Connectivity;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;
import welrero.messages.dpstatus.jokes.gif.tools.DownloadTask;
import welrero.messages.dpstatus.jokes.gif.tools.Functions;
import welrero.messages.dpstatus.jokes.gif.tools.TypefaceUtil;

public class DpFavouriteDetail extends AppCompatActivity {

	/**
	 * Static so the static SwipeFragment pages can read it; each map holds the keys id, dp_type,
	 * url and dp_fav_counter, and heart toggles write the new counter back into the map.
	 */
	static ArrayList<HashMap<String, String>> dpList;

	ViewPager viewPager;
	Toolbar toolbar;

	String subCategory;

	/**
	 * Index of the first page to show; it stays 0 when the intent has no extras.
	 */
	int position = 0;
	/**
	 * Scratch values for the last heart toggle, shared by every page because they are static.
	 */
	static Integer favCounter;
	static Integer dpId;
	DpFragmentPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pager);
		TypefaceUtil.overrideFont(DpFavouriteDetail.this,"SERIF","fonts/miso-regular.ttf");
		// Without a connection nothing is set up and only the internet alert is shown.
		if (Connectivity.getInstance(DpFavouriteDetail.this).checkConnectivity()) {
			Log.d("RESULT", "------------------DP DETAIL Page Start------------------");

			viewPager = (ViewPager) findViewById(R.id.pager);

			Intent intent = getIntent();
			// subCategory becomes the toolbar title below, so the title stays null when the intent
			// has no extras.
			if (intent.getExtras() != null) {
				subCategory = intent.getStringExtra("detailSubCat");
				position = intent.getIntExtra("position", 0);
				Log.d("RESULT", "...serialized data.." + subCategory + "---"
						+ position);
			}

			toolbar = (Toolbar) findViewById(R.id.toolbar);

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

			// Both buttons share one listener, which tells them apart by view id.
			Button previous = (Button) findViewById(R.id.goto_previous);
			previous.setOnClickListener(navigationClickListener);
			Button next = (Button) findViewById(R.id.goto_next);
			next.setOnClickListener(navigationClickListener);

			// Unchecked cast: the extra has to be a serializable list of string maps for the pages
			// to read their keys.
			dpList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("intentDp");
			// The adapter's page count is dpList.size(), so the adapter is attached only when the
			// list exists; otherwise the no-data alert is shown.
			if (dpList != null) {
				pagerAdapter = new DpFragmentPagerAdapter(
						getSupportFragmentManager());
				viewPager.setAdapter(pagerAdapter);
				pagerAdapter.notifyDataSetChanged();
			} else {
				new AlertDialog(DpFavouriteDetail.this, getString(R.string.alert_title),
						getString(R.string.no_data_message),
						getString(R.string.alert_pos_btn),
						new NavigationMainActivity());
			}

			// Show the page of the clicked position
			viewPager.setCurrentItem(position);
		}
		else
		{
			new AlertDialog(DpFavouriteDetail.this, getString(R.string.alert_title),
					getString(R.string.inernet_alert_message),getString(R.string.alert_pos_btn),new NavigationMainActivity());
		}
	}

	// ****************************************************************************************************************
	// DpFragmentPagerAdapter
	// ****************************************************************************************************************
	public class DpFragmentPagerAdapter extends FragmentPagerAdapter {

		public DpFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is a new SwipeFragment that carries only its index; its data comes from
			// dpList.
			return SwipeFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			// One page for each map in dpList.
			return dpList.size();
		}
	}

	// ****************************************************************************************************************
	// Share image
	// ****************************************************************************************************************
	public static Uri shareImageUri(Bitmap bit) {
		// Saves the bitmap as a PNG in the public Pictures directory, named with the current time
		// in milliseconds so repeated shares get separate files, and returns a file Uri for it, or
		// null when writing fails.
		FileOutputStream out = null;
		File newImg = null;
		Uri BmpImgUri = null;
		try {
			newImg = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");

			out = new FileOutputStream(newImg);
			// PNG is lossless, so the quality value 90 has no effect.
			bit.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
			BmpImgUri = Uri.fromFile(newImg);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return BmpImgUri;
	}

	// ****************************************************************************************************************
	// SwipeFragment
	// ****************************************************************************************************************
	public static class SwipeFragment extends Fragment {

		/**
		 * The index travels in the arguments bundle so that onCreateView can find this page's row
		 * in dpList.
		 */
		static SwipeFragment newInstance(int position) {
			SwipeFragment swipeFragment = new SwipeFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			swipeFragment.setArguments(bundle);
			return swipeFragment;

		}



		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.display_picture_detail, container,
					false);

			// Opened once per page; the same handler serves the heart-state lookup below and the
			// later toggles.
			final DatabaseHandler databaseHandler = new DatabaseHandler(getActivity());
			TextView idText = (TextView) view.findViewById(R.id.id);
			TextView typeText = (TextView) view.findViewById(R.id.type);
			final TextView  favCounterText= (TextView) view
					.findViewById(R.id.fav_counter);
			final ImageView iconView = (ImageView) view.findViewById(R.id.ivIcon);
			ImageView downloadButton = (ImageView) view.findViewById(R.id.buttonDownload);
			ImageView shareButton = (ImageView) view.findViewById(R.id.buttonShare);
			final SparkButton heartButton = (SparkButton) view.findViewById(R.id.heart_button);

			final int position = getArguments().getInt("position");
			//Set default state.
			heartButton.setChecked(false);
			//Set Button state
			try {
				Log.d("Reading: ", "Reading all contacts..");
				// The heart is checked when any stored favourite's numeric id, turned into a
				// string, equals this row's id string; for example, a stored id 7 matches a row id
				// of "7". A SQLiteException is only logged and leaves the heart as set so far.
				List<DPModel> favourites = databaseHandler.getAllDp();
				for (DPModel dpTemp: favourites) {
					Log.d("Reading: ", "Reading all contacts1.." + dpTemp.getId());
					Log.d("Reading: ", "Reading all contacts2.." + dpList.get(position).get("id"));
					if(dpList.get(position).get("id").equals(String.valueOf(dpTemp.getId()))){
						heartButton.setChecked(true);
					}
				}
			} catch (SQLiteException sqlEx) {
				Log.d("result", "Error message==>" + sqlEx.toString());
			}

			// Shows the 1-based page number, so index 0 reads "#1".
			idText.setText("#" + (position + 1));
			typeText.setText(dpList.get(position).get("dp_type"));
			favCounterText.setText( dpList.get(position).get("dp_fav_counter"));

			// Glide shows the placeholder until the url loads and keeps both the source and the
			// resized image in its disk cache.
			Glide.with(getActivity())
					.load(dpList.get(position).get("url"))
					.placeholder(R.drawable.placeholder)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(iconView);

			Log.d("RESULT", "DP DETAIL:--" + dpList.get(position).get("id") + "--" + dpList.get(position).get("dp_type") + "--" + dpList.get(position).get("url"));
			downloadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only constructs a DownloadTask with the activity and this page's url; the
					// instance is not kept.
					DownloadTask downloadTask = new DownloadTask(getActivity(),
							dpList.get(position).get("url"));
				}
			});

			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Get access to the URI for the bitmap

					iconView.buildDrawingCache();
					// The image comes from the ImageView's drawing cache, so the share holds what
					// the view shows at that moment, including the placeholder if loading has not
					// finished.
					Uri bmpUri = shareImageUri(iconView.getDrawingCache());
					// Nothing is shared when the file could not be written.
					if (bmpUri != null) {
						// Construct a ShareIntent with link to image
						Intent target = new Intent();
						target.setAction(Intent.ACTION_SEND);
						target.putExtra(Intent.EXTRA_STREAM, bmpUri);

						target.setType("image/*");
						// Start share activity
						startActivity(Intent.createChooser(target, "Share Image"));
					}
				}
			});
			heartButton.setEventListener(new SparkEventListener() {


				@Override
				public void onEvent(ImageView button, boolean buttonState) {
					// buttonState is the heart's new state: true after checking, false after
					// unchecking.
					if (buttonState) {
						// Button is active
						favCounter = Integer.parseInt(favCounterText.getText().toString().trim());
						Log.d("result", "Fav Text ==>" + favCounter);
						favCounter++;
						Log.d("result", "Counter==>" + favCounter);
						favCounterText.setText(String.valueOf(favCounter));
						dpList.get(position).put("dp_fav_counter", String.valueOf(favCounter));

						Log.d("Insert: ", "Inserting ..");
						// dpId is parsed from the row's id string, so that string must be numeric.
						dpId = Integer.valueOf(dpList.get(position).get("id"));
						String DpType = dpList.get(position).get("dp_type");
						String DpUrl = dpList.get(position).get("url");
						Log.d("Result;-->", "DP URI:--"+DpUrl);
						String log = " Id: " + dpId + " ,DP_TYPE: " + DpType + " ,FAV_COUNTER: " + favCounter;
						Log.d("Result: ", log);
						// Store the favourite locally
						databaseHandler.addDpFavourite(new DPModel(dpId,DpType,DpUrl,String.valueOf(favCounter)));
						// Update the fav counter on the server
						Functions.updateFavouriteCounter(getActivity(),"id",String.valueOf(dpId),"dp_fav_counter",String.valueOf(favCounter),"http://www.backend.example/admin/dpandstatus/DpFavUpdate.php?submit=dp");


					} else {
						// Button is inactive
						Log.d("Result", "Button Boolean==>" + buttonState);
						// Unchecking decrements the shown count in the same way; for example, "1"
						// becomes 0, while "0" would become -1 and is clamped below.
						favCounter = Integer.parseInt(favCounterText.getText().toString().trim());
						Log.d("result", "Fav Text ==>" + favCounter);
						favCounter--;
						Log.d("result", "Counter==>" + favCounter);
						favCounterText.setText(String.valueOf(favCounter));
						// The counter is clamped at 0, and that value is what is sent below.
						if(favCounter < 0) {
							favCounterText.setText("0");
							favCounter = 0;
						}
						dpList.get(position).put("dp_fav_counter", String.valueOf(favCounter));
						dpId = Integer.valueOf(dpList.get(position).get("id"));
						// Update the fav counter on the server and delete the local favourite
						Functions.updateFavouriteCounter(getActivity(), "id", String.valueOf(dpId), "dp_fav_counter", String.valueOf(favCounter), "http://www.backend.example/admin/dpandstatus/DpFavUpdate.php?submit=dp");
						// The local favourite is deleted by id alone, after the server update has
						// been requested.
						databaseHandler.deleteDpFavourite(new DPModel(dpId));
					}
				}

				@Override
				public void onEventAnimationEnd(ImageView button, boolean buttonState) {

				}

				@Override
				public void onEventAnimationStart(ImageView button, boolean buttonState) {

				}
			});

			return view;
		}
	}

	private View.OnClickListener navigationClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.goto_next:


																		// ViewPager clamps the target index, so next on the
																		// last page and previous on the first page leave the
																		// page unchanged.
																		viewPager.setCurrentItem(viewPager
																				.getCurrentItem() + 1);

																		// getCurrentItem
																		// return
																		// 0,1,2,3....
																		Log.d("Result",
																				"NEXT BUTTON"
																						+ viewPager
																								.getCurrentItem());


				break;
			case R.id.goto_previous:

				viewPager.setCurrentItem(viewPager
						.getCurrentItem() - 1);

				// getCurrentItem return
				// 0,1,2,3....
				Log.d("Result",
						"PREVIOUS BUTTON" + viewPager.getCurrentItem());

				break;

			default:
				break;
			}
		}
	};
}
