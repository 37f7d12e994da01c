package welrero.messages.dpstatus.jokes.gif.model;

/**
 * Ad settings read from the realtime database: which network serves the banner and the
 * interstitial, and whether interstitials show at all.
 */
public class DPstatusJokesAdClass {
    // Banner: AdMob when true, else Facebook.
    public boolean useAdMob;
    public boolean useAdmobInterstitial;
    public boolean interstitialEnabled;
}
