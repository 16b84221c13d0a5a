/*
 * Shows a dialog with three phone buttons and a share button. Its background, title and button
 * labels come from a DialogBean1. Its phone numbers come from either a taxi record or a leg
 * record. initDatas pulls these objects out of the bundle. initDialogView reads them to fill the
 * first RelativeLayout of the inflated layout and stores each phone number as its button's tag, so
 * it must run after initDatas. initDialog wraps the view in an AlertDialog. In widgetClick, a
 * phone button dials the number in its tag. The share button asks the server for share text and
 * then opens the share sheet with a link built from the city parameters.
 */
package com.belrivel.conveniencenet.fragments.simplefragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.BaseIndexDialog;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.bean.indexbeans.dialogbeans.DialogBean1;
import com.belrivel.conveniencenet.data.model.LegData;
import com.belrivel.conveniencenet.data.model.ShareDatas;
import com.belrivel.conveniencenet.data.model.TaxiAndData;
import com.belrivel.conveniencenet.internet.GetShare;
import com.belrivel.conveniencenet.utils.CallUtils;
import com.belrivel.conveniencenet.utils.GetParamsUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ShareUtils;
import com.belrivel.conveniencenet.utils.ViewUtils;
import com.zcx.helper.http.AsyCallBack;

import java.io.Serializable;

public class DialogFragment1 extends BaseIndexDialog {


    /**
     * Source of the background, title and button labels; while null, the layout keeps its own
     * values.
     */
    private DialogBean1 data;
    /**
     * initDatas fills whichever of taxiAndData and legData matches the type of the DATA_KEY
     * object; that field decides which numbers go into the button tags and which share request is
     * sent.
     */
    private TaxiAndData taxiAndData;
    private LegData legData;

    /**
     * 初始化Dialog
     */
    @Override
    protected void initDialogView() {

        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_dache, null);
        ViewUtils.loadView(this, dialogView);

