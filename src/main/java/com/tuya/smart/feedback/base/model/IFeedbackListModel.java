/*
 * Fetches a conversation's messages from the cloud, or returns those kept locally.
 */
package com.tuya.smart.feedback.base.model;

import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;

import java.util.ArrayList;

public interface IFeedbackListModel {
    void getFeedbackMsgList();

    ArrayList<FeedbackMsgBean> getLocalMsgList();

    void onDestroy();
}
