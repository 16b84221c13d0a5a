/*
 * Runs the user's publish screen: a MinePublishFragment list fills fl_publish_layout, and a
 * publish button sits above it. When the button is pressed, GetCheckSubmit sends the stored uid
 * and the current time to the server. A 200 code stacks a SubmitFragment form over the list. Any
 * other code shows the server's message. changeFragment stacks the same form with a click type.
 * Either path creates a SubmitPresenter that joins the form to a DBController, and clears isFinish
 * so that navigation pops the form. The back-stack listener in doBusiness hides the button while a
 * form is stacked.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.contracts.SubmitContracts;
import com.belrivel.conveniencenet.data.database.DBController;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.fragments.mvpfragments.publishfragments.MinePublishFragment;
import com.belrivel.conveniencenet.fragments.mvpfragments.submitfragments.SubmitFragment;
import com.belrivel.conveniencenet.interfaces.ChangeFragment;
import com.belrivel.conveniencenet.internet.GetCheckSubmit;
import com.belrivel.conveniencenet.presenters.SubmitPresenter;
import com.belrivel.conveniencenet.utils.ActivityUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.zcx.helper.http.AsyCallBack;

public class MinepublishActivity extends BaseActivity implements ChangeFragment<String>{
    public static final String TYPE = "MinepublishActivity";
    /**
     * Both goToLaunch and changeFragment look up this tag before adding a form, so at most one
     * submit form is stacked at a time.
     */
    private static final String SUBMIT_TAG = "SUBMIT_TAG";
    private View btnPublish;
    /**
     * Holds the presenter of the current form. It is replaced each time a new form is created.
     */
    private SubmitPresenter submitPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minepublish);
        setTitle(getResources().getString(R.string.publish_text_title));
    }
    @Override
    public void initViews(View view) {
        btnPublish = view.findViewById(R.id.btn_publish);
        btnPublish.setOnClickListener(this);

        MinePublishFragment minePublishFragment = new MinePublishFragment();
        FragmentManager fragmentManager = getFragmentManager();
        // After recreation the fragment manager restores the list fragment by itself, so a new
        // list is added only when the container is empty; otherwise two lists would overlap.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_publish_layout);
        if(fragment == null){
            ActivityUtils.addFragmentToActivity(fragmentManager,minePublishFragment,R.id.fl_publish_layout);
        }
    }
    @Override
    public void initParms(Bundle parms) {

    }
    @Override
    protected void onNavigationClick(View v) {
        super.onNavigationClick(v);
        // isFinish is false only after a form has been stacked. The first navigation click then
        // pops the form and sets the flag, so later clicks don't pop again.
        if(!isFinish) {
            getFragmentManager().popBackStack();
            isFinish = true;
        }
    }
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.btn_publish:
                showProgress();
                    // The timestamp is in whole seconds: 1700000000123 ms gives "1700000000". The
                    // uid falls back to "-1" when none is stored.
                    new GetCheckSubmit(BaseApplication.spUtils.getString("uid","-1"), Long.toString(System.currentTimeMillis()/1000),new AsyCallBack<SimpleData>(){
                        @Override
                        public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                            super.onSuccess(toast, type, simpleData);
                            if(simpleData.getCode() ==200){
                                goToLaunch();
                            }else{
                                Toast.makeText(MinepublishActivity.this, simpleData.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            Toast.makeText(MinepublishActivity.this,"发布失败,请拨打首页的客服电话",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                            // The progress shown on click is dismissed here in the end callback,
                            // not in onSuccess or onFail.
                            dismiss();
                        }
                    }).execute(this);
                break;
        }
    }


    /**
     * Opens the form with no click type. It uses commitAllowingStateLoss because it runs from a
     * network callback that may arrive after the activity has saved its state, where a plain
     * commit would throw.
     */
    private void goToLaunch() {
        Fragment fragment = getFragmentManager().findFragmentByTag(SUBMIT_TAG);
        if(fragment==null){
            fragment = SubmitFragment.newInstance(getResources().getString(R.string.publish_text_title));
            // The cast needs SubmitFragment to implement SubmitContracts.View, or it throws
            // ClassCastException.
            submitPresenter = new SubmitPresenter(DBController.newInstance(this), (SubmitContracts.View) fragment,this);
            // slide_up plays on enter and on pop-enter, slide_down on exit and on pop-exit.
            // addToBackStack makes back pop the form, which fires the listener set up in
            // doBusiness.
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.slide_up,R.animator.slide_down,
                            R.animator.slide_up,R.animator.slide_down)
                    .add(R.id.fl_publish_layout,fragment,SUBMIT_TAG)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
            isFinish = false;
        }
    }


    @Override
    public void doBusiness(Context mContext) {
        // Derives btnPublish from the back stack, once now and on every change, so it is shown
        // only while no form is stacked.
        getFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    public void onBackStackChanged() {
                        Log.d(TAG +"--> changed");
                        btnPublish.setVisibility(getFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
        btnPublish.setVisibility(getFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void changeFragment(String clickType) {
        Fragment fragment = getFragmentManager().findFragmentByTag(SUBMIT_TAG);
        if(fragment==null){
            fragment = SubmitFragment.newInstance(getResources().getString(R.string.publish_text_title),clickType);
            submitPresenter = new SubmitPresenter(DBController.newInstance(this), (SubmitContracts.View) fragment,this);
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.slide_up,R.animator.slide_down,
                            R.animator.slide_up,R.animator.slide_down)
                    .add(R.id.fl_publish_layout,fragment,SUBMIT_TAG)
                    .addToBackStack(null)
                    .commit();
            isFinish = false;
        }
    }


}
