/*
 * Wraps two notice API calls on the network Business base. One sends a time string and has the
 * reply parsed into NoticeMsgBean for the listener. The other marks a notice id as read.
 */
package com.tuya.smart.login_privacy.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.login_privacy.bean.NoticeMsgBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

/**
 * @tips notice 相关的business request
 */
public class NoticeBusiness extends Business {

    /**
     * @param resultListener 回调接口
     * @param time 请求时间
     * @tips 访问接口, 检查是否需要提示用户
     */
    public void checkNoticeMsg(ResultListener<NoticeMsgBean> resultListener, String time) {
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.notice.new.get", "1.0");
        apiParams.putPostData("time", time);
        asyncRequest(apiParams, NoticeMsgBean.class, resultListener);

    }

    /**
     * @tips 将提示语设置成已读
     */
    public void confirmNotice(long noticeId) {
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.notice.user.confirm", "1.0");
        apiParams.putPostData("noticeId", noticeId);
        // No listener is passed, so the caller gets no report of whether the confirmation
        // succeeded.
        asyncRequest(apiParams);
    }


}
