package com.tuya.smart.backup.utils;

import com.tuya.smart.backup.bean.RecoveryDeviceListBean;

import java.util.ArrayList;

/**
 * The devices of the restore under way (home.m.recovery.device.list), shared by the restore steps:
 * the device, multi-control, group and scene screens look up a backed-up device's name, room and icon here.
 */
public class RestoreBackupData {
    public static ArrayList<RecoveryDeviceListBean> deviceBeans = new ArrayList<>();
}
