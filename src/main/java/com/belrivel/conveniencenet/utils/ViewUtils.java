/*
 * Collects view helpers. It binds a layout to its owner and scales it with the zcx helpers, and it
 * reads TextView text, one view at a time or from a whole view tree into a map keyed by view id.
 * It also logs a view tree, sets up RecyclerViews, swipe-refresh colors and popup windows, and
 * detects when a RecyclerView has scrolled to its end. The tree walkers recurse depth-first
 * through ViewGroup children.
 */
package com.belrivel.conveniencenet.utils;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrivel.conveniencenet.R;
import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.HashMap;
import java.util.Map;

public class ViewUtils {
    private static final String TAG = "ViewUtils";

    /**
     * 应用zcx的ScaleScreenHelper适配
     * @param parent 支持onClick，id
     * @param view layout的加载解析view
     */
    public static void loadView(Object parent,View view) {
        try {
            // Any exception from binding or scaling, including a ClassCastException when the bound
            // result is not a ViewGroup, is only printed.
            ViewGroup viewGroup = (ViewGroup) BoundViewHelper.boundView(parent,view);
            //先绑定父布局的onClick、id等，再进行屏幕缩放适配
            ScaleScreenHelperFactory.getInstance().loadView(viewGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取任意view的text文件信息。但这个方法前提是text文案必须在setView以前就要有
     * @param view 任意view
     * @return text
     */
    public static String getViewText(View view){
        // Only a TextView, or a subclass such as Button, is accepted; anything else throws an
        // unchecked exception.
        if (view instanceof TextView){
            CharSequence text = ((TextView) view).getText();
            return text.toString();
        } else {
            throw new RuntimeException("the view is not a TextView!");
        }
    }

    /**
     * 获取任意viewgroup里面有所的textview的text信息
     * @param viewGroup viewgroup
     * @return map全部存放下来
     */
    public static Map<Integer,String> getViewGroupText(View viewGroup){
        Map<Integer,String> stringMap= new HashMap<>();
        // A view that is not a ViewGroup gives an empty map.
        if (viewGroup instanceof ViewGroup){
            ViewGroup vg = (ViewGroup) viewGroup;
            int childCount = vg.getChildCount();
            if (childCount>0){
                for (int i=0;i<childCount;i++){
                    View childAt = vg.getChildAt(i);
                    //判断这个子view是viewgroup还是view
                    if (childAt instanceof ViewGroup){
                        //递归获取子vg得textview文件
                        stringMap.putAll(getViewGroupText(childAt));
                    }else if (childAt instanceof TextView){
                        // Keys are view ids, so TextViews sharing an id, such as several without
                        // one (View.NO_ID, -1), overwrite each other and the last one visited
                        // wins, including entries merged from nested groups.
                        stringMap.put(childAt.getId(),getViewText(childAt));
                    }
                }
            }
        }
        return stringMap;
    }

    /**
     * 通过递归得到所有的views
     * @param view
     */
    public static void getAllViews(View view) {
        // Depth-first: each ViewGroup is logged before its children, and each leaf view is logged
        // once.
        if (view instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) view;
            Log.d(TAG, "viewgroup --> simplename = " + viewGroup.getClass().getSimpleName());
            int childCount = viewGroup.getChildCount();
            for (int i=0;i<childCount;i++){
                getAllViews(viewGroup.getChildAt(i));
            }
        }else {
            Log.d(TAG, "view --> simplename = " + view.getClass().getSimpleName());
        }
    }

    /**
     * 给一个竖直的recyclerview设置全局的linearlayoutermanager
     * @param recyclerView
     */
    public static void initVerticalRecyclerView(RecyclerView recyclerView) {
        // Creates a new manager for each call, tied to the RecyclerView's own context; the
        // horizontal variant differs only in orientation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }
    /**
     * 给一个水平的recyclerview设置全局的linearlayoutermanager
     * @param recyclerView
     */
    public static void initHorizontalRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }
    /**
     * 初始化swiprefreshlayout
     * @param swipe 这个
     */
    public static void initSwipRefreshLayout(SwipeRefreshLayout swipe){
        swipe.setColorSchemeResources(R.color.colorPrimary);
    }
    /**
     * 判断滑动到最底部了么
     * @return boolean值
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView){
        if (recyclerView!=null){
            // At the bottom when the visible extent plus the scroll offset reaches the total
            // range, e.g. 800 + 1200 >= 2000; canScrollVertically(-1) also requires that the list
            // can scroll up, so a list too short to scroll never counts as at the bottom.
            if (recyclerView.computeVerticalScrollExtent()+
                    recyclerView.computeVerticalScrollOffset()>=
                    recyclerView.computeVerticalScrollRange()&&recyclerView.canScrollVertically(-1)){
                return true;

            }else return false;
        }else {
            return false;
        }

    }

    /**
     * 弹出窗口的工厂方法，使popupwindow创建更简单
     * @param view 设置popupwindow的contentview
     * @param outSideTouch 未使用
     * @return 得到这个popupwindow，然后自由设置一些其他的设置和最后的显示就可以了
     */
    public static PopupWindow popupWindowFactory(View view, boolean outSideTouch) {
        // The size comes from the view's measured width and height, so the view must be measured
        // first or the popup is 0 by 0; outSideTouch is ignored.
        PopupWindow popupWindow = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight(), false);
        //popupwindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        //外表触摸响应
        popupWindow.setOutsideTouchable(true);
        //响应触摸
        popupWindow.setTouchable(true);
        // Not focusable, so the window underneath keeps key input while the popup is shown.
        popupWindow.setFocusable(false);
        return popupWindow;
    }
}
