package com.facebook.samples.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.view.DraweeView;

/**
 * Stand-in for the zoomable sample of Fresco (never published as an artifact): a DraweeView whose
 * image is drawn through a Matrix. Pinch zooms between 1x and 3x, one finger pans while zoomed,
 * and the tap listener (a DoubleTapGestureListener) sees the taps first and toggles 2x on a
 * double tap. Its scroll range is reported, so a ViewPager around it lets the image pan before it
 * turns the page. Taps that are no zoom gesture reach the view's click listener.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {

    private static final float MAX_SCALE = 3f;

    private final Matrix mTransform = new Matrix();
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mPanDetector;
    private GestureDetector mTapGestureDetector;
    private boolean mAllowTouchInterceptionWhileZoomed = true;

    public ZoomableDraweeView(Context context) {
        super(context);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        setHierarchy(builder.build());
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        GenericDraweeHierarchyInflater.updateBuilder(builder, context, attrs);
        setAspectRatio(builder.getDesiredAspectRatio());
        setHierarchy(builder.build());
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                mTransform.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                limitTransform();
                return true;
            }
        });
        mPanDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isZoomed() || mScaleDetector.isInProgress()) {
                    return false;
                }
                mTransform.postTranslate(-distanceX, -distanceY);
                limitTransform();
                return true;
            }
        });
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener tapListener) {
        mTapGestureDetector = new GestureDetector(getContext(), tapListener);
    }

    public void setAllowTouchInterceptionWhileZoomed(boolean allowTouchInterceptionWhileZoomed) {
        mAllowTouchInterceptionWhileZoomed = allowTouchInterceptionWhileZoomed;
    }

    float getScale() {
        mTransform.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /** Sets the zoom to scale around the view point (x, y); 1 or less shows the whole image. */
    void zoomTo(float scale, float x, float y) {
        mTransform.reset();
        if (scale > 1f) {
            mTransform.postScale(scale, scale, x, y);
        }
        limitTransform();
    }

    private boolean isZoomed() {
        return getScale() > 1f;
    }

    /** Keeps the zoomed image covering the view, and resets it once it is back at 1x. */
    private void limitTransform() {
        mTransform.getValues(mValues);
        float scale = mValues[Matrix.MSCALE_X];
        if (scale <= 1f) {
            mTransform.reset();
        } else {
            float w = getWidth();
            float h = getHeight();
            mValues[Matrix.MTRANS_X] = Math.max(w - w * scale, Math.min(0, mValues[Matrix.MTRANS_X]));
            mValues[Matrix.MTRANS_Y] = Math.max(h - h * scale, Math.min(0, mValues[Matrix.MTRANS_Y]));
            mTransform.setValues(mValues);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTapGestureDetector != null && mTapGestureDetector.onTouchEvent(event)) {
            return true;
        }
        mScaleDetector.onTouchEvent(event);
        mPanDetector.onTouchEvent(event);
        if (mScaleDetector.isInProgress() || isZoomed()) {
            ViewParent parent = getParent();
            if (!mAllowTouchInterceptionWhileZoomed && parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            // A zoom gesture is no click: the press the view may hold is cancelled.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(mTransform);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return (int) (getWidth() * getScale());
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        mTransform.getValues(mValues);
        return (int) -mValues[Matrix.MTRANS_X];
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return getWidth();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return (int) (getHeight() * getScale());
    }

    @Override
    protected int computeVerticalScrollOffset() {
        mTransform.getValues(mValues);
        return (int) -mValues[Matrix.MTRANS_Y];
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }
}
