/*
 * An ImageView that tracks whether a second finger is down. While one is, each move turns the gap
 * between the first two pointers into a scale value and asks for a redraw. The flag is set when a
 * second pointer goes down and cleared when any pointer lifts, and it gates the move handling.
 * Every touch event is consumed.
 */
package com.belrivel.conveniencenet.utils.wigets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {
    private static final String TAG = "ZoomImageView";
    private OnUpListener onUpListener;

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set when a second pointer goes down, cleared by a fresh DOWN or by any pointer lifting;
     * while it is false, moves leave scale unchanged.
     */
    boolean isMultiFinger = false;
    private float scale = 1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isMultiFinger = false;
                Log.d(TAG, "单指按下");
                break;
            case MotionEvent.ACTION_MOVE:
                if (isMultiFinger) {
                    float x = event.getX(1) - event.getX(0);
                    float y = event.getY(1) - event.getY(0);

                    // The smaller of the two pointer offsets is used, and it can be negative when
                    // pointer 1 is left of or above pointer 0; offsets of 200 and 100 give min 100
                    // and scale 20.
                    float min = x > y ? y : x;
                    scale = min / 5;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "单指抬起");
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.d(TAG, "多指按下");
                isMultiFinger = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.d(TAG, "多指抬起");
                isMultiFinger = false;
                break;
        }
        Log.d(TAG, "onTouchEvent");
        // Returning true for every action, including the first DOWN, keeps the rest of each
        // gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public interface OnUpListener {
        void up();
    }

    public void setOnUpListener(OnUpListener onUpListener) {
        this.onUpListener = onUpListener;
    }
}
