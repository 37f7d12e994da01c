/*
 * Shows a swipeable pager of GIF videos handed over in the launching intent, one SwipeFragment
 * page per list entry, with favourite toggling, download and share on each page. onCreate checks
 * connectivity, reads the title, start page and list of string maps from the intent into fields,
 * then installs the pager adapter. Each fragment finds its entry in the static gifList by the
 * index stored in its arguments. Toggling the heart changes that entry's counter, writes or
 * deletes the local favourite row and sends the new count to the backend. Sharing puts the page's
 * URL in the static videoUrl and runs DownloadVideoTask, which downloads the file off the UI
 * thread and then opens a share chooser on it; the static fields are how the activity, the static
 * fragment class and the static task share this state.
 */
package welrero.messages.dpstatus.jokes.gif.Gifs;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import android.widget.VideoView;

import com.varunest.sparkbutton.SparkButton;

import com.varunest.sparkbutton.SparkEventListener;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.AlertDialog;
import welrero.messages.dpstatus.jokes.gif.tools.Connectivity;
import welrero.messages.dpstatus.jokes.gif.tools.DatabaseHandler;
import welrero.messages.dpstatus.jokes.gif.tools.DownloadTask;
import welrero.messages.dpstatus.jokes.gif.tools.Functions;
import welrero.messages.dpstatus.jokes.gif.tools.TypefaceUtil;

public class GifFavouriteDetail extends AppCompatActivity {
    ViewPager viewPager;
    GifFragmentPagerAdapter pagerAdapter;
    /**
     * Used as the toolbar title; stays null when the intent has no extras.
     */
    String detailSubCat;
    /**
     * Index of the page to open first; 0 when the intent has no extras or no "position" extra.
     */
    int position = 0;
    Toolbar toolbar;
    /**
     * Set by a page's share button just before DownloadVideoTask runs; the task takes it in
     * onPreExecute, so each share tap downloads its own page's video.
     */
    static String videoUrl = "";

