/*
 * Starts an Alipay payment for one order and turns the returned status into UI feedback and
 * subclass hooks. pay() builds a URL-encoded order string and runs the blocking PayTask.payV2 on a
 * new thread. It then posts the result map to a main-thread handler, where onResult handles it.
 */
package com.belrivel.conveniencenet.action;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belrivel.conveniencenet.internet.GetPayFail;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 支付宝支付：在子线程调起支付，结果回到主线程。"9000"为支付成功，调用onSuccess()；
 * 其他结果提示失败原因，开店费用未付时向服务器报告（GetPayFail）；无论成功与否最后都调用onEnd()
 */
public class ALiPayAction {

    private Activity activity;
    /**
     * Bound to the main looper so onResult, its Toasts and the subclass hooks run on the UI
     * thread, not on the payment worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ALiPayAction(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param tradeNo  订单号
     * @param amount   金额（元）
     * @param passback 回传参数："jid,1" 开店，"jid,2,money,time_id" 续费，"jid,3" 购买商品
     */
    public void pay(String tradeNo, String amount, final String passback) {
        // Each value is encoded on its own, so a comma-separated passback such as "12,2,100,3"
        // reaches the query as one field with %2C instead of breaking the key=value layout.
        final String orderInfo = "out_trade_no=" + encode(tradeNo)
                + "&total_amount=" + encode(amount)
                + "&subject=" + encode("订单支付")
                + "&passback_params=" + encode(passback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result.get("resultStatus"), passback);
                    }
                });
            }
        }).start();
    }

    private void onResult(String resultStatus, String passback) {
        if ("9000".equals(resultStatus)) {
            onSuccess();
        } else if ("8000".equals(resultStatus)) {
            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "6001".equals(resultStatus) ? "支付已取消" : "支付失败", Toast.LENGTH_SHORT).show();
            // The second field is the payment kind. "15,1" gives parts[1] = "1", the unpaid
            // opening fee, which is the only case reported. A passback without a comma yields one
            // part and skips the report.
            String[] parts = passback.split(",");
            if (parts.length > 1 && "1".equals(parts[1])) {
                new GetPayFail().execute(activity);
            }
        }
        onEnd();
    }

    private static String encode(String s) {
        try {
            // A null becomes an empty value, so a missing field still produces "key=" and not the
            // text "null".
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 支付成功
     */
    protected void onSuccess() {
    }

    /**
     * 支付结束（成功或失败都会调用）
     */
    protected void onEnd() {
    }
}
