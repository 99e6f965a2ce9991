/*
 * Speaks device announcements through TuyaTtsService. After onLogin registers the listener, device
 * add or remove and home refresh pick the goal "ej" category device again and restart a
 * main-thread loop that polls its BLE RSSI, speaking a far-away warning after repeated weak
 * readings. Single-dp updates from other devices become spoken tips built from room and device
 * name. Both paths speak only when a goal device exists and a Bluetooth headset is connected,
 * using a TTS mode read from the goal device's dp "1". The shared state is the two counters and
 * the handler's pending callbacks, and onLogout cancels both.
 */
package com.tuya.smart.pods.impl;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.iot.tts.R;
import com.tuya.smart.pods.tts.ITuyaTtsListener;
import com.tuya.smart.pods.tts.TtsType;
import com.tuya.smart.pods.tts.TuyaTtsService;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 语音管理类
 */
public class TuyaTtsOperateManager {
    public TtsType ttsType = TtsType.LOWER_NORMAL;
    /**
     * Bound to the main looper, so the RSSI polling runnable always runs on the main thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Counters of RSSI readings at or below -70 and above it, driving when the far-away warning is
     * spoken.
     */
    public int outAreaRemindTime, inAreaRemindTime;

    public static final String TAG = "TuyaTtsOperateManager";
    public static final TuyaTtsOperateManager instance = new TuyaTtsOperateManager();

    public ITuyaTtsListener iTuyaDpsListener = new ITuyaTtsListener() {
        @Override
        public void onDeviceAdd(String devId) {
            refreshData();
        }

        @Override
        public void onDeviceRemove(String devId) {
            refreshData();
        }

        @Override
        public void onDpsUpdate(String devId, String dps) {
            parseDpsUpdate(devId, dps);
        }

        @Override
        public void onHomeDetailRefresh() {
            refreshData();
        }
    };

    public TuyaTtsService tuyaTtsService = new TuyaTtsService();

    public static TuyaTtsOperateManager getInstance() {
        return instance;
    }

    /**
     * 根据设备dp更新播报类型，并判断蓝牙耳机是否已连接
     */
    @SuppressLint("LongLogTag")
    private boolean autoCheck() {
        DeviceBean goalDeviceBean = getGoalDeviceBean();
        if (goalDeviceBean != null) {
            Map<String, Object> dps = goalDeviceBean.getDps();
            if(dps != null){
                // Any dp "1" value other than "interrupt", including a missing one, selects
                // LOWER_NORMAL.
                ttsType = TextUtils.equals("interrupt",String.valueOf(dps.get("1")))?TtsType.PAUSE_RESUME :TtsType.LOWER_NORMAL;
            }

            return isBlueToothHeadsetConnected();
        }
        return false;
    }

    private DeviceBean getGoalDeviceBean() {
        List<DeviceRespBean> devRespBeanList = TuyaHomeSdk.getDataInstance().getDevRespBeanList();
        if (devRespBeanList == null) {
            return null;
        }
        DeviceBean deviceBean = null;
        // Picks the first "ej" device, then replaces it with each later one that is online.
        // Example: [A offline, B online, C offline] gives B, and [A offline, B offline] gives A.
        for (DeviceRespBean temp : devRespBeanList) {
            DeviceBean tempDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(temp.getDevId());
            if (tempDeviceBean == null) {
                continue;
            }
            if (TextUtils.equals(tempDeviceBean.getDeviceCategory(), "ej")) {
                if (deviceBean != null && !tempDeviceBean.getIsOnline()) {
                    continue;
                }
                deviceBean = tempDeviceBean;
            }
        }
        return deviceBean;
    }

    private boolean needRssiRemind() {
        DeviceBean goalDeviceBean = getGoalDeviceBean();
        if (goalDeviceBean != null) {
            Map<String, Object> dps = goalDeviceBean.getDps();
            boolean value = false;
            try {
                // A null dps map makes get throw, and the catch leaves false; an absent value
                // becomes "null", which also parses as false.
                value = Boolean.parseBoolean(String.valueOf(dps.get("2")));
            } catch (Exception e) {
            }
            return value;
        }
        return false;

    }

