/*
 * Exit screen that shows an ad, a grid of other apps, and Exit and Cancel controls. When online it
 * shows either an AdMob banner or a Facebook native ad, picked by the Application's
 * adClass.useAdMob. A background task downloads a JSON list of apps, sorts it by at_arrange_id and
 * drops entries whose name equals this app's name. The rest fill actors, which the grid and its
 * click handler share by position. Back opens a confirm dialog carrying a second native ad; Exit
 * closes this screen and, from API 16, the rest of its task, while Cancel returns to
 * NavigationMainActivity.
 */
package welrero.messages.dpstatus.jokes.gif.Application;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welrero.messages.dpstatus.jokes.gif.Adpter.ActorAdapter;
import welrero.messages.dpstatus.jokes.gif.Adpter.Actors;
import welrero.messages.dpstatus.jokes.gif.R;

public class ExitAppsActivity extends Activity {
    /**
     * Filled by FetchAppsTask off the UI thread before the adapter is attached; grid positions
     * index straight into it, so item clicks use the same order.
     */
    ArrayList<Actors> actors;
    ActorAdapter adapter;
    GridView appsGrid;
    TextView exitButton, cancelButton;
    /**
     * The first ad and container serve this screen's layout; the second pair serves the dialog
     * built in onBackPressed.
     */
    private com.facebook.ads.NativeAd nativeAd1, nativeAd2;
    private LinearLayout nativeAdContainer1, nativeAdView1, nativeAdView2, nativeAdContainer2;
    private String apiUrl = "https://www.apps-catalog.example/admin/Api";
    private AppDPStatusApplication app = null;

    /**
     * Raw Comparator used only on a List of JSONObject; any other element type would fail the cast
     * in compare.
     */
    public class SortBasedOnMessageId implements Comparator {

        /**
         * Ascending by the integer at_arrange_id: 3 against 1 gives 1, so the entry with 1 sorts
         * first. A missing or non-number field throws JSONException, which is printed and gives 0,
         * so such an entry counts as equal to the other.
         */
        public int compareByArrangeId(JSONObject obj1, JSONObject obj2) {
            int retValue = 0;

            try {
                if (obj1.getInt("at_arrange_id") > obj2.getInt("at_arrange_id"))
                    retValue = 1;
                else if (obj1.getInt("at_arrange_id") < obj2.getInt("at_arrange_id"))
                    retValue = -1;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return retValue;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareByArrangeId((JSONObject) o1, (JSONObject) o2);
        }
    }

