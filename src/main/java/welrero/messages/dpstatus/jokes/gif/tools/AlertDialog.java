/*
 * Builds and shows the dialog at once from the constructor; the object itself keeps nothing.
 */
package welrero.messages.dpstatus.jokes.gif.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Shows an alert with one button; the button opens the class of nextActivity.
 */
public class AlertDialog {
    public AlertDialog(final Context context, String title, String message, String positiveButton, final Activity nextActivity) {
        // Not cancelable, so the back key or an outside touch leaves it open and only the button
        // closes it.
        new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only nextActivity's class is used: a new instance of that class is
                        // started from context.
                        context.startActivity(new Intent(context, nextActivity.getClass()));
                    }
                })
                .show();
    }
}
