// Stand-in for Google Mobile Ads' AdView (service not rebuilt): loads nothing and shows as a plain light grey
// banner-sized strip (50dp high, up to 320dp wide when wrap_content) so the screen keeps its layout.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (50 * density));
        setMinimumWidth((int) (320 * density));
        if (getBackground() == null) setBackgroundColor(0xFFEEEEEE);
    }

    /** Loads nothing. */
    public void loadAd(AdRequest request) {
    }
}
