/*
 * Keeps app-wide state that outlives any one screen: an ad-settings object, one reusable AdMob
 * request, and slots for AdMob and Facebook interstitials that stay null until an activity fills
 * them. Activities reach it by casting getApplication(), so an ad loaded on one screen can be
 * shown from a later one. MultiDex is installed as soon as the base context attaches.
 */
package welrero.messages.dpstatus.jokes.gif.Application;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import android.support.multidex.MultiDex;

import welrero.messages.dpstatus.jokes.gif.model.DPstatusJokesAdClass;

public class AppDPStatusApplication extends Application {
    /**
     * ExitAppsActivity reads useAdMob from here to choose between an AdMob banner and a Facebook
     * native ad.
     */
    public DPstatusJokesAdClass adClass = new DPstatusJokesAdClass();
    /**
     * Built once by AppPermissionActivity and reused for every later load of the shared
     * interstitial; null until that first build.
     */
    public AdRequest adRequest = null;
    /**
     * Created, loaded and shown by AppPermissionActivity only when Config.enabled is true, so it
     * stays null otherwise.
     */
    public InterstitialAd interstitialAd1 = null;
    public InterstitialAd interstitialAd2 = null;
    public InterstitialAd interstitialAd3 = null;
    public InterstitialAd interstitialAd4 = null;
    public InterstitialAd interstitialAd5 = null;
    public InterstitialAd interstitialAd6 = null;
    public InterstitialAd interstitialAd7 = null;
    public InterstitialAd interstitialAd8 = null;
    public InterstitialAd interstitialAd9 = null;
    public InterstitialAd interstitialAd10 = null;
    public InterstitialAd interstitialAd11 = null;
    public InterstitialAd interstitialAd12 = null;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd1 = null;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd2 = null;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd3 = null;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd4 = null;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd5 = null;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd6 = null;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd7 = null;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd8 = null;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd9 = null;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd10 = null;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd11 = null;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs right after the base context is attached, which is before the application's
        // onCreate and before any activity starts. Whatever MultiDex.install sets up is
        // therefore already in place for them.
        MultiDex.install(this);
    }
}
