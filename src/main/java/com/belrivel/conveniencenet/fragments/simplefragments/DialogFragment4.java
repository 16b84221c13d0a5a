/*
 * Shows a dialog that lists time entries in a vertical RecyclerView, with an image marking each
 * chosen entry. initDatas reads the list from the bundle under SUBMIT_TIME_TAG. initDialogView
 * then hands that same list to a new adapter, and initDialog wraps the view in an AlertDialog. The
 * lifecycle overrides only log and defer to the base class, and clicks are not handled.
 */
package com.belrivel.conveniencenet.fragments.simplefragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseIndexDialog;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.indexbeans.transmit.EffectiveTimdDatas;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogFragment4 extends BaseIndexDialog {

    /**
     * Public so callers can put the list into the arguments under the same key initDatas reads.
     */
    public static final String SUBMIT_TIME_TAG = "SUBMIT_TIME_TAG";
    /**
     * Set in initDatas and read in initDialogView; if it is still null when the adapter is built,
     * getItemCount throws on the first layout.
     */
    private ArrayList<EffectiveTimdDatas> list;
    private RecyclerView rvSubmitTime;

    /**
     * onCreate
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(getClass(), "--> onCreate");
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(getClass(), "--> onResume");
    }

    /**
     * onCreateDialog
     *
     * @param savedInstanceState
     * @return
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d(getClass(), "--> onCreateDialog");
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * 初始化Dialog
     */
    @Override
    protected void initDialogView() {

        Log.d(getClass(), "--> initDialogView");

        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_submit_time, null);
        rvSubmitTime = (RecyclerView) dialogView.findViewById(R.id.rv_submit_time);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSubmitTime.setLayoutManager(layoutManager);

        // The adapter receives this same list object, not a copy.
        ArrayList<EffectiveTimdDatas> test = list;

        SubmitTimeAdapter adapter = new SubmitTimeAdapter(test);
        rvSubmitTime.setAdapter(adapter);

    }


    /**
     * 初始化Dialog
     *
     * @return
     */
    @Override
    protected Dialog initDialog() {
        Log.d(getClass(), "-->inidDialog");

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

    }

    /**
     * initDatas
     *
     * @param bundle
     */
    @Override
    protected void initDatas(Bundle bundle) {

        list = (ArrayList<EffectiveTimdDatas>) bundle.getSerializable(SUBMIT_TIME_TAG);
    }

    private class SubmitTimeAdapter extends RecyclerView.Adapter<SubmitTimeAdapter.SubmitTimeHolder> {

        /**
         * The empty list from the initializer is replaced in the constructor, so the adapter works
         * on the caller's list.
         */
        private List<EffectiveTimdDatas> list = new ArrayList<>();

        public SubmitTimeAdapter(List<EffectiveTimdDatas> list) {
            this.list = list;
        }

        /**
         * repleaceDatas
         *
         * @param list
         */
        public void repleaceDatas(List<EffectiveTimdDatas> list) {

            // clear and addAll act on the shared list in place, so the list held by the dialog
            // changes too.
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();

        }

        /**
         * 创建ViewHolder
         *
         * @param parent
         * @param viewType
         * @return
         */
        @Override
        public SubmitTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // All rows share one layout, so no view types are needed.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_submit_time, null);
            ViewUtils.loadView(DialogFragment4.this, view);

            return new SubmitTimeHolder(view);
        }

        /**
         * bindDatas
         *
         * @param holder
         * @param position
         */
        @Override
        public void onBindViewHolder(SubmitTimeHolder holder, int position) {

            // Only RelativeLayout children of the row root, and their direct children, are
            // visited. Each TextView among them gets the entry's time. Each ImageView is shown
            // when isChoose is true.
            if (holder.view instanceof ViewGroup) {

                ViewGroup viewGroup = (ViewGroup) holder.view;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (viewGroup.getChildAt(i) instanceof RelativeLayout) {

                        RelativeLayout relativeLayout = (RelativeLayout) viewGroup.getChildAt(i);
                        int childCount1 = relativeLayout.getChildCount();
                        for (int j = 0; j < childCount1; j++) {
                            if (relativeLayout.getChildAt(j) instanceof TextView) {

                                ((TextView) relativeLayout.getChildAt(j)).setText(list.get(position).getTime());

                            }
                            if (relativeLayout.getChildAt(j) instanceof ImageView) {
                                // INVISIBLE rather than GONE keeps the image's space, so for an
                                // entry with isChoose false the image is hidden but the row keeps
                                // its width.
                                relativeLayout.getChildAt(j).setVisibility(list.get(position).isChoose() ? View.VISIBLE : View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {

            return list.size();
        }

        /**
         * Keeps only the root view; onBindViewHolder walks its children on every bind.
         */
        class SubmitTimeHolder extends RecyclerView.ViewHolder {


            View view;

            public SubmitTimeHolder(View itemView) {
                super(itemView);

                view = itemView;
            }
        }
    }
}
