// Stand-in for the Facebook Audience Network library's native ad, not the library.
// There is no ad service here: a load never fills and tells the listener so; no ad, no content.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    // An ad's image; none exists here.
    public static class Image {
    }

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    // The content of a loaded ad; nothing loads here, so there is none.
    public String getAdTitle() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        // No ad image exists here, so the view keeps what it shows.
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        // Clicks go to an ad service, and there is none here.
    }

    public void unregisterView() {
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
