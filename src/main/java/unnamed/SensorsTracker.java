/*
 * Reports app actions as analytics events through the object returned by SensorsDataAPI.b0(). Each
 * track method builds a JSONObject from its arguments and passes it to g0 with a fixed event name.
 * The exception is trackUserBinding, which filters userId and homeId through putOptionalField and
 * passes the object to W. A JSONException while building an object is caught and printed, so that
 * call skips the hand-off and the caller sees no error.
 */
package unnamed;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.zh.smart.statistic.constant.ConfigEntrance;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策埋点跟踪器
 */
public class SensorsTracker {

    /**
     * Puts the value only when it is neither empty nor "null"; otherwise the field is handed to the SDK instead.
     */
    public final void putOptionalField(JSONObject jsonObject, String field, String fieldValue) throws JSONException {
        // TextUtils.isEmpty treats both null and "" as empty, so null, "" and the literal text
        // "null" all go to i0 and never into the JSON object.
        if (TextUtils.isEmpty(fieldValue) || TextUtils.equals("null", fieldValue)) {
            SensorsDataAPI.b0().i0(field);
        } else {
            jsonObject.put(field, fieldValue);
        }
    }

    public void trackUserBinding(String userId, String homeId) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Each field is decided on its own, so one may land in the object while the other goes
            // to i0. An object with neither field is still passed to W.
            putOptionalField(jsonObject, "userId", userId);
            putOptionalField(jsonObject, "homeId", homeId);
            SensorsDataAPI.b0().W(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备授权
     */

    public void trackDeviceAuth(String homeId, String qrCode, String talkId, boolean isSuccess, String errorSummary) {
        try {
            JSONObject jsonObject = new JSONObject();
            // These fields are put directly. Android's JSONObject.put removes the key when the
            // value is null, so a null argument leaves that key out, whereas the text "null" is
            // stored as it is.
            jsonObject.put("homeId", homeId);
            jsonObject.put("qrCode", qrCode);
            jsonObject.put("talkId", talkId);
            jsonObject.put("isSuccess", isSuccess);
            jsonObject.put("errorSummary", errorSummary);
            SensorsDataAPI.b0().g0("AUTH_DEVICE", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备绑定
     */

    public void trackDeviceBind(ConfigEntrance entrance, String deviceChannel, String devId,
                                long timeConsuming, boolean isSuccess, String errorSummary) {
        try {
            JSONObject jsonObject = new JSONObject();
            // entrance must be non-null, because name() is called on it. The enum constant's name
            // is stored, not an ordinal.
            jsonObject.put("entrance", entrance.name());
            jsonObject.put("channel", deviceChannel);
            jsonObject.put("devId", devId);
            jsonObject.put("timeConsuming", timeConsuming);
            jsonObject.put("isSuccess", isSuccess);
            jsonObject.put("errorSummary", errorSummary);
            SensorsDataAPI.b0().g0("DEVICE_BIND", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制单个设备
     */

    public void trackDeviceControl(String devId, String pid, String dpId,
                                   Object dpValue, long timeConsuming, String entrance, boolean isSuccess) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("devId", devId);
            jsonObject.put("pid", pid);
            jsonObject.put("dpId", dpId);
            // dpValue is stored as given. Android's JSONObject.put throws JSONException for a NaN
            // or infinite Double, and the catch then means no event is handed over for that call.
            jsonObject.put("dpValue", dpValue);
            jsonObject.put("timeConsuming", timeConsuming);
            jsonObject.put("entrance", entrance);
            jsonObject.put("isSuccess", isSuccess);
            SensorsDataAPI.b0().g0("DEVICE_CONTROL", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制分组设备
     */

    public void trackGroupControl(String groupId, String dpId, Object dpValue,
                                  long timeConsuming, String entrance, boolean isSuccess) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupId", groupId);
            // This carries the same payload as trackDeviceControl, but it is keyed by groupId and
            // has no pid.
            jsonObject.put("dpId", dpId);
            jsonObject.put("dpValue", dpValue);
            jsonObject.put("timeConsuming", timeConsuming);
            jsonObject.put("entrance", entrance);
            jsonObject.put("isSuccess", isSuccess);
            SensorsDataAPI.b0().g0("GROUP_CONTROL", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除设备
     *
     * @param devId        Device id
     * @param devName      Name of the device
     * @param channel      The device channel
     * @param removeType   Device removal type
     * @param isSuccess    Sign if operation succeeded
     * @param errorSummary Remove failed reason
     */

    public void trackDeviceRemoval(String devId, String devName, String channel,
                                   int removeType, boolean isSuccess, String errorSummary) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("devId", devId);
            jsonObject.put("devName", devName);
            jsonObject.put("channel", channel);
            // removeType is stored as a JSON number, unchanged.
            jsonObject.put("removeType", removeType);
            jsonObject.put("isSuccess", isSuccess);
            jsonObject.put("errorSummary", errorSummary);
            SensorsDataAPI.b0().g0("REMOVE_DEVICE", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除分组
     *
     * @param groupId      Group id
     * @param groupName    Group name
     * @param isSuccess    Sign if operation succeeded,
     * @param errorSummary Remove failed reason
     */

    public void trackGroupRemoval(String groupId, String groupName, boolean isSuccess,
                                  String errorSummary) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupId", groupId);
            jsonObject.put("groupName", groupName);
            jsonObject.put("isSuccess", isSuccess);
            jsonObject.put("errorSummary", errorSummary);
            // A null groupName or errorSummary only drops that key, so REMOVE_GROUP is still
            // passed on with the remaining fields.
            SensorsDataAPI.b0().g0("REMOVE_GROUP", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行场景联动
     *
     * @param sceneId      Scene id
     * @param sceneName    Scene name
     * @param scene_type   Scene type, not reported
     * @param isSuccess    Sign if operation succeeded,
     * @param errorSummary Execution failed reason
     */

    public void trackSceneExecute(String sceneId, String sceneName, String scene_type, boolean isSuccess,
                                  String errorSummary) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sceneId", sceneId);
            jsonObject.put("sceneName", sceneName);
            jsonObject.put("isSuccess", isSuccess);
            jsonObject.put("errorSummary", errorSummary);
            // Only four keys are built here, so any scene_type value has no effect on the event.
            SensorsDataAPI.b0().g0("SCENE_EXECUTE", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
