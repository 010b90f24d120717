/*
 * Zooms the picture under a pinch. Every touch goes to a ScaleGestureDetector, whose callback
 * scales a kept matrix about the fingers' focus point. The scale field holds the total zoom, kept
 * between 1 and 4 times. Touches with more than one finger are kept from the view's click handling
 * and from its parents. One-finger touches go on to ImageView as usual.
 */
package com.obnetro.hindibhajans.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture zooms with a two-finger pinch; a single tap still clicks.
 */
public class TouchImageView extends ImageView {

    private final ScaleGestureDetector scaleDetector;
    private final Matrix zoom = new Matrix();
    /**
     * Total zoom relative to the picture as first shown, from 1 to 4.
     */
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the total to 1..4 and returns the step still allowed. At scale 3, a
                // gesture factor of 2 gives min(4, 6)/3 = 4/3, which brings scale to 4.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                // On the first pinch the current fitted matrix is copied, so zooming starts from
                // how the picture is shown, not from its raw size.
                if (getScaleType() != ScaleType.MATRIX) {
                    zoom.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // The scale is applied about the focus point, so the spot between the fingers
                // stays in place.
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            // A pinch is no tap: the press that its first finger began is cancelled.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            // Keeps a scrolling parent from taking over the gesture while two fingers are down.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
