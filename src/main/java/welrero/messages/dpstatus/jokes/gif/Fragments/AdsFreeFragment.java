/*
 * Lets the user watch a rewarded video ad once per calendar day in exchange for switching ads off.
 * Clicking the button only starts loading an ad; the load callback shows it, and the reward
 * callback stores the reward time plus the "watch" and first-time flags in the "MY_PREF"
 * preferences and clears Config.enabled. On every create, updateButtonState reads those stored
 * values back to decide whether the button is enabled and the hint is shown. The listener
 * callbacks arrive only because onCreate registers this activity with the ad instance before any
 * click can happen.
 */
package welrero.messages.dpstatus.jokes.gif.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Calendar;

import welrero.messages.dpstatus.jokes.gif.Application.NavigationMainActivity;
import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.Config;

public class AdsFreeFragment extends AppCompatActivity implements RewardedVideoAdListener {

    Button rewardButton;
    TextView rewardHintView;
    /**
     * Mirrors the FIRST_TIME preference, which defaults to true and is set to false by onRewarded.
     */
    private boolean firstTime = false;
    private RewardedVideoAd rewardedVideoAd;
    private SharedPreferences prefs;
    private String firstTimeKey = "FIRST_TIME";
    private String prefsName = "MY_PREF";
    private String buttonClickedKey = "BUTTON_CLICKED";
    /**
     * Epoch milliseconds of the last reward, 0 when none has been stored.
     */
    private long lastClickTime = 0;
    /**
     * Mirrors the "watch" preference that onRewarded sets together with the reward time.
     */
    private boolean hasWatched;

    // Enables the button again only once the day of the last reward has passed
    private void updateButtonState() {
        if (!firstTime) {
            if (hasWatched) {
                // A stored time of 0 means no reward has been recorded, so the button keeps
                // whatever state the layout gave it.
                if (lastClickTime > 0) {
                    Calendar currentDay = Calendar.getInstance();
                    // Both calendars are pinned to 01:01:01.001 of their own day so the comparison
                    // ignores the time of day; for example, a reward at 23:50 and a check at 00:10
                    // the next day become 01:01:01.001 on consecutive days, so after() is true and
                    // the button is enabled.
                    currentDay.set(Calendar.MINUTE, 1);
                    currentDay.set(Calendar.HOUR_OF_DAY, 1);
                    currentDay.set(Calendar.SECOND, 1);
                    currentDay.set(Calendar.MILLISECOND, 1);

                    Calendar clickedDay = Calendar.getInstance();
                    clickedDay.setTimeInMillis(lastClickTime);
                    clickedDay.set(Calendar.MINUTE, 1);
                    clickedDay.set(Calendar.HOUR_OF_DAY, 1);
                    clickedDay.set(Calendar.SECOND, 1);
                    clickedDay.set(Calendar.MILLISECOND, 1);
                    if (currentDay.getTime().after(clickedDay.getTime())) {
                        rewardButton.setEnabled(true);
                        rewardHintView.setVisibility(View.GONE);

                    } else if (currentDay.getTime().equals(clickedDay.getTime())) {
                        rewardButton.setEnabled(false);
                        rewardButton.setBackgroundColor(Color.GRAY);
                        rewardHintView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Not the first time but no watch flag stored: the button stays disabled with the
                // hint shown.
                rewardButton.setEnabled(false);
                rewardButton.setBackgroundColor(Color.GRAY);
                rewardHintView.setVisibility(View.VISIBLE);
            }
        } else {
            // Before any reward has been stored the button is enabled regardless of the other
            // values.
            rewardButton.setEnabled(true);
        }
    }
    private void showRewardedVideo() {
        // show() is called only on a finished load; otherwise the user is asked to retry.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            Toast.makeText(this,"Please wait Video is loading try after some Seconds..!"
                    ,Toast.LENGTH_LONG).show();
        }
    }
    private void loadRewardedVideo() {
        rewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }
    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity; the main navigation screen is then started
        // explicitly so back returns there.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(),NavigationMainActivity.class);
        this.finish();
        this.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adsfree);
        rewardButton = (Button) findViewById(R.id.btnadclick);
        rewardHintView = (TextView) findViewById(R.id.tvview);
        prefs = this.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Use an activity context to get the rewarded video instance.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // Without this registration the load and reward callbacks below are never delivered.
        rewardedVideoAd.setRewardedVideoAdListener(this);


        // The defaults (time 0, not watched, first time true) give a fresh install an enabled
        // button.
        lastClickTime = prefs.getLong(buttonClickedKey, 0);
        hasWatched = prefs.getBoolean("watch",false);
        firstTime = prefs.getBoolean(firstTimeKey, true);
        updateButtonState();
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only requests an ad; onRewardedVideoAdLoaded shows it once loading completes.
                loadRewardedVideo();
            }
        });
    }
    @Override
    public void onDestroy() {
        // The lifecycle is forwarded to the ad instance; the null checks cover calls made before
        // onCreate assigned it.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        super.onResume();
    }
    @Override
    public void onRewarded(RewardItem reward) {
        // commit() writes synchronously, so the reward day, the watch flag and the cleared
        // first-time flag are stored before the button is greyed out.
        SharedPreferences.Editor edit = prefs.edit();
        long time = Calendar.getInstance().getTimeInMillis();
        edit.putLong(buttonClickedKey, time);
        edit.putBoolean("watch",true);
        edit.putBoolean(firstTimeKey, false);
        edit.commit();
        // Static flag shared with other screens; FragmentFavourite shows its banner only while it
        // is true.
        Config.enabled=false;
        rewardButton.setEnabled(false);
        rewardButton.setBackgroundColor(Color.GRAY);
        rewardHintView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.d("onRewardedVideo","VideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }
    @Override
    public void onRewardedVideoAdClosed() {
        Log.d("onRewardedVideo","Closed");
    }
    @Override
    public void onRewardedVideoAdLoaded() {
        // Completes the click flow: the loaded ad is shown straight away.
        rewardButton.setEnabled(true);
        showRewardedVideo();
    }
    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }
}
