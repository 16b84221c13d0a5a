/*
 * Manages the store's own activities through a DiscountListFragment in MINE_HUODONG mode. The
 * fragment reports edit mode and emptiness through sendMessageValue and selection through select,
 * and this activity switches its bottom bars to match. The bottom buttons call back into the
 * fragment to select all, clear the selection or delete. A LAUNCH_SUCCESS result from
 * LaunchEventActivity makes the fragment reload its list.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.fragments.simplefragments.DiscountListFragment;
import com.belrivel.conveniencenet.utils.ActivityUtils;

/**
 * 我的店铺 --》 店铺活动管理
 * <p>
 * 显示本店发布的活动（DiscountListFragment，MINE_HUODONG）。菜单"编辑"（由碎片处理）进入编辑状态后，
 * 底部可全选、删除；非编辑状态底部为"发布活动"
 */

public class BusinessActivitiesActivity extends BaseActivity implements DiscountListFragment.CallBackValue {

    /**
     * Request code matched in onActivityResult to recognise the result of the launch screen.
     */
    private static final int LAUNCH_EVENT = 0x9010;
    /** LaunchEventActivity发布成功的结果码 */
    private static final int LAUNCH_SUCCESS = 200;

    private DiscountListFragment fragment;
    private View editLayout;
    private View launch;
    private TextView selectAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_activities);
        setTitle("店铺活动管理");
    }

    @Override
    public void initViews(View view) {
        editLayout = view.findViewById(R.id.ll_business_edit);
        launch = view.findViewById(R.id.btn_business_fabu);
        launch.setOnClickListener(this);
        selectAll = (TextView) view.findViewById(R.id.tv_business_quanxuan);
        selectAll.setOnClickListener(this);
        view.findViewById(R.id.tv_business_shanchu).setOnClickListener(this);

        FragmentManager manager = getFragmentManager();
        // After recreation the FragmentManager has already restored the fragment, so it is reused
        // instead of adding a second copy to fl_content.
        fragment = (DiscountListFragment) manager.findFragmentById(R.id.fl_content);
        if (fragment == null) {
            // type -1：不显示关注按钮
            fragment = DiscountListFragment.newInstance(-1, DiscountListFragment.MINE_HUODONG);
            ActivityUtils.addFragmentToActivity(manager, fragment, R.id.fl_content);
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_edit、menu_attentionshop的点击由DiscountListFragment处理
        getMenuInflater().inflate(R.menu.menu_business, menu);
        return true;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_business_fabu:
                startActivityForResult(new Intent(this, LaunchEventActivity.class), LAUNCH_EVENT);
                break;
            case R.id.tv_business_quanxuan:
                // The text view's selected state records whether everything is selected. The
                // fragment is updated first, then the label.
                if (v.isSelected()) {
                    fragment.isSeleteAllNot();
                    select(false);
                } else {
                    fragment.isSeleteAll();
                    select(true);
                }
                break;
            case R.id.tv_business_shanchu:
                new AlertDialog.Builder(this)
                        .setTitle("确定删除选中的活动")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // With select-all on, deleteAllData is used. Otherwise only the
                                // items chosen one by one go through deleteData.
                                if (selectAll.isSelected()) {
                                    fragment.deleteAllData();
                                } else {
                                    fragment.deleteData();
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 发布成功后刷新活动列表
        if (requestCode == LAUNCH_EVENT && resultCode == LAUNCH_SUCCESS) {
            // Reloads so the newly launched activity appears. Any other request or result code,
            // such as a cancel, leaves the list as it is.
            fragment.loadDatas();
        }
    }

    /**
     * @param editing 是否进入编辑状态
     * @param empty   活动列表是否为空
     */
    @Override
    public void sendMessageValue(boolean editing, boolean empty) {
        // The edit bar needs both editing and a non-empty list. For example, (true, true) hides
        // both the edit bar and the launch button.
        editLayout.setVisibility(editing && !empty ? View.VISIBLE : View.GONE);
        launch.setVisibility(editing ? View.GONE : View.VISIBLE);
        if (!editing) {
            // Leaving edit mode resets the toggle, so the next edit session starts with nothing
            // marked as all-selected.
            select(false);
        }
    }

    /**
     * @param allSelected 是否已全部选中
     */
    @Override
    public void select(boolean allSelected) {
        // This selected state decides both which delete call runs and what the next toggle click
        // does.
        selectAll.setSelected(allSelected);
        selectAll.setText(allSelected ? "取消全选" : "全选");
    }
}
