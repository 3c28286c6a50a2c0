/*
 * Callbacks for taps and drags: two tap events without arguments, and three drag events that
 * receive the view and the motion event.
 */
package tv.caldalin.android.smartplayer.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gestures recognised by DoubleTouch.
 */
public interface OnDoubleTouchListener {
    void onSingleTouch();

    void onDoubleTouch();

    void onDragStart(View v, MotionEvent event);

    void onDrag(View v, MotionEvent event);

    void onDragFinished(View v, MotionEvent event);
}
