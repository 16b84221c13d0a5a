/*
 * Drop-down popup showing a four-column grid of PopType buttons, with a caller-supplied background
 * view made visible for it. The constructor builds an empty adapter and the layout and makes
 * bgView visible then, not when the popup is shown. setDatas swaps in the list, and showAsDropDown
 * remembers its anchor so the dismiss listener can hide bgView and deselect that anchor. Every
 * button carries its PopType as its tag, shows isSelected as its selected state and uses the one
 * click listener.
 */
package com.belrivel.conveniencenet.utils.wigets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.indexbeans.PopType;
import com.belrivel.conveniencenet.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TypePopWindow extends PopupWindow {

    private final View.OnClickListener onClickListener;
    /**
     * Must be non-null: it is made visible in initViews and hidden on dismiss.
     */
    private final View bgView;
    private PopAdapter adapter;
    private View view;
    /**
     * Set only by the overridden showAsDropDown(View); the dismiss listener uses it, so the popup
     * should be shown through that overload.
     */
    private View showView;

    /**
     * @param context         activity
     * @param onClickListener 列表项的点击事件，tag为对应的PopType
     * @param bgView          显示背景的View
     */
    public TypePopWindow(Activity context, View.OnClickListener onClickListener, View bgView) {
        super(context);
        this.onClickListener = onClickListener;
        this.bgView = bgView;
        // Created before initViews, which attaches it to the grid; the empty list shows no
        // buttons.
        adapter = new PopAdapter(context, new ArrayList<PopType>(0));
        initViews(context);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Stored before showing so it is ready when the popup is dismissed.
        this.showView = anchor;
        super.showAsDropDown(anchor);
    }

    private void initViews(Activity context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_pop);
        // Four spans per row, e.g. 10 types lay out as rows of 4, 4 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        setContentView(view);

        // Full width, with height following the grid's content.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0x00FFFFFF);
        setBackgroundDrawable(colorDrawable);
        // Becomes visible as soon as the popup is constructed, before any show call.
        bgView.setVisibility(View.VISIBLE);
        // On dismiss, hides the background view and clears the anchor's selected state.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                bgView.setVisibility(View.GONE);
                showView.setSelected(false);
            }
        });
    }


    public void setDatas(List<PopType> list) {
        adapter.replaceDatas(list);
    }

    private class PopAdapter extends RecyclerView.Adapter<PopAdapter.PopHolder> {

        private Context context;

        private List<PopType> list;

        public PopAdapter(Context context, List<PopType> list) {
            this.context = context;
            this.list = list;
        }

        /**
         * Keeps the caller's reference and rebinds every button, so a changed selection shows only
         * after setDatas is called again.
         */
        public void replaceDatas(List<PopType> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public PopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_pop, null);
            ViewUtils.loadView(context, view);
            return new PopHolder(view);
        }

        @Override
        public void onBindViewHolder(PopHolder holder, int position) {
            Button button = ((Button) holder.parentView.findViewById(R.id.bn_item_pop));
            // Set on every bind because holders are recycled for other positions.
            button.setOnClickListener(onClickListener);
            button.setText(list.get(position).getType());
            // The click handler gets the PopType back from this tag.
            button.setTag(list.get(position));
            // The selected state is taken from the data, so selection lasts only as long as the
            // PopType keeps it.
            button.setSelected(list.get(position).isSelected());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class PopHolder extends RecyclerView.ViewHolder {
            View parentView;

            public PopHolder(View itemView) {
                super(itemView);
                parentView = itemView;
            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Sets the Activity window's alpha, e.g. 0.5 makes it half transparent, and writes the
        // attributes back so the change takes effect.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); //添加效果
        context.getWindow().setAttributes(lp);
    }
}
