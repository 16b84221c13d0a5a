package com.module.weixin;

/** Test-only: sets the WeChat-pay stand-in's billing seam (it answers unpaid unless a test says otherwise). */
public final class WXPaySteps {
    private WXPaySteps() {
    }

    public static void answerPaid(boolean paid) {
        WXPay.paid = paid;
    }

    /** The fee in fen that the last payment asked for. */
    public static String lastFeeFen() {
        return WXPay.lastFeeFen;
    }
}
