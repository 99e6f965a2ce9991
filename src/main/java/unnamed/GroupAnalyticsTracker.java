package unnamed;

import com.tuya.smart.sdk.TuyaSdk;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Group statistics: a code scanned for a group is written to the log.
 */
public class GroupAnalyticsTracker {
    public static final String TAG = "GroupAnalyticsTracker";

    protected GroupAnalyticsTracker() {
    }

    public static void scanCallBack(String result, String sourceFrom) {
        LogUtil.d(TAG, "scan " + sourceFrom + ": " + result);
    }

    /** Posts an app event on the SDK's event bus. */
    protected static void send(Object event) {
        TuyaSdk.getEventBus().post(event);
    }

    /** The user's profile changed: pages showing it rebuild. */
    public static void personalInfoChanged() {
        send(new PersonalInfoChangedEvent());
    }

    public static void closeBeforeActivity() {
        LogUtil.d(TAG, "close before activity");
    }

    public static void sendJumpToGroupPage(long groupId) {
        LogUtil.d(TAG, "jump to group " + groupId);
    }

    /** A scene list was shown again: written to the log. */
    public static void sendUpdateSceneList(Object data) {
        LogUtil.d(TAG, "scene list updated " + data);
    }

    /** Scenes changed: the scene lists load again (type 909, the one they reload on). */
    public static void sendUIUpdateRequest() {
        send(new SceneEventMessage(909));
    }

    /** Devices were shared with a member: written to the log. */
    public static void updateSharedDeviceList() {
        LogUtil.d(TAG, "shared device list updated");
    }

    /** A scene condition's value was chosen: the condition pages update it. */
    public static void modifySceneTaskAction(Object data) {
        send(new ConditionUpdateEvent(data));
    }

    /** A city was chosen on the map or the city list: the weather condition pages take it. */
    public static void placeChoose(com.syteno.stencil.bean.PlaceFacadeBean place) {
        send(new CurrentPlaceEvent(place));
    }

    /** A group was renamed. */
    public static void groupNameEdit() {
        LogUtil.d(TAG, "group name edit");
    }
}
