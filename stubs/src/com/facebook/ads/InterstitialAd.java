// Stand-in for the Facebook Audience Network library's interstitial, not the library.
// There is no ad service here: a load never fills and tells the listener so.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    // Returns whether an ad was shown; none ever loads here.
    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
