/*
 * Stores each conversation's messages as one JSON array in preferences. replaceFeedback reads the
 * stored list, merges the new messages in by id, sorts them and writes them all back;
 * getFeedbackMsg reads the array back. Both are synchronized, so a merge cannot interleave with
 * another read or write here.
 */
package com.tuya.smart.feedback.database.provider;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The feedback messages kept on the phone, per conversation (topic id + type): new messages from
 * the cloud replace those with the same id, the rest are kept in time order.
 */
public class FeedbackSet {

    private static String key(String hdId, int hdType) {
        // For example, hdId "abc" with type 1 gives "feedback_msg_abc_1".
        return "feedback_msg_" + hdId + "_" + hdType;
    }

    public static synchronized void replaceFeedback(String hdId, int hdType, List<FeedbackMsgBean> beans) {
        Map<Long, FeedbackMsgBean> byId = new LinkedHashMap<>();
        for (FeedbackMsgBean bean : getFeedbackMsg(hdId, hdType)) {
            byId.put(bean.getId(), bean);
        }
        for (FeedbackMsgBean bean : beans) {
            byId.put(bean.getId(), bean);
        }
        List<FeedbackMsgBean> all = new ArrayList<>(byId.values());
        // Sorts by ascending ctime, and the sort is stable, so messages with equal times keep map
        // order. For example, stored ids 1 (ctime 10) and 2 (ctime 20) plus a new id 3 (ctime 15)
        // give 1, 3, 2.
        java.util.Collections.sort(all, (a, b) -> Integer.compare(a.getCtime(), b.getCtime()));
        PreferencesUtil.set(key(hdId, hdType), JSON.toJSONString(all));
    }

    public static synchronized ArrayList<FeedbackMsgBean> getFeedbackMsg(String hdId, int hdType) {
        String json = PreferencesUtil.getString(key(hdId, hdType));
        ArrayList<FeedbackMsgBean> list = new ArrayList<>();
        // A missing key or an empty value gives an empty list, never null.
        if (!TextUtils.isEmpty(json)) {
            list.addAll(JSON.parseArray(json, FeedbackMsgBean.class));
        }
        return list;
    }
}
