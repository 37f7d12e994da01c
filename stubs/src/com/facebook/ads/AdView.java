// Stand-in for the Facebook Audience Network library's banner view, not the library.
// There is no ad service here, so a banner never fills and the view stays empty.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
        // No fill: nothing to show, and the app sets no listener to tell.
    }

    @Override
    public void destroy() {
        removeAllViews();
    }
}
