/*
 * Binds each uploaded status to a row showing its position number, type, text, favourite count,
 * approval and a heart button. On each bind the heart is cleared, then checked again if the local
 * favourites table holds a row with the same id. Turning the heart on adds one to the shown count,
 * stores the status as a local favourite and posts the new count to the server. Turning it off
 * takes one away, never going below zero, posts that count and deletes the local favourite. Each
 * new count is also written into the list's model, so later binds show it.
 */
package welrero.messages.dpstatus.jokes.gif.Status;

import android.app.Activity;
import android.database.sqlite.SQLiteException;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.varunest.sparkbutton.SparkButton;

import com.varunest.sparkbutton.SparkEventListener;

import java.util.List;

import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;
import welrero.messages.dpstatus.jokes.gif.tools.Functions;

/**
 * Lists the statuses the user uploaded, approved or not, with the heart that stores a favourite.
 */
public class StatusViewUserUploadAdapter extends RecyclerView.Adapter
{
    List<StatusModel> statusList; // Statuses shown by this adapter
    /**
     * Id of the row whose heart was last pressed; each row's listener writes it just before
     * passing that id to the server and the database.
     */
    private int statusId;

    private Activity activity; // Host activity
    /**
     * Shared by all rows; each press recomputes it from the pressed row's shown text, so no value
     * carries over between rows.
     */
    private int favCounter; // Favourite counter value sent to the server

    private DatabaseHandler dbHandler; // Local database of favourite statuses, see tools>DatabaseHandler.java


    /**
     * Keeps the given list itself, so later changes to it show on the next bind; one favourites
     * database handler serves all rows.
     */
    public StatusViewUserUploadAdapter(Activity activity, List<StatusModel> statusList)
    {
        this.activity = activity;
        this.statusList = statusList;
        dbHandler = new DatabaseHandler(activity);

    }

