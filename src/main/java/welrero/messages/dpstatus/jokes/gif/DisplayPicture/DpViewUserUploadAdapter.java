/*
 * Shows a user's uploaded display pictures as rows with a 1-based number, type, favourite count,
 * Glide-loaded image and approval status. Each bind reads every saved favourite from the local
 * database to decide whether the heart starts checked. Toggling the heart changes the shown count,
 * writes it back into the list model, sends the new count to the server through
 * Functions.updateFavouriteCounter, and adds or removes the local favourite row. The count text
 * shown in the row is what the next toggle starts from.
 */
package welrero.messages.dpstatus.jokes.gif.DisplayPicture;

import android.app.Activity;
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

public class DpViewUserUploadAdapter extends RecyclerView.Adapter<DpViewUserUploadAdapter.MyViewHolder> {

    private Activity activity;
    /**
     * Held by reference, so the counter changes made in the heart listener land in the caller's
     * model objects and survive rebinds.
     */
    List<DPModel> dpList;
    /**
     * Scratch value shared by every row's listener; it is overwritten on each toggle and holds no
     * per-row state.
     */
    private int favCounter;
    private DatabaseHandler dbHandler;
    private int dpId;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private TextView idText;
        private TextView typeText,favCounterText;
        private ImageView iconImage;
        SparkButton heartButton;
        private TextView approvalText;

        public MyViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.idText = (TextView) rootView.findViewById(R.id.id);
            this.typeText = (TextView) rootView.findViewById(R.id.type);
            this.heartButton=(SparkButton)rootView.findViewById(R.id.heart_button);
            this.favCounterText=(TextView)rootView.findViewById(R.id.row_dp_fav_counter);
            this.iconImage = (ImageView) rootView.findViewById(R.id.ivIcon1);
            this.approvalText = (TextView) rootView.findViewById(R.id.approval_status);

        }
    }

    public DpViewUserUploadAdapter(Activity activity, List<DPModel> dpList) {
        this.activity = activity;
        this.dpList = dpList;
        // One handler per adapter; it is read on every bind and written on every heart toggle.
        dbHandler=new DatabaseHandler(activity);

    }

    @Override
    public DpViewUserUploadAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dp_view_user_upload, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DpViewUserUploadAdapter.MyViewHolder holder, final int position) {

        // Shows the 1-based row number, e.g. position 0 gives "#1".
        Integer number = position + 1;
        holder.idText.setText("#" + number);
        holder.typeText.setText(dpList.get(position).getDp_type());

         // Holders are reused, so the heart is reset before the favourites scan; without this a
         // recycled row would keep the previous row's checked state.
         holder.heartButton.setChecked(false);
        holder.favCounterText.setText(dpList.get(position).getDp_fav_counter());

        Glide.with(activity)
                .load(dpList.get(position).getUrl())
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.iconImage);
        Log.d("RESULT", "Vuew user Adapter URL:--" + dpList.get(position).getUrl());


        // Only an approval value whose text is exactly "0" shows "Not Approved"; any other value
        // shows "Approved".
        if (String.valueOf(dpList.get(position).getApproved()).equals("0")){

            Log.d("result", "" + String.valueOf(dpList.get(position).getApproved()).equals("0"));
            holder.approvalText.setText("Not Approved");
        }
        else{

        holder.approvalText.setText("Approved");
        }


        try{
            Log.d("Reading: ", "Reading all contacts..");


            // Loads the whole favourites table on each bind; a SQLiteException is only logged and
            // leaves the heart unchecked.
            List<DPModel> favourites = dbHandler.getAllDp();

            // Mark the heart as checked when this picture is already stored as a favourite
            for (DPModel favourite : favourites) {




                if(dpList.get(position).getId().equals(favourite.getId())){
                    Log.d("RESULT", "EQUAL==>" + dpList.get(position).getId().equals(favourite.getId()));
                    holder.heartButton.setChecked(true);


                }

            }
        }catch (SQLiteException e){


            Log.d("result", "Error message==>" + e.toString());
        }

        // Setting a new listener on every bind replaces the one from the holder's previous
        // position, so a toggle acts on the row currently shown.
        holder.heartButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                if (buttonState){
                    // Button is active
                    favCounter=Integer.parseInt(holder.favCounterText.getText().toString().trim());
                    Log.d("result","Fav Text ==>"+favCounter);
                    favCounter++;
                    Log.d("result","Counter==>"+favCounter);
                    holder.favCounterText.setText(String.valueOf(favCounter));
                    // Stores the new count in the model so a later rebind of this position shows
                    // it instead of the old server value.
                    dpList.get(position).setDp_fav_counter(String.valueOf(favCounter));


                    Log.d("Insert: ", "Inserting ..");


                    dpId=dpList.get(position).getId();
                    String dpType= dpList.get(position).getDp_type();
                    String dpImage=dpList.get(position).getUrl();

                    Log.d("Result;-->","DP URI:--"+dpImage);

                    Log.d("Result: ", " Id: "+dpId+" ,DP_TYPE: "+dpType+" ,FAV_COUNTER: "+favCounter);

                    //inserting the Data to the Database
                    dbHandler.addDpFavourite(new DPModel(dpId,dpType,dpImage,String.valueOf(favCounter)));


                    // Pushes the new count to the server, identifying the row by the "id" column
                    // and updating the "dp_fav_counter" column.
                    Functions.updateFavouriteCounter(activity,"id",String.valueOf(dpId),"dp_fav_counter",String.valueOf(favCounter),"http://www.dpstatus-server.example/admin/dpandstatus/DpFavUpdate.php?submit=dp");

                }else{
                    // Button is inactive
                    Log.d("Result", "Button Boolean==>" + buttonState);


                    favCounter=Integer.parseInt(holder.favCounterText.getText().toString().trim());
                    Log.d("result","Fav Text ==>"+favCounter);

                    favCounter--;

                    Log.d("result","Counter==>"+favCounter);
                    holder.favCounterText.setText(String.valueOf(favCounter));

                    // Keeps the count from going negative: text "0" decrements to -1, which is
                    // replaced by 0 before it is stored, sent and shown.
                    if(favCounter<0){
                        holder.favCounterText.setText("0");
                        favCounter = 0;
                    }
                    dpList.get(position).setDp_fav_counter(String.valueOf(favCounter));



                    dpId=dpList.get(position).getId();


                    Functions.updateFavouriteCounter(activity,"id",String.valueOf(dpId),"dp_fav_counter",String.valueOf(favCounter),"http://www.dpstatus-server.example/admin/dpandstatus/DpFavUpdate.php?submit=dp");
                    //removing the Data from the Database
                    dbHandler.deleteDpFavourite(new DPModel(dpId));
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {

            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }

        });








       }

    @Override
    public int getItemCount() {
        return dpList.size();
    }
}