    @SuppressLint({"LongLogTag", "WrongConstant"})
    private void parseDpsUpdate(String devId, String dps) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }
        // Updates from the goal-category device itself are never announced.
        if (TextUtils.equals(deviceBean.getDeviceCategory(), "ej")) {
            return;
        }
        LinkedHashMap<String, Object> dpsData = JSON.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map<String, SchemaBean> schemaMap = null;
        try {
            schemaMap = deviceBean.getProductBean().getSchemaInfo().getSchemaMap();
        } catch (Exception e) {
        }
        // If any link in the schema chain is missing, the map is empty, every dp key is skipped
        // below, and nothing is spoken.
        if (schemaMap == null) {
            schemaMap = new HashMap<>();
        }
        String tips = "";

        RoomBean deviceRoomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
        String roomName = "";
        if (deviceRoomBean != null) {
            roomName = deviceRoomBean.getName();
        }

        // Only updates that carry exactly one dp are announced, so at most one entry sets tips.
        if (dpsData.values().size()>1){
            return;
        }
        for (Map.Entry<String, Object> stringObjectEntry : dpsData.entrySet()) {
            if (!schemaMap.containsKey(stringObjectEntry.getKey())) {
                continue;
            }
            SchemaBean schemaBean = schemaMap.get(stringObjectEntry.getKey());
            if (schemaBean == null) {
                continue;
            }
            switch (schemaBean.getCode()) {
                case "switch":
                    if( parseValue(stringObjectEntry.getValue())){
                        tips = roomName+deviceBean.getName()+"  "+MicroContext.getApplication().getString(R.string.ty_ej_device_switch_on_tips);
                    }else {
                        tips = roomName+deviceBean.getName()+"  "+MicroContext.getApplication().getString(R.string.ty_ej_device_switch_off_tips);
                    }
                    break;
                case "doorcontact_state":
                    // Only a true door contact value gives a tip; false leaves tips empty.
                    if( parseValue(stringObjectEntry.getValue())){
                        tips = roomName+deviceBean.getName()+"  "+MicroContext.getApplication().getString(R.string.ty_ej_device_doorcontact_state_tips);
                    }
                    break;
                case "closed_opened":
                    String value =  String.valueOf(stringObjectEntry.getValue());
                    // Any value other than "opened" leaves tips empty, so nothing is spoken.
                    if( TextUtils.equals(value,"opened")){
                        tips = roomName+deviceBean.getName()+"  "+MicroContext.getApplication().getString(R.string.ty_ej_device_closed_opened_tips);
                    }

            }
        }

        if (!TextUtils.isEmpty(tips)) {
            if (autoCheck()) {
                tuyaTtsService.speakerTts(ttsType, tips);
            }
        }
    }

    private boolean parseValue(Object value) {
        boolean result = false;
        try {
            // Boolean.parseBoolean is true only for "true" in any letter case; anything else,
            // including "null", gives false.
            result = Boolean.parseBoolean(String.valueOf(value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * With no goal device the polling stops. Otherwise it restarts for that device, so repeated
     * refreshes never stack loops.
     */
    private void refreshData() {
        DeviceBean deviceBean = getGoalDeviceBean();
        if (deviceBean != null) {
            startRssiListener(deviceBean.getDevId());
        } else {
            stopRssiListener();
        }

    }

    private void startRssiListener(String devId) {
        // Removes every pending callback on this handler, including an earlier polling loop,
        // before posting the new one.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads RSSI only while the device is locally online over BLE and the dp "2"
                // remind flag is true; otherwise both counters reset.
                if (TuyaHomeSdk.getBleManager().isBleLocalOnline(devId) && needRssiRemind()) {
                    TuyaHomeSdk.getBleManager().readBleRssi(devId, new BleRssiListener() {
                        @Override
                        public void onResult(boolean isSuccess, int i) {
                            if (isSuccess) {
                                if (i <= -70) {
                                    outAreaRemindTime++;
                                    inAreaRemindTime = 0;
                                } else {
                                    inAreaRemindTime++;
                                }

                                // Two strong readings with no weak one between them clear the weak
                                // count; a single strong reading does not, because a weak reading
                                // resets inAreaRemindTime.
                                if (inAreaRemindTime >= 2) {
                                    outAreaRemindTime = 0;
                                }

                                // Speaks once when the weak count reaches exactly 3 after a weak
                                // reading. Example: weak, weak, weak gives 1, 2, 3 and speaks; a
                                // fourth weak reading makes it 4 and stays silent until the count
                                // is cleared.
                                if (outAreaRemindTime == 3 && inAreaRemindTime == 0) {
                                    if (autoCheck()) {
                                        tuyaTtsService.speakerTts(ttsType, MicroContext.getApplication().getString(R.string.ty_ej_device_far_away_tips)+MicroContext.getApplication().getString(R.string.ty_ej_device_far_away_tips));
                                    }
                                }

                            }

                        }
                    });
                } else {
                    inAreaRemindTime = 0;
                    outAreaRemindTime = 0;
                }
                // The loop reposts itself for as long as it runs: every 3 s while 1 or 2 weak
                // readings are pending, otherwise every 5 s.
                if (outAreaRemindTime > 0 && outAreaRemindTime < 3) {
                    mHandler.postDelayed(this, 3000);
                } else {
                    mHandler.postDelayed(this, 5000);
                }

            }
        }, 5000);
    }

    private void stopRssiListener() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("MissingPermission")
    public boolean isBlueToothHeadsetConnected() {
        try {
            // Any headset state other than disconnected, such as connecting, counts as connected;
            // a missing adapter or an exception gives false.
            return BluetoothAdapter.getDefaultAdapter() != null &&
                    BluetoothAdapter.getDefaultAdapter()
                            .getProfileConnectionState(BluetoothHeadset.HEADSET) != BluetoothHeadset.STATE_DISCONNECTED;
        } catch (Exception e) {
            return false;
        }
    }

    public void onStart() {
        onLogin();
    }

    public void onLogin() {
        tuyaTtsService.initTts();
        tuyaTtsService.registerDpsChangedListener(iTuyaDpsListener);
        // Clears leftover polling; it restarts only when the listener next calls refreshData.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onLogout() {
        tuyaTtsService.destroyTts();
        tuyaTtsService.unregisterDpsChangedListener(iTuyaDpsListener);
        // Cancels the RSSI loop so no reads or speech follow logout.
        mHandler.removeCallbacksAndMessages(null);
    }

}
