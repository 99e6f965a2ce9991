/*
 * Exposes the security message center and push-notification settings by forwarding each method to
 * one TuyaSecurityMessageModel, with the current home id put first. A single process-wide instance
 * lives in a holder class. newInstance writes the given home id into it and returns it, so every
 * caller shares both the model and the home id. Calls therefore need newInstance for the right
 * home to run first. A later newInstance for another home changes the id used by everyone holding
 * the reference.
 */
package com.tuya.smart.optimus.security.base.sdk.impl;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.message.CenterMessageBean;
import com.tuya.smart.optimus.security.base.api.bean.message.Condition;
import com.tuya.smart.optimus.security.base.api.bean.message.PushCategoryBean;
import com.tuya.smart.optimus.security.base.api.bean.message.PushConfigBean;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityMessage;
import com.tuya.smart.optimus.security.base.sdk.model.TuyaSecurityMessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 1安防消息中心 sdk package接口
 * security package
 */
public class TuyaSecurityMessage implements ITuyaSecurityMessage {
    /**
     * Primitive long that stays 0 until newInstance runs. setHomeId unboxes its Long argument, so
     * passing null throws NullPointerException.
     */
    public long mHomeId = 0;
    public TuyaSecurityMessageModel mModel;

    public static TuyaSecurityMessage newInstance(Long mHomeId) {
        // This overwrites the shared home id rather than creating an object. After newInstance(1L)
        // and then newInstance(2L), both returned references are the same object, and both send 2.
        TuyaSecurityMessage.TuyaSecurityMessageHolder.protectHelp.setHomeId(mHomeId);
        return TuyaSecurityMessage.TuyaSecurityMessageHolder.protectHelp;
    }

    /**
     * Private, so the holder's field is the only instance.
     */
    private TuyaSecurityMessage() {
        mModel = new TuyaSecurityMessageModel();
    }

    public static class TuyaSecurityMessageHolder {
        /**
         * Created when the holder class is first initialized. The JVM does this once and
         * thread-safely, so the model is built on the first newInstance call.
         */
        public static TuyaSecurityMessage protectHelp = new TuyaSecurityMessage();
    }

    private void setHomeId(Long mHomeId) {
        this.mHomeId = mHomeId;
    }

    @Override
    public void getCenterMessages(Integer type, int offset, int limit, Condition condition, ITuyaResultCallback<ArrayList<CenterMessageBean>> callback) {
        // offset and limit pass through untouched for paging, and condition is passed as given.
        mModel.getCenterMessages(mHomeId, type, offset, limit, condition, callback);
    }

    @Override
    public void removeCenterMessages(ArrayList<String> ids, int status, ITuyaResultCallback<Boolean> callback) {
        mModel.removeCenterMessages(mHomeId, ids, status, callback);
    }

    @Override
    public void updateCenterMessage(String id, int isRead, ITuyaResultCallback<Boolean> callback) {
        mModel.updateCenterMessage(mHomeId, id, isRead, callback);
    }

    @Override
    public void updateMessageState(String id, int status, ITuyaResultCallback<Boolean> callback) {
        mModel.updateMessageState(mHomeId, id, status, callback);
    }

    @Override
    public void updateFavoriteMessageState(List<String> ids, Integer state, ITuyaResultCallback<Boolean> callback) {
        mModel.updateFavoriteMessageState(mHomeId, ids, state, callback);
    }

    @Override
    public void getNotificationCategoryList(ITuyaResultCallback<PushCategoryBean> callback) {
        mModel.getNotificationCategoryList(mHomeId, callback);
    }

    @Override
    public void updateNotificationCategory(String id, Integer value, ITuyaResultCallback<Boolean> callback) {
        mModel.updateNotificationCategory(mHomeId, id, value, callback);
    }

    @Override
    public void getNotificationConfigList(String id, String category, ITuyaResultCallback<ArrayList<PushConfigBean>> callback) {
        mModel.getNotificationConfigList(mHomeId, id, category, callback);
    }

    @Override
    public void updateNotificationConfig(String notifyId, Integer notifyType, Integer bizCode, ITuyaResultCallback<Boolean> callback) {
        mModel.updateNotificationConfig(mHomeId, notifyId, notifyType, bizCode, callback);
    }

    @Override
    public void getNotDisturbConfigList(String id, String category, ITuyaResultCallback<ArrayList<PushConfigBean>> callback) {
        mModel.getNotDisturbConfigList(mHomeId, id, category, callback);
    }

    @Override
    public void updateNotDisturbTime(Long id, String startTime, String endTime, String cycle, ITuyaResultCallback<Boolean> callback) {
        mModel.updateNotDisturbTime(mHomeId, id, startTime, endTime, cycle, callback);
    }

    @Override
    public void restNotificationConfigDefault(String notifyId, String notifyType, ITuyaResultCallback<Boolean> callback){
        // notifyType is a String here, whereas updateNotificationConfig takes an Integer.
        mModel.restNotificationConfigDefault(mHomeId,notifyId, notifyType, callback);
    }
}
