/*
 * Shows a set of category pages in a swipeable pager and can lay a submit form or a detail view
 * over them. getType is handed the category list and tab titles. It builds the pager, picks one of
 * two tab strips by title count, and selects the tab whose aid matches childType. onNewIntent
 * re-selects a page when the activity is reused with a new TYPE_KEY extra. changeFragment opens
 * the submit form for "1", sending users without a stored uid to login instead, or a details
 * fragment for an "a,b" string. Each overlay is pushed onto the back stack and clears isFinish.
 */
package com.belrivel.conveniencenet.activitys.index;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.adapters.SimplePagerAdapter;
import com.belrivel.conveniencenet.bean.indexbeans.IndexSendData;
import com.belrivel.conveniencenet.bean.indexbeans.SimpleDetailsData;
import com.belrivel.conveniencenet.contracts.SubmitContracts;
import com.belrivel.conveniencenet.data.database.DBController;
import com.belrivel.conveniencenet.data.model.IndexColumnSecondData;
import com.belrivel.conveniencenet.fragments.mvpfragments.submitfragments.SubmitFragment;
import com.belrivel.conveniencenet.fragments.simplefragments.SimpleDetailsFragment;
import com.belrivel.conveniencenet.interfaces.ChangeFragment;
import com.belrivel.conveniencenet.presenters.SubmitPresenter;
import com.belrivel.conveniencenet.utils.Log;

import java.util.List;

public class EmitMoneyShopActivity extends BaseIndexActivity implements ChangeFragment<String> {
    private static final String SUBMIT_TAG = "SUBMIT_TAG";
    private SlidingTabLayout tabLayout1;
    private SlidingTabLayout tabLayout2;
    private SubmitPresenter submitPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emit_money_shop);

    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "--> onNewIntent");
        Bundle extras = intent.getExtras();
        if(extras != null){
            IndexSendData data = (IndexSendData) extras.getSerializable("TYPE_KEY");
            // A null getType2 gives -1, so the loop below can only match an entry whose aid is -1.
            // A non-numeric value makes parseInt throw NumberFormatException.
            childType = data.getType2()== null ? -1 : Integer.parseInt(data.getType2());
            // Scans the inherited type1 list and stops at the first aid equal to childType. If
            // nothing matches, the pager stays on its current page.
            for(IndexColumnSecondData.TypeBean typeBean :  type1){
                if(typeBean.getAid() == childType) {
                    viewPager.setCurrentItem(type1.indexOf(typeBean));
                    break;
                }
            }
        }
    }

    @Override
    public void initViews(View view) {
        tabLayout1 = (SlidingTabLayout) view.findViewById(R.id.tl_center);
        tabLayout2 = (SlidingTabLayout) view.findViewById(R.id.tl_match);
        viewPager = (ViewPager) view.findViewById(R.id.vp_emitmoneyshop);

    }

    @Override
    public void initParms(Bundle parms) {
        super.initParms(parms);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void getType(List<IndexColumnSecondData.TypeBean> type, String[] tips) {
        // tips.toString() logs the array's identity, not its contents.
        Log.d(getClass(),tips.toString() );
        viewPager.setAdapter(new SimplePagerAdapter(getFragmentManager(), tips,type,viewPager));
        // The offscreen limit is set to the number of types so every page stays built once
        // created. For example, with 5 types, up to 5 pages are kept on each side of the current
        // one.
        viewPager.setOffscreenPageLimit(type.size());
        // Exactly one strip is shown: tabLayout2 for more than two titles, tabLayout1 otherwise.
        // For example, 3 titles make tabLayout2 visible and tabLayout1 GONE, so only one of the
        // two blocks below runs.
        tabLayout1.setVisibility(tips.length > 2 ? View.GONE : View.VISIBLE);
        tabLayout2.setVisibility(tips.length > 2 ? View.VISIBLE : View.GONE);

        if(tabLayout1.getVisibility() == View.VISIBLE){
            tabLayout1.setViewPager(viewPager);
            // Moves the visible strip to the tab whose aid equals childType. With no match, the
            // strip keeps its default tab.
            for(int i = 0 ; i< type.size(); i++){
                if(type.get(i).getAid() == childType){
                    tabLayout1.setCurrentTab(i);
                    break;
                }
            }
        }
        if(tabLayout2.getVisibility() == View.VISIBLE){
            tabLayout2.setViewPager(viewPager);
            for(int i = 0 ; i< type.size(); i++){
                if(type.get(i).getAid() == childType){
                    tabLayout2.setCurrentTab(i);
                    break;
                }
            }
        }
    }

    @Override
    public void changeFragment(String s) {
        // Any value other than "1" must contain a comma, since split[1] is read below. A string
        // without one throws ArrayIndexOutOfBoundsException.
        if(s.equals("1")){
            Log.d(TAG+"--> 发布");
            String uid = BaseApplication.spUtils.getString("uid", "-1");
            // "-1" is the default returned when no uid is stored, and it is treated as not logged
            // in.
            if("-1".equals(uid)){
                Toast.makeText(this, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, LoginActivity.class);
                Bundle bundle = new Bundle();
                // The login screen receives this activity's class under LOGIN_KEY.
                bundle.putSerializable("LOGIN_KEY",getClass());
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                Fragment ft = getFragmentManager().findFragmentByTag(SUBMIT_TAG);
                // The tag lookup keeps repeated calls from stacking a second submit form while one
                // is already attached.
                if (ft == null){
                    ft = SubmitFragment.newInstance(mTitle);
                    submitPresenter = new SubmitPresenter(DBController.newInstance(this), (SubmitContracts.View) ft, this);
                    getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up, R.animator.slide_down,R.animator.slide_up, R.animator.slide_down)
                            .add(R.id.fl_content, ft, SUBMIT_TAG)
                            .addToBackStack(null)
                            .commit();
                    // isFinish is cleared whenever an overlay fragment has been pushed onto the
                    // back stack.
                    isFinish = false;
                }
            }
        }else {
            Fragment ft = getFragmentManager().findFragmentByTag("SIMPLE_DETAILS_KEY");
            if(ft == null){
                Log.d(TAG + "--> fragment == null");
                String[] split = s.split(",");
                // The first comma-separated part, the activity's mTitle and the second part are
                // packed into the details data. For "12,abc" this gives ("12", mTitle, "abc").
                ft = SimpleDetailsFragment.newInstance(new SimpleDetailsData(split[0], mTitle,split[1]));
                getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up, R.animator.slide_down,R.animator.slide_up, R.animator.slide_down)
                        .add(R.id.fl_content, ft, "SIMPLE_DETAILS_KEY")
                        .addToBackStack(null)
                        .commit();
                isFinish = false;
            }
        }

    }
}
