/*
 * Times a firmware upgrade and reports it as a statistics event through one shared instance for
 * the whole process. A caller first stores the start time with setOtaStartTime and later calls
 * handleLog once with an outcome code. handleLog looks up the device by id, builds a parameter
 * map, sends it under the event id for that code, and resets the start time to zero so the same
 * run is not reported twice.
 */
package com.tuya.smart.panel.newota.presenter;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class OTALogRecorder {

    public static final String TAG = "OTALogRecorder";
    /**
     * Start of the current upgrade in epoch milliseconds; zero means no run is being timed, and
     * then handleLog does nothing.
     */
    public long otaStartTime = 0;
    /**
     * Created lazily; volatile so the double-checked locking in getInstance hands other threads a
     * fully built object.
     */
    public static volatile com.tuya.smart.panel.newota.presenter.OTALogRecorder otaLogRecorder;
    /**
     * Looked up once when the instance is built and may be null, which handleLog checks before
     * sending.
     */
    public StatService statService = (StatService) MicroContext.getServiceManager().
            findServiceByInterface(StatService.class.getName());

    public static com.tuya.smart.panel.newota.presenter.OTALogRecorder getInstance(){
        if (otaLogRecorder == null){
            synchronized (com.tuya.smart.panel.newota.presenter.OTALogRecorder.class){
                if (otaLogRecorder == null){
                    otaLogRecorder = new com.tuya.smart.panel.newota.presenter.OTALogRecorder();
                }
            }
        }
        return otaLogRecorder;
    }

    public void clearStartTime(){
        otaStartTime = 0;
    }

    public long getOtaStartTime() {
        return otaStartTime;
    }

    public void handleLog(int msg, int timeout, String devId) {
        if (otaStartTime == 0){
            return;
        }

        Map<String, Object> paramMap = new HashMap<>();

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            paramMap.put("devid", deviceBean.getDevId());
            paramMap.put("pid", deviceBean.getProductBean().getId());
            paramMap.put("upgradeTimeLimit", timeout);
            // Elapsed whole seconds since setOtaStartTime; for example, a start 90,500 ms ago
            // gives 90.
            paramMap.put("duration", (int) ((System.currentTimeMillis() - otaStartTime) / 1000));//耗时
        }

        String eventId = "";
        // Outcome codes 2, 3 and 16 each pick their own event id; the presenter sends 2 on
        // success, 3 on failure and 16 on timeout.
        switch (msg) {
            case 2:
                eventId = "facd282afba47b1ba81f15549d4b0d86";
                break;
            case 3:
                eventId = "07a9db555c9ec73d3839b5b6ad976c77";
                break;
            case 16:
                eventId = "db321a2ba598ffa10d2f209eb2fc54a4";
                break;
        }
        if (statService != null) {
            statService.eventObjectMap(eventId, paramMap);
        }

        clearStartTime();
    }

    public void setOtaStartTime(long time) {
        otaStartTime = time;
    }
}
