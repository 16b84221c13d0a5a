package com.alipay.sdk.app;

/** Test-only: sets the Alipay stand-in's billing seam (it answers unpaid unless a test says otherwise). */
public final class AlipaySteps {
    private AlipaySteps() {
    }

    public static void answerPaid(boolean paid) {
        PayTask.paid = paid;
    }
}
