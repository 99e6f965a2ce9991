package com.tuya.smart.antlost.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.antlost.manager.FindNotifyInstance;

/** The beacon scan's results (a tag asks to find the phone) and the close of that alert. */
public class BeaconBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("antilost_find_show".equals(intent.getAction())) {
            FindNotifyInstance.getInstance().findShow(context, intent);
        } else if ("antilost_find_close".equals(intent.getAction())) {
            FindNotifyInstance.getInstance().closeAntiLostAlert();
        }
    }
}
