/*
 * Shows the fragment_progress layout as a dialog with no title and a transparent window, and
 * touches outside it do not close it. It extends the framework android.app.DialogFragment, so it
 * must be added through the framework FragmentManager, not the support one.
 */
package com.belrivel.conveniencenet.fragments.simplefragments;

import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrivel.conveniencenet.R;

/**
 * 加载中的对话框，由BaseActivity.showProgress以"progress"为标签添加，dismiss时移除
 */

public class ProgressFragment extends DialogFragment {

    public static Fragment newInstance() {
        return new ProgressFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 lets the dialog use the default theme for this style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_progress, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The dialog exists only after onCreateDialog, so the window changes wait until here. The
        // null checks cover the fragment running embedded without a dialog, or a dialog with no
        // window.
        super.onActivityCreated(savedInstanceState);
        // 透明背景，点击外部不消失
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }
}
