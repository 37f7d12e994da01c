/*
 * Launch gate that checks the read storage, write storage and network-state permissions and
 * forwards to NavigationMainActivity once they are granted. onCreate first starts loading the
 * shared interstitial kept on the Application. onStart then either requests the missing
 * permissions or moves on, and the system's answer comes back to onRequestPermissionsResult under
 * request code 200. On moving on, the activity finishes and shows the interstitial if it has
 * finished loading.
 */
package welrero.messages.dpstatus.jokes.gif.Application;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import welrero.messages.dpstatus.jokes.gif.R;
import welrero.messages.dpstatus.jokes.gif.tools.Config;

public class AppPermissionActivity extends AppCompatActivity {
    /**
     * Set in onCreate from getApplication(); every other method here dereferences it, so they rely
     * on onCreate having run first.
     */
    private AppDPStatusApplication app = null;

    /**
     * Builds the shared request and interstitial only on first use, and skips loadAd while one is
     * loading or already loaded, so re-creating this screen does not start a second request for
     * the same ad.
     */
    private void loadInterstitialAd() {
        if (Config.enabled) {
            if (app.adRequest == null) {
                app.adRequest = new AdRequest.Builder()
                                    .addTestDevice("5B06D681E3740AA742499A000689C77E")
                                    .build();
            }
            if (app.interstitialAd1 == null) {
                app.interstitialAd1 = new InterstitialAd(this);
                app.interstitialAd1.setAdUnitId(getResources().getString(R.string.full));
            }
            if (!app.interstitialAd1.isLoading() && !app.interstitialAd1.isLoaded())
                app.interstitialAd1.loadAd(app.adRequest);
        }
    }

    /**
     * OK runs the given listener; Cancel has no listener and only dismisses the dialog.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /*
    This method is used to check permissions.
     */
    private boolean hasStoragePermissions() {
        int readPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        int writePermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int networkPermission=ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_NETWORK_STATE);

        // True only when all three are granted; a single missing one makes onStart request all
        // three again.
        return  readPermission == PackageManager.PERMISSION_GRANTED &&
                writePermission == PackageManager.PERMISSION_GRANTED &&
                networkPermission == PackageManager.PERMISSION_GRANTED;

    }

    /*
    This method is used to request the permissions at runtime.
     */
    private void requestStoragePermissions() {
        // Code 200 must match the case in onRequestPermissionsResult, and the results there come
        // in this array's order, so index 0 is read storage.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
        }, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_permission_activity);
        app = (AppDPStatusApplication) getApplication();
        loadInterstitialAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                // An empty result array, as from an interrupted request, falls through to break
                // and leaves the activity on its layout.
                if (grantResults.length > 0) {
                    // Only the read-storage result decides; the write and network results are not
                    // looked at here.
                    boolean readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    /*
                    If the first permission is not granted, the request is repeated only from the
                    rationale dialog's OK, so a denial never loops straight back into the prompt.
                     */
                    if (readAccepted) {
                        startActivity(new Intent(getApplicationContext(), NavigationMainActivity.class));
                        finish();
                        // Config.enabled is tested first because interstitialAd1 is only created
                        // when it is true; without that test this would dereference null.
                        if (Config.enabled && app.interstitialAd1.isLoaded())
                            app.interstitialAd1.show();
                    }
                    else {
                        // shouldShowRequestPermissionRationale exists only from API 23 on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // False when the user has chosen not to be asked again; then no dialog
                            // appears and the screen just stays as it is.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                showMessageDialog("You need to allow access to both the permissions", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestStoragePermissions();
                                        }
                                    }
                                });
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onStart() {

        /*If the storage and network permissions are not granted, request them.
        Or else go on to the main screen.
        */
        if(!hasStoragePermissions()){
            requestStoragePermissions();
        }else{
            startActivity(new Intent(getApplicationContext(), NavigationMainActivity.class));
            finish();
            if (Config.enabled && app.interstitialAd1.isLoaded())
                app.interstitialAd1.show();
        }
        super.onStart();
    }
}
