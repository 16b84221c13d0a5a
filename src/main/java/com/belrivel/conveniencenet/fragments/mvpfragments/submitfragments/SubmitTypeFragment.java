/*
 * Builds the selection list for first-stage types from records passed in through the arguments
 * bundle, and sets up a vertical RecyclerView to show them. newInstance stores the list under
 * SUBMITTYPETAG, and onCreate reads it back before calling initDatas, so the fragment must be
 * created with its arguments already set. initDatas turns each record into a parent entry in an
 * ordered set. The inner adapter chooses between two row layouts by the value each entry's getType
 * returns: 1024 gives a first-stage row and 1025 gives a second-stage row. It registers the
 * fragment as the click listener on every row.
 */
package com.belrivel.conveniencenet.fragments.mvpfragments.submitfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseFragment;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.indexbeans.freeridebeans.SubmitType;
import com.belrivel.conveniencenet.bean.indexbeans.freeridebeans.SubmitTypeOne;
import com.belrivel.conveniencenet.bean.indexbeans.freeridebeans.SubmitTypeTwo;
import com.belrivel.conveniencenet.data.interfaces.DataInterface;
import com.belrivel.conveniencenet.data.model.TypeDatas;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A simple {@link Fragment} subclass.
 */
public class SubmitTypeFragment extends BaseFragment {


    /**
     * Bundle key shared by newInstance and onCreate; both must use this same constant or onCreate
     * reads null.
     */
    private static final String SUBMITTYPETAG = "SubmitType";
    /**
     * Filled in onCreate from the arguments; initDatas iterates over it, so it must be non-null by
     * then.
     */
    private ArrayList<TypeDatas> typeDatasArrayList;
    private RecyclerView recyclerView;

    public SubmitTypeFragment() {
        // Required empty public constructor
    }

