/*
 * Builds session-bound requests for the message center: looking up the family for a device or for
 * a scene rule, and fetching one page of the message list. Each method fills a ZhApiParams at
 * version 1.0 and hands it, with the expected bean class and the caller's listener, to the
 * inherited asyncRequest.
 */
package com.tuya.smart.message.base.business;

import android.text.TextUtils;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.message.base.bean.GroupBean;
import com.tuya.smart.message.base.bean.MessageListWrapBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class MessageBusiness extends Business {

    public static final String GET_FAMILY_BY_DEVICE = "tuya.m.device.family.get";
    public static final String GET_FAMILY_BY_SCENE = "tuya.m.linkage.rule.queryFamilyName";

    public void getFamilyByDevice(String devId, ResultListener<GroupBean> listener) {
        TuyaApiParams params = new ZhApiParams(GET_FAMILY_BY_DEVICE,"1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        asyncRequest(params, GroupBean.class, listener);
    }
    public void getFamilyByScene(String ruleId, ResultListener<GroupBean> listener) {
        TuyaApiParams params = new ZhApiParams(GET_FAMILY_BY_SCENE,"1.0");
        params.setSessionRequire(true);
        params.putPostData("ruleId", ruleId);
        asyncRequest(params, GroupBean.class, listener);
    }
    /**
     * 获取消息中心列表 接口
     *
     * @param category
     * @param msgSrcId
     * @param offset
     * @param limit
     * @param listener
     */
    public void requestMessageList(String category, String msgSrcId, int offset, int limit, ResultListener<MessageListWrapBean> listener) {
        TuyaApiParams params = new ZhApiParams("coli.aiot.m.msg.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("category", category);
        // TextUtils.isEmpty treats null and an empty string alike, so in both cases msgSrcId is
        // left out of the request instead of being sent blank.
        if (!TextUtils.isEmpty(msgSrcId)) {
            params.putPostData("msgSrcId", msgSrcId);
        }
        // offset and limit are sent unchecked, so the paging rules are left to the caller and the
        // server.
        params.putPostData("offset", offset);
        params.putPostData("limit", limit);
        asyncRequest(params, MessageListWrapBean.class, listener);
    }

}
