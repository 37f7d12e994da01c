/*
 * Binds each joke of the shared list to a card row and handles the row's buttons. At bind time the
 * row's heart is checked when the joke's id is among the favourites stored in the local database.
 * Toggling the heart changes the displayed counter, sends the new count to the server through
 * Functions.updateFavouriteCounter, and adds or removes the local favourite. Copy and share act on
 * the shown joke text, and a tap on the row opens JokeDetail with the category URL, the joke type
 * and the position.
 */
package welrero.messages.dpstatus.jokes.gif.Joke;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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

import java.util.List;

import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;
import welrero.messages.dpstatus.jokes.gif.tools.Functions;

public class JokeMasterAdapter extends RecyclerView.Adapter {
    /**
     * The same list object that the activity clears and refills; getItemCount and every bind read
     * it live.
     */
    List<JokeModel> jokes;
    private Activity activity;
    private DatabaseHandler db;
    /**
     * Scratch values shared by all rows; each heart event overwrites them and uses them right
     * away.
     */
    private int favCounter,jokeId;
    private String url;

    /**
     * Keeps the list by reference rather than copying it, so the activity's later changes show
     * here. Also opens one DatabaseHandler, which is read on every bind and written on every heart
     * toggle.
     */
    public JokeMasterAdapter(Activity activity, List<JokeModel> jokes,String url) {
        this.activity = activity;
        this.jokes = jokes;
        // The URL the rows were loaded from, passed on to JokeDetail when a row is tapped.
        this.url = url;

        //DB Call
        db = new DatabaseHandler(activity);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return jokes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createRow is the only holder factory and always returns a
        // MyViewHolder.
        bindRow((MyViewHolder) holder, position);
    }

    public MyViewHolder createRow(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_status_master, parent, false);

