/*
 * Shows a dialog with two phone rows, whose numbers come from the getKefu and getShop values of a
 * ServiceData object, plus a close button. newInstance stores that object under SERVICE_KEY.
 * initDatas reads it back, and initDialogView puts each number in its row's tag. That way
 * widgetClick can dial the number of whichever row was tapped. initDialogView needs serviceData,
 * so initDatas must run first.
 */
package com.belrivel.conveniencenet.fragments.simplefragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.belrivel.conveniencenet.BaseIndexDialog;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.data.model.ServiceData;
import com.belrivel.conveniencenet.utils.CallUtils;
import com.belrivel.conveniencenet.utils.Log;
import com.belrivel.conveniencenet.utils.ViewUtils;

/**
 * 客服热线与招商合作电话
 */

public class DialogFragment3 extends BaseIndexDialog {


    /**
     * initDatas reads the same key through an equal string literal, so the two must stay in step.
     */
    private static final String SERVICE_KEY = "SERVICE_KEY";
    private ServiceData serviceData;

    public DialogFragment3() {
        // Required empty public constructor
    }

    /**
     * newInstance
     *
     * @return
     */
    public static DialogFragment3 newInstance(ServiceData serviceData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SERVICE_KEY, serviceData);
        DialogFragment3 fragment = new DialogFragment3();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 初始化Dialog
     */
    @Override
    protected void initDialogView() {

        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_faq, null);
        ViewUtils.loadView(this, dialogView);

        dialogView.findViewById(R.id.bn_dialog3_close).setOnClickListener(this);
        View button1 = dialogView.findViewById(R.id.rl_faq_button1);
        // A null serviceData throws here, which happens when the dialog was not built through
        // newInstance.
        button1.setTag(serviceData.getKefu());
        button1.setOnClickListener(this);
        View button2 = dialogView.findViewById(R.id.rl_faq_button2);
        button2.setTag(serviceData.getShop());
        button2.setOnClickListener(this);

    }


    /**
     * 初始化Dialog
     *
     * @return
     */
    @Override
    protected Dialog initDialog() {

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
            case R.id.bn_dialog3_close:
                Log.d(getClass(), "--> 关闭");
                dismiss();
                break;
            case R.id.rl_faq_button1:
                Log.d(DialogFragment3.class, "--> 客服热线");
                // The tag is the number stored in initDialogView; this row and the one below
                // differ only in which number they carry.
                CallUtils.callPhone(getActivity(), (String) v.getTag());
                break;
            case R.id.rl_faq_button2:
                Log.d(DialogFragment3.class, "--> 招商合作");
                CallUtils.callPhone(getActivity(), (String) v.getTag());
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
        // No null or type check: a null bundle or an object of another type under this key throws
        // here.
        serviceData = (ServiceData) bundle.getSerializable("SERVICE_KEY");
    }
}
