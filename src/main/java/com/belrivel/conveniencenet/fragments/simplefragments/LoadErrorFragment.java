/*
 * Shows a message passed in through newInstance, and lets a tap on the error view ask an optional
 * listener to reload. The text is read from the arguments in onCreate. It is written to the label
 * in doBusiness, which needs initViews to have found the label first.
 */
package com.belrivel.conveniencenet.fragments.simplefragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;

public class LoadErrorFragment extends BaseFragment{

    private TextView tvLoadError;
    public static final String LOAD_ERROR_TAG="LOAD_ERROR_TAG";
    public static final String LOAD_ERROR_TAG2="LOAD_ERROR_TAG2";
    private static final String LOAD_ERROR_FLAG = "LOAD_ERROR_FLAG";
    private OnReloadListener onReloadListener;

    private String text;


    public static LoadErrorFragment newInstance(String text) {
        Bundle args = new Bundle();
        // Stored under a private key that onCreate reads back.
        args.putString(LOAD_ERROR_FLAG, text);
        LoadErrorFragment fragment = new LoadErrorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = getArguments().getString(LOAD_ERROR_FLAG);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_load_error;
    }


    @Override
    public void widgetClick(View view) {
        // Without a listener the tap does nothing.
        if (onReloadListener!=null){
            onReloadListener.reload(view);
        }
    }

    @Override
    public void initViews(View view) {
        tvLoadError = (TextView) view.findViewById(R.id.tv_loaderror);
        // The fragment itself is the click listener for this view.
        view.findViewById(R.id.load_error).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
       tvLoadError.setText(text);
    }

    public interface OnReloadListener{
        void reload(View view);
    }

   /**
    * The listener is read at click time, so it may be set before or after the view is shown.
    */
   public void setOnReloadListener(OnReloadListener onReloadListener){
        this.onReloadListener=onReloadListener;
    }
}
