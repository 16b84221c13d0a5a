package com.belrivel.conveniencenet.activitys.append;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.TestHost;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/** Steps shared by the tests of shops, posts, coupons and orders (jobs 18 and 20–27). */
public final class ShopSteps {
    private static final Random RANDOM = new Random();
    private static long lastTap;

    private ShopSteps() {
    }

    /** Signs up a fresh user at the server (as the sign-up screen would) and returns the new uid. */
    public static String newUser() {
        String mobile;
        do {
            mobile = "137" + String.format("%08d", RANDOM.nextInt(100000000));
        } while (TestHost.server().store().userByMobile(mobile) != null);
        return post("users/register", "mobile", mobile, "upwd", "e10adc3949ba59abbe56e057f20f883e", "county_id", "231024000000").optString("uid");
    }

    /** Posts a form (names and values) to the server's API, for what other people do meanwhile; returns its answer, which must be code 200. */
    public static JSONObject post(String api, String... form) {
        TestHost.server();
        try {
            StringBuilder query = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                query.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL("http://www.api-server.example/index.php/api/" + api).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(query.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            JSONObject json = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            assertEquals(json.toString(), 200, json.getInt("code"));
            return json;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logged in as the app's login and account summary leave it: SP uid, and jid of the user's shop ("-1" for none). */
    public static void loginAs(String uid, String jid) {
        BaseApplication.spUtils.putString("uid", uid);
        BaseApplication.spUtils.putString("jid", jid);
    }

    /** A fresh user, logged in; returns the uid. */
    public static String loginAsNewUser() {
        String uid = newUser();
        loginAs(uid, "-1");
        return uid;
    }

    /** The first shown TextView under root whose text is exactly this, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a TextView with this text shows under root, and returns it. */
    public static TextView awaitText(View root, String text) {
        TestHost.runUntil("\"" + text + "\"", () -> findText(root, text) != null);
        return findText(root, text);
    }

    /** Taps the view as a user does: over a second after the last tap (the screens drop quicker taps, by the wall clock). */
    public static void tap(View view) {
        TestHost.runUntil("a second since the last tap", () -> System.currentTimeMillis() - lastTap > 1050);
        assertTrue("not clickable: " + view, view.performClick());
        lastTap = System.currentTimeMillis();
        TestHost.runUntil("the tap", () -> true);
    }
}
