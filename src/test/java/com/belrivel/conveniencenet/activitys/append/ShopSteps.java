package com.belrivel.conveniencenet.activitys.append;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.belrivel.conveniencenet.BaseApplication;
import com.belrivel.conveniencenet.R;
import com.belrivel.conveniencenet.TestHost;
import com.belrivel.conveniencenet.activitys.MainActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stubserver.Store;

/** Steps shared by the tests of shops, posts, coupons and orders. */
public final class ShopSteps {
    private static final Random RANDOM = new Random();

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

    /** Taps the tab of the main screen's bottom bar at this place (0 = home), once the home page knows its area. */
    public static void openTab(MainActivity main, int tab) {
        TestHost.runUntil("the home page's area", () -> !BaseApplication.spUtils.getString("area_id", "").isEmpty());
        ((BottomNavigationBar) main.findViewById(R.id.bnb_main)).selectTab(tab);
        TestHost.runUntil("the tab", () -> true);
    }

    /** The view of the page that a pager of fragments shows now. */
    public static View currentPage(ViewPager pager) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** The laid-out row of the list with a text that contains this, once there is one. */
    public static View rowWith(RecyclerView list, String text) {
        TestHost.runUntil("a row with " + text, () -> findRow(list, text) != null);
        return findRow(list, text);
    }

    private static View findRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (String.join("|", TestHost.texts(list.getChildAt(i))).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The laid-out rows of the list, each as its texts joined with "|". */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join("|", TestHost.texts(list.getChildAt(i))));
        }
        return rows;
    }

    /** Someone opens a shop of this type at this place and pays the opening fee; returns its jid. */
    public static String newShop(String name, int type, String county, double lng, double lat) {
        String jid = post("shop/join_shop", "uid", newUser(), "county_id", county, "shop_name", name, "phone", "0453-6000000",
                "address", name + "门口", "main_business", name, "shop_type", String.valueOf(type), "lng", String.valueOf(lng),
                "lat", String.valueOf(lat), "time_id", "1").optString("shop_id");
        assertTrue(TestHost.server().store().pay("", jid + ",1"));
        return jid;
    }

    /** The texts of the row that the list's adapter makes for this position, joined with "|" (the row need not be on screen). */
    @SuppressWarnings("unchecked")
    public static String row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return String.join("|", TestHost.texts(holder.itemView));
    }

    /** Scrolls the list down as a user does, each time waiting for what that loads, until no more rows come; then it must hold this many. */
    public static void scrollToTheEnd(RecyclerView list, int rows) {
        for (int before = -1; before != list.getAdapter().getItemCount(); ) {
            int count = before = list.getAdapter().getItemCount();
            list.scrollBy(0, 100000);
            long end = System.currentTimeMillis() + 2000;
            TestHost.runUntil("the next page", () -> list.getAdapter().getItemCount() > count || System.currentTimeMillis() > end);
        }
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /** Cuts the device off the server (true) or reconnects it (false): the proxy setting points at a closed port meanwhile. */
    public static void offline(boolean off) {
        String port = String.valueOf(TestHost.server().port());
        if (off) {
            try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
                port = String.valueOf(closed.getLocalPort());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        System.setProperty("http.proxyPort", port);
    }

    /** The shop publishes a coupon of this many; returns its tid. */
    public static String newCoupon(String jid, String name, int count) {
        post("users/issue_ticket", "jid", jid, "name", name, "ticket_num", String.valueOf(count), "content", "到店可用");
        Store store = TestHost.server().store();
        synchronized (store) {
            for (Store.Coupon c : store.coupons) {
                if (String.valueOf(c.jid).equals(jid) && c.tname.equals(name)) {
                    return String.valueOf(c.tid);
                }
            }
        }
        throw new AssertionError("no coupon " + name);
    }

    /** Whether the server holds that this user follows this shop. */
    public static boolean follows(String uid, String jid) {
        Store store = TestHost.server().store();
        synchronized (store) {
            return store.follows.contains(uid + "," + jid);
        }
    }

    /** Waits until the value reads as expected; fails showing what it last read. */
    public static <T> void await(T expected, java.util.function.Supplier<T> actual) {
        long end = System.currentTimeMillis() + 15000;
        TestHost.runUntil(String.valueOf(expected), () -> expected.equals(actual.get()) || System.currentTimeMillis() > end);
        assertEquals(expected, actual.get());
    }
}
