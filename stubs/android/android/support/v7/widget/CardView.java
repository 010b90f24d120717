// Stand-in for the support library's CardView: a small working replacement written from the app's callers.
// A FrameLayout with a white card background (unless the layout sets one) and a small elevation.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) setBackgroundColor(Color.WHITE);
        if (getElevation() == 0) setElevation(2 * getResources().getDisplayMetrics().density);
    }
}
