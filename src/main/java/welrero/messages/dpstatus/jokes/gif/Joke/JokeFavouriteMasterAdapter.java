/*
 * Binds a list of stored favourite jokes to RecyclerView rows. Each bind fills the row's text,
 * checks the heart when the local database holds a favourite with the same id, and attaches copy,
 * share, heart and row-click listeners. Heart toggles change the shown counter and the model's
 * count and add or remove the local favourite row; this adapter makes no updateFavouriteCounter
 * call. A row click turns the whole list into maps through Config.itemRow and opens
 * JokeFavouriteDetail at the tapped position.
 */
package welrero.messages.dpstatus.jokes.gif.Joke;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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

public class JokeFavouriteMasterAdapter extends RecyclerView.Adapter<JokeFavouriteMasterAdapter.MyViewHolder> {

    /**
     * The same list instance the activity loaded. Counter changes from the heart are written into
     * its models.
     */
    List<JokeModel> jokes;
    Activity activity;

    /**
     * One handler per adapter, shared by every bind and every heart listener.
     */
    private DatabaseHandler database;
    /**
     * Scratch values shared by all rows' heart listeners, overwritten on each tap.
     */
    private int favouriteId;
    private int favCounter;

    public JokeFavouriteMasterAdapter(Activity activity, List<JokeModel>jokes) {
        this.activity = activity;
        this.jokes = jokes;
        database = new DatabaseHandler(activity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_status_master, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Rows are numbered from 1: position 0 shows "#1".
        final Integer i = position + 1;
        holder.statusId.setText("#" + i);
        holder.statusType.setText(jokes.get(position).getJoke_type());
        holder.statusText.setText(jokes.get(position).getJoke());
        holder.favCounterView.setText(jokes.get(position).getJoke_fav_counter());
        // Holders are recycled, so the heart is reset first. Otherwise a checked state from the
        // row previously bound here would carry over.
        holder.heartButton.setChecked(false);

        try {

            // Mark the heart if this joke is stored as a favourite
            Log.d("Reading: ", "Reading all contacts..");
            // Reads the full favourites table on every bind to decide this one row's heart.
            List<JokeModel> allJoke = database.getAllJoke();
            for (JokeModel jokeModel : allJoke) {
                 // Compares the boxed ids with equals, which matches by value, so an id of 500
                 // matches 500 even outside the small Integer cache.
                 if (jokes.get(position).getId().equals(jokeModel.getId())) {
                    Log.d("Result", "Equals==>" + jokes.get(position).getId() + "==>" + jokeModel.getId());
                    holder.heartButton.setChecked(true);
                }
            }
        } catch (SQLiteException e) {
            Log.d("result", "Error message==>" + e.toString());
        }

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Message", "" + holder.statusText.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, "Status Cpoied..!", Toast.LENGTH_SHORT).show();

            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = holder.statusText.getText().toString().trim();
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                activity.startActivity(Intent.createChooser(shareIntent, "Share Via"));
            }
        });

        // A new listener is set on every bind so that it captures this holder and this position
        // rather than those of an earlier bind.
        holder.heartButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                if (buttonState == true) {
                    // Button is active
                    favCounter = Integer.parseInt(holder.favCounterView.getText().toString().trim());
                    Log.d("result", "Fav Text ==>" + favCounter);
                    favCounter++;
                    Log.d("result", "Counter==>" + favCounter);
                    holder.favCounterView.setText(String.valueOf(favCounter));
                    // Stored on the model so that a rebind of this row, and the list passed to the
                    // detail page, show the new count.
                    jokes.get(position).setJoke_fav_counter(String.valueOf(favCounter));

                    Log.d("Insert: ", "Inserting ..");
                    favouriteId = jokes.get(position).getId();


                    String jokeType = jokes.get(position).getJoke_type();
                    String jokeText = jokes.get(position).getJoke();

                    Log.d("Result;-->", "DP URI:--" + jokeText);
                    Log.d("Result: ", " Id: " + favouriteId + " ,DP_TYPE: " + jokeType + " ,FAV_COUNTER: " + favCounter);
                    // Inserts a favourite built from this joke's id, type, text and the
                    // incremented count.
                    database.addJokeFavourite(new JokeModel(favouriteId, jokeType, jokeText, String.valueOf(favCounter)));
                } else {
                    // Button is inactive
                    Log.d("Result", "Button Boolean==>" + buttonState);

                    // Decrement path. No floor is applied here, so a shown "0" becomes -1.
                    favCounter = Integer.parseInt(holder.favCounterView.getText().toString().trim());
                    Log.d("result", "Fav Text ==>" + favCounter);
                    favCounter--;
                    Log.d("result", "Counter==>" + favCounter);
                    holder.favCounterView.setText(String.valueOf(favCounter));
                    jokes.get(position).setJoke_fav_counter(String.valueOf(favCounter));

                    favouriteId = jokes.get(position).getId();

                    // Only the stored row is deleted. The joke stays in jokes and on screen until
                    // the activity loads the list again.
                    database.deleteJokeFavourite(new JokeModel(favouriteId));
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
            public void onClick(View view) {

                // selected item
                Intent intent = new Intent(activity, JokeFavouriteDetail.class);
                // Rebuilds the static Config.items from the whole current list on every click, so
                // it carries any counter changes made so far.
                Config.items = new ArrayList<>();
                for (JokeModel joke : jokes) {
                    // JokeFavouriteDetail reads "id", "joke", "joke_type" and "joke_fav_counter"
                    // from each map built here.
                    Config.items.add(Config.itemRow("joke", String.valueOf(joke.getId()), joke.getJoke_type(), "joke", joke.getJoke(), joke.getJoke_fav_counter()));
                }
                // Sent as a Serializable extra under "intentJoke", the key JokeFavouriteDetail
                // reads and casts back to an ArrayList of HashMaps.
                intent.putExtra("intentJoke", Config.items);
                // The bind-time position, so the detail pager opens on the same joke that was
                // tapped.
                intent.putExtra("position", position);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per joke in the shared list.
        return jokes.size();
    }

    /**
     * Looks up each row's views once, when the row is created, so binds reuse them instead of
     * searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private View rowView;
        private TextView statusId;
        private TextView statusType;
        private TextView statusText;
        private TextView favCounterView;
        ImageView copyButton;
        ImageView shareButton;
        SparkButton heartButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            statusId = (TextView) itemView.findViewById(R.id.row_status_id);
            statusType = (TextView) itemView.findViewById(R.id.row_status_type);
            statusText = (TextView) itemView.findViewById(R.id.row_status);
            favCounterView = (TextView) itemView.findViewById(R.id.row_fav_counter);
            copyButton = (ImageView) itemView.findViewById(R.id.row_copy);
            shareButton = (ImageView) itemView.findViewById(R.id.row_share);
            heartButton = (SparkButton) itemView.findViewById(R.id.heart_button);
        }
    }
}
