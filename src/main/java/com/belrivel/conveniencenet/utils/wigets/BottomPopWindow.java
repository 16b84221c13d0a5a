/*
 * Shows a caller-supplied RecyclerView adapter as a vertical list in a full-width popup at the
 * bottom of a parent view, dimming the host Activity while open. show lowers the window alpha to
 * 0.5 and the dismiss listener restores it to 1.0; PopCloseLayout's close callback also dismisses.
 * The popup height depends on the adapter's item count at the moment the views are built.
 */
package com.belrivel.conveniencenet.utils.wigets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.views.PopCloseLayout;

public class BottomPopWindow extends PopupWindow {
    private static final String TAG = "BottomPopWindow";
    private final Activity context;
    private final View.OnClickListener onClickListener;
    private final RecyclerView.Adapter adapter;
    private PopCloseLayout view;

    public BottomPopWindow(Activity context, RecyclerView.Adapter adapter, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.onClickListener = onClickListener;
        this.adapter = adapter;
        initViews(context);
    }


    /**
     * Runs from the constructor and again on every showAtLocation, so each showing inflates a
     * fresh layout and rereads getItemCount; items added after construction affect the height on
     * the next show.
     */
    private void initViews(final Activity context) {
        int itemCount = adapter.getItemCount();

        view = (PopCloseLayout) LayoutInflater.from(context).inflate(R.layout.bottom_sheet, null);
        view.setOnCloseListener(new PopCloseLayout.OnCloseListener() {
            @Override
            public void close() {
                dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_bottom);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Up to 10 items wrap their content, while 11 or more use three quarters of the stored
        // screen height, so 1920 gives 1440. If screenHeight was never stored, -1 * 3 / 4 is 0 in
        // integer arithmetic.
        if (itemCount < 11)
        {
            Log.i("kkkk", "455" + itemCount);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else
        {
            int screenHeight = BaseApplication.spUtils.getInt("screenHeight", -1);
            setHeight(screenHeight * 3/4);
            Log.i("kkkk", "123  ^  " + itemCount + ":" +  screenHeight);
        }

        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setTouchable(true);
        // A fully transparent background is set so the focusable popup can be dismissed by outside
        // touches without drawing any backdrop of its own.
        ColorDrawable colorDrawable = new ColorDrawable( 0x00ffffff );
        setBackgroundDrawable(colorDrawable);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context,1.0f);
            }
        });
    }

    public void show(View parent) {
        backgroundAlpha(context,0.5f);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        initViews(context);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Changes the alpha of the whole Activity window rather than a scrim view. FLAG_DIM_BEHIND is
     * added on each call and not cleared here, so on dismiss only lp.alpha goes back to 1.0.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