        return new MyViewHolder(view);
    }

    public void bindRow(final MyViewHolder holder, final int position) {

        // Row labels count from one: position 0 shows "#1".
        Integer rowNumber = position + 1;
        // Holders are recycled, so the heart is reset first; otherwise a row could keep the
        // checked state of a joke it showed earlier.
        holder.favButton.setChecked(false);
        //DB Operation
        try {
            Log.d("Reading: ", "Reading all contacts..");
            // Reads every stored favourite on each bind and compares ids. A database error is
            // logged and the heart stays unchecked.
            List<JokeModel> favourites=db.getAllJoke();
            for(JokeModel favourite : favourites){

                if(jokes.get(position).getId().equals(favourite.getId())){
                    holder.favButton.setChecked(true);
                }


            }
        }catch (SQLiteException e){
            Log.d("result","Error message==>" + e.toString());
        }

        holder.idText.setText("#" + rowNumber);
        // The type gets a " JOKE" suffix, so a type "funny" shows "funny JOKE".
        holder.typeText.setText(jokes.get(position).getJoke_type()+" JOKE");
        holder.jokeText.setText(jokes.get(position).getJoke());
        holder.favCounterText.setText(jokes.get(position).getJoke_fav_counter());
        // Each bind replaces the old listener with a new one, so the position captured here is the
        // row's current position.
        holder.favButton.setEventListener(new SparkEventListener(){

            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                if(buttonState) {
                    // On
                    Log.d("Result", "Button Boolean==>"+buttonState);

                    // The new count is built from the text on screen, not from the model: "4"
                    // becomes 5, which is shown, stored in the model, sent to the server and saved
                    // with the local favourite.
                    favCounter = Integer.parseInt(holder.favCounterText.getText().toString().trim());
                    Log.d("result","Fav Text ==>" + favCounter);
                    favCounter++;
                    Log.d("result","Counter==>" + favCounter);
                    holder.favCounterText.setText(String.valueOf(favCounter));
                    jokes.get(position).setJoke_fav_counter(String.valueOf(favCounter));
                    jokeId = jokes.get(position).getId();

                    Log.d("Insert: ", "Inserting ..");

                    String jokeTypeForDb=jokes.get(position).getJoke_type();
                    String joke=jokes.get(position).getJoke();
                    Log.d("Result: ", " Id: "+jokeId+" ,STATUS_TYPE: "+jokeTypeForDb+" ,STATUS: "+joke+" ,FAV_COUNTER: "+favCounter);
                    Functions.updateFavouriteCounter(activity, "id",String.valueOf(jokeId),"joke_fav_counter",String.valueOf(favCounter),"http://www.appbackend.example/admin/dpandstatus/DpFavUpdate.php?submit=joke");
                    // The local row keeps the joke's id, type, text and new count, so bindRow can
                    // find it again by id.
                    db.addJokeFavourite(new JokeModel(jokeId,jokeTypeForDb,joke,String.valueOf(favCounter)));


                }else {
                    //Off

                    Log.d("Result", "Button Boolean==>"+buttonState);
                    // For example, "0" stays 0: the counter, shown and sent, is clamped at 0.
                    favCounter = Integer.parseInt(holder.favCounterText.getText().toString().trim());
                    Log.d("result","Fav Text ==>" + favCounter);
                    favCounter--;
                    Log.d("result","Counter==>" + favCounter);
                    holder.favCounterText.setText(String.valueOf(favCounter));
                    if(favCounter<0){
                        holder.favCounterText.setText("0");
                        favCounter = 0;
                    }
                    // The model is updated too, so a later rebind of this row shows the changed
                    // count instead of the loaded one.
                    jokes.get(position).setJoke_fav_counter(String.valueOf(favCounter));
                    jokeId = jokes.get(position).getId();
                    Functions.updateFavouriteCounter(activity, "id",String.valueOf(jokeId),"joke_fav_counter",String.valueOf(favCounter),"http://www.appbackend.example/admin/dpandstatus/DpFavUpdate.php?submit=joke");

                    // The delete is given a model that carries only the joke id.
                    db.deleteJokeFavourite(new JokeModel(jokeId));



                }

            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {

            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }
        });
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

                // Copies the trimmed text of the row's own view, so the clipboard matches what is
                // shown.
                String copiedText = holder.jokeText.getText().toString().trim();
                ClipData clip = ClipData.newPlainText("Message", copiedText);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity,"Status Cpoied..!", Toast.LENGTH_SHORT).show();
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String shareText =holder.jokeText.getText().toString().trim();
                sendIntent.putExtra(Intent.EXTRA_TEXT,shareText);
                sendIntent.setType("text/plain");
                // The chooser lists the apps that accept plain text sent this way.
                activity.startActivity(Intent.createChooser(sendIntent,"Share Via"));
            }
        });

        holder.rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d("RESULT", "DP SUB CAT MAIN ADAPTER:----" + position);

                // The type is read from the list at tap time, at the position captured during the
                // last bind.
                String detailSubCat= jokes.get(position).getJoke_type();
                Intent intent = new Intent(activity, JokeDetail.class);
                intent.putExtra("detailSubCatUrl",url);
                intent.putExtra("detailSubCat", detailSubCat);
                intent.putExtra("position", position);
                Log.d("Result", "GIFMASTER:--" + position);

                activity.startActivity(intent);
            }
        });


    }
    /**
     * Looks up each child view once, when a row is inflated, so binds only set values and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView idText, typeText, jokeText,favCounterText;
        private ImageView copyButton,shareButton;
        public SparkButton favButton;
        private View rowView;

        public MyViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            idText = (TextView) itemView.findViewById(R.id.row_status_id);
            typeText = (TextView) itemView.findViewById(R.id.row_status_type);
            jokeText = (TextView) itemView.findViewById(R.id.row_status);
            favCounterText = (TextView) itemView.findViewById(R.id.row_fav_counter);
            copyButton = (ImageView) itemView.findViewById(R.id.row_copy);
            shareButton = (ImageView) itemView.findViewById(R.id.row_share);
            favButton = (SparkButton) itemView.findViewById(R.id.heart_button);
        }



    }
}
