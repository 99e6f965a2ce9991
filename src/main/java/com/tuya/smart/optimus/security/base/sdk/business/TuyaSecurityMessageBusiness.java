/*
 * Wraps the message-center and push-notification server calls of the security service. They list,
 * query, mark, favorite and remove messages, and read or change push switches, categories and
 * do-not-disturb times. Each method builds an ApiParams from a constant and a fixed version, sets
 * the home id as gid, adds post data and hands it to asyncRequest or asyncArrayList with the
 * expected bean class. Three methods branch on their input: the list call adds a filter only when
 * one is given, the config list adds bizKey only for a non-empty model, and the do-not-disturb
 * update adds id only when it is not negative. No state is kept between calls.
 */
package com.tuya.smart.optimus.security.base.sdk.business;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.optimus.security.base.api.bean.message.CenterMessageBean;
import com.tuya.smart.optimus.security.base.api.bean.message.Condition;
import com.tuya.smart.optimus.security.base.api.bean.message.PushCategoryBean;
import com.tuya.smart.optimus.security.base.api.bean.message.PushConfigBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaSecurityMessageBusiness extends Business {

    /**
     * API names for this class. TY_SECURITY_MSG_CENTER_UPDATE serves two methods, and
     * TY_SECURITY_MSG_CENTER_STATE_UPDATE is used only by the deprecated state call.
     */
    public static final String TY_SECURITY_MSG_CENTER_STATE_UPDATE = "tuya.m.security.msg.center.state.update";
    public static final String TY_SECURITY_MSG_CENTER_LIST = "tuya.m.security.msg.center.list";
    public static final String TY_SECURITY_USER_CUSTOMIZE_CONFIG_LIST = "tuya.m.security.user.customize.config.list";
    public static final String TY_SECURITY_USER_SWITCH_CONFIG_CATEGORY_LIST = "tuya.m.security.user.switch.config.category.list";
    public static final String TY_SECURITY_USER_SWITCH_CONFIG_LIST = "tuya.m.security.user.switch.config.list";
    public static final String TY_SECURITY_MSG_CENTER_QUERY = "tuya.m.security.msg.center.query";
    public static final String TY_SECURITY_MSG_CENTER_REMOVE = "tuya.m.security.msg.center.remove";
    public static final String TY_SECURITY_MSG_CENTER_UPDATE = "tuya.m.security.msg.center.update";
    public static final String TY_SECURITY_MSG_CENTER_FAVORITE = "tuya.m.security.msg.center.favorite";
    public static final String TY_SECURITY_USER_SWITCH_CATEGORY_UPDATE = "tuya.m.security.user.switch.category.update";
    public static final String TY_SECURITY_USER_SWITCH_CONFIG_UPDATE = "tuya.m.security.user.switch.config.update";
    public static final String TY_SECURITY_USER_SWITCH_CONFIG_DEFAULT = "tuya.m.security.user.switch.config.default";
    public static final String TY_SECURITY_USER_DISTURB_UPDATE = "tuya.m.security.user.disturb.update";

    /**
     * 修改消息状态
     */
    @Deprecated
    public void dealAlarmMessageState(Long gid, String msgId, int state, ResultListener<Boolean> listener) {
        // The message id is sent under alarmId, while the other message calls use mid.
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_MSG_CENTER_STATE_UPDATE, "2.0");
        tuyaApiParams.setGid(gid);
        tuyaApiParams.putPostData("alarmId", msgId);
        tuyaApiParams.putPostData("state", state);
        asyncRequest(tuyaApiParams, Boolean.class, listener);
    }

    /**
     * 获取消息中心消息列表
     */
    public void getCenterMessages(Long homeId, Integer messageType, int limit, int offset, Condition filter, ResultListener<ArrayList<CenterMessageBean>> resultListener) {
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_MSG_CENTER_LIST, "4.0");
        tuyaApiParams.setGid(homeId);
        tuyaApiParams.putPostData("type", messageType);
        tuyaApiParams.putPostData("limit", limit);
        tuyaApiParams.putPostData("offset", offset);
        // When no filter is given, the cond key is left out of the body entirely rather than sent
        // empty.
        if (filter != null) {
            tuyaApiParams.putPostData("cond", filter);
        }
        asyncArrayList(tuyaApiParams, CenterMessageBean.class, resultListener);
    }

    /**
     * 获取免打扰详情
     */
    public void getNotDisturbConfigList(Long homeId, String uuid, String messageModel, ResultListener<ArrayList<PushConfigBean>> listener) {
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_USER_CUSTOMIZE_CONFIG_LIST, "1.0");
        tuyaApiParams.setGid(homeId);
        // uuid travels as bizId and messageModel as bizKey. Here bizKey is always sent, unlike in
        // getNotificationConfigList.
        tuyaApiParams.putPostData("bizId", uuid);
        tuyaApiParams.putPostData("bizKey", messageModel);
        asyncArrayList(tuyaApiParams, PushConfigBean.class, listener);
    }

    /**
     * 获取通知某一类信息详情
     */
    public void getNotificationCategoryList(Long gid, ResultListener<PushCategoryBean> listener) {
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_USER_SWITCH_CONFIG_CATEGORY_LIST, "1.0");
        tuyaApiParams.setGid(gid);
        asyncRequest(tuyaApiParams, PushCategoryBean.class, listener);
    }

    /**
     * 获取推送配置详情
     */
    public void getNotificationConfigList(Long gid, String uuid, String messageModel, ResultListener<ArrayList<PushConfigBean>> listener) {
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_USER_SWITCH_CONFIG_LIST, "1.0");
        tuyaApiParams.setGid(gid);
        tuyaApiParams.putPostData("bizId", uuid);
        // TextUtils.isEmpty is true for null and for a zero-length string. For example, null or an
        // empty model omits bizKey, so only bizId is sent.
        if (!TextUtils.isEmpty(messageModel))
            tuyaApiParams.putPostData("bizKey", messageModel);
        asyncArrayList(tuyaApiParams, PushConfigBean.class, listener);
    }

    /**
     * 查询消息中心消息详情
     */
    public void queryCenterMessage(Long homeId, String msgId, ResultListener<CenterMessageBean> resultListener) {
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_MSG_CENTER_QUERY, "1.0");
        tuyaApiParams.setGid(homeId);
        // The message id key is mid, and the reply is a single CenterMessageBean.
        tuyaApiParams.putPostData("mid", msgId);
        asyncRequest(tuyaApiParams, CenterMessageBean.class, resultListener);
    }

    /**
     * 删除消息
     */
    public void removeCenterMessages(Long homeId, ArrayList<String> msgIds, int type, ResultListener<Boolean> resultListener) {
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_MSG_CENTER_REMOVE, "3.0");
        tuyaApiParams.setGid(homeId);
        // Several ids go in one request as a list under mids, with an int type beside them.
        tuyaApiParams.putPostData("mids", msgIds);
        tuyaApiParams.putPostData("type", type);
        asyncRequest(tuyaApiParams, Boolean.class, resultListener);
    }

    /**
     * 重置通知
     */
    public void restNotificationConfigDefault(Long homeId, String uuid, String messageModel, ResultListener<Boolean> listener) {
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_USER_SWITCH_CONFIG_DEFAULT, "1.0");
        tuyaApiParams.setGid(homeId);
        tuyaApiParams.putPostData("bizId", uuid);
        // bizKey is sent here even when messageModel is empty, with no check like the one in
        // getNotificationConfigList.
        tuyaApiParams.putPostData("bizKey", messageModel);
        asyncRequest(tuyaApiParams, Boolean.class, listener);
    }

    /**
     * 修改消息中心消息
     */
    public void updateCenterMessage(Long homeId, String msgId, int readState, ResultListener<Boolean> resultListener) {
        // Shares the update constant and version 3.0 with updateMessageState. This one sends
        // readState, while the other sends type.
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_MSG_CENTER_UPDATE, "3.0");
        tuyaApiParams.setGid(homeId);
        tuyaApiParams.putPostData("mid", msgId);
        tuyaApiParams.putPostData("readState", readState);
        asyncRequest(tuyaApiParams, Boolean.class, resultListener);
    }

    /**
     * 更改收藏消息状态
     */
    public void updateFavoriteMessageState(Long homeId, List<String> msgIds, Integer collected, ResultListener<Boolean> resultListener) {
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_MSG_CENTER_FAVORITE, "1.0");
        tuyaApiParams.setGid(homeId);
        tuyaApiParams.putPostData("mids", msgIds);
        // collected is sent as favorite together with a list of ids, so one call changes many
        // messages.
        tuyaApiParams.putPostData("favorite", collected);
        asyncRequest(tuyaApiParams, Boolean.class, resultListener);
    }

    /**
     * 修改消息状态
     */
    public void updateMessageState(Long homeId, String msgId, int msgState, ResultListener<Boolean> resultListener) {
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_MSG_CENTER_UPDATE, "3.0");
        tuyaApiParams.setGid(homeId);
        tuyaApiParams.putPostData("mid", msgId);
        // msgState goes under the type key, which sets this request apart from updateCenterMessage
        // on the same endpoint.
        tuyaApiParams.putPostData("type", msgState);
        asyncRequest(tuyaApiParams, Boolean.class, resultListener);
    }

    /**
     * 修改免打扰时间
     */
    public void updateNotDisturbTime(Long homeId, Long id, String startTime, String endTime, String uuid, ResultListener<Boolean> listener) {
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_USER_DISTURB_UPDATE, "1.0");
        tuyaApiParams.setGid(homeId);
        // startTime and endTime are strings sent unchanged; no parsing or ordering check happens
        // here.
        tuyaApiParams.putPostData("startTime", startTime);
        tuyaApiParams.putPostData("endTime", endTime);
        tuyaApiParams.putPostData("bizId", uuid);
        // A null id throws NullPointerException when it is unboxed for the comparison. Any id of
        // zero or more is sent, for example 0 or 12. A negative id such as -1 leaves the key out.
        if (id >= 0) tuyaApiParams.putPostData("id", id);
        asyncRequest(tuyaApiParams, Boolean.class, listener);
    }

    /**
     * 修改通知类型推送
     */
    public void updateNotificationCategory(Long gid, String uuid, Integer switchState, ResultListener<Boolean> listener) {
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_USER_SWITCH_CATEGORY_UPDATE, "1.0");
        tuyaApiParams.setGid(gid);
        tuyaApiParams.putPostData("bizId", uuid);
        // switchState goes under bizValue with uuid as bizId. updateNotificationConfig uses the
        // same two keys and adds messageType.
        tuyaApiParams.putPostData("bizValue", switchState);
        asyncRequest(tuyaApiParams, Boolean.class, listener);
    }

    /**
     * 修改推送配置
     */
    public void updateNotificationConfig(Long gid, String uuid, Integer pushType, Integer pushState, ResultListener<Boolean> listener) {
        TuyaApiParams tuyaApiParams = new ApiParams(TY_SECURITY_USER_SWITCH_CONFIG_UPDATE, "1.0");
        tuyaApiParams.setGid(gid);
        tuyaApiParams.putPostData("bizId", uuid);
        // pushType is sent as messageType and pushState as bizValue.
        tuyaApiParams.putPostData("messageType", pushType);
        tuyaApiParams.putPostData("bizValue", pushState);
        asyncRequest(tuyaApiParams, Boolean.class, listener);
    }
}
