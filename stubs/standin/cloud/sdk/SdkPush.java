// Stand-in for the cloud SDK's push facade behind TuyaHomeSdk.getPushInstance() (not in the first commit):
// registers a phone's push token of a channel with the cloud, keeps the per-type push switches there,
// and hands what the cloud pushes (alarms, messages of its own push channel) to the listeners the app set.
package standin.cloud.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;
import com.tuya.smart.sdk.bean.push.PushType;
import com.tuya.smart.sdk.bean.push.TuyaPushBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.cloud.Cloud;
import standin.cloud.CloudException;

public final class SdkPush {
    public static final SdkPush INSTANCE = new SdkPush();

    private final List<ITuyaGetBeanCallback<PushAlarmBean>> alarmListeners = new ArrayList<>();
    private final Map<String, ITuyaDataCallback<TuyaPushBean>> pushListeners = new java.util.LinkedHashMap<>();

    private SdkPush() {
    }

    public void registerPushAlarmListener(ITuyaGetBeanCallback<PushAlarmBean> listener) {
        if (!alarmListeners.contains(listener)) {
            alarmListeners.add(listener);
        }
    }

    public void registerDevice(String token, String type, IResultCallback callback) {
        JSONObject post = new JSONObject();
        post.put("token", token);
        post.put("type", type);
        try {
            Cloud.call("tuya.m.push.token.register", "1.0", post, null, true);
            Calls.ok(callback);
        } catch (CloudException e) {
            Calls.fail(callback, e.code, e.getMessage());
        }
    }

    /** Messages the cloud pushes to that token go to the listener. */
    @SuppressWarnings("unchecked")
    public void registerTuyaPushListener(String token, ITuyaDataCallback<?> listener) {
        pushListeners.put(token, (ITuyaDataCallback<TuyaPushBean>) listener);
    }

    public void getPushStatusByType(PushType type, ITuyaDataCallback<Boolean> callback) {
        JSONObject post = new JSONObject();
        post.put("type", type.name());
        try {
            Calls.data(callback, (Boolean) Cloud.call("tuya.m.push.type.status.get", "1.0", post, null, true));
        } catch (CloudException e) {
            Calls.dataFail(callback, e.code, e.getMessage());
        }
    }

    public void setPushStatusByType(PushType type, boolean open, ITuyaDataCallback<Boolean> callback) {
        JSONObject post = new JSONObject();
        post.put("type", type.name());
        post.put("open", open);
        try {
            Calls.data(callback, (Boolean) Cloud.call("tuya.m.push.type.status.set", "1.0", post, null, true));
        } catch (CloudException e) {
            Calls.dataFail(callback, e.code, e.getMessage());
        }
    }

    /** The cloud pushes an alarm to the phone (as a device alarm or a security alert would). */
    public void pushAlarm(Map<String, Object> datas) {
        final PushAlarmBean bean = new PushAlarmBean();
        bean.setDatas(datas);
        for (final ITuyaGetBeanCallback<PushAlarmBean> listener : new ArrayList<>(alarmListeners)) {
            Cloud.post(() -> listener.onResult(bean));
        }
    }

    /** The cloud's own push channel delivers a message to a registered token; false when none listens. */
    public boolean push(String token, TuyaPushBean bean) {
        ITuyaDataCallback<TuyaPushBean> listener = pushListeners.get(token);
        if (listener == null) {
            return false;
        }
        Calls.data(listener, bean);
        return true;
    }

    /** Forget the listeners (tests). */
    public void reset() {
        alarmListeners.clear();
        pushListeners.clear();
    }
}
