package tv.caldalin.android.smartplayer.objects;

import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import tv.caldalin.android.smartplayer.listener.OnDoubleTouchListener;

/**
 * Touch listener for the player views: a tap gives onSingleTouch once it is clear that no second
 * tap follows, two taps give onDoubleTouch, and a move beyond the touch slop is reported as a drag
 * from its start to the lift of the finger.
 */
public class DoubleTouch implements View.OnTouchListener {

    private final OnDoubleTouchListener listener;
    private final GestureDetector gestureDetector;
    private final int touchSlop;

    private float downX;
    private float downY;
    private boolean dragging = false;

    public DoubleTouch(Context context, OnDoubleTouchListener listener) {
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                DoubleTouch.this.listener.onSingleTouch();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                DoubleTouch.this.listener.onDoubleTouch();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop)) {
                    dragging = true;
                    listener.onDragStart(v, event);
                }
                if (dragging) {
                    listener.onDrag(v, event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    listener.onDragFinished(v, event);
                    return true;
                }
                break;
        }
        // A drag is not a tap, so the detector sees only the events of taps.
        if (dragging) {
            return true;
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Feeds a synthetic event at the centre of the view, as if the user touched it.
     */
    public void simulateEvent(View v, int motionAction) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, motionAction, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        onTouch(v, event);
        event.recycle();
    }
}
