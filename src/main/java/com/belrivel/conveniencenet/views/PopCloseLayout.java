/*
 * A drag-to-dismiss frame around a list, whose first child must be a RecyclerView with a
 * LinearLayoutManager. On each DOWN while item 0 is visible, dispatchTouchEvent flips isCanMove,
 * and onInterceptTouchEvent returns that flag to take the gesture from the list. onTouchEvent then
 * shifts the whole layout down by translationY with the finger. On release it either slides the
 * layout to its full height and calls the close listener, or springs it back to zero. It closes
 * after a fast downward flick, or when it has been dragged at least half its height.
 */
package com.belrivel.conveniencenet.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.belrivel.conveniencenet.utils.Log;
import com.nineoldandroids.view.ViewHelper;

public class PopCloseLayout extends FrameLayout {

    private RecyclerView recyclerView;
    private boolean isCanMove = false;
    private boolean isCanClose = false;
    private int mScaledTouchSlop;
    private int mFirstY;
    private float mFirstRawY;
    /**
     * Static, so all instances share it; it holds half the height from the latest onSizeChanged of
     * any instance.
     */
    private static float MAX_MOVE;
    private OnCloseListener onCloseListener;
    private VelocityTracker mVelocityTracker;
    private static final String TAG = "PopCloseLayout";

    public PopCloseLayout(Context context) {
        super(context);
        init();
    }

