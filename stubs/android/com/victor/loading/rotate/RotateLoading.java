package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the victor RotateLoading view (the library is not served by any Maven repository):
 * while started it draws two opposite arcs that turn a little on every frame; stopped, it draws
 * nothing. Its look is fixed here: no XML attributes are read.
 */
public class RotateLoading extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private boolean mIsStart;
    private float mDegree;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#ff4466"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void start() {
        mIsStart = true;
        invalidate();
    }

    public void stop() {
        mIsStart = false;
        invalidate();
    }

    public boolean isStart() {
        return mIsStart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mIsStart) {
            return;
        }
        float inset = mPaint.getStrokeWidth();
        mArcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mArcRect, mDegree, 90, false, mPaint);
        canvas.drawArc(mArcRect, mDegree + 180, 90, false, mPaint);
        mDegree = (mDegree + 10) % 360;
        invalidate();
    }
}
