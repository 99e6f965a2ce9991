package com.tuya.smart.panel.alarm.business;

import com.tuya.smart.android.network.Business;

/**
 * The timer models' cloud requests (cancelled with the model).
 */
public class OldAlarmBussiness extends Business {
}
