/*
 * Builds a timer condition whose expr holds a single string map of loops, time and date, plus
 * timeZoneId when one is supplied.
 */
package com.tuya.iotfusion.api.scene.rule;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TimerRule extends Rule {

    public TimerRule(String timezoneId, String loops, String time, String date) {
        expr.clear();
        Map<String, String> timerMap = new HashMap<>();
        // A null or empty zone id leaves the timeZoneId key out entirely. The three-argument
        // factory relies on this by passing null.
        if (!TextUtils.isEmpty(timezoneId)) {
            timerMap.put("timeZoneId", timezoneId);
        }
        timerMap.put("loops", loops);
        timerMap.put("time", time);
        timerMap.put("date", date);
        expr.add(timerMap);
    }

    public static TimerRule newInstance(String timezoneId, String loops, String time, String date) {
        return new TimerRule(timezoneId, loops, time, date);
    }

    public static TimerRule newInstance(String loops, String time, String date) {
        return new TimerRule(null, loops, time, date);
    }
}