        // The root must be a ViewGroup whose first child is a RelativeLayout; otherwise nothing is
        // filled in and no button receives a click listener.
        if (dialogView instanceof ViewGroup) {
            int childCount = ((ViewGroup) dialogView).getChildCount();
            if (childCount > 0 && ((ViewGroup) dialogView).getChildAt(0) instanceof RelativeLayout) {
                RelativeLayout view = (RelativeLayout) ((ViewGroup) dialogView).getChildAt(0);

                if (data != null) {
                    //设置背景
                    view.setBackgroundResource(data.getBackground());
                }

                int count = view.getChildCount();

                if (count > 0) {

                    // Only direct children of the RelativeLayout are visited, so a button nested
                    // deeper gets neither text nor listener here.
                    for (int i = 0; i < count; i++) {

                        View child = view.getChildAt(i);

                        Log.d(getClass().getSimpleName(), "--> #45 view = " + child.getClass().getSimpleName());

                        // Every Button child gets the dialog as its listener, including close and
                        // share, which is how widgetClick receives all of their clicks.
                        if (child instanceof Button) {

                            Log.d(getClass().getSimpleName(), "--> view instanceof Button");
                            child.setOnClickListener(this);

                            if (data != null) {
                                if (child.getId() == R.id.bn_dialog1_button1) {

                                    Log.d(getClass().getSimpleName(), "--> button1 = " + data.getButton1());
                                    ((Button) child).setText(data.getButton1());
                                    // If both records were set, the leg number is written second
                                    // and replaces the taxi number in the tag.
                                    if (taxiAndData != null) {
                                        child.setTag(taxiAndData.getCarphone1());
                                    }
                                    if (legData != null) {
                                        child.setTag(legData.getLegphone1());
                                    }

                                }
                                if (child.getId() == R.id.bn_dialog1_button2) {

                                    Log.d(getClass().getSimpleName(), "--> button2 = " + data.getButton2());
                                    ((Button) child).setText(data.getButton2());
                                    if (taxiAndData != null) {
                                        child.setTag(taxiAndData.getCarphone2());
                                    }
                                    if (legData != null) {
                                        child.setTag(legData.getLegphone2());
                                    }


                                }
                                if (child.getId() == R.id.bn_dialog1_button3) {

                                    Log.d(getClass().getSimpleName(), "--> button3 = " + data.getButton3());
                                    ((Button) child).setText(data.getButton3());
                                    if (taxiAndData != null) {
                                        child.setTag(taxiAndData.getCarphone3());
                                    }
                                    if (legData != null) {
                                        child.setTag(legData.getLegphone3());
                                    }

                                }
                            }

                        }
                        // Button extends TextView, so the second test keeps buttons out; every
                        // other TextView child gets the title, and several of them would all show
                        // the same title.
                        if (child instanceof TextView && !(child instanceof Button)) {

                            if (data != null) {
                                ((TextView) child).setText(data.getTitle());
                            }

                        }
                    }
                }
            }
        }

    }

    /**
     * 初始化Dialog
     *
     * @return
     */
    @Override
    protected Dialog initDialog() {

        // Uses the view built in initDialogView, so that call must come first.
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

        switch (v.getId()) {
            case R.id.bn_dialog1_close:
                Log.d(getClass().getSimpleName(), "关闭");
                dismiss();
                break;
            // The button1 and button2 cases have no break and fall through to the button3 case: a
            // click on button1 logs all three labels, then dials the number in button1's own tag.
            case R.id.bn_dialog1_button1:
                Log.d(getClass().getSimpleName(), "button1");
            case R.id.bn_dialog1_button2:
                Log.d(getClass().getSimpleName(), "button2");
            case R.id.bn_dialog1_button3:
                Log.d(getClass().getSimpleName(), "button3");
                // String.valueOf on a null tag gives the text "null", which is what reaches
                // callPhone for a button that received no number.
                CallUtils.callPhone(getActivity(), String.valueOf((String) v.getTag()));
                break;
            case R.id.bn_dialog1_share:
                Log.d(getClass().getSimpleName(), "分享");
                // The leg and taxi blocks are independent, so if both records were set, two share
                // requests are sent.
                if (legData != null) {
                    // The area is sent as "2,<area id>", the same id the shared link carries.
                    String params1 = GetParamsUtils.getParams();
                    // getParams must return at least two comma-separated parts; with fewer,
                    // split1[1] throws ArrayIndexOutOfBoundsException.
                    String[] split1 = params1.split(",");
                    final String url = "http://www.app-host.example//index.php/api/module/leg?city_id=" + split1[0] + "&type=" + split1[1] + "&share=1";
                    // The first argument is "2" here and "1" in the taxi block below, so it tells
                    // the server which kind of record is being shared.
                    GetShare getShare = new GetShare("2", "2," + split1[0], new AsyCallBack<ShareDatas>() {
                        @Override
                        public void onSuccess(String toast, int type, ShareDatas shareDatas) throws Exception {
                            super.onSuccess(toast, type, shareDatas);

                            // Only a 200 code opens the share sheet; any other code ends quietly,
                            // since onFail and onEnd only defer to the base callback.
                            if (shareDatas.getCode() == 200) {

                                ShareDatas.DataBean data = shareDatas.getData();

                                ShareUtils.showShare(DialogFragment1.this.getActivity(), url, data.getTitle(), data.getContent(), data.getImg());
                            }

                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                        }
                    });
                    // The result arrives in the callback above, which reads the url captured when
                    // this block ran.
                    getShare.execute(getActivity());
                }
                if (taxiAndData != null) {
                    String params1 = GetParamsUtils.getParams();
                    String[] split1 = params1.split(",");
                    final String url = "http://www.app-host.example//index.php/api/module/car?city_id=" + split1[0] + "&type=" + split1[1] + "&share=1";
                    GetShare getShare = new GetShare("1", "2," + split1[0], new AsyCallBack<ShareDatas>() {
                        @Override
                        public void onSuccess(String toast, int type, ShareDatas shareDatas) throws Exception {
                            super.onSuccess(toast, type, shareDatas);

                            if (shareDatas.getCode() == 200) {

                                ShareDatas.DataBean data = shareDatas.getData();

                                ShareUtils.showShare(DialogFragment1.this.getActivity(), url, data.getTitle(), data.getContent(), data.getImg());
                            }

                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                        }
                    });
                    getShare.execute(getActivity());
                }
                break;
            default:
                break;
        }

    }

    /**
     * initDatas
     *
     * @param bundle
     */
    @Override
    protected void initDatas(Bundle bundle) {

        // A null bundle leaves all three fields null, so the dialog shows the layout's defaults
        // and its buttons carry no numbers.
        if (null != bundle) {
            Serializable serializable = bundle.getSerializable("DIALOG_TYPE");
            if (serializable instanceof DialogBean1) {
                data = (DialogBean1) serializable;
                Log.d(getClass().getSimpleName(), "--> data = " + data.toString());
            }

            // The same key can hold either record type, so at most one of the two instanceof
            // branches below applies to a given object.
            Serializable DATA_KEY = bundle.getSerializable("DATA_KEY");

            if (DATA_KEY instanceof TaxiAndData) {
                taxiAndData = (TaxiAndData) DATA_KEY;
            }
            if (DATA_KEY instanceof LegData) {
                legData = (LegData) DATA_KEY;
            }
        }
    }
}
