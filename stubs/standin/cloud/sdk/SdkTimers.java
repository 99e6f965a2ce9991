// Stand-in for the cloud SDK's timers (TuyaHomeSdk.getTimerInstance(); not in the first commit): the cloud
// keeps a device's or group's timers on its record ("timers": [{timerId, time, loops, value, status,
// remark, appPush}]).
package standin.cloud.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.api.ITuyaTimerManager;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.Store;

/**
 * Answers the Tuya SDK's timer calls from timer lists kept on the in-memory Store's device and
 * group records, read and changed under the Store's lock, instead of making network requests to
 * the cloud as the library does. Results go back through the Calls helpers. New timers take their
 * ids from the Store's counter. A device id that only names a group falls back to that group's
 * timers.
 */
public final class SdkTimers implements ITuyaTimerManager {
    public static final SdkTimers INSTANCE = new SdkTimers();

    private SdkTimers() {
    }

    /** The owner's timer list, or null when the device/group is unknown. Call with the store locked. */
    private static JSONArray timers(String id, TimerDeviceTypeEnum type) {
        JSONObject owner = type == TimerDeviceTypeEnum.GROUP ? Store.get().groups.get(id) : Store.get().devices.get(id);
        if (owner == null && type == TimerDeviceTypeEnum.DEVICE) {
            // a group's id asked for as a device: the group's timers
            owner = Store.get().groups.get(id);
        }
        if (owner == null) {
            return null;
        }
        JSONArray timers = owner.getJSONArray("timers");
        if (timers == null) {
            timers = new JSONArray();
            owner.put("timers", timers);
        }
        return timers;
    }

    private static String checkSession() {
        return Store.get().sessionUid() == null ? "USER_SESSION_INVALID" : null;
    }

    @Override
    public void getTimerList(String taskName, String devId, TimerDeviceTypeEnum type, ITuyaDataCallback<TimerTask> callback) {
        TimerTask task = new TimerTask();
        synchronized (Store.get()) {
            if (checkSession() != null) {
                Calls.dataFail(callback, "USER_SESSION_INVALID", "session invalid");
                return;
            }
            JSONArray timers = timers(devId, type);
            if (timers == null) {
                Calls.dataFail(callback, "DEVICE_NOT_FOUND", "device not found");
                return;
            }
            List<Timer> list = new ArrayList<>();
            for (int i = 0; i < timers.size(); i++) {
                // a task name (a data point's timers) lists only the timers of that task
                if (taskName == null || taskName.equals(timers.getJSONObject(i).getString("taskName"))) {
                    list.add(JSON.toJavaObject(timers.getJSONObject(i), Timer.class));
                }
            }
            task.setTimerList(list);
        }
        Calls.data(callback, task);
    }

    private static void write(JSONObject timer, TuyaTimerBuilder builder) {
        JSONObject actions = JSON.parseObject(builder.actions);
        timer.put("time", actions.getString("time"));
        timer.put("value", actions.getJSONObject("dps") == null ? null : actions.getJSONObject("dps").toJSONString());
        timer.put("loops", builder.loops);
        timer.put("status", builder.status);
        timer.put("remark", builder.aliasName);
        timer.put("appPush", builder.appPush);
        timer.put("taskName", builder.taskName);
    }

    @Override
    public void addTimer(TuyaTimerBuilder builder, IResultCallback callback) {
        synchronized (Store.get()) {
            if (checkSession() != null) {
                Calls.fail(callback, "USER_SESSION_INVALID", "session invalid");
                return;
            }
            JSONArray timers = timers(builder.devId, builder.deviceType);
            if (timers == null) {
                Calls.fail(callback, "DEVICE_NOT_FOUND", "device not found");
                return;
            }
            JSONObject timer = new JSONObject();
            timer.put("timerId", String.valueOf(Store.get().nextId()));
            write(timer, builder);
            timers.add(timer);
        }
        Calls.ok(callback);
    }

    @Override
    public void updateTimer(TuyaTimerBuilder builder, IResultCallback callback) {
        synchronized (Store.get()) {
            JSONArray timers = timers(builder.devId, builder.deviceType);
            JSONObject timer = find(timers, String.valueOf(builder.timerId));
            if (timer == null) {
                Calls.fail(callback, "TIMER_NOT_FOUND", "timer not found");
                return;
            }
            write(timer, builder);
        }
        Calls.ok(callback);
    }

    @Override
    public void updateTimerStatus(String devId, TimerDeviceTypeEnum type, List<String> timerIds, TimerUpdateEnum update, IResultCallback callback) {
        synchronized (Store.get()) {
            JSONArray timers = timers(devId, type);
            for (String id : timerIds) {
                JSONObject timer = find(timers, id);
                if (timer == null) {
                    Calls.fail(callback, "TIMER_NOT_FOUND", "timer not found");
                    return;
                }
                if (update == TimerUpdateEnum.DELETE) {
                    timers.remove(timer);
                } else {
                    timer.put("status", update == TimerUpdateEnum.OPEN ? 1 : 0);
                }
            }
        }
        Calls.ok(callback);
    }

    private static JSONObject find(JSONArray timers, String timerId) {
        for (int i = 0; timers != null && i < timers.size(); i++) {
            if (timerId.equals(timers.getJSONObject(i).getString("timerId"))) {
                return timers.getJSONObject(i);
            }
        }
        return null;
    }
}
