/*
 * Shows the saved favourite GIFs as a list of rows, each playing its GIF url in a VideoView with a
 * row number, type label, favourite count and a heart button. The heart starts checked when the
 * local DatabaseHandler table holds a record with the same id. Toggling the heart moves the shown
 * count up or down, writes it back into the list entry, and adds or deletes the local favourite.
 * Tapping the type label or the row first rebuilds the static Config.items from the whole list,
 * then starts Gifdetail or GifFavouriteDetail, so the list must be filled before each start.
 */
package welrero.messages.dpstatus.jokes.gif.Gifs;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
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

import java.util.ArrayList;
import java.util.List;

import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.Config;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;

public class GifFavouriteMasterAdapter extends RecyclerView.Adapter{
    Activity activity;
    List<GifModel> gifList;
    /**
     * Scratch values shared by every row's heart listener; each event reloads them from its own
     * row before use, so nothing carries over between rows.
     */
    private int favCounter,gifId;
    private DatabaseHandler databaseHandler;


    /**
     * The list is kept by reference, so the count changes made through setGif_fav_counter are seen
     * by whoever passed it in.
     */
    public GifFavouriteMasterAdapter(Activity activity, List<GifModel> gifList) {
        this.activity = activity;
        this.gifList = gifList;
        databaseHandler = new DatabaseHandler(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createGifViewHolder(parent,viewType);
    }

    /**
     * The false argument leaves attaching the inflated row to RecyclerView itself.
     */
    public MyViewHolder createGifViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_gif_favourite_master, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGifRow((MyViewHolder) holder,position);

    }

    public void bindGifRow(final MyViewHolder holder, final int position) {
        // One-based label: position 0 is shown as "#1".
        Integer rowNumber = position+1;
        // Holders are recycled, so the heart is cleared first; a holder last used for a favourite
        // row would otherwise stay checked.
        holder.heartButton.setChecked(false);

        try {

            // Any failure parsing or starting the video is only logged, so the text fields below
            // are still filled for this row.
            Uri uri = Uri.parse(gifList.get(position).getUrl());
            holder.gifView.setMediaController(null);
            holder.gifView.setVideoURI(uri);
            holder.gifView.start();
        }catch(Exception e){
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        try {
            Log.d("Reading: ", "Reading all contacts..");
            // The whole favourites table is read and scanned on every bind to decide this one
            // row's heart state.
            List<GifModel> favourites = databaseHandler.getAllGif();

            for (GifModel favourite : favourites) {
                // equals compares the boxed Integer values; == would compare references once ids
                // leave the small cached range.
                if (gifList.get(position).getId().equals(favourite.getId())) {
                    Log.d("Result", "Equals==>" + gifList.get(position).getId() + "==>" + favourite.getId());
                    holder.heartButton.setChecked(true);
                }

            }


        }catch (SQLiteException e){
            // On an SQLite error the heart stays unchecked and the row still binds.
            Log.d("result","Error message==>"+e.toString());
        }

        holder.gifIdText.setText("#"+rowNumber);
        holder.gifTypeText.setText(gifList.get(position).getGif_type()+" GIF");
        // The count is shown as stored text; the heart listener parses this text back with
        // Integer.parseInt, so it must hold a plain decimal integer.
        holder.favCounterText.setText(gifList.get(position).getGif_fav_counter());

        // The type label opens Gifdetail with the full favourites list but no position.
        holder.gifTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Gifdetail.class);
                fillConfigItems();
                intent.putExtra("intentGif", Config.items);
                Log.d("Result","GIFMASTER"+Config.items);
                activity.startActivity(intent);

            }
        });


        holder.heartButton.setEventListener(new SparkEventListener(){
            @Override
            public void onEvent(ImageView button, boolean buttonState) {


                // buttonState is the new state after the tap: true means the GIF was just marked
                // as favourite.
                if (buttonState){
                    // Example: the row shows "12", so favCounter becomes 13, and "13" goes to the
                    // view, the list entry and the stored record.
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
                    // The stored record carries id, type, url and the new count, built with the
                    // four-argument constructor.
                    databaseHandler.addGifFavourite(new GifModel(gifId,gifType,gifUrl,String.valueOf(favCounter)));

                }else {
                    Log.d("Result", "Button Boolean==>" + buttonState);
                    favCounter = Integer.parseInt(holder.favCounterText.getText().toString().trim());
                    Log.d("result", "Fav Text ==>" + favCounter);
                    // Example: "5" becomes 4; the value is written back the same way as for a
                    // like.
                    --favCounter;
                    Log.d("result", "Counter==>" + favCounter);
                    holder.favCounterText.setText(String.valueOf(favCounter));
                    gifList.get(position).setGif_fav_counter(String.valueOf(favCounter));

                    gifId = gifList.get(position).getId();

                    // Deleting needs only the id, so the one-argument constructor is enough.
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


                Log.d("RESULT","DP SUB CAT MAIN ADAPTER:----"+position);
                // Unlike the type label, the row tap also passes its position to
                // GifFavouriteDetail.
                Intent intent = new Intent(activity,GifFavouriteDetail.class);
                fillConfigItems();
                intent.putExtra("intentGif", Config.items);
                intent.putExtra("position",position);
                activity.startActivity(intent);
            }
        });
    }

    // The pagers get Config.items: these favourites, in their order, so a row's position is its page.
    private void fillConfigItems() {
        // A new list replaces whatever an earlier tap or screen left there, so the detail screen
        // sees exactly the current gifList.
        Config.items = new ArrayList<>();
        for (GifModel gif : gifList) {
            // The id is turned into a string; the other values go to Config.itemRow in the order
            // shown.
            Config.items.add(Config.itemRow("gif", String.valueOf(gif.getId()), gif.getGif_type(), "url", gif.getUrl(), gif.getGif_fav_counter()));
        }
    }

    @Override
    public int getItemCount() {
        return gifList.size();
    }

    /**
     * Looks the row's views up once per inflated row, so binding can reuse them without searching
     * the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView favCounterText,gifIdText,gifTypeText;
        public VideoView gifView;
        SparkButton heartButton;
        View rowView;

        public MyViewHolder(View view) {
            super(view);
            rowView = view;
            gifView = (VideoView) view.findViewById(R.id.row_gif);
            gifIdText = (TextView) view.findViewById(R.id.row_gif_id);
            gifTypeText = (TextView) view.findViewById(R.id.row_gif_type);
            favCounterText = (TextView) view.findViewById(R.id.row_gif_fav_counter);
            heartButton = (SparkButton) view.findViewById(R.id.heart_button);
        }
    }
}
