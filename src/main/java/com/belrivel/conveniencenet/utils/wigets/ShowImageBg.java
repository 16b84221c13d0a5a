/*
 * A frame layout that claims every touch gesture made on itself and logs pointer down and up
 * events, telling the first finger apart from additional fingers; it does nothing else with the
 * events.
 */
package com.belrivel.conveniencenet.utils.wigets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.belrivel.conveniencenet.utils.Log;

public class ShowImageBg extends FrameLayout {

    private static final String TAG = "ShowImageBg";
    public ShowImageBg(Context context) {
        super(context);
        Log.d(TAG, "ShowImageBg");
    }

    public ShowImageBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "ShowImageBg");
    }

    public ShowImageBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.d(TAG, "ShowImageBg");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Plain delegation, so dispatch to children and to onTouchEvent is unchanged.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // getActionMasked() strips the pointer index, so each case matches regardless of which finger acted.
        switch (action){
            case MotionEvent.ACTION_DOWN:
                android.util.Log.d(TAG, "单指按下");
                break;
            case MotionEvent.ACTION_UP:
                android.util.Log.d(TAG, "单指抬起");
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                android.util.Log.d(TAG, "多指按下");
                break;
            case MotionEvent.ACTION_POINTER_UP:
                android.util.Log.d(TAG, "多指抬起");
                break;
        }
        // Returning true for ACTION_DOWN makes this view the gesture's target, so later pointer
        // events keep arriving here instead of going to a parent.
        return true;
    }
}
