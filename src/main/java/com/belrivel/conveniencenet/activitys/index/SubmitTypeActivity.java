/*
 * Shows a two-level picker of posting types built from TypeDatas rows passed in the launching
 * Intent, and returns the chosen entry to the caller. onCreate reads the rows, and initDatas
 * reduces them to first-level entries and hands them to the adapter. That adapter is created in
 * initViews, so initViews must have run first. Taps reach widgetClick through listeners set in
 * onBindViewHolder, which also puts the item model in the view tag. A first-level entry with
 * children opens or closes them inside the adapter's flat list; any other entry is put under
 * "type" in a result Intent with code 4097, and the screen finishes.
 */
package com.belrivel.conveniencenet.activitys.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.indexbeans.freeridebeans.SubmitType;
import com.belrivel.conveniencenet.bean.indexbeans.freeridebeans.SubmitTypeOne;
import com.belrivel.conveniencenet.bean.indexbeans.freeridebeans.SubmitTypeTwo;
import com.belrivel.conveniencenet.data.model.TypeDatas;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 选择发布信息的类型
 */
public class SubmitTypeActivity extends BaseActivity {

    /**
     * Extras key under which the caller must put an ArrayList of TypeDatas before starting this
     * screen.
     */
    private static final String SUBMITTYPETAG = "SubmitType";