    /**
     * Expects nativeAdContainer1 to be set already, as onCreate does before calling it. Errors are
     * ignored, so a failed load leaves the visible container empty.
     */
    private void loadNativeAd1() {
        nativeAd1 = new com.facebook.ads.NativeAd(this, getResources().getString(R.string.Fnative));
        nativeAd1.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd1 != null) {
                    // Clears any earlier click registration before the ad is registered again at
                    // the end of this callback.
                    nativeAd1.unregisterView();
                }

                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(ExitAppsActivity.this);
                // Inflate the Ad view.
                nativeAdView1 = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer1, false);
                nativeAdContainer1.addView(nativeAdView1);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) nativeAdView1.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView1.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView1.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdView1.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView1.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdView1.findViewById(R.id.native_ad_call_to_action);

                // Set the title, social context, body and CTA texts.
                nativeAdTitle.setText(nativeAd1.getAdTitle());
                nativeAdSocialContext.setText(nativeAd1.getAdSocialContext());
                nativeAdBody.setText(nativeAd1.getAdBody());
                nativeAdCallToAction.setText(nativeAd1.getAdCallToAction());

                // Download and display the ad icon.
                com.facebook.ads.NativeAd.downloadAndDisplayImage(nativeAd1.getAdIcon(), nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd1);

                // Add adChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                // The container above was looked up in the activity's whole view tree, which
                // already holds nativeAdView1 after the addView earlier.
                AdChoicesView adChoicesView = new AdChoicesView(ExitAppsActivity.this, nativeAd1, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The container is registered as the ad's view, but only the title and
                // call-to-action views take clicks.
                nativeAd1.registerViewForInteraction(nativeAdContainer1, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        });

        // Request an ad
        nativeAd1.loadAd(com.facebook.ads.NativeAd.MediaCacheFlag.ALL);

    }

    /**
     * Same steps as loadNativeAd1, but fills nativeAdContainer2, which onBackPressed points at the
     * newly inflated dialog layout just before calling this.
     */
    private void loadNativeAd2() {
        nativeAd2 = new com.facebook.ads.NativeAd(this, getResources().getString(R.string.Fnative));
        nativeAd2.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd2 != null) {
                    nativeAd2.unregisterView();
                }

                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(ExitAppsActivity.this);
                // Inflate the Ad view.
                nativeAdView2 = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer2, false);
                nativeAdContainer2.addView(nativeAdView2);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) nativeAdView2.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdView2.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdView2.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdView2.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdView2.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) nativeAdView2.findViewById(R.id.native_ad_call_to_action);

                // Set the title, social context, body and CTA texts.
                nativeAdTitle.setText(nativeAd2.getAdTitle());
                nativeAdSocialContext.setText(nativeAd2.getAdSocialContext());
                nativeAdBody.setText(nativeAd2.getAdBody());
                nativeAdCallToAction.setText(nativeAd2.getAdCallToAction());

                // Download and display the ad icon.
                com.facebook.ads.NativeAd.downloadAndDisplayImage(nativeAd2.getAdIcon(), nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd2);

                // Add adChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) nativeAdView2.findViewById(R.id.ad_choices_container);
                // Here the lookup stays inside nativeAdView2, because the dialog's views are not
                // part of the activity's tree.
                AdChoicesView adChoicesView = new AdChoicesView(ExitAppsActivity.this, nativeAd2, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd2.registerViewForInteraction(nativeAdContainer2, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        });

        // Request an ad
        nativeAd2.loadAd(com.facebook.ads.NativeAd.MediaCacheFlag.ALL);

    }

    /**
     * True when any active network exists, connected or not; isOnline also requires it to be
     * connected or connecting. The app fetch and the dialog ad use this looser test, and the
     * banner uses the stricter one.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo() != null;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * super is never called, so Back alone never leaves; the user must pick Exit in the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.alert_label_editor, null);
        builder.setView(layout);

        // Inflated anew on every press, so the field always points at the latest dialog's
        // container.
        nativeAdContainer2 = (LinearLayout) layout.findViewById(R.id.native_ad_container1);
        if (isNetworkAvailable()) {
            nativeAdContainer2.setVisibility(View.VISIBLE);
            loadNativeAd2();
        } else {
            nativeAdContainer2.setVisibility(View.GONE);
        }

        builder.setTitle("Exit!");
        builder.setIcon(R.drawable.logo_128);
        builder.setMessage("Do you want to exit..?")
                .setCancelable(false)
                .setPositiveButton("Exit", new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int
                                    id) {
                                // From API 16, finishAffinity also closes the activities below
                                // this one in the task; on older versions only this one closes.
                                finish();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    finishAffinity();
                                }
                            }
                        }
                )
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        //Getting width and height of the screen of the device.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Sets the dialog to 90% of the screen width, for example 1080 px wide gives 972 px. The
        // height wraps its content. Set after show, which would reset a layout set before it.
        alertDialog.getWindow().setLayout((int) (screenWidth * 0.90f), WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Views and ad containers are looked up before any ad loads, since loadNativeAd1 writes into
     * nativeAdContainer1; the app list fetch starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exitapp_activity);
        app = (AppDPStatusApplication) getApplication();
        appsGrid = (GridView) findViewById(R.id.listapp);
        actors = new ArrayList<>();

        exitButton = (TextView) findViewById(R.id.exit);
        cancelButton = (TextView) findViewById(R.id.cancel);

        AdView adView = (AdView) findViewById(R.id.adView);
        nativeAdContainer1 = (LinearLayout) findViewById(R.id.native_ad_container);
        // Offline hides both ad views; online shows exactly one of them.
        if (isOnline()) {
            if (app.adClass.useAdMob) {
                adView.setVisibility(View.VISIBLE);
                nativeAdContainer1.setVisibility(View.GONE);
                // Builds its own request rather than using the shared one on the Application.
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                adView.setVisibility(View.GONE);
                nativeAdContainer1.setVisibility(View.VISIBLE);
                loadNativeAd1();
            }
        } else {
            adView.setVisibility(View.GONE);
            nativeAdContainer1.setVisibility(View.GONE);
        }

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ACTION_CLOSE broadcast goes out before finishing, for any receiver
                // registered for it.
                sendBroadcast(new Intent("ACTION_CLOSE"));
                finish();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), NavigationMainActivity.class);
                // If a NavigationMainActivity is already in the task, CLEAR_TOP closes the
                // activities above it rather than stacking another screen on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
        appsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A bad link, or no app to open it, throws; the exception is dropped, so the
                    // tap does nothing.
                    Uri uri = Uri.parse(actors.get(position).getlink().toString());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                }

            }
        });
        // Without a network no task runs and the grid never gets an adapter, so it stays empty.
        if (isNetworkAvailable()) {
            new FetchAppsTask().execute(apiUrl);
        }
    }

    /**
     * doInBackground runs the download on a worker thread; onPostExecute then sets the grid on the
     * UI thread.
     */
    class FetchAppsTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return fetchApps(strings);
        }

        /**
         * Expects a JSON object whose attend array holds entries with at_app_name, at_store_link,
         * at_arrange_id and at_attachment. Returns true only on HTTP 200 with every entry parsed;
         * any other status returns false.
         */
        protected Boolean fetchApps(String... strings) {
            try {
                HttpGet httpGet = new HttpGet(strings[0]);
                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse;

                httpResponse = httpClient.execute(httpGet);
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String json = EntityUtils.toString(httpResponse.getEntity());
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONArray("attend");
                    // jsonSorted receives each sorted object at index k and it is read straight
                    // back, so jObject is the same object as jsonValues.get(k).
                    JSONArray jsonSorted=new JSONArray();

                    List<JSONObject> jsonValues = new ArrayList<JSONObject>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonValues.add(jsonArray.getJSONObject(i));
                    }

                    Collections.sort(jsonValues, new SortBasedOnMessageId());

                    for (int k = 0; k < jsonValues.size(); k++) {
                        jsonSorted.put(jsonValues.get(k));
                        JSONObject jObject = jsonSorted.getJSONObject(k);
                        Actors actor = new Actors();

                        actor.setName(jObject.getString("at_app_name"));
                        actor.setlink(jObject.getString("at_store_link"));
                        actor.setarrangeid(jObject.getString("at_arrange_id"));
                        actor.setImage(jObject.getString("at_attachment"));

                        //removing current app details from exit list
                        String currAppName = getResources().getString(R.string.app_name);
                        // Exact, case-sensitive match against app_name; only an entry equal to it
                        // is dropped.
                        if (!actor.getName().equals(currAppName))
                            actors.add(actor);
                    }
                    return true;
                }

            } catch (ParseException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An exception partway through the loop still leaves the entries added before it in
            // actors.
            return false;
        }

        /**
         * flag is not used: the adapter is set whether the fetch worked or not, showing whatever
         * actors holds, possibly nothing.
         */
        protected void populateGrid(Boolean flag) {
            adapter = new ActorAdapter(getApplicationContext(),
                    R.layout.start_griditem, actors);
            appsGrid.setAdapter(adapter);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            populateGrid(result);
        }
    }
}
