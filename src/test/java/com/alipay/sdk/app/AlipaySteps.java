package com.alipay.sdk.app;

/** Test-only: sets the Alipay stand-in's billing seam (it answers unpaid unless a test says otherwise). */
public final class AlipaySteps {
    private AlipaySteps() {
    }

    public static void answerPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /** The amount in yuan that the last payment asked for. */
    public static String lastAmount() {
        return PayTask.fields(PayTask.lastOrderInfo).get("total_amount");
    }
}
