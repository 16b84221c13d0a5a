/*
 * Receives broadcasts from the JPush SDK and acts on the notification ones. Registration and
 * custom-message actions are only logged. A received notification has its extras JSON parsed into
 * a JPushDatas object. A tapped notification is parsed again and, by its status value, starts a
 * message details, push details or shop info screen, passing along the id and mtype.
 */
package com.belrivel.conveniencenet.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.belrivel.conveniencenet.activitys.JPushDetailsActivity;
import com.belrivel.conveniencenet.activitys.mine.MessageDetailsActivity;
import com.belrivel.conveniencenet.activitys.mine.MineShopInfoActivity;
import com.belrivel.conveniencenet.data.model.JPushDatas;
import com.belrivel.conveniencenet.utils.GsonUtils;
import com.belrivel.conveniencenet.utils.Log;

import org.json.JSONObject;

/**
 * 极光推送的广播接收器
 */


public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    /**
     * Fetched from the context on the first broadcast this receiver instance handles, then kept.
     */
    private NotificationManager nm;

    /**
     * Set by receivingNotification. openNotification parses its own local copy and does not read
     * this field.
     */
    private JPushDatas jPushDatas;


    @Override
    public void onReceive(Context context, Intent intent) {


        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();


        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundle);

        // The action string selects the branch, and any action not listed falls through to a log
        // line.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

            Log.d(TAG, "JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            Log.d(TAG, "接受到推送下来的自定义消息");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

            Log.d(TAG, "接受到推送下来的通知");

            receivingNotification(context, bundle);


        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            Log.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);


        } else {

            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 接收到下来的通知后所执行的操作
     *
     * @param context context
     * @param bundle  bundle
     */
    private void receivingNotification(Context context, Bundle bundle) {

        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);//通知标题
        Log.d(TAG, " title : " + title);

        String message = bundle.getString(JPushInterface.EXTRA_ALERT);

        Log.d(TAG, "message : " + message);

        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);


        Log.d(TAG, "extras : " + extras);

        // The raw extras string is kept only in parsed form, in the field.
        jPushDatas = GsonUtils.parseJSON(extras, JPushDatas.class);


    }

    /**
     * 用户点击 通知 后所执行的操作
     *
     * @param context context
     * @param bundle  bundle
     */
    private void openNotification(Context context, Bundle bundle) {

        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        /////解析 Extra
        try {
            // The JSONObject constructor throws on text that is not valid JSON. The catch then
            // logs and returns, so the Gson parse and routing below run only on valid JSON. The
            // "myKey" value read here is only logged.
            JSONObject json = new JSONObject(extras);


            String myValue = json.optString("myKey");

            Log.d(TAG + "--> myValue" + myValue);


        } catch (Exception e) {
            Log.e(TAG + "Unexpected: extras is not a valid json");
            return;
        }

        JPushDatas jPushDatas = GsonUtils.parseJSON(extras, JPushDatas.class);

        Intent intent;


        // Without a status, the switch below cannot choose a screen, so nothing opens.
        if (jPushDatas.getStatus() == null) {
            return;
        }

        switch (jPushDatas.getStatus()) {

            case "0":

                intent = new Intent(context, MessageDetailsActivity.class);
                // A receiver's context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP reuses an instance already on the stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Bundle bundle1 = new Bundle();


                // Status "0" and "2" build the same bundle: the id, the status, mtype passed under
                // "type", and a fixed title.
                bundle1.putString("id", jPushDatas.getId());
                bundle1.putString("status", jPushDatas.getStatus());
                bundle1.putString("type", jPushDatas.getMtype());


                bundle1.putString("title", "通知");

                intent.putExtras(bundle1);
                context.startActivity(intent);

                break;
            // mtype, or type when mtype is null, is split on commas and its second part is used.
            // For example, id "8" with mtype "a,3" gives JPUSH_KEY "8,3". A value without a comma
            // makes s[1] throw.
            case "1":
                //JPushDetailsActivity

                String[] s = jPushDatas.getMtype() == null ? jPushDatas.getType().split(",") : jPushDatas.getMtype().split(",");


                intent = new Intent(context, JPushDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Bundle bundle2 = new Bundle();


                bundle2.putString("JPUSH_KEY", jPushDatas.getId() + "," + s[1]);

                intent.putExtras(bundle2);
                context.startActivity(intent);


                break;

            case "2":

                intent = new Intent(context, MessageDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Bundle bundle3 = new Bundle();


                bundle3.putString("id", jPushDatas.getId());
                bundle3.putString("status", jPushDatas.getStatus());
                bundle3.putString("type", jPushDatas.getMtype());

                bundle3.putString("title", "通知");

                intent.putExtras(bundle3);
                context.startActivity(intent);

                break;
            case "3":
                // Status "3" and "4" both open the shop info screen with mtype passed as
                // "attention_num".
                intent = new Intent(context, MineShopInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Bundle bundle4 = new Bundle();

                bundle4.putString("attention_num", jPushDatas.getMtype());

                intent.putExtras(bundle4);


                context.startActivity(intent);
                break;
            case "4":
                intent = new Intent(context, MineShopInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Bundle bundle5 = new Bundle();

                bundle5.putString("attention_num", jPushDatas.getMtype());

                intent.putExtras(bundle5);


                context.startActivity(intent);
                break;

            // An unknown status opens nothing.
            default:
                break;
        }

    }


}
