/*
 * Binds favourite statuses to list rows and handles each row's copy, share, heart and tap actions.
 * Each bind sets a one-based label, the type, the text and the count. It then checks the heart
 * when the local favourites table holds the same id. Toggling the heart changes the shown count
 * and the model in the list, and adds or deletes the local favourite. Tapping a row rebuilds
 * Config.items from the whole list and opens StatusFavouriteDetail at that row's index.
 */
package welrero.messages.dpstatus.jokes.gif.Status;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.varunest.sparkbutton.SparkButton;

import com.varunest.sparkbutton.SparkEventListener;

import java.util.ArrayList;
import java.util.List;

import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.Config;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;

public class StatusFavouriteMasterAdapter extends RecyclerView.Adapter {

	/**
	 * Used as the context for the database, clipboard, toasts and starting activities.
	 */
	Activity activity;
	/**
	 * The caller's list object, not a copy; heart toggles write new counts into its models.
	 */
	List<StatusModel> statusModels;
	private DatabaseHandler databaseHandler;

	/**
	 * Scratch values for the heart listener, shared by every row and overwritten on each toggle.
	 */
	private int selectedId;
	private int favCounter;

	public StatusFavouriteMasterAdapter(Activity activity, List<StatusModel> statusModels) {
		this.activity = activity;
		this.statusModels = statusModels;
		databaseHandler = new DatabaseHandler(activity);
	}

	@Override
	public int getItemCount() {
		return statusModels.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final MyViewHolder myHolder = (MyViewHolder) holder;

		// One-based label, so position 0 shows "#1".
		Integer increment = position + 1;
		myHolder.statusIdView.setText("#" + increment);
		myHolder.statusTypeView.setText(statusModels.get(position).getStatus_type());
		myHolder.statusView.setText(statusModels.get(position).getStatus());
		myHolder.favCounterView.setText(statusModels.get(position).getStatus_fav_counter());

		// Mark the heart when this status is already stored as a favourite
		myHolder.heartButton.setChecked(false);
		// Every bind reads all stored favourites. The reset above keeps a reused row from carrying
		// the previous row's checked state. A read failure is only logged and leaves the heart
		// unchecked.
		try {
			Log.d("Reading: ", "Reading all contacts..");
			List<StatusModel> listStatus = databaseHandler.getAllFavourite();

			for (StatusModel fav : listStatus) {

				// Integer.equals compares values, so ids outside the small cached range still
				// match, which == would not guarantee.
				if (statusModels.get(position).getId().equals(fav.getId())) {
					Log.d("Result", "Equals==>" + statusModels.get(position).getId() + "==>" + fav.getId());
					myHolder.heartButton.setChecked(true);
				}
			}
		} catch (SQLiteException e) {
			Log.d("result", "Error message==>" + e.toString());
		}

		// Listeners are set again on each bind and capture this bind's position.
		myHolder.copyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData.newPlainText("Message", "" + myHolder.statusView.getText().toString().trim());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(activity, "Status Cpoied..!", Toast.LENGTH_SHORT).show();
			}
		});

		myHolder.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(android.content.Intent.EXTRA_TEXT, myHolder.statusView.getText().toString().trim());
				activity.startActivity(Intent.createChooser(i, "Share Via"));
			}
		});

		myHolder.heartButton.setEventListener(new SparkEventListener(){
			@Override
			public void onEvent(ImageView button, boolean buttonState) {
				// Checking raises the displayed count, e.g. "3" becomes "4", and saves the
				// favourite again. Nothing is posted from this branch.
				if(buttonState){
					favCounter = Integer.parseInt(myHolder.favCounterView.getText().toString().trim());
					Log.d("result","Fav Text ==>"+favCounter);
					favCounter++;
					Log.d("result","Counter==>"+favCounter);
					myHolder.favCounterView.setText(String.valueOf(favCounter));
					statusModels.get(position).setStatus_fav_counter(String.valueOf(favCounter));

					Log.d("Insert: ", "Inserting ..");
					// The favourite is saved again from the model's id, type and text with the new
					// count.
					selectedId = statusModels.get(position).getId();
					String status_type = statusModels.get(position).getStatus_type();

					Log.d("Result;-->", "DP URI:--" + statusModels.get(position).getStatus());
					Log.d("Result: ", " Id: " + selectedId + " ,DP_TYPE: " + status_type + " ,FAV_COUNTER: " + favCounter);
					databaseHandler.addStatusFavourite(new StatusModel(selectedId, status_type, statusModels.get(position).getStatus(), String.valueOf(favCounter)));
				}else{
					Log.d("Result","Button Boolean==>"+buttonState);
					favCounter = Integer.parseInt(myHolder.favCounterView.getText().toString().trim());
					Log.d("result","Fav Text ==>"+favCounter);
					favCounter--;
					Log.d("result","Counter==>"+favCounter);
					myHolder.favCounterView.setText(String.valueOf(favCounter));
					statusModels.get(position).setStatus_fav_counter(String.valueOf(favCounter));
					selectedId = statusModels.get(position).getId();
					databaseHandler.deleteStatusFavourite(new StatusModel(selectedId));
				}
			}

			@Override
			public void onEventAnimationEnd(ImageView imageView, boolean buttonState) {

			}

			@Override
			public void onEventAnimationStart(ImageView imageView, boolean buttonState) {

			}
		});

		// The detail screen receives Config.items, filled with statusModels in their order, so
		// position indexes the same entry in that list.
		myHolder.rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Config.items is replaced on every tap; each entry is built from one model's id,
				// type, text and count, in list order.
				Intent intent = new Intent(activity, StatusFavouriteDetail.class);
				Config.items = new ArrayList<>();
				for (StatusModel status : statusModels) {
					Config.items.add(Config.itemRow("status", String.valueOf(status.getId()), status.getStatus_type(), "status", status.getStatus(), status.getStatus_fav_counter()));
				}
				intent.putExtra("intentStatus",Config.items);
				// The bind-time index, used by the detail screen as its first page.
				intent.putExtra("position", position);
				activity.startActivity(intent);
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.row_status_master, parent, false);
		return new MyViewHolder(v);
	}


	/**
	 * Looks up the row's views once so later binds reuse them.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {

		private View rowView;
		private TextView statusIdView;
		private TextView statusTypeView;
		private TextView statusView;
		private TextView favCounterView;
		ImageView copyButton;
		ImageView shareButton;
		SparkButton heartButton;

		public MyViewHolder(View view) {
			super(view);

			rowView = view;
			statusIdView = (TextView) view.findViewById(R.id.row_status_id);
			statusTypeView = (TextView) view.findViewById(R.id.row_status_type);
			statusView = (TextView) view.findViewById(R.id.row_status);
			favCounterView = (TextView) view.findViewById(R.id.row_fav_counter);
			copyButton = (ImageView) view.findViewById(R.id.row_copy);
			shareButton = (ImageView) view.findViewById(R.id.row_share);
			heartButton = (SparkButton) view.findViewById(R.id.heart_button);
		}
	}
}
