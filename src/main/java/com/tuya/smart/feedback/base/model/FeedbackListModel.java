/*
 * Keeps a local copy of the feedback messages for one hdId and hdType pair up to date. A time
 * marker for each pair is stored as JSON in preferences under feedback_update_time, and the
 * constructor reads it. getFeedbackMsgList asks the server for up to 1000 messages from that
 * marker, writes any it gets to FeedbackSet, then advances and saves the marker before signalling
 * success with no payload. Callers read the messages back through getLocalMsgList rather than from
 * the success message.
 */
package com.tuya.smart.feedback.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;
import com.tuya.smart.feedback.base.bean.FeedbackMsgListBean;
import com.tuya.smart.feedback.base.business.FeedbackBusiness;
import com.tuya.smart.feedback.database.provider.FeedbackSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedbackListModel extends BaseModel implements IFeedbackListModel {
    public static final int WHAT_FEEDBACK_SUCCESS = 1;
    public static final int WHAT_FEEDBACK_FAILURE = 0;
    public static final int MAX_LIMIT_LOAD_NUM = 1000;
    public FeedbackBusiness mStencilHomeBusiness;
    public String mHdId;
    public int mHdType;
    public String mKey;
    public int mLoadMsgStartTime;

    public FeedbackListModel(Context context, SafeHandler handler, String hdId, int hdType) {
        super(context, handler);
        mHdId = hdId;
        mHdType = hdType;
        // The preference key joins the id and type as text, so hdId abc with hdType 2 gives abc2,
        // and with hdType -1 gives abc-1.
        mKey = mHdId + mHdType;
        initLoadMsgStartTime();
        mStencilHomeBusiness = new FeedbackBusiness();
    }

    /**
     * Returns the whole stored marker map, or a new empty map when nothing is stored yet, so
     * callers can always add to the result.
     */
    public static HashMap<String, Integer> getLocalMsgStartTimeMap() {
        HashMap<String, Integer> lastTimeMap;

        String feedbackLastTime = PreferencesUtil.getString("feedback_update_time");
        if (!TextUtils.isEmpty(feedbackLastTime)) {
            lastTimeMap = (HashMap<String, Integer>) JSON.parseObject(feedbackLastTime, Map.class);
        } else {
            lastTimeMap = new HashMap<>();
        }
        return lastTimeMap;
    }

    private void initLoadMsgStartTime() {
        String feedbackLastTime = PreferencesUtil.getString("feedback_update_time");
        if (!TextUtils.isEmpty(feedbackLastTime)) {
            HashMap<String, Integer> feedbackLastTimeMap = (HashMap<String, Integer>) JSON.parseObject(feedbackLastTime, Map.class);
            // A missing preference and a key absent from the map both start the marker at 0.
            Integer timeVar = feedbackLastTimeMap.get(mKey);
            if (timeVar != null) {
                mLoadMsgStartTime = timeVar;
            } else {
                mLoadMsgStartTime = 0;
            }
        } else {
            mLoadMsgStartTime = 0;
        }
    }

    private void saveLoadMsgStartTime(int time) {
        // Reads the full map before writing, so the markers of other pairs survive the update.
        HashMap<String, Integer> feedbackLastTimeMap = getLocalMsgStartTimeMap();
        feedbackLastTimeMap.put(mKey, time);
        String feedbackLastTime = JSON.toJSONString(feedbackLastTimeMap);
        PreferencesUtil.set("feedback_update_time", feedbackLastTime);
    }

    @Override
    public void getFeedbackMsgList() {
        mStencilHomeBusiness.getFeedback(mLoadMsgStartTime, MAX_LIMIT_LOAD_NUM, mHdId, mHdType, new Business.ResultListener<FeedbackMsgListBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FeedbackMsgListBean bean, String s) {
                resultError(WHAT_FEEDBACK_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FeedbackMsgListBean bean, String s) {
                ArrayList<FeedbackMsgBean> feedbackMsgBeen = bean.getList();
                // A null or empty list leaves the local store untouched, but the marker below
                // still moves to the server's last time.
                if (feedbackMsgBeen != null && feedbackMsgBeen.size() > 0) {
                    FeedbackSet.replaceFeedback(mHdId, mHdType, feedbackMsgBeen);
                }
                mLoadMsgStartTime = bean.getLastTime();

                saveLoadMsgStartTime(mLoadMsgStartTime);

                // Success carries no data; the list is read from FeedbackSet instead.
                resultSuccess(WHAT_FEEDBACK_SUCCESS, null);
            }
        });
    }

    @Override
    public ArrayList<FeedbackMsgBean> getLocalMsgList() {
        return FeedbackSet.getFeedbackMsg(mHdId, mHdType);
    }

    @Override
    public void onDestroy() {
        mStencilHomeBusiness.cancelAll();
    }
}
