/*
 * Lets a buyer rate an order from one to five stars and submit the rating. initParms copies
 * order_id from the intent onto the shared BuyerEvaluateAsyGet request. Each star tap sets
 * evaluate_star, a label and the star images. Submit needs a star chosen, then puts it on the
 * request and executes it, and on success the screen shows a toast, returns result code 200 and
 * closes.
 */
package com.belrivel.conveniencenet.activitys.append;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrivel.conveniencenet.BaseActivity;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.internet.append.BuyerEvaluateAsyGet;
import com.zcx.helper.http.AsyCallBack;

/**
 * 描述：评价
 */

public class RemarkActivity extends BaseActivity {
    protected SimpleDraweeView cover;
    protected ImageView star1;
    protected ImageView star2;
    protected ImageView star3;
    protected ImageView star4;
    protected ImageView star5;
    protected TextView remarkContent;
    protected TextView submit;
    /**
     * "0" means no star has been chosen; submit refuses to send while it holds this value.
     */
    private String evaluate_star = "0";
    /**
     * One request object is built with empty values, and its order_id and evaluate_star fields are
     * filled in just before it runs.
     */
    BuyerEvaluateAsyGet buyerEvaluateAsyGet = new BuyerEvaluateAsyGet("", "", new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            RemarkActivity.this.showToast("评价成功");
            RemarkActivity.this.setResult(200);
            RemarkActivity.this.finish();
        }
    });


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_append_reamark);
    }

    private String coverPath = "";
    private String storeTitle = "";
    private String order_id = "";

    @Override
    public void initParms(Bundle parms) {
        coverPath = getIntent().getStringExtra("coverPath");
        storeTitle = getIntent().getStringExtra("storeTitle");
        order_id = getIntent().getStringExtra("order_id");
        // The request needs order_id before execute, which is why initParms has to run before
        // submit.
        buyerEvaluateAsyGet.order_id = order_id;
    }

    @Override
    public void initViews(View view) {
        cover = (SimpleDraweeView) view.findViewById(R.id.cover);
        star1 = (ImageView) view.findViewById(R.id.star1);
        star1.setOnClickListener(this);
        star2 = (ImageView) view.findViewById(R.id.star2);
        star2.setOnClickListener(this);
        star3 = (ImageView) view.findViewById(R.id.star3);
        star3.setOnClickListener(this);
        star4 = (ImageView) view.findViewById(R.id.star4);
        star4.setOnClickListener(this);
        star5 = (ImageView) view.findViewById(R.id.star5);
        star5.setOnClickListener(this);
        remarkContent = (TextView) view.findViewById(R.id.remark_content);
        submit = (TextView) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        cover.setImageURI(Uri.parse(coverPath));
        Log.e("coverPath", "http://www.host.example/" + coverPath);
        setTitle(storeTitle);
        // Starts with all five stars gray, matching evaluate_star "0".
        initStartNum();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The string compare works because setStartNum always stores one of "1" to "5".
                if (evaluate_star.equals("0")) {
                    showToast("请选择星等");
                } else {
                    buyerEvaluateAsyGet.evaluate_star = evaluate_star;
                    buyerEvaluateAsyGet.execute(activity);
                }
            break;
            case R.id.star1:
                remarkContent.setText("很差");
                setStartNum("1");
                break;
            case R.id.star2:
                remarkContent.setText("差");
                setStartNum("2");
                break;
            case R.id.star3:
                remarkContent.setText("一般");
                setStartNum("3");
                break;
            case R.id.star4:
                remarkContent.setText("好");
                setStartNum("4");
                break;
            case R.id.star5:
                remarkContent.setText("非常好");
                setStartNum("5");
                break;
        }
    }

    // 从所选星级向下依次点亮
    private void setStartNum(String num) {
        // Resetting to gray first makes a lower rating drop the stars above it.
        initStartNum();
        evaluate_star = num;
        // Example: "3" enters at case "3" and falls through to "2" and "1", lighting three stars,
        // while stars 4 and 5 stay gray from initStartNum.
        switch (num) {
            case "5":
                star5.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_yellow));
            case "4":
                star4.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_yellow));
            case "3":
                star3.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_yellow));
            case "2":
                star2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_yellow));
            case "1":
                star1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_yellow));
        }
    }

    private void initStartNum() {
        star5.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_gray));
        star4.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_gray));
        star3.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_gray));
        star2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_gray));
        star1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_gray));
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