    public PopCloseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopCloseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division: a height of 1001 gives 500.
        MAX_MOVE = h / 2;
    }

    private void init() {
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        Log.d(TAG, "-->init:mScaledTouchSlop = " + mScaledTouchSlop);
    }

    private int mDispathFirstY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The child is fetched on every event and cast without checks, so child 0 must be a
        // RecyclerView with a LinearLayoutManager or the cast throws.
        recyclerView = (RecyclerView) getChildAt(0);
        int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        Log.d(TAG, "--> dispatchTouchEvent:firstVisibleItemPosition = " + firstVisibleItemPosition);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "--> dispathTouchEvent:ACTION_DOWN");
                mDispathFirstY = (int) ev.getRawY();
                // A DOWN with item 0 visible toggles the flag rather than setting it. The first
                // such DOWN enables dragging and the next disables it, while a DOWN further down
                // the list leaves the flag unchanged.
                if (firstVisibleItemPosition == 0) {
                    if (!isCanMove) {
                        isCanMove = true;
                    } else {
                        isCanMove = false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "--> dispathTouchEvent:ACTION_MOVE");
                Log.d(TAG, "--> dispathTouchEvent:ACTION_MOVE:mDispathFirstY = " + mDispathFirstY + ",ev.getRawY = " + ev.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "--> dispathTouchEvent:ACTION_UP");
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d(TAG, "--> onInterceptTouchEvent");
        Log.d(TAG, "--> onInterceptTouchEvent:isCanMove = " + isCanMove);
        // While this is true, the DOWN and the events that follow go to this layout's onTouchEvent
        // instead of the list.
        return isCanMove;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One tracker collects the events of a gesture. It is recycled on UP or CANCEL.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mVelocityTracker.clear();
        }
        VelocityTracker velocityTracker = mVelocityTracker;
        velocityTracker.addMovement(event);
        // Units of 100 give pixels per 100 ms, so the threshold of 500 is 5000 px/s. Once reached,
        // isCanClose stays set until an UP consumes it or a CANCEL drops it.
        velocityTracker.computeCurrentVelocity(100);
        float yVelocity = velocityTracker.getYVelocity();
        // Positive Y velocity is downward, so only a fast downward flick arms closing; slower
        // drags are judged by distance in reboundAnim.
        if (yVelocity > 500) {
            isCanClose = true;
        }
        Log.d(TAG, "--> onTouchEvent:yVelocity = " + yVelocity);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "--> onTouchEvent:ACTION_DOWN");
                // Both Y values of the DOWN are kept: raw Y tells whether the finger is below its
                // start, and local Y feeds the per-move delta.
                mFirstY = (int) event.getY();
                mFirstRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "--> onTouchEvent:ACTION_MOVE");
                startDownAnim(event);
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "--> onTouchEvent:ACTION_UP");
                // A flick closes the layout however far it was dragged; otherwise reboundAnim
                // decides by distance.
                if (isCanClose) {
                    closeAnim(event);
                    isCanClose = false;
                } else
                    reboundAnim(event);
                velocityTracker.clear();
                velocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                isCanClose = false;
                velocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        // Returning false while dragging is off leaves the DOWN unconsumed, so the rest of that
        // gesture does not reach this method.
        return isCanMove;
    }

    /**
     * Slides from the current translation to the view height, which moves the layout fully below
     * its laid-out position; for a height of 1200 it goes from 300 to 1200 in 300 ms. When the
     * slide ends it calls the close listener, if one is set.
     */
    private void closeAnim(MotionEvent event) {
        int translationY = (int) ViewHelper.getTranslationY(PopCloseLayout.this);
        // The end value reduces to getHeight(), since translationY is subtracted and then added
        // back.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(translationY, getHeight() - translationY + translationY).setDuration(300);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                float translationY = (Float) animatedValue;
                ViewHelper.setTranslationY(PopCloseLayout.this, (int) translationY);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (onCloseListener != null)
                    onCloseListener.close();
            }
        });
    }

    private void reboundAnim(MotionEvent event) {
        int translationY = (int) ViewHelper.getTranslationY(PopCloseLayout.this);
        // With a height of 1200, MAX_MOVE is 600: a drag of 450 springs back to 0, while one of
        // 700 slides on to 1200 and closes.
        if (translationY < MAX_MOVE) {
            ValueAnimator valueAnimator = ObjectAnimator.ofFloat(translationY, 0).setDuration(300);
            valueAnimator.start();
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object animatedValue = animation.getAnimatedValue();
                    float translationY = (Float) animatedValue;
                    ViewHelper.setTranslationY(PopCloseLayout.this, (int) translationY);
                }
            });
        } else {
            ValueAnimator valueAnimator = ObjectAnimator.ofFloat(translationY, getHeight() - translationY + translationY).setDuration(300);
            valueAnimator.start();
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object animatedValue = animation.getAnimatedValue();
                    float translationY = (Float) animatedValue;
                    ViewHelper.setTranslationY(PopCloseLayout.this, (int) translationY);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (onCloseListener != null)
                        onCloseListener.close();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, "--> onDraw");
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.d(TAG, "--> onLayout");
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        Log.d(TAG, "--> measureChild");
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    private void startDownAnim(MotionEvent ev) {
        int y = (int) ev.getY();
        float rawY = ev.getRawY();
        // Returns early once the finger is at or above its raw DOWN position, so a finger above
        // its starting point never moves the layout.
        if (rawY <= mFirstRawY)
            return;
        // The local Y already includes the view's own shift, so adding the delta sets the
        // translation to its value at DOWN plus the finger's raw travel. Starting from 0 with
        // mFirstY 100, a move to local 130 gives 30. After that shift, a finger 35 px below its
        // start reads as local 105, giving 35.
        int daltaY = y - mFirstY;
        int height = getHeight();
        int translationY = (int) ViewHelper.getTranslationY(PopCloseLayout.this);
        translationY += daltaY;
        ViewHelper.setTranslationY(this, translationY);
        Log.d(TAG, "--> startDownAnim:mFirstY = " + mFirstY);
        Log.d(TAG, "--> startDownAnim:y = " + y + ",daltaY = " + daltaY + ",translationY = " + translationY);
        Log.d(TAG, "--> startDownAnim:height = " + height);
    }

    public void setOnCloseListener(OnCloseListener l) {
        this.onCloseListener = l;
    }

    public interface OnCloseListener {
        void close();
    }
}
