/*
 * Base for centred dialog fragments. onCreate hands the arguments to initDatas. onCreateDialog
 * builds the content with initDialogView, then the dialog with initDialog, and applies animation,
 * a transparent background, centre gravity and cancel-on-outside-touch. Clicks are forwarded to
 * widgetClick.
 */
package com.belrivel.conveniencenet;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

/**
 * 首页dialog前缀
 */
@SuppressWarnings("DefaultFileTemplate")
public abstract class BaseIndexDialog
        extends DialogFragment
        implements View.OnClickListener {
    /**
     * 对话框类型的key
     */
    public final static String DIALOG_TYPE = "DIALOG_TYPE";

    /**
     * 传递数据的key
     */
    public final static String DATA_KEY = "DATA_KEY";

    /**
     * bundle的key
     */
    protected final static String BUNDLE_TAG = "type";

    protected View dialogView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // getArguments is null when the fragment was created without arguments, so initDatas must
        // allow null.
        initDatas(getArguments());


    }

    /**
     * initDialogView runs before initDialog, so the subclass's dialog can use the view already
     * built.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /* 初始化view */
        initDialogView();

        //初始化对话框
        Dialog dialog = initDialog();

        //设置对话框一些属性
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_style);
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Unlike BaseActivity, clicks here pass straight through with no throttle.
        widgetClick(v);
    }

    /**
     * 初始化对话框的view
     */
    protected abstract void initDialogView();

    /**
     * 初始化要传递过来的数据
     *
     * @param arguments 数据
     */
    protected abstract void initDatas(Bundle arguments);


    /**
     * 初始化对话框
     *
     * @return 对话框
     */
    protected abstract Dialog initDialog();


    /**
     * 子控件的点击事件
     *
     * @param v 被点击的view
     */
    protected abstract void widgetClick(View v);


    @Override
    public void onStart() {
        super.onStart();

    }

}
