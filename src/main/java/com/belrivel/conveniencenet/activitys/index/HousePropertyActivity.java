/*
 * Shows the property screen: a fixed title, a tab strip linked to a view pager, and a menu whose
 * publish and search items only log. When a child reports a selection, changeFragment slides in a
 * single shared details fragment over the content container and records it on the back stack, so
 * back removes it with the reverse animation. initTestDatas builds placeholder rows in memory.
 */
package com.belrivel.conveniencenet.activitys.index;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.indexbeans.SimpleDetailsData;
import com.belrivel.conveniencenet.bean.indexbeans.UsedCarData;
import com.belrivel.conveniencenet.fragments.simplefragments.SimpleDetailsFragment;
import com.belrivel.conveniencenet.interfaces.ChangeFragment;
import com.belrivel.conveniencenet.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class HousePropertyActivity extends BaseActivity implements ChangeFragment<String> {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_property);
    }

    @Override
    public void initViews(View view) {
        setTitle("房产");
        tabLayout = (TabLayout) view.findViewById(R.id.tl_simple);
        viewPager = (ViewPager) view.findViewById(R.id.vp_house);
        getResources().getStringArray(R.array.house_tab);
        // Once linked, the tabs follow the pager's pages, and selecting a tab moves the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void doBusiness(Context context) {

    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_freerude, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_submit:
                Log.d(TAG + "--> 发布");
                break;
            case R.id.menu_searcn:
                Log.d(TAG + "--> 搜索");
                break;
        }
        // Returning true for every id, including ids not matched above, consumes every menu click
        // without passing it to super.
        return true;
    }

    /**
     * Builds five identical rows whose image field holds the launcher icon's resource id converted
     * to a string, plus fixed title and time text.
     */
    private List<UsedCarData> initTestDatas() {
        List<UsedCarData> carDatas = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            UsedCarData usedCarData = new UsedCarData(String.valueOf(R.mipmap.ic_launcher),"我是标题","刚刚");
            carDatas.add(usedCarData);
        }
        return carDatas;
    }

    @Override
    public void changeFragment(String s) {
        // The fixed tag makes the details fragment a single instance. While one is attached, later
        // calls do nothing, so a second selection with a different s is ignored until the first is
        // popped.
        Fragment fragment = getFragmentManager().findFragmentByTag("SIMPLE_DETAILS_KEY");
        if (fragment==null) {
            Log.d(TAG + "--> fragment == null");

            fragment  = SimpleDetailsFragment.newInstance(new SimpleDetailsData(s,"房产"));
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The four animators are enter, exit, pop-enter and pop-exit. They are set before add
            // so that they apply to it, and addToBackStack lets back replay them in reverse.
            transaction.setCustomAnimations(
                    R.animator.slide_up,
                    R.animator.slide_down,
                    R.animator.slide_up,
                    R.animator.slide_down
            ).add(R.id.fl_content,fragment,"SIMPLE_DETAILS_KEY").addToBackStack(null).commit();

        }
    }
}
