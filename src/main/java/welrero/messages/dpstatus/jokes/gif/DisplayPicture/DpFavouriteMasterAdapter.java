/*
 * Binds the favourite display pictures of DpFavouriteMaster to rows, each showing the image, its
 * 1-based number, its type and its favourite count. Each row also has a heart that starts checked
 * when the same id is in the local favourites table. Toggling the heart changes the shown count
 * and the list item and adds or deletes the local favourite, with no server call. A row click
 * copies the whole list into Config.items and opens DpFavouriteDetail at that row's position.
 */
package welrero.messages.dpstatus.jokes.gif.DisplayPicture;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.varunest.sparkbutton.SparkButton;

import com.varunest.sparkbutton.SparkEventListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.Config;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;

public class DpFavouriteMasterAdapter extends  RecyclerView.Adapter{
	private Activity activity;
	ArrayList<DPModel> dpModels;
	/**
	 * Scratch values for the last toggle, shared by all rows.
	 */
	private int favCounter;
	private int dpId;
	private DatabaseHandler databaseHandler;

	public DpFavouriteMasterAdapter(Activity activity,
									ArrayList<DPModel> dpModels) {
		this.activity = activity;
		this.dpModels = dpModels;
		// One handler serves both the heart-state lookup on each bind and the toggles.
		databaseHandler = new DatabaseHandler(activity);
	}


	public class MyViewHolder extends RecyclerView.ViewHolder {

		private TextView idText;
		private TextView typeText;
		private ImageView iconView;
		private TextView counterText;
		View rowView;
		SparkButton heartButton;

		/**
		 * Looks up the row views once so that later binds can reuse them.
		 */
		public MyViewHolder(View itemView) {
			super(itemView);
			rowView = itemView;

			idText = (TextView) itemView.findViewById(R.id.row_dp_id);
			typeText = (TextView) itemView.findViewById(R.id.row_dp_type);
			iconView = (ImageView) itemView.findViewById(R.id.ivIcon1);
			counterText= (TextView) itemView.findViewById(R.id.row_dp_fav_counter);
			heartButton= (SparkButton) itemView.findViewById(R.id.heart_button);


		}
	}
	@Override
	public int getItemCount() {
		return dpModels.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		final MyViewHolder holder = (MyViewHolder) viewHolder;

		// 1-based row number, shown as "#1", "#2" and so on.
		final Integer id = position + 1;
		//Set default state.
		holder.heartButton.setChecked(false);
		Glide.with(activity)
				.load( dpModels.get(position).getUrl())
				.placeholder(R.drawable.placeholder)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(holder.iconView);

		holder.counterText.setText(dpModels.get(position).getDp_fav_counter());
		holder.idText.setText("#"+(id));
		holder.typeText.setText(dpModels.get(position).getDp_type());

		//Set Button state
		try {
			Log.d("Reading: ", "Reading all contacts..");
			// Each bind reads the whole favourites table. The list shown here came from that same
			// table, so a row's heart is checked unless its favourite has been deleted since.
			List<DPModel> favourites = databaseHandler.getAllDp();
			for (DPModel dpTemp: favourites) {
				if (dpModels.get(position).getId().equals(dpTemp.getId())) {
					Log.d("RESULT0", "EQUAL==>" + dpModels.get(position).getId().equals(dpTemp.getId()));
					holder.heartButton.setChecked(true);
				}
			}
		} catch (SQLiteException sqlEx) {
			Log.d("result","Error message==>"+sqlEx.toString());
		}

		// The listener is replaced on every bind, so a recycled holder acts only for its current
		// position.
		holder.heartButton.setEventListener(new SparkEventListener() {


			@Override
			public void onEvent(ImageView button, boolean buttonState) {
				if (buttonState) {
					// Button is active
					favCounter = Integer.parseInt(holder.counterText.getText().toString().trim());
					Log.d("result", "Fav Text ==>" + favCounter);
					favCounter++;
					Log.d("result", "Counter==>" + favCounter);
					holder.counterText.setText(String.valueOf(favCounter));
					dpModels.get(position).setDp_fav_counter(String.valueOf(favCounter));

					Log.d("Insert: ", "Inserting ..");
					dpId = dpModels.get(position).getId();
					String DpType = dpModels.get(position).getDp_type();
					Log.d("Result;-->", "DP URI:--"+dpModels.get(position).getUrl());
					String log = " Id: " + dpId + " ,DP_TYPE: " + DpType + " ,FAV_COUNTER: " + favCounter;
					Log.d("Result: ", log);
					databaseHandler.addDpFavourite(new DPModel(dpId, DpType, dpModels.get(position).getUrl(), String.valueOf(favCounter)));


				} else {
					// Button is inactive
					Log.d("Result", "Button Boolean==>" + buttonState);
					// Decrements the shown count, for example from "5" to 4, updates the model and
					// deletes the favourite by id; the row stays in the list.
					favCounter = Integer.parseInt(holder.counterText.getText().toString().trim());
					Log.d("result", "Fav Text ==>" + favCounter);
					favCounter--;
					Log.d("result", "Counter==>" + favCounter);
					holder.counterText.setText(String.valueOf(favCounter));
					dpModels.get(position).setDp_fav_counter(String.valueOf(favCounter));
					dpId = dpModels.get(position).getId();
					// Delete the local favourite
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


		holder.rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("RESULT", "DP SUB CAT MAIN ADAPTER:----" + position);

				// position is the value captured at bind time, which is also this model's index in
				// dpModels.
				Intent intent = new Intent(activity,DpFavouriteDetail.class);

				// The detail screen gets Config.items, filled here with dpModels in their order, so
				// this row's position is its page.
				Config.items = new ArrayList<>();
				for (DPModel dp : dpModels) {
					Config.items.add(Config.itemRow("dp", String.valueOf(dp.getId()), dp.getDp_type(), "url", dp.getUrl(), dp.getDp_fav_counter()));
				}
				// The detail screen reads this list from the "intentDp" extra and opens at the
				// "position" extra.
				intent.putExtra("intentDp", Config.items);
				intent.putExtra("position",position);

				activity.startActivity(intent);
			}
		});

	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v;
		// Each row is inflated from row_dp_favourite_master without being attached to the parent;
		// RecyclerView attaches it itself.
		v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dp_favourite_master,parent, false);

		return new DpFavouriteMasterAdapter.MyViewHolder(v);
	}
}
