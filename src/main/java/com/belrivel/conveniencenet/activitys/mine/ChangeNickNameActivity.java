/*
 * Nickname editor. The current nickname arrives through initParms, and initViews pre-fills it with
 * the cursor at the end. The clear button empties the field. Save trims the text, checks it with
 * isModifyName, and posts it with the uid. On code 200 it returns RESULT_OK with nick_name and
 * finishes.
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
import com.belrivel.conveniencenet.internet.PostChangeNickName;
import com.belrivel.conveniencenet.utils.JudgeEditText;
import com.zcx.helper.http.AsyCallBack;

/**
 * 个人中心 --》 修改昵称
 * <p>
 * 传入 nickname = 当前昵称，修改成功后以RESULT_OK返回 nick_name = 新昵称
 */

public class ChangeNickNameActivity extends BaseActivity {

    private EditText nickName;
    /**
     * Kept from initParms for initViews to read; if it is null, the field starts empty.
     */
    private Bundle bundle;
    private JudgeEditText judgeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        setTitle("修改昵称");
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.btn_nickname).setOnClickListener(this);
        view.findViewById(R.id.tv_nickname_clear).setOnClickListener(this);
        nickName = (EditText) view.findViewById(R.id.et_nickname);
        if (bundle != null) {
            nickName.setText(bundle.getString("nickname"));
            // Puts the cursor after the last character, so "Tom" gives selection 3.
            nickName.setSelection(nickName.getText().length());
        }
    }

    @Override
    public void initParms(Bundle parms) {
        bundle = parms;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nickname_clear:
                nickName.setText("");
                break;
            case R.id.btn_nickname:
                saveNickName();
                break;
        }
    }

    private void saveNickName() {
        // Trimming means "  Tom " is sent as "Tom", and text of only spaces reaches isModifyName
        // as "".
        final String name = nickName.getText().toString().trim();
        if (judgeEditText.isModifyName(name)) {
            showProgress();
            // If no uid is stored, the request sends "-1".
            new PostChangeNickName(BaseApplication.spUtils.getString("uid", "-1"), name, new AsyCallBack<SimpleData>() {
                @Override
                public void onSuccess(String toast, int type, SimpleData simpleData) throws Exception {
                    super.onSuccess(toast, type, simpleData);
                    if (simpleData.getCode() == 200) {
                        Toast.makeText(ChangeNickNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // This local bundle hides the field of the same name and holds only the
                        // result sent back to the caller.
                        Bundle bundle = new Bundle();
                        bundle.putString("nick_name", name);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(ChangeNickNameActivity.this, simpleData.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    super.onFail(toast, type);
                    Toast.makeText(ChangeNickNameActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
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
        judgeEditText = new JudgeEditText(mContext);
    }
}