    private RecyclerView rvSubmitType;
    private SubmitTypeAdapter adapter;
    /**
     * Flat rows, each holding a first-stage id and name and, where present, a second-stage id and
     * name; they are kept so child entries can be rebuilt on every open or close tap.
     */
    private ArrayList<TypeDatas> typeDatasArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_type);
        setTitle("选择类型");
        Bundle bundle = getIntent().getExtras();
        Serializable serializable = bundle.getSerializable(SUBMITTYPETAG);
        // Unchecked cast: the extra must really be an ArrayList of TypeDatas, otherwise the loop
        // in initDatas fails.
        typeDatasArrayList = (ArrayList<TypeDatas>) serializable;
        initDatas();
    }

    private void initDatas() {
        // LinkedHashSet keeps first-seen order and drops any SubmitTypeOne that equals an earlier
        // one, so several rows sharing a first stage can yield a single entry.
        Set<SubmitType> set = new LinkedHashSet<>();
        for (TypeDatas typeDatas : typeDatasArrayList) {
            set.add(new SubmitTypeOne(typeDatas.getFirstStageId(), typeDatas.getFirstStageName(), typeDatas.isHaveSecond()));
        }
        // adapter is assigned only in initViews, so initViews must have run before onCreate
        // reaches this call.
        adapter.repleaceDatas(set);
        Log.d(TAG + "--> set = " + set.toString());
    }

    @Override
    public void initViews(View view) {
        rvSubmitType = (RecyclerView) view.findViewById(R.id.rv_submit_type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSubmitType.setLayoutManager(linearLayoutManager);
        rvSubmitType.setItemAnimator(new DefaultItemAnimator());
        // Starts empty; the real entries arrive through repleaceDatas from initDatas.
        adapter = new SubmitTypeAdapter(new LinkedHashSet<SubmitType>(0));
        rvSubmitType.setAdapter(adapter);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.rl_submittype_one://一级列表的点击
                Log.d(TAG + "--> 点击一级列表");
                Log.d(TAG + "--> v.getTag() = " + v.getTag());
                // The check is against the base type, but the tag set in onBindViewHolder for this
                // view id is always a view-type-1024 entry, which is cast to SubmitTypeOne.
                if (v.getTag() instanceof SubmitType) {
                    Log.d(TAG + "--> instanceof SubmitType");
                    SubmitTypeOne submitTypeOne = (SubmitTypeOne) v.getTag();
                    if (submitTypeOne.isHaveSecond()) {
                        String firstId = submitTypeOne.getFirstId();
                        // Children are rebuilt from every row with the same first-stage id; rows
                        // (A,x), (A,y) and (B,z) give x and y when A is tapped.
                        List<SubmitTypeTwo> datasArrayList = new ArrayList<>();
                        for (TypeDatas typeDatas : typeDatasArrayList) {
                            if (typeDatas.getFirstStageId().equals(firstId)) {
                                datasArrayList.add(new SubmitTypeTwo(typeDatas.getSecondStageId(), typeDatas.getSecondStageName()));
                            }
                        }

                        // The open flag is flipped before the adapter call, so the row rebind
                        // triggered there shows the arrow in its new selected state.
                        if (!submitTypeOne.isOpen()) {
                            submitTypeOne.setOpen(true);
                            adapter.openDatas(datasArrayList, submitTypeOne);
                        } else {
                            submitTypeOne.setOpen(false);
                            adapter.closeDatas(datasArrayList, submitTypeOne);
                        }
                    } else {
                        // A first-level entry with no children is itself the final choice.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("type", (SubmitTypeOne) v.getTag());
                        intent.putExtras(bundle);
                        // The caller receives the same result code, 4097, whichever level was
                        // picked.
                        setResult(4097, intent);
                        finish();
                    }
                }
                break;

            case R.id.rl_submittype_two://二级列表的点击
                if (v.getTag() instanceof SubmitType) {
                    SubmitTypeTwo submitTypeTwo = (SubmitTypeTwo) v.getTag();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("type", submitTypeTwo);
                    intent.putExtras(bundle);
                    setResult(4097, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Adapter over one flat list that mixes first-level entries and the children of open ones in
     * display order, with the children placed directly after their parent.
     */
    private class SubmitTypeAdapter extends RecyclerView.Adapter<SubmitTypeAdapter.SubmitTypeHolder> {

        private List<SubmitType> list = new LinkedList<>();

        public SubmitTypeAdapter(Set<SubmitType> set) {
            for (SubmitType submitType : set) {
                list.add(submitType);
            }
        }

        /**
         * Appends each set element, in iteration order, to the current list without clearing it,
         * then redraws every row.
         */
        public void repleaceDatas(Set<SubmitType> set) {
            for (SubmitType submitType : set) {
                list.add(submitType);
            }
            Log.d(TAG + "repleaceDatas --> list = " + set.toString());
            notifyDataSetChanged();
        }

        /**
         * 打开二级列表
         *
         * @param arr         要显示的二级数据
         * @param submitTypeOne 位置点
         */
        public void openDatas(List<SubmitTypeTwo> arr, SubmitType submitTypeOne) {
            // The parent is found by equals. Setting it back at the same index and notifying
            // rebinds that row. Children then go directly after it: a parent at 2 with three
            // children puts them at 3, 4 and 5.
            int position = list.indexOf(submitTypeOne);
            list.set(position, submitTypeOne);
            notifyItemChanged(position);
            for (int i = 0; i < arr.size(); i++) {
                addData(position + i + 1, arr.get(i));
            }
            Log.d(TAG + "--> openDatas list = " + list.toString() + ",position = " + position);
        }

        /**
         * 关闭二级列表
         *
         * @param arr         要关闭的二级数据
         * @param submitTypeOne 位置点
         */
        public void closeDatas(List<SubmitTypeTwo> arr, SubmitType submitTypeOne) {
            // Each child is removed wherever indexOf finds it; position is passed along, but
            // removeData does not use it.
            int position = list.indexOf(submitTypeOne);
            list.set(position, submitTypeOne);
            notifyItemChanged(position);
            for (int i = 0; i < arr.size(); i++) {
                removeData(position, arr.get(i));
            }
            Log.d(TAG + "--> closeDatas list = " + list.toString());
        }

        private void addData(int position, SubmitTypeTwo submitTypeTwo) {
            list.add(position, submitTypeTwo);
            notifyItemInserted(position);
        }

        private void removeData(int position, SubmitTypeTwo submitTypeTwo) {
            // The index is taken before removal, so notifyItemRemoved reports the slot the child
            // occupied.
            int index = list.indexOf(submitTypeTwo);
            list.remove(submitTypeTwo);
            notifyItemRemoved(index);
        }

        @Override
        public SubmitTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null for any view type other than 1024 or 1025.
            View view = null;
            // 1024: 一级类型
            if (viewType == 1024) {
                // Inflated with a null parent, so the item root's layout params are not resolved
                // against the RecyclerView.
                view = LayoutInflater.from(SubmitTypeActivity.this).inflate(R.layout.item_submittype_one, null);
                ViewUtils.loadView(SubmitTypeActivity.this, view);
            }

            // 1025: 二级类型
            if (viewType == 1025) {
                view = LayoutInflater.from(SubmitTypeActivity.this).inflate(R.layout.item_submittype_two, null);
                ViewUtils.loadView(SubmitTypeActivity.this, view);
            }

            return new SubmitTypeHolder(view);
        }

        @Override
        public void onBindViewHolder(SubmitTypeHolder holder, int position) {

            if (getItemViewType(position) == 1024) {
                Log.d(TAG + "--> submit_type_one");
                // The activity is the click listener and the model is the tag, which is how
                // widgetClick learns which entry was tapped.
                holder.view.findViewById(R.id.rl_submittype_one).setOnClickListener(SubmitTypeActivity.this);
                holder.view.findViewById(R.id.rl_submittype_one).setTag(list.get(position));

                TextView tvSubmit = (TextView) holder.view.findViewById(R.id.tv_submittype_one);
                tvSubmit.setText(((SubmitTypeOne) list.get(position)).getFirstName());

                View view = holder.view.findViewById(R.id.iv_submittype_one);
                // The arrow is shown only for entries with children; its selected state mirrors
                // open, so the drawable can differ when expanded.
                view.setVisibility(((SubmitTypeOne) list.get(position)).isHaveSecond() ? View.VISIBLE : View.INVISIBLE);
                view.setSelected(((SubmitTypeOne) list.get(position)).isOpen());
            }

            if (getItemViewType(position) == 1025) {
                Log.d(TAG + "--> submit_type_two");
                holder.view.findViewById(R.id.rl_submittype_two).setOnClickListener(SubmitTypeActivity.this);
                holder.view.findViewById(R.id.rl_submittype_two).setTag(list.get(position));
                TextView tvSubmit = (TextView) holder.view.findViewById(R.id.tv_submittype_two);
                tvSubmit.setText(((SubmitTypeTwo) list.get(position)).getSecondName());
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The model's type code picks the layout: 1024 is the first level and 1025 the second.
            return list.get(position).getType();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class SubmitTypeHolder extends RecyclerView.ViewHolder {
            /**
             * Only the root view is kept, so binding looks up child views by id each time.
             */
            public View view;

            public SubmitTypeHolder(View itemView) {
                super(itemView);
                view = itemView;
            }
        }
    }
}