    /**
     * Called from onCreateViewHolder to inflate one row and look up its views.
     */
    public MyViewHolder inflateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_status_view_user_upload, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * Called from onBindViewHolder for each shown row; position indexes statusList directly.
     */
    public void bindItem(final MyViewHolder myViewHolder, final int position)
    {
        Integer displayResult = position+1; //Displayed number starts at 1

        myViewHolder.idText.setText("#"+displayResult);
        myViewHolder.typeText.setText(statusList.get(position).getStatus_type());
        // Rows are reused while scrolling, so the heart is cleared first; only an id match in the
        // favourites table below checks it again.
        myViewHolder.heartButton.setChecked(false);
        myViewHolder.favCounterText.setText(statusList.get(position).getStatus_fav_counter());
        myViewHolder.statusText.setText(statusList.get(position).getStatus());

        //Set Approval text
        if(String.valueOf(statusList.get(position).getApproved()).equals("0")){
            // Reached only when approved is 0; any other value, null included (String.valueOf
            // turns it into "null"), shows Approved.
            myViewHolder.approvalText.setText("Not Approved");
        }else {
            myViewHolder.approvalText.setText("Approved");
        }


        //Filling The Button according to its Database Condition
        try
        {
            Log.d("Reading: ", "Reading all contacts..");
            // Reads the whole favourites table on each bind and compares ids one by one; a match
            // checks the heart, and further matches change nothing.
            List<StatusModel> favStatusList = dbHandler.getAllFavourite();

            for (StatusModel favourite : favStatusList)
            {
                //If Database id == fetched server id == then fill the button
                if(statusList.get(position).getId().equals(favourite.getId()))
                {
                    Log.d("RESULT", "EQUAL==>" + statusList.get(position).getId().equals(favourite.getId()));
                    myViewHolder.heartButton.setChecked(true);
                }

            }
        } catch (SQLiteException ex)
        {
            //If the DataBase is empty==> Button Will not Fill
            Log.d("result", "Error message==>" + ex.toString());

        }


        // A new listener is attached on each bind; it works on this holder's views and on this
        // bind's position.
        myViewHolder.heartButton.setEventListener(new SparkEventListener()
        {
            @Override
            public void onEvent(ImageView button,  boolean buttonState)
            {
                // True when the press turns the heart on.
                if(buttonState) //If Button is Clicked
                {
                    //Get The Text form the TextView
                    favCounter = Integer.parseInt(myViewHolder.favCounterText.getText().toString().trim());

                    Log.d("result", "Fav Text ==>" + favCounter);
                    // Example: a row showing 4 shows 5, stores "5" in its model and sends 5 to the
                    // server.
                    favCounter = favCounter + 1; // increment the status favcounter

                    Log.d("result", "Counter==>" + favCounter);
                    myViewHolder.favCounterText.setText(String.valueOf(favCounter));
                    // Writing the count back into the model keeps it when the row is bound again
                    // after scrolling.
                    statusList.get(position).setStatus_fav_counter(String.valueOf(favCounter));

                    //----------INSERT THE STATUS DATA IN THE DATABASE----------//

                    Log.d("Insert: ", "Inserting ..");
                    // The saved id is what the bind-time loop matches against to check this heart
                    // on later binds.
                    statusId = statusList.get(position).getId();
                    String statusType = statusList.get(position).getStatus_type();
                    String status = statusList.get(position).getStatus();
                    Log.d("Result: ", " Id: " + statusId + " ,STATUS_TYPE: " + statusType + " ,FAV_COUNTER: " + favCounter);
                    // The local insert comes before the server post, which
                    // Functions.updateFavouriteCounter runs off the main thread with the id and
                    // the new count.
                    dbHandler.addStatusFavourite(new StatusModel(statusId, statusType, status, String.valueOf(favCounter)));
                    //----------Update FAV Counter In the Server in Real Time
                    Functions.updateFavouriteCounter(activity,"id",String.valueOf(statusId),"status_fav_counter",String.valueOf(favCounter),"http://api.statusapp.example/admin/dpandstatus/DpFavUpdate.php?submit=status");
                }
                else
                {
                    //This happens on the second press
                    Log.d("Result","Button Boolean==>" + buttonState);
                    // The count is read again from the row's text, not from favCounter, so each
                    // press starts from what this row shows.
                    favCounter = Integer.parseInt(myViewHolder.favCounterText.getText().toString().trim());

                    Log.d("result", "Fav Text ==>" + favCounter);

                    favCounter = favCounter - 1; // Decrement the status favcounter

                    Log.d("result", "Counter==>" + favCounter);
                    myViewHolder.favCounterText.setText(String.valueOf(favCounter));
                    //Check if its below to Zero ==> Set 0
                    if (favCounter < 0)
                    {
                        // Example: a row showing 0 gives -1, which is replaced here by 0 in both
                        // the text and the value that is stored and sent.
                        myViewHolder.favCounterText.setText("0");
                        favCounter = 0;
                    }
                    statusList.get(position).setStatus_fav_counter(String.valueOf(favCounter));

                    //----------Update FAV Counter In the Server in Real Time
                    statusId = statusList.get(position).getId();
                    // The server gets the lowered count before the local favourite is deleted by
                    // id.
                    Functions.updateFavouriteCounter(activity,"id",String.valueOf(statusId),"status_fav_counter",String.valueOf(favCounter),"http://api.statusapp.example/admin/dpandstatus/DpFavUpdate.php?submit=status");

                    //----------DELETE IN THE DATABASE ----------//
                    dbHandler.deleteStatusFavourite(new StatusModel(statusId));
                }

            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {

            }
        });
    }

    /**
     * One row per status in the list.
     */
    @Override
    public int getItemCount()
    {
        return statusList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        // The cast holds because onCreateViewHolder only creates MyViewHolder instances.
        bindItem((MyViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return inflateViewHolder(viewGroup, i);
    }

    /**
     * Holds one row's views, looked up once when the row is inflated so that binds don't search
     * the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        View rowView; //Root view of the row
        SparkButton heartButton;
        private TextView idText, typeText, favCounterText, statusText, approvalText;

        public MyViewHolder(View rowView)
        {

            super(rowView);
            this.rowView = rowView;
            idText = rowView.findViewById(R.id.id);
            typeText = rowView.findViewById(R.id.type);
            heartButton = rowView.findViewById(R.id.heart_button);
            favCounterText = rowView.findViewById(R.id.row_dp_fav_counter);
            statusText = rowView.findViewById(R.id.tvStatus);
            approvalText = rowView.findViewById(R.id.approval_status);

        }

    }

}