    /**
     * newInstance
     *
     * @return
     */
    public static SubmitTypeFragment newInstance(List<? extends DataInterface> models) {
        Bundle bundle = new Bundle();
        // The cast lets the list be stored as a Serializable; a List that is not an ArrayList
        // throws ClassCastException here.
        bundle.putSerializable(SUBMITTYPETAG, (ArrayList) models);
        SubmitTypeFragment fragment = new SubmitTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * onCreate
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built without newInstance, so this line
        // depends on the arguments having been set.
        Serializable serializable = getArguments().getSerializable(SUBMITTYPETAG);
        // Unchecked cast: the element type is not checked here, so a list of some other
        // DataInterface type fails only when initDatas reads its elements as TypeDatas.
        typeDatasArrayList = (ArrayList<TypeDatas>) serializable;
        Log.d(TAG, "--> typeDatasArrayList = " + typeDatasArrayList.toString());

        Log.d(TAG + "--> onCreate()");
        initDatas();
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG + "--> onResume()");
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG + "--> onDestory()");
    }

    /**
     * onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG + "--> onPause()");
    }

    /**
     * onActivityCreated
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG + "--> onActivityCreated()");
    }

    /**
     * 数据初始化
     */
    private void initDatas() {
        // LinkedHashSet keeps insertion order and skips entries equal to one already present;
        // whether two records with the same id collapse into one depends on SubmitTypeOne's equals
        // and hashCode.
        Set<SubmitType> set = new LinkedHashSet<>();


        // One parent entry per record, built from its first-stage id, name and whether it has a
        // second stage; an empty list leaves the set empty.
        for (TypeDatas typeDatas : typeDatasArrayList) {
            //添加父视图
            set.add(new SubmitTypeOne(typeDatas.getFirstStageId(), typeDatas.getFirstStageName(), typeDatas.isHaveSecond()));
        }

        Log.d(TAG, "--> set = " + set.toString());

    }

    /**
     * 绑定布局
     *
     * @return
     */
    @Override
    public int bindLayout() {
        return R.layout.fragment_submit_type;
    }


    /**
     * widgetClick
     *
     * @param v
     */
    @Override
    public void widgetClick(View v) {

    }

    /**
     * initViews
     *
     * @param mContext
     */
    @Override
    public void initViews(View mContext) {

        // The parameter is the inflated root view despite its name; rv_submit_type must exist in
        // fragment_submit_type or the cast target is null.
        recyclerView = (RecyclerView) mContext.findViewById(R.id.rv_submit_type);
        // Without a layout manager a RecyclerView lays out no rows, so this setup must come before
        // any adapter is attached.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * doBusiness
     *
     * @param mContext
     */
    @Override
    public void doBusiness(Context mContext) {


    }


    /**
     * 二级类别适配器
     **/
    private class SubmitTypeAdapter extends RecyclerView.Adapter<SubmitTypeAdapter.SubmitTypeHolder> {

        /**
         * Every call to getItemViewType, onBindViewHolder and getItemCount indexes this list, so
         * it must not be null.
         */
        private List<SubmitType> list;

        public SubmitTypeAdapter(List<SubmitType> list) {

            this.list = list;
        }

        /**
         * Swaps the reference rather than copying, so later changes to the caller's list show up
         * in the rows; notifyDataSetChanged rebinds every row.
         */
        public void repleaceDatas(List<SubmitType> list) {

            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * 通知在 [position] 位置插入了一个数据项
         *
         * @param position
         */
        public void addData(int position) {
            // Only notifies: the caller must already have inserted the entry at position, or the
            // item count and the notification disagree.
            notifyItemInserted(position);
        }

        /**
         * 移除 list 中 [position] 位置的数据项
         *
         * @param position
         */
        public void removeData(int position) {

            // Removing before notifying means getItemCount already reflects the removal when
            // RecyclerView reacts; a position outside the list throws IndexOutOfBoundsException.
            list.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public SubmitTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view1 = null;

            // 1024 is the first-stage view type; the same constant is checked in onBindViewHolder
            // and must match what the entry's getType returns.
            if (viewType == 1024) {

                // Inflating with a null parent means the row root's layout params are not resolved
                // against the RecyclerView.
                view1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_submittype_one, null);
                ViewUtils.loadView(SubmitTypeFragment.this, view1);
            }
            if (viewType == 1025) {
                view1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_submittype_two, null);
                ViewUtils.loadView(SubmitTypeFragment.this, view1);
            }

            return new SubmitTypeHolder(view1);
        }

        @Override
        public void onBindViewHolder(SubmitTypeHolder holder, int position) {

            // The holder keeps only the root view, so child views are looked up by id on every
            // bind. For example, an entry whose getType returns 1025 skips this branch, takes the
            // next one and is cast to SubmitTypeTwo.
            if (getItemViewType(position) == 1024) {

                View rl_submittype_one = holder.view.findViewById(R.id.rl_submittype_one);
                rl_submittype_one.setOnClickListener(SubmitTypeFragment.this);
                TextView tv_submittype_one = (TextView) holder.view.findViewById(R.id.tv_submittype_one);
                SubmitTypeOne submitTypeOne = (SubmitTypeOne) list.get(position);
                tv_submittype_one.setText(submitTypeOne.getFirstName());
                holder.view.findViewById(R.id.iv_submittype_one);

            }
            if (getItemViewType(position) == 1025) {

                View rl_submittype_two = holder.view.findViewById(R.id.rl_submittype_two);
                rl_submittype_two.setOnClickListener(SubmitTypeFragment.this);
                TextView tv_submittype_two = (TextView) holder.view.findViewById(R.id.tv_submittype_two);
                SubmitTypeTwo submitTypeTwo = (SubmitTypeTwo) list.get(position);
                tv_submittype_two.setText(submitTypeTwo.getSecondName());
            }
        }

        @Override
        public int getItemViewType(int position) {

            // This value drives both the layout choice in onCreateViewHolder and the branch taken
            // in onBindViewHolder.
            return list.get(position).getType();
        }

        @Override
        public int getItemCount() {

            return list.size();
        }

        /**
         * Holds only the row's root view; the bind step finds children by id each time.
         */
        class SubmitTypeHolder extends RecyclerView.ViewHolder {

            public View view;

            public SubmitTypeHolder(View itemView) {

                super(itemView);
                view = itemView;

            }

        }
    }

}
