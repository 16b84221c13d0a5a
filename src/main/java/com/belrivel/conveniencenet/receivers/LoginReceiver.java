/*
 * Forwards the broadcast's "data" string to MainActivity, wrapped in a serializable WxNewIntent
 * under "NEWINTENT_TAG". NEW_TASK is added because the start comes from a receiver context, not an
 * Activity. A null intent is only logged.
 */
package com.belrivel.conveniencenet.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrivel.conveniencenet.activitys.MainActivity;
import com.belrivel.conveniencenet.bean.indexbeans.mainbeans.WxNewIntent;
import com.belrivel.conveniencenet.utils.Log;

/**
 * 微信登录成功后返回的广播接收器
 */


public class LoginReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {

            // Reads the "data" string extra from the incoming intent's extras.
            String code = intent.getExtras().getString("data");

            Log.d(getClass(), "intent is't null");

            Intent intent1 = new Intent(context, MainActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            WxNewIntent wxNewIntent = new WxNewIntent(code);

            Bundle bundle = new Bundle();

            bundle.putSerializable("NEWINTENT_TAG", wxNewIntent);

            intent1.putExtras(bundle);


            context.startActivity(intent1);

        } else {
            Log.d(getClass(), "intent is null");
        }

    }
}
