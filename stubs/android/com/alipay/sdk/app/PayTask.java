/**
 * Stand-in for the Alipay SDK's PayTask (billing; there is no Alipay app or server here). It
 * answers unpaid: payV2 returns resultStatus "6001" (the user backed out). Call it off the main
 * thread, like the real one.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Test-only seam: only a test in this package may set it, to answer paid ("9000"). */
    static boolean paid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }
}
