/*
 * Bottom-sheet overlay drawn inside an Activity's content view instead of a separate window. The
 * constructor inflates a shared full-screen frame and then the caller's layout into its
 * bottom-anchored container. show attaches the frame and slides the content in. dismiss slides it
 * out and removes the frame once the animation ends. Whether the panel is showing is found by
 * looking up the frame's outer view in the content view, so the frame must be attached and
 * detached only through these methods.
 */
package com.belrivel.conveniencenet.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.belrivel.conveniencenet.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class BottomPopPanel {

    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    protected ViewGroup contentContainer;
    private ViewGroup decorView;/*activity的根View*/
    private ViewGroup rootView;/*pickerview的根View*/
    private Animation inAnim;
    private Animation outAnim;
    private OnDismissListener onDismissListener;
    private boolean isDismissing = false;  /*防止在关闭的动画中点击会发生异常*/
    private Context context;
    private final   int gravity = Gravity.BOTTOM;
    boolean isTrans = false;

    /**
     * The context must be an Activity, since initView casts it to reach the window.
     */
    public BottomPopPanel(Context context, int layout) {
        this.context = context;
        initView(this.context);
        View view = LayoutInflater.from(context).inflate(layout, contentContainer);
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) view);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        // Overlays attach to the content view, so the panel covers the layout below the action
        // bar.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = (ViewGroup) ScaleScreenHelperFactory.getInstance().
                loadView((ViewGroup) layoutInflater.inflate(R.layout.view_base_pickerview, decorView, false));
        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentContainer = (FrameLayout) rootView.findViewById(R.id.content_container);
        contentContainer.setLayoutParams(params);

        inAnim = getInAnimation();
        outAnim = getOutAnimation();
    }

    /**
     * Only affects the next show, where the outer backdrop is painted fully transparent.
     */
    public void setBackgroundTrans(){
        isTrans = true;
    }

    public void show() {
        if (!isShowing()) {
            onAttached(rootView);
        }
    }

    private void onAttached(View view) {
        if (isTrans){
            View tempView = view.findViewById(R.id.outmost_container);
            tempView.setBackgroundColor(Color.parseColor("#00000000"));
        }

        decorView.addView(view);
        contentContainer.startAnimation(inAnim);
    }

    /**
     * Searches the whole content view by id, so another panel built from the same frame layout
     * also counts as showing.
     */
    public boolean isShowing() {
        View view = decorView.findViewById(R.id.outmost_container);
        if (view != null) {
            return true;
        }
        return false;
    }

    public void dismiss() {
        android.util.Log.e("onItemClick", "isDismissing=" + isDismissing);
        if (isDismissing) {
            return;
        }
        // A fresh listener is set on the shared out-animation on each call.
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Set at animation start so that taps during the slide-out return early above.
                isDismissing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the removal until after the animation callback has returned.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(rootView);
                        isDismissing = false;
                        if (onDismissListener != null) {
                            onDismissListener.onDismiss(BottomPopPanel.this);
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentContainer.startAnimation(outAnim);
    }

    public Animation getInAnimation() {
        int res = R.anim.bottom_slide_in;

        return AnimationUtils.loadAnimation(context, res);
    }

    public Animation getOutAnimation() {
        int res = R.anim.bottom_slide_out;

        return AnimationUtils.loadAnimation(context, res);
    }

    public BottomPopPanel setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Call after construction. A cancelable panel dismisses when a touch on the outer backdrop
     * lifts.
     */
    public BottomPopPanel setCancelable(boolean isCancelable) {
        View view = rootView.findViewById(R.id.outmost_container);
        if (isCancelable) {
            view.setOnTouchListener(onCancelableTouchListener);
        } else {
            view.setOnTouchListener(null);
        }
        return this;
    }

    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            // Returning false leaves the touch unconsumed, so other handlers still receive it.
            return false;
        }
    };

    /**
     * Looks only inside the caller's inflated layout, not the backdrop frame.
     */
    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public interface OnDismissListener {
        void onDismiss(Object o);
    }
}
