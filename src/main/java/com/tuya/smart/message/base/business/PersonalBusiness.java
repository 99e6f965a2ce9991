/*
 * Issues the message center requests: deleting messages, marking them read, fetching the message
 * list, and checking for new messages. Two groups of endpoints coexist: methods keyed by an int
 * msgType use the constant API names, while readMessage and removeMessage use inline names keyed
 * by an int category. Each method builds a session-bound ZhApiParams, adds the optional ids only
 * when they are non-empty, and passes it to an inherited asyncRequestBoolean, asyncArrayList or
 * asyncRequest helper with the listener.
 */
package com.tuya.smart.message.base.business;

import android.text.TextUtils;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.message.base.bean.MessageHasNew;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

/**
 * 消息中心 主页业务类
 */

public class PersonalBusiness extends Business {
    public static final String API_MESSAGE_DELETE = "tuya.m.msg.remove";
    public static final String API_MESSAGE_HAS_READ = "tuya.m.msg.read.batch";
    public static final String API_MESSAGE_HAS_READ_ALL = "tuya.m.msg.read.all";
    public static final String API_MESSAGE_LIST = "tuya.m.msg.list";
    public static final String API_MESSAGE_NEW = "coli.aiot.m.msg.new";
    public static final String API_MESSAGE_USER_NEW = "tuya.m.user.msg.new";
    public static final String API_COMMON_CONFIG = "tuya.m.app.build.common.get";

    public static final String API_SETTING_USER_MFA = "tuya.m.user.mfa.setting";

    /**
     * Uses API version 2.0, unlike most calls here. ids and msgSrcIds are each optional: a null or
     * empty string drops that key, so passing both empty sends only msgType.
     */
    public void deleteMessageList(int msgType, String ids, String msgSrcIds, ResultListener<Boolean> listener) {
        TuyaApiParams params = new ZhApiParams(API_MESSAGE_DELETE, "2.0");
        params.setSessionRequire(true);
        params.putPostData("msgType", msgType);
        if (null != ids && !ids.isEmpty()) {
            params.putPostData("ids", ids);
        }
        if (null != msgSrcIds && !msgSrcIds.isEmpty()) {
            params.putPostData("msgSrcIds", msgSrcIds);
        }
        asyncRequestBoolean(params, listener);
    }

    public void hasReadAllMessage(int msgType, ResultListener<Boolean> listener) {
        TuyaApiParams params = new ZhApiParams(API_MESSAGE_HAS_READ_ALL, "1.0");
        params.setSessionRequire(true);
        params.putPostData("msgType", msgType);
        asyncRequestBoolean(params, listener);
    }

    /**
     * With ids null or empty only msgType is posted; which messages that affects is decided by the
     * server.
     */
    public void hasReadMessageList(int msgType, String ids, ResultListener<Boolean> listener) {
        TuyaApiParams params = new ZhApiParams(API_MESSAGE_HAS_READ, "1.0");
        params.setSessionRequire(true);
        params.putPostData("msgType", msgType);
        if (null != ids && !ids.isEmpty()) {
            params.putPostData("ids", ids);
        }
        asyncRequestBoolean(params, listener);
    }

    /**
     * 标记消息已读
     * @param ids
     * @param category
     * @param listener
     */
    public void readMessage(String ids, int category, ResultListener<Boolean> listener) {
        TuyaApiParams params = new ZhApiParams("coli.aiot.m.msg.read", "1.0");
        params.setSessionRequire(true);
        // Same null-or-empty rule as the explicit checks elsewhere, written with
        // TextUtils.isEmpty; category is always sent.
        if (!TextUtils.isEmpty(ids)) {
            params.putPostData("ids", ids);
        }
        params.putPostData("category", category);
        asyncRequestBoolean(params, listener);
    }

    /**
     * 删除消息
     * @param ids
     * @param msgSrcIds
     * @param category
     * @param listener
     */
    public void removeMessage(String ids, String msgSrcIds, int category, ResultListener<Boolean> listener) {
        // Mirrors deleteMessageList but at version 1.0 and keyed by category instead of msgType;
        // for example, ids set and msgSrcIds empty posts only category and ids.
        TuyaApiParams params = new ZhApiParams("coli.aiot.m.msg.remove", "1.0");
        params.setSessionRequire(true);
        params.putPostData("category", category);
        if (null != ids && !ids.isEmpty()) {
            params.putPostData("ids", ids);
        }
        if (null != msgSrcIds && !msgSrcIds.isEmpty()) {
            params.putPostData("msgSrcIds", msgSrcIds);
        }
        asyncRequestBoolean(params, listener);
    }

    /**
     * Version 2.0 list call with no filters or paging; the reply is parsed element by element into
     * MessageBean.
     */
    public void requestMessageList(ResultListener<ArrayList<MessageBean>> listener) {
        TuyaApiParams params = new ZhApiParams(API_MESSAGE_LIST, "2.0");
        params.setSessionRequire(true);
        asyncArrayList(params, MessageBean.class, listener);
    }

    /**
     * The reply is parsed into a MessageHasNew bean, whereas requestMessageUserNew gets a plain
     * Boolean.
     */
    public void requestMessageNew(ResultListener<MessageHasNew> listener) {
        TuyaApiParams params = new ZhApiParams(API_MESSAGE_NEW, "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, MessageHasNew.class, listener);
    }

    public void requestMessageUserNew(ResultListener<Boolean> listener) {
        TuyaApiParams params = new ZhApiParams(API_MESSAGE_USER_NEW, "1.0");
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

}
