/*
 * Decides when to ask for a store rating, using the private preferences file rate_app. Each call
 * to rateAppIfNeeded counts one launch and records the first launch time, and the dialog shows
 * from the third call that comes at least 72 hours after the first. Rate Now and No, Thanks set
 * dontshowagain, which stops all later counting. Later writes nothing, so the next qualifying call
 * shows the dialog again.
 */
package welrero.messages.dpstatus.jokes.gif.Application;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

public class AppRater {
    public static void rateAppIfNeeded(final Context mContext) {
        // SharedPreferences names 'rate_app'
        final SharedPreferences preferences = mContext.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        if (!preferences.getBoolean("dontshowagain", false)) {
            final SharedPreferences.Editor editor = preferences.edit();

            // Increment launch counter
            long launch_count = preferences.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launch_count);

            // Get date of first launch
            Long date_firstLaunch = preferences.getLong("date_first_launch", 0);
            // Zero means no time was stored yet, so the current call becomes the first launch.
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_first_launch", date_firstLaunch);
            }

            // 72 * 60 * 60 * 1000 is 259,200,000 ms, within int range, then added to the long.
            // Example: first launch at time T and third call at T plus four days, so both tests
            // pass.
            if (launch_count >= 3 && (System.currentTimeMillis() >= date_firstLaunch
                    + (72 * 60 * 60 * 1000))) {
                Log.d("Apprater", String.valueOf(date_firstLaunch + (72 * 60 * 60 * 1000)));
                showRateDialog(mContext, editor);
            }
            // The dialog does not block, so this commit saves the counter before any button is
            // pressed; the buttons later commit through the same editor.
            editor.commit();
        }
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("If you enjoy using DP & STATUS, please take a moment to rate the app. Thank you for your support!")
                .setTitle("Rate DP & STATUS")
                .setIcon(mContext.getApplicationInfo().icon)
                .setCancelable(false)
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                        // The market: URI needs a store app to handle it; without one the
                        // exception is dropped and the flag stays saved.
                        try {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=welrero.messages.dpstatus.jokes.gif")));
                        } catch (ActivityNotFoundException e) {
                        }
                        dialog.dismiss();
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editor != null) {
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                        }
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }
}
