/**
 * Stand-in for the maker's WeChat-pay helper (billing; the pay server and the WeChat app are not
 * here), written from its callers. It answers unpaid: an order with a fee in fen is "signed"
 * (OnWXSignListener.onWXSignSuccess, or onWXSignFailed for a fee that is not a positive whole
 * number), then the WeChat app's answer comes back as the real one does, by starting
 * {@code <package>.wxapi.WXPayEntryActivity} with a PayResp of ERR_USER_CANCEL (-2, not paid)
 * whose extData is the order's attach. Both steps run on the main thread after pay returns.
 * Like WeChat's order query, it tells the backend stand-in the attach of a trade it left unpaid.
 */
package com.module.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXPay {

    /** Test-only seam: only a test in this package may set it, to answer paid (ERR_OK). */
    static boolean paid;

    /** Test-only: the fee in fen of the last order sent to pay (what WeChat's pay sheet would ask for). */
    static String lastFeeFen;

    /** Trades answered unpaid: out_trade_no to attach. */
    private static final Map<String, String> unpaid = new HashMap<String, String>();

    private OnWXSignListener onWXSignListener;

    public WXPay(Context context) {
    }

    public void setOnWXSignListener(OnWXSignListener onWXSignListener) {
        this.onWXSignListener = onWXSignListener;
    }

    /**
     * @param body        goods description
     * @param outTradeNo  order number
     * @param totalFeeFen amount in fen
     * @param attach      extra data handed back in PayResp.extData
     * @param activity    the screen that pays
     */
    public void pay(String body, final String outTradeNo, final String totalFeeFen, final String attach, final Activity activity) {
        lastFeeFen = totalFeeFen;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFee(totalFeeFen)) {
                    if (onWXSignListener != null) {
                        onWXSignListener.onWXSignFailed();
                    }
                    return;
                }
                if (onWXSignListener != null) {
                    onWXSignListener.onWXSignSuccess();
                }
                PayResp resp = new PayResp();
                resp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                if (!paid) {
                    synchronized (unpaid) {
                        unpaid.put(outTradeNo, attach);
                    }
                }
                resp.prepayId = outTradeNo;
                resp.extData = attach;
                Bundle extras = new Bundle();
                resp.toBundle(extras);
                Intent intent = new Intent();
                intent.setClassName(activity, activity.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtras(extras);
                activity.startActivity(intent);
            }
        });
    }

    /** The attach of a trade that was left unpaid, or null when there is none. */
    public static String unpaidAttach(String outTradeNo) {
        synchronized (unpaid) {
            return unpaid.get(outTradeNo);
        }
    }

    private static boolean isFee(String fen) {
        if (fen == null || !fen.matches("\\d{1,10}")) {
            return false;
        }
        return Long.parseLong(fen) > 0;
    }

    public interface OnWXSignListener {
        void onWXSignSuccess();

        void onWXSignFailed();
    }
}
