/*
 * Shows a popup that sizes to its content and holds a vertical RecyclerView of text rows, one per
 * SearchPopData. The constructor builds the list around an empty adapter, and setDatas later swaps
 * a new list in and refreshes it. Every row's TextView carries its SearchPopData as its tag and
 * uses the one click listener given to the constructor, so that listener reads the tag to learn
 * which entry was tapped. Showing and dismissing the popup is left to the caller.
 */
package com.belrivel.conveniencenet.utils.wigets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchPopWindow extends PopupWindow {

    /**
     * One listener is shared by every row; the clicked view's tag is the row's SearchPopData.
     */
    private final View.OnClickListener onClickListener;
    private final SearchPopAdapter adapter;
    /**
     * Set before initViews so the adapter can inflate rows with it.
     */
    private Context context;

    public SearchPopWindow(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.onClickListener = onClickListener;
        // Created before initViews, which attaches it; it starts empty, so the list shows no rows
        // until setDatas.
        adapter = new SearchPopAdapter(new ArrayList<SearchPopData>());
        initViews(context);
    }

    private void initViews(Context context) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Pushes the list 100 pixels in from the left inside the popup.
        layoutParams.setMargins(100, 0, 0, 0);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(layoutParams);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        // The popup's width and height follow the list's content size.
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        // The background is fully transparent, so only the rows are visible.
        ColorDrawable colorDrawable = new ColorDrawable(0x00FFFFFF);
        setBackgroundDrawable(colorDrawable);
        // Dismissal triggers no extra work.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * The adapter keeps this exact list reference, so a later change to it shows only after
     * another setDatas; a null list throws when the RecyclerView asks for the item count.
     */
    public void setDatas(List<SearchPopData> list) {
        adapter.replaceDatas(list);
    }

    private class SearchPopAdapter extends RecyclerView.Adapter<SearchPopAdapter.SearchPopHolder> {

        private List<SearchPopData> list;

        public SearchPopAdapter(List<SearchPopData> list) {
            this.list = list;
        }

        /**
         * Replaces the reference rather than copying it, then redraws every row.
         */
        public void replaceDatas(List<SearchPopData> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public SearchPopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the row root's layout params from XML are not applied
            // against the RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_searchpop, null);
            ViewUtils.loadView(context, view);
            return new SearchPopHolder(view);
        }

        @Override
        public void onBindViewHolder(SearchPopHolder holder, int position) {
            ((TextView) holder.parentView.findViewById(R.id.tv_searchpop)).setText(list.get(position).getString());
            // The whole data object goes into the tag, so the click handler can reach the id as
            // well as the text.
            holder.parentView.findViewById(R.id.tv_searchpop).setTag(list.get(position));
            // Set on every bind because holders are recycled for other positions.
            holder.parentView.findViewById(R.id.tv_searchpop).setOnClickListener(onClickListener);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Keeps the row root so each bind can find the TextView inside it.
         */
        class SearchPopHolder extends RecyclerView.ViewHolder {
            private View parentView;

            public SearchPopHolder(View itemView) {
                super(itemView);
                parentView = itemView;
            }
        }
    }

    /**
     * Only string is displayed; id reaches the click handler only through the view tag.
     */
    public static class SearchPopData {
        private String id;
        private String string;

        public SearchPopData(String id, String string) {
            this.id = id;
            this.string = string;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getString() {
            return string;
        }

        public void setString(String string) {
            this.string = string;
        }

        @Override
        public String toString() {
            return "SearchPopData{" +
                    "id='" + id + '\'' +
                    ", string='" + string + '\'' +
                    '}';
        }
    }
}
