/*
 * Draws a vertical strip of strings, one equal-height row each, and turns a touch or drag on it
 * into the string under the finger. setDatas replaces the list and redraws. onTouchEvent maps the
 * touch y to a row index, reports a newly entered row to the OnSlidingListener and mirrors it in
 * the optional TextView. Lifting or cancelling clears the choice, hides that TextView and drops
 * the translucent backdrop that onDraw paints while the strip is touched. A listener must be set
 * for any row to be reported or shown.
 */
package com.belrivel.conveniencenet.utils.wigets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyLetterView extends View {

    private Paint mPaint;
    private boolean isShowBg = false;
    /**
     * 点击的是第几个
     */
    private int choose = -1;

    private List<String> source = new ArrayList<>();
    private OnSlidingListener mOnSlidingListener;
    private TextView mTvDialog;


    public MyLetterView(Context context) {
        super(context);
        initPaint();
    }

    public MyLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyLetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(24);
        mPaint.setColor(Color.parseColor("#242424"));
    }

    public void setDatas(List<String> list){
        source.clear();
        source.addAll(list);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source.size()>0){
            if (isShowBg) {
                canvas.drawColor(Color.parseColor("#40000000"));
            }
            //计算出每一个字母块的高度
            float singleHeight = getHeight() / source.size();

            int width = getWidth();

            for (int i = 0; i < source.size(); i++) {

                String text = source.get(i);

                float xPosition = width / 2 - mPaint.measureText(text) / 2;

                // The baseline sits at the bottom of row i, so with 10 px rows row 0 is drawn at
                // y=10 and row 3 at y=40.
                float yPosition = singleHeight * i + singleHeight;

                canvas.drawText(text, xPosition, yPosition, mPaint);

            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //点击y坐标所占总高度的比例*source列表的长度就等于点击的是第几个
        int action = event.getAction();

        // With height 260 and 26 rows, y=55 gives 55/260*26=5.5, which is cast to 5; small
        // negative y from a drag just above the view truncates to 0, and any index outside
        // 0..size-1 is skipped below.
        int position = (int) ((event.getY() / getHeight()) * source.size());

        int oldChoose = 0;

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                isShowBg = true;
                oldChoose = choose;
                // Only a row different from the current choice fires the listener, so holding
                // still or moving inside one row reports it once.
                if (oldChoose != position && mOnSlidingListener != null) {

                    if (position >= 0 && position < source.size()) {
                        mOnSlidingListener.sliding(source.get(position));
                        choose = position;
                        if (mTvDialog!=null){
                            mTvDialog.setVisibility(VISIBLE);
                            mTvDialog.setText(source.get(position));
                        }
                    }
                    // This redraw also runs when the position was out of range, so the backdrop
                    // enabled above still appears.
                    invalidate();

                }
                break;
            case MotionEvent.ACTION_MOVE:
                isShowBg = true;
                oldChoose = choose;
                if (oldChoose != position && mOnSlidingListener != null) {

                    if (position >= 0 && position < source.size()) {
                        mOnSlidingListener.sliding(source.get(position));
                        choose = position;
                        if (mTvDialog!=null){
                            mTvDialog.setVisibility(VISIBLE);
                            mTvDialog.setText(source.get(position));
                        }
                    }
                    invalidate();

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isShowBg = false;

                // Resetting to -1 lets the next ACTION_DOWN report a row even if it is the same
                // one chosen last time.
                choose = -1;
                if (mTvDialog!=null){
                    mTvDialog.setVisibility(GONE);
                }

                invalidate();

                break;

        }

        // The event is always consumed, so after DOWN this view keeps receiving MOVE and UP.
        return true;
    }

    public interface OnSlidingListener {
        void sliding(String s);
    }

    public void setOnSlidingListener(OnSlidingListener onSlidingListener) {

        mOnSlidingListener = onSlidingListener;

    }

    public void setTextView(TextView textView){
        mTvDialog = textView;
    }
}
