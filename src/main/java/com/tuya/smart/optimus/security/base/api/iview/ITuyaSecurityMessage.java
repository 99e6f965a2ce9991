/*
 * Asynchronous calls for center messages, notification categories, notification configs and quiet
 * times. Each is answered through an ITuyaResultCallback, and eight of the twelve answer only a
 * Boolean.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.message.CenterMessageBean;
import com.tuya.smart.optimus.security.base.api.bean.message.Condition;
import com.tuya.smart.optimus.security.base.api.bean.message.PushCategoryBean;
import com.tuya.smart.optimus.security.base.api.bean.message.PushConfigBean;
import java.util.ArrayList;
import java.util.List;

/** The security SDK's message part (TuyaSecurityMessage implements it). */
public interface ITuyaSecurityMessage {
    /**
     * Pages by offset and limit as primitive ints, while type is a boxed Integer and the filter is
     * a Condition object.
     */
    void getCenterMessages(Integer type, int offset, int limit, Condition condition, ITuyaResultCallback<ArrayList<CenterMessageBean>> callback);

    /**
     * Takes an ArrayList of string ids, while updateFavoriteMessageState accepts any List.
     */
    void removeCenterMessages(ArrayList<String> ids, int status, ITuyaResultCallback<Boolean> callback);

    void updateCenterMessage(String id, int isRead, ITuyaResultCallback<Boolean> callback);

    void updateMessageState(String id, int status, ITuyaResultCallback<Boolean> callback);

    /**
     * state is a boxed Integer, unlike the int status of updateMessageState.
     */
    void updateFavoriteMessageState(List<String> ids, Integer state, ITuyaResultCallback<Boolean> callback);

    void getNotificationCategoryList(ITuyaResultCallback<PushCategoryBean> callback);

    void updateNotificationCategory(String id, Integer value, ITuyaResultCallback<Boolean> callback);

    void getNotificationConfigList(String id, String category, ITuyaResultCallback<ArrayList<PushConfigBean>> callback);

    void updateNotificationConfig(String notifyId, Integer notifyType, Integer bizCode, ITuyaResultCallback<Boolean> callback);

    void getNotDisturbConfigList(String id, String category, ITuyaResultCallback<ArrayList<PushConfigBean>> callback);

    /**
     * id is a Long here, unlike the String ids elsewhere in this interface. The times and the
     * cycle go as plain strings.
     */
    void updateNotDisturbTime(Long id, String startTime, String endTime, String cycle, ITuyaResultCallback<Boolean> callback);

    /**
     * notifyType is a String here but an Integer in updateNotificationConfig.
     */
    void restNotificationConfigDefault(String notifyId, String notifyType, ITuyaResultCallback<Boolean> callback);
}
