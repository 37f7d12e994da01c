/*
 * Shows a swipeable pager of jokes handed over in the launching Intent, one page per joke, with
 * previous/next buttons and copy, share and heart controls on each page. onCreate stores the
 * serialized list in the static jokes field, and both the pager adapter and every SwipeFragment
 * read that field by position, so it must be set before the adapter is attached. Each page checks
 * the local favourites database to set its heart. Toggling the heart changes the shown counter,
 * writes it back into the shared map, adds or removes the local favourite row, and passes the new
 * count to Functions.updateFavouriteCounter. Without connectivity only an alert is shown and no
 * pager is built.
 */
package welrero.messages.dpstatus.jokes.gif.Joke;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.varunest.sparkbutton.SparkButton;

import android.support.v4.app.FragmentManager;
import com.varunest.sparkbutton.SparkEventListener;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.AlertDialog;
import welrero.messages.dpstatus.jokes.gif.tools.Connectivity;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;
import welrero.messages.dpstatus.jokes.gif.tools.Functions;
import welrero.messages.dpstatus.jokes.gif.tools.TypefaceUtil;

public class JokeFavouriteDetail extends AppCompatActivity {

    /**
     * Shared with every SwipeFragment and the pager adapter. Each entry is a map read by key:
     * "joke", "joke_type", "joke_fav_counter" and "id". It is
     * replaced on every onCreate that passes the connectivity check.
     */
    static ArrayList<HashMap<String, String>> jokes;
    /**
     * Scratch values written by the heart handler of whichever page was tapped last. Being static,
     * they are shared by every page and carry no meaning between taps.
     */
    static Integer favouriteId;
    static Integer favCounter;
    Toolbar toolbar;
    ViewPager viewPager;
    JokeFragmentPagerAdapter pagerAdapter;
    String subCategory;
    /**
     * Page to open first. It stays 0 when the launching Intent carries no extras.
     */
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pager);
        TypefaceUtil.overrideFont(this, "SERIF", "fonts/miso-regular.ttf");
        // Everything below depends on this check, including finding viewPager and wiring the pager
        // buttons. When it fails, viewPager stays null and the buttons get no listener.
        if (Connectivity.getInstance(this).checkConnectivity()){
            Log.d("RESULT", "------------------JOKE DETAIL Page Start------------------");
            viewPager = (ViewPager) findViewById(R.id.pager);

            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                subCategory = intent.getStringExtra("detailSubCat");
                // Falls back to page 0 when the extra is absent.
                position = intent.getIntExtra("position", 0);
                Log.d("RESULT", "...serialized data.." + subCategory + "---" + position);
            }

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setVisibility(toolbar.VISIBLE);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                // subCategory is null when the Intent had no extras, so the title is then set from
                // a null value.
                getSupportActionBar().setTitle(subCategory);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            Button previous = (Button) findViewById(R.id.goto_previous);
            // Both buttons share one listener, which picks the direction from the clicked view's
            // id.
            previous.setOnClickListener(pagerButtonListener);
            Button next = (Button) findViewById(R.id.goto_next);
            next.setOnClickListener(pagerButtonListener);

            // Unchecked cast. The extra must be an ArrayList of HashMaps like the one
            // JokeFavouriteMasterAdapter puts under this key. Any other serializable type fails
            // with a ClassCastException here.
            jokes = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("intentJoke");
            Log.d("RESULT", "...serialized data.." + jokes);

            // A missing or empty list gets the no-data alert and no adapter. This keeps getCount
            // from ever reading a null list.
            if (jokes != null && jokes.size() > 0) {
                pagerAdapter = new JokeFragmentPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();
            } else {
                new AlertDialog(JokeFavouriteDetail.this, getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
            }
            // With no adapter attached, ViewPager ignores this call. With one, it clamps
            // out-of-range indexes: position 7 with 5 jokes opens page 4.
            viewPager.setCurrentItem(position);
        }
        else {
        new AlertDialog(JokeFavouriteDetail.this, getString(R.string.alert_title), getString(R.string.inernet_alert_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
        }

    }

    /**
     * Pager adapter that creates one SwipeFragment per joke.
     */
    public class JokeFragmentPagerAdapter extends FragmentPagerAdapter {

        public JokeFragmentPagerAdapter(FragmentManager supportFragmentManager) {

            super(supportFragmentManager);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position exists yet in the
         * fragment manager. Pages already created are reused, so their views keep the counter text
         * they last showed.
         */
        @Override
        public Fragment getItem(int position) {

            return SwipeFragment.newInstance(position);

        }

        @Override
        public int getCount() {

            // Reads the static list directly. onCreate attaches this adapter only after checking
            // that the list is non-null and non-empty.
            return jokes.size();
        }

    }

    /**
     * Static and built through newInstance so that Android can recreate it with its no-argument
     * constructor. The page index therefore travels in the arguments Bundle rather than in a
     * field.
     */
    public static class SwipeFragment extends Fragment {

        static SwipeFragment newInstance(int position) {
            SwipeFragment f = new SwipeFragment();
            // Supply the position as an argument.
            Bundle args = new Bundle();
            args.putInt("position", position);
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View v = inflater.inflate(R.layout.row_joke_status_detail, container, false);

            // Made once per page view. The heart listener below keeps using this same handler for
            // inserts and deletes.
            final DatabaseHandler database = new DatabaseHandler(getActivity());

            final TextView idView = (TextView) v.findViewById(R.id.id);
            final TextView statusType = (TextView) v.findViewById(R.id.status_type);
            final TextView statusText = (TextView) v.findViewById(R.id.status);
            final TextView favCounterView = (TextView) v.findViewById(R.id.fav_counter);
            final ImageView copyButton = (ImageView) v.findViewById(R.id.row_copy);
            final ImageView shareButton = (ImageView) v.findViewById(R.id.row_share);
            final SparkButton heartButton = (SparkButton) v.findViewById(R.id.heart_button);

            // Index into the static jokes list. The same pos is used for display, the favourite
            // lookup and every write-back.
            final int pos = getArguments().getInt("position");
            // Starts unchecked and becomes checked only if a stored favourite's id matches this
            // joke's "id".
            heartButton.setChecked(false);

            // Only SQLiteException is caught. On one, the heart simply stays unchecked and the
            // page still renders.
            try {
                // Mark the heart if this joke is already stored as a favourite
                Log.d("Reading: ", "Reading all contacts..");
                List<JokeModel> favourites = database.getAllJoke();
                // The loop does not stop at the first match. The heart ends up checked if any
                // stored favourite matches.
                for (JokeModel jokeModel : favourites) {

                    int id = jokeModel.getId();
                    Log.d("Reading: ", "Reading all contacts1.." + id);

                    Log.d("Reading: ", "Reading all contacts2.." + jokes.get(pos).get("joke_id"));
                    // Compared as strings: a stored id of 42 matches an "id" of "42". A
                    // missing "id" throws a NullPointerException here.
                    if (jokes.get(pos).get("id").equals(String.valueOf(id))) {
                        Log.d("Reading: ", "Reading all contacts.." + jokes.get(pos).get("joke_id") + "--" + id);
                        heartButton.setChecked(true);
                    }

                }
            } catch (SQLiteException e) {
                Log.d("result", "Error message==>" + e.toString());
            }

            // String.valueOf turns a missing key into the text "null" instead of throwing.
            final String joke = String.valueOf(jokes.get(pos).get("joke"));
            final String type = String.valueOf(jokes.get(pos).get("joke_type"));
            final String favCount = String.valueOf(jokes.get(pos).get("joke_fav_counter"));
            Log.d("RESULT", "position String==>" + pos);
            Log.d("RESULT", "Status String==>" + joke);
            Log.d("RESULT", "Fav String==>" + favCount);

            // Shows the 1-based page number, not the joke id: pos 0 displays "#1".
            idView.setText("#" + (pos + 1));
            statusText.setText(joke.trim());
            statusType.setText(type);
            favCounterView.setText(favCount.trim());

            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Copies the trimmed text currently displayed, which is the map's "joke" value
                    // after trim.
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Message", "" + statusText.getText().toString().trim());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getActivity(), "Status Cpoied..!", Toast.LENGTH_SHORT).show();

                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plain-text ACTION_SEND wrapped in a chooser, so the user picks the receiving
                    // app each time.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareBody = statusText.getText().toString().trim();
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                    startActivity(Intent.createChooser(shareIntent, "Share Via"));

                }
            });

            heartButton.setEventListener(new SparkEventListener() {
                @Override
                public void onEvent(ImageView button, boolean buttonState) {
                    if (buttonState == true) {
                        // Button is active
                        favCounter = Integer.parseInt(favCounterView.getText().toString().trim());
                        Log.d("result", "Fav Text ==>" + favCounter);
                        favCounter++;
                        Log.d("result", "Counter==>" + favCounter);
                        favCounterView.setText(String.valueOf(favCounter));
                        // Writing into the shared map means a later page for this position, or the
                        // pager rebuilt from this list, shows the updated count.
                        jokes.get(pos).put("joke_fav_counter", String.valueOf(favCounter));

                        Log.d("Insert: ", "Inserting ..");
                        // The joke's "id" string must parse as an integer. It becomes both the
                        // local row id and the id sent with the counter update.
                        favouriteId = Integer.valueOf(jokes.get(pos).get("id"));


                        String jokeType = jokes.get(pos).get("joke_type");
                        String jokeText = jokes.get(pos).get("joke");

                        Log.d("Result;-->", "DP URI:--" + jokeText);
                        Log.d("Result: ", " Id: " + favouriteId + " ,DP_TYPE: " + jokeType + " ,FAV_COUNTER: " + favCounter);
                        // Stores the favourite locally first, then sends the new count under the
                        // "id" and "joke_fav_counter" parameter names.
                        database.addJokeFavourite(new JokeModel(favouriteId, jokeType, jokeText, String.valueOf(favCounter)));
                        Functions.updateFavouriteCounter(getActivity(),"id",String.valueOf(favouriteId),"joke_fav_counter",String.valueOf(favCounter),"http://www.appbackend.example/admin/dpandstatus/DpFavUpdate.php?submit=joke");
                    } else {
                        // Button is inactive
                        Log.d("Result", "Button Boolean==>" + buttonState);

                        // Same read-back as the insert path, but decrementing. For example, a
                        // shown "0" becomes -1, which the floor below turns back into 0.
                        favCounter = Integer.parseInt(favCounterView.getText().toString().trim());
                        Log.d("result", "Fav Text ==>" + favCounter);
                        favCounter--;
                        Log.d("result", "Counter==>" + favCounter);
                        favCounterView.setText(String.valueOf(favCounter));
                        // The counter is floored at 0, shown and sent.
                        if (favCounter < 0) {
                            favCounterView.setText("0");
                            favCounter = 0;
                        }
                        jokes.get(pos).put("joke_fav_counter", String.valueOf(favCounter));
                        favouriteId = Integer.valueOf(jokes.get(pos).get("id"));
                        Functions.updateFavouriteCounter(getActivity(),"id",String.valueOf(favouriteId),"joke_fav_counter",String.valueOf(favCounter),"http://www.appbackend.example/admin/dpandstatus/DpFavUpdate.php?submit=joke");


                        // The delete uses a model built from the id alone, so only the id
                        // identifies which stored favourite goes.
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

            return v;
        }
    }

    /**
     * Assigned as a field initializer, so it already exists when onCreate wires the buttons. At
     * either end, ViewPager clamps the index: previous on page 0 stays on page 0.
     */
    private View.OnClickListener pagerButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.goto_next:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;
                case R.id.goto_previous:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    break;
            }
        }
    };


}
