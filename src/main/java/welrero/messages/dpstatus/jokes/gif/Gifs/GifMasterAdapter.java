/*
 * Grid adapter for one GIF category, fed by GifMaster. Each row plays its GIF url in a VideoView,
 * muted and looping, shows the server's favourite count, and checks the heart when the local
 * favourites table holds the same id. A heart toggle updates the shown count and the list entry,
 * stores or deletes the local favourite, and sends the new count through
 * Functions.updateFavouriteCounter; an unlike never sends or shows a count below zero. A row tap
 * opens Gifdetail with the category feed url, the GIF type and the row position, not with a shared
 * list.
 */
package welrero.messages.dpstatus.jokes.gif.Gifs;

import android.app.Activity;
import android.content.Intent;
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

public class GifMasterAdapter extends RecyclerView.Adapter {
    private Activity activity;
    List<GifModel> gifList;
    /**
     * Scratch values shared by all heart listeners; each event reloads them from its own row
     * first.
     */
    private int favCounter,gifId;
    /**
     * Passed on to Gifdetail as detailSubCatUrl on each row tap.
     */
    String categoryUrl;
    private DatabaseHandler databaseHandler;


    public GifMasterAdapter(Activity activity, List<GifModel> gifList, String categoryUrl) {
        this.activity = activity;
        this.gifList = gifList;
        this.categoryUrl = categoryUrl;
        databaseHandler = new DatabaseHandler(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createGifViewHolder(parent,viewType);
    }

    public MyViewHolder createGifViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_gif_master, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGifRow((MyViewHolder) holder,position);

    }

    public void bindGifRow(final MyViewHolder holder, final int position) {
        // Holders are recycled, so the heart is cleared before the favourites check can set it
        // again.
        holder.heartButton.setChecked(false);

        try {

            Uri uri = Uri.parse(gifList.get(position).getUrl());
            Log.d("GifURL","Adapter Url:--"+gifList.get(position).getUrl());
            holder.gifView.setMediaController(null);
            holder.gifView.setVideoURI(uri);
            holder.gifView.start();
            // Preparation runs asynchronously, so a listener set after start() still gets
            // onPrepared for this video.
            holder.gifView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Zero volume on both channels mutes the clip, and looping makes it repeat
                    // like a GIF.
                    mp.setVolume(0,0);
                    mp.setLooping(true);
                }
            });

        }catch(Exception e){
            // A failure here is only logged; the count and heart below are still bound.
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        try {
            Log.d("Reading: ", "Reading all contacts..");
            // The whole favourites table is read and scanned on every bind to set this one row's
            // heart.
            List<GifModel> favourites = databaseHandler.getAllGif();

            for (GifModel favourite : favourites) {
                // equals compares the boxed id values; == would compare object references.
                if (gifList.get(position).getId().equals(favourite.getId())) {
                    Log.d("Result", "Equals==>" + gifList.get(position).getId() + "==>" + favourite.getId());
                    holder.heartButton.setChecked(true);
                }

            }


        }catch (SQLiteException e){
            // On an SQLite error the heart stays unchecked.
            Log.d("result","Error message==>"+e.toString());
        }


        // The listener parses this text back with Integer.parseInt, so the count must be plain
        // integer text.
        holder.favCounterText.setText(gifList.get(position).getGif_fav_counter());


        holder.heartButton.setEventListener(new SparkEventListener(){
            @Override
            public void onEvent(ImageView button, boolean buttonState) {


                if (buttonState){
                    // Example: the row shows "7", so 8 is shown, stored in the list entry, saved
                    // locally, and sent to the server.
                    favCounter = Integer.parseInt(holder.favCounterText.getText().toString().trim());
                    Log.d("result","Fav Text ==>"+favCounter);
                    ++favCounter;
                    Log.d("result","Counter==>"+favCounter);
                    holder.favCounterText.setText(String.valueOf(favCounter));
                    gifList.get(position).setGif_fav_counter(String.valueOf(favCounter));

                    Log.d("Insert: ", "Inserting ..");
                    gifId = gifList.get(position).getId();
                    String gifType = gifList.get(position).getGif_type();
                    String gifUrl = gifList.get(position).getUrl();
                    Log.d("Result;-->","DP URI:--"+gifUrl);
                    Log.d("Result: "," Id: "+gifId +" ,DP_TYPE: "+gifType+" ,FAV_COUNTER: "+favCounter);

                    databaseHandler.addGifFavourite(new GifModel(gifId,gifType,gifUrl,String.valueOf(favCounter)));
                    // The id and new count go under the keys "id" and "gif_fav_counter", along
                    // with the update endpoint for GIFs.
                    Functions.updateFavouriteCounter(activity,"id",String.valueOf(gifId),"gif_fav_counter",String.valueOf(favCounter),"http://www.appbackend.example/admin/dpandstatus/DpFavUpdate.php?submit=gif");

                }else {
                    Log.d("Result", "Button Boolean==>" + buttonState);
                    favCounter = Integer.parseInt(holder.favCounterText.getText().toString().trim());
                    Log.d("result", "Fav Text ==>" + favCounter);
                    --favCounter;
                    Log.d("result", "Counter==>" + favCounter);
                    holder.favCounterText.setText(String.valueOf(favCounter));
                    // Example: "0" gives -1, which is shown briefly and then replaced by "0", and
                    // 0 is what gets stored and sent.
                    if (favCounter<0){
                        holder.favCounterText.setText("0");
                        favCounter = 0;
                    }
                    gifList.get(position).setGif_fav_counter(String.valueOf(favCounter));
                    gifId = gifList.get(position).getId();
                    // The server receives the clamped count, not the raw decrement.
                    Functions.updateFavouriteCounter(activity, "id", String.valueOf(gifId), "gif_fav_counter", String.valueOf(favCounter), "http://www.appbackend.example/admin/dpandstatus/DpFavUpdate.php?submit=gif");

                    // Deleting needs only the id, so the one-argument constructor is used.
                    databaseHandler.deleteGifFavourite(new GifModel(gifId));
                }
            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {}

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {}
        });

        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Gifdetail gets the feed url, the GIF type and the row position as separate
                // extras.
                Intent intent = new Intent(activity,Gifdetail.class);
                intent.putExtra("detailSubCatUrl",categoryUrl);
                intent.putExtra("detailSubCat",gifList.get(position).getGif_type());
                intent.putExtra("position",position);
                Log.d("Result","Gif Position1:---"+position);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifList.size();
    }

    /**
     * Caches the row's views once per inflated layout, so binding reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView favCounterText;
        public VideoView gifView;
        SparkButton heartButton;
        View rowView;

        public MyViewHolder(View view) {
            super(view);
            rowView = view;
            gifView = (VideoView) view.findViewById(R.id.row_gif);
            favCounterText = (TextView) view.findViewById(R.id.row_fav_counter);
            heartButton = (SparkButton) view.findViewById(R.id.heart_button);
        }
    }
}
