package welrero.messages.dpstatus.jokes.gif.Joke;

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

public class JokeViewUserUploadAdapter extends RecyclerView.Adapter
{
    List<JokeModel> jokeList; // Jokes shown by this adapter
    private int jokeId;

    private Activity activity; // Host activity
    private int favCounter; // Favourite counter value sent to the server

    private DatabaseHandler dbHandler; // Local database of favourite jokes, see tools>DatabaseHandler.java


    public JokeViewUserUploadAdapter(Activity activity, List<JokeModel> jokeList)
    {
        this.activity = activity;
        this.jokeList = jokeList;
        dbHandler = new DatabaseHandler(activity);

    }

    public MyViewHolder inflateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_status_view_user_upload, viewGroup, false);
        return new MyViewHolder(view);
    }

    public void bindItem(final MyViewHolder myViewHolder, final int position)
    {
        Integer displayResult = position+1; //Displayed number starts at 1

        myViewHolder.idText.setText("#"+displayResult);
        myViewHolder.typeText.setText(jokeList.get(position).getJoke_type());
        myViewHolder.heartButton.setChecked(false);
        myViewHolder.favCounterText.setText(jokeList.get(position).getJoke_fav_counter());
        myViewHolder.statusText.setText(jokeList.get(position).getJoke());

        //Set Approval text
        if(String.valueOf(jokeList.get(position).getApproved()).equals("0")){
            Log.d("result","" + String.valueOf(jokeList.get(position).getApproved()).equals("0"));
            myViewHolder.approvalText.setText("Not Approved");
        }else {
            myViewHolder.approvalText.setText("Approved");
        }


        //Filling The Button according to its Database Condition
        try
        {
            //Reading the Database
            Log.d("Reading: ", "Reading all contacts..");
            List<JokeModel> favJokeList = dbHandler.getAllJoke();

            for (JokeModel favourite : favJokeList)
            {
                //Comparing ==> If Database id == fetched server id == then fill the button
                if(jokeList.get(position).getId().equals(favourite.getId()))
                {

                    Log.d("RESULT", "EQUAL==>" + jokeList.get(position).getId().equals(favourite.getId()));
                    // Set The heart button to true
                    myViewHolder.heartButton.setChecked(true);
                }

            }
        } catch (SQLiteException ex)
        {
            //If the DataBase is empty==> Button Will not Fill
            Log.d("result", "Error message==>" + ex.toString());

        }


        myViewHolder.heartButton.setEventListener(new SparkEventListener()
        {
            @Override
            public void onEvent(ImageView button,  boolean buttonState)
            {
                if(buttonState) //If Button is Clickerd
                {
                    //this work if button is pressed
                    //----------SERVER OPERATION FOR IMCREAMETING THE DATABASE COUNT CONTINUE HERE ==> THIS WILL WORK WHEN BUTTON CHECKED----------//

                    //Get The Text form the TextView
                    favCounter = Integer.parseInt(myViewHolder.favCounterText.getText().toString().trim());

                    Log.d("result", "Fav Text ==>" + favCounter);
                    //Imcrement the counter
                    favCounter = favCounter + 1; // imcrement the joke favcounter

                    Log.d("result", "Counter==>" + favCounter);
                    //Set Text in the TextView
                    myViewHolder.favCounterText.setText(String.valueOf(favCounter));
                    jokeList.get(position).setJoke_fav_counter(String.valueOf(favCounter));

                    //----------INSERT THE JOKE DATA IN THE DATABASE----------//

                    Log.d("Insert: ", "Inserting ..");
                    //Get values from the list
                    jokeId = jokeList.get(position).getId(); // Pass the joke id from the jokeList model to the variable jokeId
                    String jokeType = jokeList.get(position).getJoke_type();
                    String jokeText = jokeList.get(position).getJoke();
                    //logic Check
                    Log.d("Result;-->", "DP URI:--" + jokeText );
                    Log.d("Result: ", " Id: " + jokeId + " ,DP_TYPE: " + jokeType + " ,FAV_COUNTER: " + favCounter);
                    // Inserting the joke
                    dbHandler.addJokeFavourite(new JokeModel(jokeId, jokeType, jokeText, String.valueOf(favCounter)));
                    //----------Update FAV Counter In the Server in Real Time
                    Functions.updateFavouriteCounter(activity,"id",String.valueOf(jokeId),"joke_fav_counter",String.valueOf(favCounter),"http://www.jokeapp.example/admin/dpandstatus/DpFavUpdate.php?submit=joke");
                }
                else
                {
                    //this work if button not pressed --> This is Happen on Second Press
                    //----------SERVER OPERATION FOR DECREAMETING THE DATABASE COUNT CONTINUE HERE ----------//
                    Log.d("Result","Button Boolean==>" + buttonState);
                    //Get The Text form the TextView
                    favCounter = Integer.parseInt(myViewHolder.favCounterText.getText().toString().trim());

                    Log.d("result", "Fav Text ==>" + favCounter); //Logic Check

                    //Decremate the counter
                    favCounter = favCounter - 1; // Decremate the joke favcounter

                    Log.d("result", "Counter==>" + favCounter); // Logic Check
                    // Set Text to the Textview
                    myViewHolder.favCounterText.setText(String.valueOf(favCounter));
                    //Check if its below to Zero ==> Set 0
                    if (favCounter < 0)
                    {
                        myViewHolder.favCounterText.setText("0"); // Set Text to the Textview
                        favCounter = 0;
                    }
                    jokeList.get(position).setJoke_fav_counter(String.valueOf(favCounter));

                    //----------Update FAV Counter In the Server in Real Time
                    jokeId = jokeList.get(position).getId();
                    Functions.updateFavouriteCounter(activity,"id",String.valueOf(jokeId),"joke_fav_counter",String.valueOf(favCounter),"http://www.jokeapp.example/admin/dpandstatus/DpFavUpdate.php?submit=joke");

                    //----------DELETE IN THE DATABASE ----------//
                    dbHandler.deleteJokeFavourite(new JokeModel(jokeId));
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

    @Override
    public int getItemCount()
    {
        return jokeList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        bindItem((MyViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return inflateViewHolder(viewGroup, i);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        View rowView; //Root view of the row
        SparkButton heartButton;
        private TextView idText, typeText, favCounterText,statusText,approvalText;

        public MyViewHolder(View rowView)
        {

            super(rowView);
            this.rowView = rowView;
            idText = rowView.findViewById(R.id.id);
            typeText = rowView.findViewById(R.id.type);
            heartButton = rowView.findViewById(R.id.heart_button);
            favCounterText = rowView.findViewById(R.id.row_dp_fav_counter);
            statusText= rowView.findViewById(R.id.tvStatus);
            approvalText= rowView.findViewById(R.id.approval_status);

        }

    }

}
