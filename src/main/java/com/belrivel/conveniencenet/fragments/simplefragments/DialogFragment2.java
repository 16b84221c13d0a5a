/*
 * Shows a subscription-success dialog with a close button and a settings button. initDialogView
 * inflates the layout and registers the dialog as the click listener on both buttons. initDialog
 * then wraps that view in an AlertDialog. In widgetClick, close dismisses the dialog, while
 * settings only logs and leaves it open. Nothing is read from the bundle.
 */
package com.belrivel.conveniencenet.fragments.simplefragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.belrivel.conveniencenet.BaseIndexDialog;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;

/**
 * 订阅成功提示
 */

public class DialogFragment2 extends BaseIndexDialog {

    /**
     * 初始化Dialog
     */
    @Override
    protected void initDialogView() {

        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_subsribe_success, null);
        ViewUtils.loadView(this, dialogView);

        // findViewById returns null if the layout lacks this id, and the listener call would then
        // throw.
        dialogView.findViewById(R.id.bn_dialog2_close).setOnClickListener(this);
        dialogView.findViewById(R.id.bn_dialog2_settings).setOnClickListener(this);

    }


    /**
     * 初始化Dialog
     *
     * @return
     */
    @Override
    protected Dialog initDialog() {

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .create();

        return dialog;
    }

    /**
     * widgetClick
     */
    @Override
    protected void widgetClick(View v) {

        switch (v.getId()) {
            case R.id.bn_dialog2_close:
                Log.d(getClass().getSimpleName(), "--> 关闭");
                dismiss();
                break;
            // No break-out action here: the dialog stays open after the log line.
            case R.id.bn_dialog2_settings:
                Log.d(getClass().getSimpleName(), "--> 立即设置");

                break;
            default:
                break;
        }
    }

    /**
     * initDatas
     *
     * @param bundle
     */
    @Override
    protected void initDatas(Bundle bundle) {

    }
}
