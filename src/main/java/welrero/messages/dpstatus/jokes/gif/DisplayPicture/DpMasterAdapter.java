/*
 * Binds the display-picture list into grid cells. Each cell loads its image with Glide, shows the
 * server's favourite count and carries a heart button. On bind, the local favourites table, read
 * through DatabaseHandler, decides whether the heart is checked. Toggling the heart changes the
 * shown count by one, saves or deletes the local favourite, and sends the new count to the server
 * through Functions.updateFavouriteCounter. Tapping a cell opens DisplayPictureDetail with the
 * category URL, the item's dp_type and its position.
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

import com.bumptech.glide.Glide;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.List;

import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;
import welrero.messages.dpstatus.jokes.gif.tools.Functions;

 public class DpMasterAdapter extends RecyclerView.Adapter {
    List<DPModel> items;
    private Activity activity;
    /**
     * Scratch values shared by the listeners of every cell. Each event sets them before using
     * them, so they only ever hold the last event's values.
     */
    private int selectedId;
    private int favCounter;
    /**
     * Category request URL, passed unchanged to the detail screen as "detailSubCatUrl".
     */
    private String url;
    private DatabaseHandler database;
    public DpMasterAdapter(Activity context, List<DPModel> dpModel, String subCatUrl) {
        this.activity = context;
        this.items = dpModel;
        this.url = subCatUrl;
        // One DatabaseHandler per adapter, used on every bind and on every heart toggle.
        database = new DatabaseHandler(activity);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }
    public MyViewHolder inflateViewHolder(ViewGroup parent,int viewType){
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_display_picture_master,parent,false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindViewHolder((MyViewHolder) viewHolder,position);
    }
    public void bindViewHolder(final MyViewHolder holder, final int position) {
        // Holders are reused, so the heart is reset first; without this a recycled cell would keep
        // the heart of the item it showed before. The favourites check below then sets it again
        // where it applies.
        holder.heartButton.setChecked(false);
        // position is captured at bind time, so the click sends the index the cell had when it was
        // bound.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("result", "Adapter Url:--" + url);
                Intent intent = new Intent(activity,DisplayPictureDetail.class);
                intent.putExtra("detailSubCatUrl",url);
                intent.putExtra("detailSubCat",items.get(position).getDp_type());
                // The detail screen receives the index into this list, not the item id.
                intent.putExtra("position",position);
                Log.d("Result", "Position1:---" + position);
                activity.startActivity(intent);
            }
        });
        //This is LazyLoading using glide library
        Glide.with(activity).load(items.get(position).getUrl()).placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.icon);
        holder.favCounterView.setText(items.get(position).getDp_fav_counter());
        try {
            Log.d("Reading: ", "Reading all contacts..");
            // Every bind reads all stored favourites and compares the cell's id with each one; any
            // match checks the heart. A SQLiteException is only logged and leaves the heart
            // unchecked.
            List<DPModel> favourites = database.getAllDp();
            for (DPModel favourite : favourites) {
                if (items.get(position).getId().equals(favourite.getId())) {
                    Log.d("RESULT","EQUAL==>"+items.get(position).getId().equals(favourite.getId()));
                    holder.heartButton.setChecked(true);
                }
            }
        } catch (SQLiteException e) {
            Log.d("result","Error message==>" + e.toString());
        }
        holder.heartButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                if (buttonState) {
                    //Read the No Like and convert it to integer and increase the value and again set it to the view textView
                    favCounter = Integer.parseInt(holder.favCounterView.getText().toString().trim());
                    Log.d("result", "Fav Text ==>" + favCounter);
                    //increase the value
                    favCounter = favCounter + 1;
                    Log.d("result","Counter==>" + favCounter);
                    //set the value of counter to no of like
                    holder.favCounterView.setText(String.valueOf(favCounter));
                    items.get(position).setDp_fav_counter(String.valueOf(favCounter));

                    Log.d("Insert: ", "Inserting ..");
                    selectedId = items.get(position).getId();
                    String dpType = items.get(position).getDp_type();
                    String dpUrl = items.get(position).getUrl();
                    Log.d("Result;-->","DP URI:--" + dpUrl);
                    Log.d("Result: ", " Id: " + selectedId + " ,DP_TYPE: " + dpType + " ,FAV_COUNTER: " + favCounter);
                    // The local row keeps the id, type, url and new count. The server call then
                    // gets the id and the new count under the dp_fav_counter key, together with
                    // the update URL.
                    database.addDpFavourite(new DPModel(selectedId, dpType, dpUrl,String.valueOf(favCounter)));
                    Functions.updateFavouriteCounter(activity,"id",String.valueOf(selectedId),"dp_fav_counter",String.valueOf(favCounter),"http://www.dpstatus.example/admin/dpandstatus/DpFavUpdate.php?submit=dp");
                }else {
                    Log.d("Result", "Button Boolean==>" + buttonState);
                    //Read the No Like and convert it to integer and decrease the value and again set it to the view textView
                    favCounter = Integer.parseInt(holder.favCounterView.getText().toString().trim());
                    Log.d("result", "Fav Text ==>" + favCounter);
                    //decrease the value
                    favCounter = favCounter - 1;
                    Log.d("result","Counter==>" + favCounter);
                    //set the value of counter to no of like
                    holder.favCounterView.setText(String.valueOf(favCounter));
                    // Clamp at zero: a shown "0" drops to -1, is briefly set, then replaced by
                    // "0", so the model and the server receive 0.
                    if (favCounter < 0 ){
                        holder.favCounterView.setText("0");
                        favCounter = 0;
                    }
                    items.get(position).setDp_fav_counter(String.valueOf(favCounter));
                    selectedId = items.get(position).getId();
                    Functions.updateFavouriteCounter(activity,"id",String.valueOf(selectedId),"dp_fav_counter",String.valueOf(favCounter),"http://www.dpstatus.example/admin/dpandstatus/DpFavUpdate.php?submit=dp");
                    //Delete the record
                    database.deleteDpFavourite(new DPModel(selectedId));
                }
            }
            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {}
            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {}
        });
    }
    @Override
    public int getItemCount() {
        // Counts the shared list as it is now, so it reflects any clear or refill made by its
        // owner.
        return items.size();
    }
    /**
     * Holds the views of one row, looked up once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        View rowView;
        SparkButton heartButton;
        private ImageView icon;
        private TextView favCounterView;

        public MyViewHolder(View view) {
            super(view);
            rowView = view;
            heartButton = (SparkButton) view.findViewById(R.id.heart_button);
            icon = (ImageView)view.findViewById(R.id.ivIcon1);
             favCounterView = (TextView) view.findViewById(R.id.row_dp_fav_counter);
        }
    }
}
