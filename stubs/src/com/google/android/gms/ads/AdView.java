// Stand-in for the Google Mobile Ads library's banner view, not the library.
// There is no ad service here, so a banner never fills and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No fill: nothing to show, and the app sets no listener to tell.
    }
}
