/*
 * Opens MineShopInfoActivity in a new task, with the broadcast's "data" string as attention_num
 * and is_pay set to true. A null intent is only logged.
 */
package com.belrivel.conveniencenet.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrivel.conveniencenet.activitys.mine.MineShopInfoActivity;
import com.belrivel.conveniencenet.utils.Log;

/**
 * 支付返回信息时的广播接收器
 */


public class PayReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {
            String code = intent.getExtras().getString("data");

            Log.d(getClass(), "intent is't null");

            Intent intent1 = new Intent(context, MineShopInfoActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Bundle bundle = new Bundle();

            // Reuses the same "attention_num" key the push receiver fills from mtype, so the shop
            // screen reads one key for both entry paths.
            bundle.putString("attention_num", code);

            bundle.putBoolean("is_pay", true);

            intent1.putExtras(bundle);

            context.startActivity(intent1);

        } else {
            Log.d(getClass(), "intent is null");
        }

    }
}
