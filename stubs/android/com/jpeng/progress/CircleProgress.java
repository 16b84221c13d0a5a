package com.jpeng.progress;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for jpeng's CircleProgress (no Maven coordinates): a Drawable, made by its Builder,
 * that draws its level (0..10000, as Fresco sets it for a loading image) as an arc over a faint
 * ring, with the percentage in the middle.
 */
public class CircleProgress extends Drawable {

    private static final int MAX_LEVEL = 10000;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final int mProgressColor;
    private final int mRadius;

    private CircleProgress(Builder builder) {
        mProgressColor = builder.mProgressColor;
        mRadius = builder.mCircleRadius;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(Math.max(2, mRadius / 10f));
        mTextPaint.setColor(builder.mTextColor);
        mTextPaint.setTextSize(builder.mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float r = mRadius - mRingPaint.getStrokeWidth() / 2;
        mArcRect.set(cx - r, cy - r, cx + r, cy + r);
        mRingPaint.setColor(0x33ffffff);
        canvas.drawCircle(cx, cy, r, mRingPaint);
        mRingPaint.setColor(mProgressColor);
        canvas.drawArc(mArcRect, -90, 360f * getLevel() / MAX_LEVEL, false, mRingPaint);
        float textY = cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(getLevel() * 100 / MAX_LEVEL + "%", cx, textY, mTextPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mRadius * 2;
    }

    @Override
    public int getIntrinsicHeight() {
        return mRadius * 2;
    }

    @Override
    public void setAlpha(int alpha) {
        mRingPaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mRingPaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int mProgressColor = Color.WHITE;
        private int mCircleRadius = 60;
        private int mTextSize = 30;
        private int mTextColor = Color.WHITE;

        public Builder setProgressColor(int color) {
            mProgressColor = color;
            return this;
        }

        public Builder setCircleRadius(int radius) {
            mCircleRadius = radius;
            return this;
        }

        public Builder setTextSize(int size) {
            mTextSize = size;
            return this;
        }

        public Builder setTextColor(int color) {
            mTextColor = color;
            return this;
        }

        public CircleProgress build() {
            return new CircleProgress(this);
        }
    }
}
