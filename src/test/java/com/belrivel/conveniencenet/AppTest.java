package com.belrivel.conveniencenet;

import org.junit.After;

/**
 * What each test of the app ends with: the requests still on their way land in this test. Their
 * answers are posted to the main looper, which the next test shares; one that came after this
 * test's end would run while the next test sets up its application.
 */
public abstract class AppTest {

    @After
    public void letRequestsLand() {
        TestHost.runUntil("the requests on their way", () -> {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.isAlive() && "AsyHttp".equals(t.getName())) {
                    return false;
                }
            }
            return true;
        });
    }
}
