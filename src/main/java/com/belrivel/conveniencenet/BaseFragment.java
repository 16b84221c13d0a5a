/*
 * Base fragment whose onCreateView inflates bindLayout(), scales and binds the view, then calls
 * initViews and doBusiness in that order, so doBusiness can rely on the views being ready. onClick
 * passes a click on to widgetClick only if it comes more than 1000 ms after the last accepted
 * click.
 */
package com.belrivel.conveniencenet;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

/**
 * Base fragment. onCreateView inflates bindLayout(), scales it like BaseActivity does, then runs
 * the hooks initViews and doBusiness in that order; onClick passes only debounced clicks on to
 * widgetClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * getClass() returns the runtime subclass, so log lines carry names such as "WelcomeFragment",
     * not "BaseFragment".
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * 是否复用已加载的布局：为true时再次创建视图（如保留实例的fragment重建）直接使用上次加载的根布局，
     * 钩子照常重新执行
     */
    protected boolean isUseViewLoader = false;

    /**
     * Kept across onCreateView calls, but reused only when isUseViewLoader is true; otherwise it
     * is replaced by a fresh inflate.
     */
    private View rootView;

    //上一次有效点击的时间
    private long lastClick = 0;

    /**
     * 布局id
     */
    @LayoutRes
    public abstract int bindLayout();

    /**
     * 初始控件
     *
     * @param rootView rootView
     */
    public abstract void initViews(View rootView);

    /**
     * business
     *
     * @param mContext context
     */
    public abstract void doBusiness(Context mContext);

    //FYI点击事件
    public abstract void widgetClick(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG + "-->onCreateView()");
        // A View can have only one parent, so re-adding the old root to the new container would
        // throw unless it is first detached here.
        if (isUseViewLoader && rootView != null) {
            // 复用的布局先从旧的父布局中移除
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(bindLayout(), container, false);
            try {
                //屏幕适配
                ScaleScreenHelperFactory
                        .getInstance()
                        .loadView((ViewGroup) BoundViewHelper
                                .boundView(this, rootView));
            } catch (Exception e) {
                // If scaling or binding fails, the error is only printed and the inflated view is
                // still used.
                e.printStackTrace();
            }
        }
        initViews(rootView);
        doBusiness(getActivity());
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (fastClick()) {
            widgetClick(v);
        }
    }

    /**
     * 防止快速点击的方法，与BaseActivity相同：1000ms内的再次点击被忽略
     *
     * @return true 可以 false不可以
     */
    private boolean fastClick() {
        // Ignored clicks do not move lastClick. Example: an accepted click at 5000 ms, then a
        // click at 5800 ms (difference 800) is dropped and a click at 6001 ms (difference 1001)
        // passes. lastClick starts at 0, so the first click always passes.
        if (System.currentTimeMillis() - lastClick <= 1000) {
            return false;
        } else {
            lastClick = System.currentTimeMillis();
            return true;
        }
    }
}
