/*
 * On any broadcast it calls MemoryController.getMemory(); the intent's action and extras are not
 * read.
 */
package com.belrivel.conveniencenet.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrivel.conveniencenet.utils.MemoryController;

/**
 * 检测内存时使用的广播接受者
 */


public class MemoryReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        MemoryController.getMemory();
    }
}
