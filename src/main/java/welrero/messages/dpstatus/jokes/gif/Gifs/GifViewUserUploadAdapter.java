/*
 * Shows the user's uploaded GIFs as muted, autoplaying videos, each with a heart toggle. The
 * toggle keeps a favourite count in step across four places: the row label, the in-memory list,
 * the local database and the server. Each bind numbers the row, shows its type, count and approval
 * state, starts playback, and checks the heart if the row id is among the favourites read from
 * DatabaseHandler. Turning the heart on increments the count, stores the favourite and posts the
 * new count. Turning it off decrements the count, clamps it at zero, posts it and deletes the
 * favourite.
 */
package welrero.messages.dpstatus.jokes.gif.Gifs;

import android.app.Activity;
import android.database.sqlite.SQLiteException;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.varunest.sparkbutton.SparkButton;

import com.varunest.sparkbutton.SparkEventListener;

import java.util.List;

import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;
import welrero.messages.dpstatus.jokes.gif.tools.Functions;

public class GifViewUserUploadAdapter extends RecyclerView.Adapter {
    List<GifModel> gifs;
    /**
     * One DatabaseHandler, built from the activity in the constructor, serves every row for both
     * reading and writing favourites.
     */
    private DatabaseHandler database;

    public GifViewUserUploadAdapter(Activity activity, List<GifModel> gifs) {
        this.activity = activity;
        this.gifs = gifs;
        database = new DatabaseHandler(activity);
    }

    private Activity activity;
    /**
     * These fields are shared by all rows' heart listeners and overwritten on each toggle. They
     * carry no meaning between events.
     */
    private int currentId, favCounter;

    @Override
    public int getItemCount() {
        return gifs.size();
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gif_view_user_upload, parent,false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int vt) {
        return createHolder(p, vt);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView idText, typeText, favCounterText, approvalText;
        public VideoView videoView;
        SparkButton heartButton;
        View rootView;


        public MyViewHolder(View view) {
            super(view);
            this.rootView = view;
            idText = (TextView) view.findViewById(R.id.id);
            typeText = (TextView) view.findViewById(R.id.type);
            heartButton = (SparkButton) view.findViewById(R.id.heart_button);
            favCounterText = (TextView) view.findViewById(R.id.row_dp_fav_counter);
            videoView = (VideoView) view.findViewById(R.id.row_gif);
            approvalText = (TextView) view.findViewById(R.id.approval_status);
        }
    }

    public void bindHolder(final MyViewHolder holder, final int position) {

        // Rows are numbered from one, so position 0 shows "#1".
        Integer counter = position+1;
        holder.idText.setText("#"+counter);
        holder.typeText.setText(gifs.get(position).getGif_type());
        // The heart is cleared first because a recycled holder may still be checked from the row
        // it showed before.
        holder.heartButton.setChecked(false);
        // When the heart is toggled, this label text is read back as the count, so it needs to
        // hold a plain integer string.
        holder.favCounterText.setText(gifs.get(position).getGif_fav_counter());
        try
        {
            Uri uri = Uri.parse(gifs.get(position).getUrl());
            // A null MediaController leaves the video without playback controls.
            holder.videoView.setMediaController(null);
            holder.videoView.setVideoURI(uri);
            holder.videoView.start();
            // The volume is set to zero only once the player is prepared, which makes the clip
            // play muted.
            holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(0,0);
                }
            });
        }
        catch (Exception e)
        {
            // Errors while parsing the URL or setting up the video are logged, and binding
            // continues with the approval and favourite state.
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        // Only a value whose string form is exactly "0" shows Not Approved. Every other value
        // shows Approved.
        if(String.valueOf(gifs.get(position).getApproved()).equals("0")){
            Log.d("result",""+String.valueOf(gifs.get(position).getApproved()).equals("0"));
            holder.approvalText.setText("Not Approved");
        }else{
            holder.approvalText.setText("Approved");
        }

        // Get all saved favourites
        try {
            Log.d("Reading: ", "Reading all contacts..");
            // The whole favourites table is read on every bind and scanned in full. Any matching
            // id checks the heart, and an SQLiteException leaves it unchecked.
            List<GifModel> favourites = database.getAllGif();

            for (GifModel favourite : favourites) {

                // equals compares the ids by value. If the table holds duplicate ids, the heart is
                // simply checked again.
                if (gifs.get(position).getId().equals(favourite.getId())) {
                    Log.d("RESULT", "EQUAL==>" + gifs.get(position).getId().equals(favourite.getId()));
                    holder.heartButton.setChecked(true);
                }
            }
        } catch (SQLiteException e){
            Log.d("result","Error message==>"+e.toString());
        }

        holder.heartButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {

                if(buttonState){
                    // The count is taken from the label rather than the model, for example label
                    // "4" becomes 5 and is written back to both. parseInt throws if the label is
                    // not an integer.
                    favCounter = Integer.parseInt(holder.favCounterText.getText().toString().trim());
                    Log.d("result","Fav Text ==>" +favCounter);
                    favCounter++;
                    Log.d("result","Counter==>" +favCounter);
                    holder.favCounterText.setText(String.valueOf(favCounter));
                    gifs.get(position).setGif_fav_counter(String.valueOf(favCounter));
                    Log.d("Insert: ", "Inserting ..");
                    currentId = gifs.get(position).getId();
                    String type = gifs.get(position).getGif_type();
                    String url = gifs.get(position).getUrl();
                    Log.d("Result;-->","DP URI:--"+url);
                    Log.d("Result: ", " Id: " + currentId + " ,DP_TYPE: " + type + " ,FAV_COUNTER: " + favCounter);
                    // The stored favourite holds the id, type, URL and new count, built with the
                    // four-argument GifModel constructor.
                    database.addGifFavourite(new GifModel(currentId, type, url, String.valueOf(favCounter)));
                    // Sends the row id and the new gif_fav_counter value to the favourite-update
                    // endpoint through Functions.updateFavouriteCounter.
                    Functions.updateFavouriteCounter(activity, "id", String.valueOf(currentId),
                            "gif_fav_counter", String.valueOf(favCounter),
                            "http://www.appbackend.example/admin/dpandstatus/DpFavUpdate.php?submit=gif"
                    );
                }
                else{
                    Log.d("Result","Button Boolean==>"+buttonState);


                    // The off path parses the label the same way, so a label of "0" first becomes
                    // -1.
                    favCounter = Integer.parseInt(holder.favCounterText.getText().toString().trim());
                    Log.d("result","Fav Text ==>" +favCounter);

                    favCounter--;



                    Log.d("result","Counter==>" +favCounter);
                    holder.favCounterText.setText(String.valueOf(favCounter));

                    // The counter is clamped to 0, shown and sent below.
                    if(favCounter<0){
                        holder.favCounterText.setText("0");
                        favCounter = 0;
                    }
                    gifs.get(position).setGif_fav_counter(String.valueOf(favCounter));

                    currentId = gifs.get(position).getId();

                    Functions.updateFavouriteCounter(activity, "id", String.valueOf(currentId),
                            "gif_fav_counter", String.valueOf(favCounter),
                            "http://www.appbackend.example/admin/dpandstatus/DpFavUpdate.php?submit=gif"
                    );
                        // The favourite is removed by id alone through the one-argument GifModel
                        // constructor, after the server update has been requested.
                        database.deleteGifFavourite(new GifModel(currentId));



                }
            }
            // SparkEventListener requires these animation callbacks, and they do nothing here.
            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {

            }
            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }

        });

    }

}