    /**
     * Each map holds the keys "id", "gif_type", "gif_fav_counter" and "url". It is static so the
     * static SwipeFragment and the adapter can read it. onCreate must assign it before the adapter
     * is installed, and fragments write updated counters back into it.
     */
    static ArrayList<HashMap<String, String>> gifList;
    /**
     * Overwritten by every page's onCreateView with its host activity. DownloadVideoTask uses it
     * for its toasts, the media scan and starting the share chooser.
     */
    static FragmentActivity activity;
    /**
     * Scratch values for the most recent heart toggle, shared by all pages.
     */
    static Integer currentId, favCounter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pager);

        TypefaceUtil.overrideFont(this, "SERIF", "fonts/miso-regular.ttf");


        // When offline, none of the pager, toolbar or button setup runs and only an alert is
        // shown.
        if (Connectivity.getInstance(GifFavouriteDetail.this).checkConnectivity()) {
            Log.d("RESULT", "------------------GIF DETAIL Page Start------------------");

            viewPager = findViewById(R.id.pager);

            Intent intent = getIntent();
            if (intent.getExtras() != null) {
                detailSubCat = intent.getStringExtra("detailSubCat");
                position = intent.getIntExtra("position", 0);
                Log.d("RESULT", "...serialized data.." + detailSubCat + "---" + position);

            }

            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle(detailSubCat);
            }
            //navigation button goes back
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code here executes on main thread after user presses button
                    onBackPressed();
                }
            });


            // previous btn
            Button previousbtn = findViewById(R.id.goto_previous);
            // buttonClickListener is a field initialised when the activity is constructed, so it
            // is already set here even though it is declared further down.
            previousbtn.setOnClickListener(buttonClickListener);
            // next btn
            Button nextbtn = findViewById(R.id.goto_next);
            nextbtn.setOnClickListener(buttonClickListener);

            //Receiving DATA----------------------------
            gifList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("intentGif");

            // With an empty list no adapter is attached, and the no-data alert is shown instead of
            // pages.
            if (gifList.size() > 0) {
                pagerAdapter = new GifFragmentPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.notifyDataSetChanged();

            } else {
                AlertDialog myDialog = new AlertDialog(this, getString(R.string.alert_title), getString(R.string.no_data_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
            }

            // Runs after the adapter is set so the pager can jump straight to the requested entry;
            // for example, position 3 opens the fourth entry. With no adapter the pager ignores
            // the call.
            viewPager.setCurrentItem(position);


        } else {
            //No Internet-------------------------------
            AlertDialog myDialog = new AlertDialog(this, getString(R.string.alert_title), getString(R.string.inernet_alert_message), getString(R.string.alert_pos_btn), new NavigationMainActivity());
        }
    }


    /**
     * One page per gifList entry. FragmentPagerAdapter calls getItem only when it holds no
     * fragment for that index, so pages are identified purely by their index.
     */
    public class GifFragmentPagerAdapter extends FragmentPagerAdapter {

        public GifFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SwipeFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return gifList.size();
        }
    }

    /**
     * Static, so the framework can create it without an outer activity instance. Its only input is
     * the position argument, which it uses to look up its entry in the shared gifList.
     */
    public static class SwipeFragment extends Fragment {


        /**
         * The position travels in the arguments bundle rather than a field, because arguments are
         * kept when the framework recreates the fragment.
         */
        static SwipeFragment newInstance(int position) {
            SwipeFragment swipeFragment = new SwipeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            swipeFragment.setArguments(bundle);
            return swipeFragment;

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            final View swipeView = inflater.inflate(R.layout.gif_detail, container, false);
            activity = (FragmentActivity) swipeView.getContext();

            DatabaseHandler database = new DatabaseHandler(getActivity());
            TextView tv_id = swipeView.findViewById(R.id.id);
            TextView tv_type = swipeView.findViewById(R.id.type);
            final TextView tv_fav_counter = swipeView.findViewById(R.id.fav_counter);
            final SparkButton heartButton = swipeView.findViewById(R.id.heart_button);

            VideoView video_gif = swipeView.findViewById(R.id.video_gif);
            ImageView buttonDownload = swipeView.findViewById(R.id.buttonDownload);
            ImageView buttonShare = swipeView.findViewById(R.id.buttonShare);

            Bundle bundle = getArguments();
            final int position = bundle.getInt("position");


            // The heart starts unchecked and becomes checked if any stored favourite's id matches
            // this entry's "id" string; for example, entry "42" matches a favourite whose getId()
            // is 42. If the read throws SQLiteException, the heart stays unchecked.
            heartButton.setChecked(false);
            try {
                List<GifModel> favourites = database.getAllGif();
                for (GifModel favourite : favourites) {
                    int gRecordId = favourite.getId();

                    if (gifList.get(position).get("id").equals(String.valueOf(favourite.getId())))
                        heartButton.setChecked(true);


                }
            } catch (SQLiteException db) {

            }


            // The displayed number is one-based: position 0 shows "# 1".
            tv_id.setText("# " + (position + 1));
            tv_type.setText(gifList.get(position).get("gif_type"));
            tv_fav_counter.setText(gifList.get(position).get("gif_fav_counter"));


            // Playback starts from the entry's "url". The prepared listener mutes the video and
            // makes it loop, and any exception is only logged, so the page still appears without
            // video.
            try {
                Uri gifUri = Uri.parse(gifList.get(position).get("url"));
                video_gif.setMediaController(null);
                video_gif.setVideoURI(gifUri);
                video_gif.start();
                video_gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // muted, looping playback
                        mp.setVolume(0, 0);
                        mp.setLooping(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            buttonDownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the URL is passed. The download button does not set videoUrl and does
                    // not share.
                    new DownloadTask(getActivity(), gifList.get(position).get("url"));


                }
            });

            buttonShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // videoUrl must be set before execute(), because the task reads it in
                    // onPreExecute. The task opens the chooser on the downloaded file.
                    videoUrl = gifList.get(position).get("url");
                    new DownloadVideoTask().execute();
                }
            });


            heartButton.setEventListener(new SparkEventListener() {
                @Override
                public void onEvent(ImageView button, boolean buttonState) {
                    // buttonState is true when the heart has just become checked. The counter is
                    // read back from the TextView, which must hold an integer: "7" becomes 8, is
                    // shown, written into the entry's map so a rebuilt page shows 8, saved locally
                    // with the row and sent to the backend.
                    if (buttonState) {
                        favCounter = Integer.parseInt(tv_fav_counter.getText().toString().trim());
                        favCounter++;
                        tv_fav_counter.setText(String.valueOf(favCounter));
                        gifList.get(position).put("gif_fav_counter", String.valueOf(favCounter));

                        currentId = Integer.valueOf(gifList.get(position).get("id"));
                        String gifType = gifList.get(position).get("gif_type");
                        String urlPath = gifList.get(position).get("url");
                        String log = " Id: " + currentId + " ,DP_TYPE: " + gifType + " ,FAV_COUNTER: " + favCounter;

                        // The local row is written before the backend update, which is the
                        // opposite order from the unchecked branch below.
                        database.addGifFavourite(new GifModel(currentId, gifType, urlPath, String.valueOf(favCounter)));

                        Functions.updateFavouriteCounter(getActivity(), "id", String.valueOf(currentId), "gif_fav_counter", String.valueOf(favCounter), "http://www.app-backend.example/admin/dpandstatus/DpFavUpdate.php?submit=gif");


                    } else {
                        // Clamped at 0: text "0" shows and sends 0.
                        favCounter = Integer.parseInt(tv_fav_counter.getText().toString().trim());
                        // Example: "3" becomes 2. "0" becomes -1, which is briefly set and then
                        // replaced by "0" before anything is stored or sent.
                        favCounter--;
                        tv_fav_counter.setText(String.valueOf(favCounter));
                        if (favCounter < 0) {
                            tv_fav_counter.setText("0");
                            favCounter = 0;
                        }
                        gifList.get(position).put("gif_fav_counter", String.valueOf(favCounter));

                        currentId = Integer.valueOf(gifList.get(position).get("id"));

                        Functions.updateFavouriteCounter(getActivity(), "id", String.valueOf(currentId), "gif_fav_counter", String.valueOf(favCounter), "http://www.app-backend.example/admin/dpandstatus/DpFavUpdate.php?submit=gif");

                        // The row is deleted by id alone, after the backend has been sent the new
                        // count.
                        database.deleteGifFavourite(new GifModel(currentId));

                    }
                }

                @Override
                public void onEventAnimationEnd(ImageView button, boolean buttonState) {
                }

                @Override
                public void onEventAnimationStart(ImageView button, boolean buttonState) {

                }
            });


            return swipeView;
        }
    }


    // for Previous & Next Button
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Both navigation buttons share this listener and are told apart by view id. On the
            // first page, "previous" asks for item -1 and on the last page "next" asks for one
            // past the end; ViewPager clamps both to the valid range.
            switch (view.getId()) {
                case R.id.goto_previous:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    break;
                case R.id.goto_next:
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    break;


            }


        }
    };


    /**
     * Static, so it keeps no reference to an outer activity; it reads the static videoUrl and
     * activity instead. A null outputFile after runDownload is the failure signal that showResult
     * checks.
     */
    static class DownloadVideoTask extends AsyncTask<Void, Void, Void> {
        private String fileName = "";
        private String downloadUrl = "";
        File outputFile = null;
        File storageDir = null;

        // execute method to do in background
        @Override
        protected Void doInBackground(Void... params) {
            return runDownload();
        }

        // after execute content
        @Override
        protected void onPostExecute(Void aVoid) {
            showResult(aVoid);
        }
        // before execute content
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the UI thread inside execute(), so the URL is captured before
            // another share tap can change videoUrl. The uploads base is stripped to get the file
            // name, for example ".../uploads/abc.mp4" gives "abc.mp4"; a URL without that prefix
            // is kept whole.
            downloadUrl = videoUrl;
            fileName=downloadUrl.replace("http://www.app-backend.example/admin/dpandstatus/uploads/","");
            Log.e("RESULT", fileName);



            Toast.makeText(activity, R.string.downloadStarted, Toast.LENGTH_SHORT).show();

        }


        /**
         * Runs on the background thread: a GET request, then a check for status 200, creation of
         * the folder, a name check, and a copy of the body into the file. Any exception along the
         * way sets outputFile to null and ends the task.
         */
        protected Void runDownload() {



            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                // A status other than 200 fails the download.
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("RESULT", "Server returned HTTP " + c.getResponseCode() + " " + c.getResponseMessage());
                    throw new IOException("HTTP " + c.getResponseCode());

                }

                // mkdir creates only this last folder level, under the external storage root.
                storageDir = new File(Environment.getExternalStorageDirectory() + "/Dp And Status/");
                if (!storageDir.exists()) {
                    storageDir.mkdir();
                    Log.e("RESULT", "Directory Created.");
                }

                File targetFile = new File(storageDir, fileName);
                // Canonical paths resolve ".." and links, so a name such as "../x.mp4" ends up
                // outside the folder and is rejected. Appending the separator stops a sibling
                // folder that shares the prefix, such as "Dp And Status2", from passing the check.
                if (!targetFile.getCanonicalPath().startsWith(storageDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                // outputFile is only assigned after the check passes. After a rejected name or a
                // failed copy it is null and showResult reports failure.
                outputFile = targetFile;

                Log.e("RESULT", "downloadFileName:---" + fileName);
                Log.e("RESULT", "outputFile:---- " + outputFile);

                // Any earlier file with the same name is removed so the download always starts
                // from an empty file.
                if (outputFile.exists()) {
                    outputFile.delete();

                }

                //create a new file, to save the downloaded file
                try {
                    if (!outputFile.exists()) {
                        outputFile.createNewFile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                FileOutputStream fos = new FileOutputStream(outputFile);

                InputStream is = c.getInputStream();

                byte[] buffer = new byte[1024];
                int len = 0;

                // read returns -1 at end of stream. Only len bytes are written each time, so a
                // short final read adds no stale buffer bytes.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }

                fos.close();
                is.close();

                // Registers the new file with the media scanner so gallery apps can see it; both
                // callbacks are empty.
                MediaScannerConnection.scanFile(activity, new String[]{outputFile.getPath()},
                        null,
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            public void onMediaScannerConnected() {
                            }

                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });


            } catch (Exception e) {
                e.printStackTrace();
                Log.e("RESULT", "Download Error Exception " + e.getMessage());
                Log.e("RESULT", "apkStorage:---" + storageDir);
                outputFile = null;


            }

            return null;

        }


        /**
         * Runs on the UI thread. On failure it shows a toast right away and another after 3000 ms,
         * then returns before any sharing. On success it sends the file as a file Uri with type
         * video/mp4 through a chooser started from the static activity.
         */
        protected void showResult(Void result) {

            try {
                if (outputFile != null) {
                    Toast.makeText(activity, R.string.downloadCompleted, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.downloadFailed, Toast.LENGTH_SHORT).show();

                    Handler mHandler = new Handler();
                    //This Runnable will run after 3 seconds and it won't stop the main UI thread
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, R.string.downloadFailed, Toast.LENGTH_SHORT).show();
                        }
                    }, 3000);
                    Log.e("RESULT", "Download Failed");
                    return;
                }



                //=============== Share==============
                String filepath = outputFile.getPath();
                Log.d("RESULT", "filepath:---" + filepath);
                Uri fileUri = Uri.fromFile(outputFile);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                shareIntent.setType("video/mp4");

                activity.startActivity(Intent.createChooser(shareIntent, "Share Video"));

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, R.string.downloadFailed, Toast.LENGTH_SHORT).show();

                Handler mHandler = new Handler();
                //This Runnable will run after 3 seconds and it won't stop the main UI thread
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, R.string.downloadCompleted, Toast.LENGTH_SHORT).show();
                    }
                }, 3000);
                Log.e("RESULT", "Download Failed with Exception - " + e.getLocalizedMessage());

            }

            super.onPostExecute(result);

        }




    }

}
