// Stand-in for the Facebook Audience Network library's InterstitialAdListener, not the library.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
