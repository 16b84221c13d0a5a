/*
 * Switches the used-car screen's fragments through changeFragment: the value "1" opens the publish
 * form, and any other value opens a details page. Publishing needs a stored uid; without one, the
 * user is sent to LoginActivity instead. Both fragments are added over R.id.fl_content with slide
 * animations and a back-stack entry, and a tag lookup keeps each from being added twice. Most
 * other lifecycle hooks are left empty.
 */
package com.belrivel.conveniencenet.activitys.index;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.activitys.login_register.LoginActivity;
import com.belrivel.conveniencenet.bean.indexbeans.SimpleDetailsData;
import com.belrivel.conveniencenet.bean.indexbeans.UsedCarData;
import com.belrivel.conveniencenet.contracts.SubmitContracts;
import com.belrivel.conveniencenet.data.database.DBController;
import com.belrivel.conveniencenet.data.model.IndexColumnSecondData;
import com.belrivel.conveniencenet.fragments.mvpfragments.submitfragments.SubmitFragment;
import com.belrivel.conveniencenet.fragments.simplefragments.SimpleDetailsFragment;
import com.belrivel.conveniencenet.interfaces.ChangeFragment;
import com.belrivel.conveniencenet.presenters.SubmitPresenter;
import com.belrivel.conveniencenet.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手车
 */
public class UsedCarActivity extends BaseIndexActivity implements ChangeFragment<String> {

    private static final String SUBMIT_TAG = "SUBMIT_TAG";
    private SubmitPresenter submitPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_car);

    }

    @Override
    public void initViews(View view) {

    }

    /**
     * 测试数据的
     */
    private List<UsedCarData> initTestDatas() {
        List<UsedCarData> list = new ArrayList<UsedCarData>();
        for (int i = 0; i < 5; i++) {
            list.add(new UsedCarData(String.valueOf(R.mipmap.ic_launcher), "麦凯乐", "刚刚"));
        }

        return list;
    }


    @Override
    public void initParms(Bundle parms) {
        super.initParms(parms);
    }

    @Override
    protected void getType(List<IndexColumnSecondData.TypeBean> types, String[] tabTitles) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void changeFragment(String url) {
        // url must not be null, since equals is called on it first.
        if (url.equals("1")) {
            Log.d(TAG + "--> 发布");

            // uid falls back to "-1" when it was never stored, and that value is treated as not
            // logged in.
            String uid = BaseApplication.spUtils.getString("uid", "-1");
            if ("-1".equals(uid)) {
                Toast.makeText(this, "您还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, LoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("LOGIN_KEY", getClass());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {

                // If a fragment is already registered under SUBMIT_TAG, it is left alone, so
                // repeated taps add only one form.
                Fragment fragment = getFragmentManager().findFragmentByTag(SUBMIT_TAG);
                if (fragment == null) {
                    fragment = SubmitFragment.newInstance(mTitle);
                    // The presenter joins the database controller, the fragment as its view and
                    // this activity; it is created only together with a new fragment.
                    submitPresenter = new SubmitPresenter(DBController.newInstance(this), (SubmitContracts.View) fragment, this);
                    getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up, R.animator.slide_down,
                            R.animator.slide_up, R.animator.slide_down).add(R.id.fl_content, fragment, SUBMIT_TAG)
                            .addToBackStack(null).commit();
                    isFinish = false;
                }
            }
        } else {
            Fragment fragment = getFragmentManager().findFragmentByTag("SIMPLE_DETAILS_KEY");
            if (fragment == null) {
                Log.d(TAG + "--> fragment == null");

                // Any other value must contain a comma: "12,abc" gives split[0]="12" and
                // split[1]="abc", which are combined with mTitle; without a comma, split[1] does
                // not exist and this throws.
                String[] split = url.split(",");
                fragment = SimpleDetailsFragment.newInstance(new SimpleDetailsData(split[0],mTitle,split[1]));
                getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up, R.animator.slide_down,
                        R.animator.slide_up, R.animator.slide_down).add(R.id.fl_content, fragment, "SIMPLE_DETAILS_KEY")
                        .addToBackStack(null).commit();
                isFinish = false;
            }
        }
    }
}
