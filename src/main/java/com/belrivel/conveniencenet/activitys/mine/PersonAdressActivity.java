/*
 * Lets the user edit their address in the personal centre and save it to the server. The field is
 * prefilled from the "adress" extra of the stored launch bundle. A clear icon empties it. The save
 * button sends the uid and the checked text through PostChangeAdress. On code 200 the activity
 * returns the new address to its caller as an "adress" extra and finishes.
 */
package com.belrivel.conveniencenet.activitys.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.data.model.SimpleData;
import com.belrivel.conveniencenet.internet.PostChangeAdress;
import com.belrivel.conveniencenet.utils.EmojiUtils;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.zcx.helper.http.AsyCallBack;

/**
 * 个人中心 --》 修改地址
 */

public class PersonAdressActivity extends BaseActivity {
    private EditText adress;
    private Bundle bundle;
    private JudgeEditText judgeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_adress);
        setTitle(getResources().getString(R.string.person_adress_title));
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.btn_person_adress).setOnClickListener(this);
        view.findViewById(R.id.iv_person_adress).setOnClickListener(this);
        adress = (EditText) view.findViewById(R.id.et_person_adress);
        new EmojiUtils(adress);
        // The prefill depends on initParms having already stored the bundle; with no bundle the
        // field starts empty.
        if(bundle!=null){
            adress.setText(bundle.getString("adress"));
        }
    }

    @Override
    public void initParms(Bundle parms) {
        bundle = parms;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_person_adress:
                adress.setText("");
                break;
            case R.id.btn_person_adress:
                saveAdress();
                break;
        }
    }

    private void saveAdress() {
        // The request is sent only when the JudgeEditText check, labelled with "地址", returns true.
        // judgeEditText is created in doBusiness, so that method must have run before a save.
        if(judgeEditText.isEmpty(adress,"地址")){
            showProgress();
            // Uses the stored uid, or "-1" when none is saved, and the text returned by the
            // checker.
            new PostChangeAdress(BaseApplication.spUtils.getString("uid", "-1"),judgeEditText.getString(adress),new AsyCallBack<SimpleData>(){
                @Override
                public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                    super.onSuccess(toast, type, simpleData);
                    // Any other code leaves the screen open without a message. onEnd still closes
                    // the progress indicator.
                    if(simpleData.getCode()==200){
                        Toast.makeText(PersonAdressActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The result carries the field's current text under the same "adress" key
                        // this screen reads at launch.
                        bundle.putString("adress",adress.getText().toString());
                        intent.putExtras(bundle);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(PersonAdressActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    dismiss();
                }
            }).execute(this);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Creates the checker used by saveAdress.
        judgeEditText = new JudgeEditText(mContext);
    }


}
