/*
 * Decides when to show the rating guide from one GuideScoreBean stored as JSON under
 * "guide_score_json" in KeyValueCache. addEnterAppMessage keeps a count of launches on consecutive
 * days. checkNeedGuide compares that count and the last prompt time against the limits.
 * resetGuideTime stamps the prompt time. checkNeedGuide returns false until addEnterAppMessage has
 * stored something.
 */
package com.tuya.smart.personal.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.personal.base.bean.GuideScoreBean;
import com.tuya.smart.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.KeyValueCache;

public final class GuideScoreUtil {
    public final static String TAG = "GuideScoreUtil";

    //天数限制
    public final static int limitDaycount = 90;

    /**
     * 增加配置缓存
     *
     */
    public static void addEnterAppMessage() {
        String guideScoreBeanStr = KeyValueCache.get("guide_score_json");

        GuideScoreBean guideScoreBean = TextUtils.isEmpty(guideScoreBeanStr) ? new GuideScoreBean() : JSON.parseObject(guideScoreBeanStr, GuideScoreBean.class);

        // Guards against the JSON parse yielding null.
        if (guideScoreBean == null) {
            guideScoreBean = new GuideScoreBean();
        }
        long curr = System.currentTimeMillis();
        // The count is a streak of consecutive launch days: a launch yesterday adds one, a second
        // launch today changes nothing, and an older launch restarts at 1. For launches on Mon,
        // Tue, Wed the count is 3; for Mon, Mon, Wed it is 1.
        if (guideScoreBean.getStartCount() == 0) {
            guideScoreBean.setStartCount(1);
            guideScoreBean.setLastStartTime(curr);
        } else {
            if (isYesterday(guideScoreBean.getLastStartTime())){
                int guideScoreBeanStrCount = guideScoreBean.getStartCount();
                guideScoreBean.setStartCount(guideScoreBeanStrCount + 1);
                guideScoreBean.setLastStartTime(curr);
            } else if (!isToday(guideScoreBean.getLastStartTime())) {
                guideScoreBean.setStartCount(1);
                guideScoreBean.setLastStartTime(curr);
            }
        }

        KeyValueCache.put("guide_score_json",JSON.toJSONString(guideScoreBean));
    }

    /**
     * 检测是否需要显示引导评分对话框
     *
     * @return 是否需要显示引导评分对话框
     */
    public static boolean checkNeedGuide(Context activity) {

        GuideScoreBean guideScoreBean;
        //从配置缓存读出时间
        String guideScoreBeanStr = KeyValueCache.get("guide_score_json");
        if (TextUtils.isEmpty(guideScoreBeanStr)) {
            return false;
        }

        guideScoreBean = JSON.parseObject(guideScoreBeanStr, GuideScoreBean.class);

        if (guideScoreBean == null) {
            return false;
        }

        long lastGuideScoreTime = guideScoreBean.getLastGuideScore();
        //需要间隔的天数
        long curr = System.currentTimeMillis();
        // Both times are cut to whole seconds, and integer division floors the result. For
        // example, 100.5 days elapsed gives 100.
        int days = ((int) (curr / 1000) - (int) (lastGuideScoreTime / 1000)) / 3600 / 24;

        String appVersion = CommonUtil.getAppVersionName(activity);

        //首次逻辑中lastGuideScoreTime默认为0，2.7.1以外的版本直接记录当前时间
        if (lastGuideScoreTime == 0 && !appVersion.equals("2.7.1")) {
            guideScoreBean.setLastGuideScore(curr);
            KeyValueCache.put("guide_score_json",JSON.toJSONString(guideScoreBean));
            return false;
        }

        // For example, 89 days returns false while 90 continues; a zero time always continues.
        if (days < limitDaycount && lastGuideScoreTime != 0) {
            return false;
        }

        //满足启动次数要求
        if (guideScoreBean.getStartCount() >= 3) {
            return true;
        }

        return false;
    }


    /**
     * 时间戳未超过当前这天则表示是今天
     */
    public static boolean isToday(long timeStamp) {
        boolean isToday = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(sdf.format(new Date()));
            //计算当前这天时间戳大小作为参考点
            Long start = date.getTime();
            Long end = start + (24 * 60 * 60 * 1000);
            if (timeStamp > start && timeStamp < end) {
                isToday = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isToday;
    }

    /**
     * 时间戳未超过前一天开始，则表示为昨天
     */
    public static boolean isYesterday(long timeStamp) {
        boolean isYesterday = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(sdf.format(new Date()));
            //计算当前这天时间戳大小作为参考点
            Long start = date.getTime();
            Long end = start - (24 * 60 * 60 * 1000);
            if (timeStamp < start && timeStamp > end) {
                isYesterday = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isYesterday;
    }

    /**
     * Does nothing when nothing has been stored yet. Otherwise it sets the last prompt time to
     * now, leaving the start count as it was.
     */
    public static void resetGuideTime() {
        //从配置缓存读出时间
        String guideScoreBeanStr2 = KeyValueCache.get("guide_score_json");

        if (TextUtils.isEmpty(guideScoreBeanStr2)) {
            return;
        }

        GuideScoreBean guideScoreBe = JSON.parseObject(guideScoreBeanStr2, GuideScoreBean.class);

        guideScoreBe.setLastGuideScore(System.currentTimeMillis());

        KeyValueCache.put("guide_score_json",JSON.toJSONString(guideScoreBe));
    }
}
