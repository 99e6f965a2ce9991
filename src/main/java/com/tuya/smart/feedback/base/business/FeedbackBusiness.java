/*
 * Builds one request per cloud feedback API and hands it to the inherited async calls, which
 * deliver the parsed reply to the given ResultListener. Each request names its API with a version
 * and requires the user's session. asyncArrayList is given the element class of a list reply, and
 * asyncRequest the class of a single value.
 */
package com.tuya.smart.feedback.base.business;

import com.ralranor.zhcommon.bean.ZhApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;
import com.tuya.smart.feedback.base.bean.FeedbackMsgListBean;
import com.tuya.smart.feedback.base.bean.FeedbackTalkBean;
import com.tuya.smart.feedback.base.bean.FeedbackTypeServerBean;

import java.util.ArrayList;

/** The cloud's feedback APIs: topics, send, conversations, messages, unread count. */
public class FeedbackBusiness extends Business {

    public static final String API_FEEDBACK_TYPE = "tuya.m.feedback.type.list";
    public static final String API_FEEDBACK_ADD = "tuya.m.feedback.add";
    public static final String API_FEEDBACK_CONFIG_ADD = "tuya.m.feedback.config.add";
    public static final String API_FEEDBACK_TALK_LIST = "tuya.m.feedback.talk.list";
    public static final String API_FEEDBACK_MSG_LIST = "tuya.m.feedback.msg.list";
    public static final String API_FEEDBACK_UNREAD = "tuya.m.feedback.unread.count";

    public void getFeedbackType(ResultListener<ArrayList<FeedbackTypeServerBean>> listener) {
        TuyaApiParams params = new ZhApiParams(API_FEEDBACK_TYPE, "1.0");
        params.setSessionRequire(true);
        asyncArrayList(params, FeedbackTypeServerBean.class, listener);
    }

    /**
     * Sends a new message to a topic's conversation through version 2.0 of the add API; the reply
     * is parsed as a FeedbackMsgBean.
     */
    public void addFeedback_2(String content, String contact, String hdId, int hdType, ResultListener<FeedbackMsgBean> listener) {
        TuyaApiParams params = new ZhApiParams(API_FEEDBACK_ADD, "2.0");
        params.setSessionRequire(true);
        params.putPostData("content", content);
        params.putPostData("contact", contact);
        params.putPostData("hdId", hdId);
        params.putPostData("hdType", hdType);
        asyncRequest(params, FeedbackMsgBean.class, listener);
    }

    /**
     * Takes the same fields as addFeedback_2 plus uuid and region, and sends them to the
     * config-feedback API; the reply is taken as a plain String.
     */
    public void addConfigFeedback(String content, String contact, String hdId, int hdType, String uuid, String region,
                                  ResultListener<String> listener) {
        TuyaApiParams params = new ZhApiParams(API_FEEDBACK_CONFIG_ADD, "1.0");
        params.setSessionRequire(true);
        params.putPostData("content", content);
        params.putPostData("contact", contact);
        params.putPostData("hdId", hdId);
        params.putPostData("hdType", hdType);
        params.putPostData("uuid", uuid);
        params.putPostData("region", region);
        asyncRequest(params, String.class, listener);
    }

    /**
     * Lists the user's conversations as FeedbackTalkBean items, with no parameters beyond the
     * session.
     */
    public void getFeedbackTalkList(ResultListener<ArrayList<FeedbackTalkBean>> listener) {
        TuyaApiParams params = new ZhApiParams(API_FEEDBACK_TALK_LIST, "1.0");
        params.setSessionRequire(true);
        asyncArrayList(params, FeedbackTalkBean.class, listener);
    }

    /**
     * Passes startTime and limit to page through one conversation, picked by hdId and hdType. The
     * FeedbackMsgListBean reply carries lastTime, to pass as startTime on the next call.
     */
    public void getFeedback(int startTime, int limit, String hdId, int hdType, ResultListener<FeedbackMsgListBean> listener) {
        TuyaApiParams params = new ZhApiParams(API_FEEDBACK_MSG_LIST, "1.0");
        params.setSessionRequire(true);
        params.putPostData("startTime", startTime);
        params.putPostData("limit", limit);
        params.putPostData("hdId", hdId);
        params.putPostData("hdType", hdType);
        asyncRequest(params, FeedbackMsgListBean.class, listener);
    }

    /**
     * Asks about unread feedback; the cloud's answer is parsed as a Boolean.
     */
    public void feedbackUnRead(ResultListener<Boolean> listener) {
        TuyaApiParams params = new ZhApiParams(API_FEEDBACK_UNREAD, "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }
}
