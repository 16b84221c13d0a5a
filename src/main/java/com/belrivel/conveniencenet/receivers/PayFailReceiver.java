/*
 * Whatever the broadcast carries, it reopens WantToJoinActivity in a new task with IF_CACHE set to
 * true. Nothing in the incoming intent is read. NEW_TASK is needed because the start comes from a
 * receiver context.
 */
package com.belrivel.conveniencenet.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrivel.conveniencenet.activitys.mine.WantToJoinActivity;

/**
 * 支付失败时的广播接收器
 */


public class PayFailReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        Intent intent1 = new Intent(context, WantToJoinActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();

        bundle.putBoolean("IF_CACHE", true);

        intent1.putExtras(bundle);

        context.startActivity(intent1);

    }
}
