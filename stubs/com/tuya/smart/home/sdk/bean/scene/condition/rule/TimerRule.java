// Stand-in for the cloud SDK class com.tuya.smart.home.sdk.bean.scene.condition.rule.TimerRule (not part of
// the first commit): a time of day in a zone, on the days of a loop ("0111110") or on a date.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TimerRule extends Rule {
    public String timeZoneId;
    public String loops;
    public String time;
    public String date;

    public static TimerRule newInstance(String timeZoneId, String loops, String time, String date) {
        TimerRule rule = new TimerRule();
        rule.timeZoneId = timeZoneId;
        rule.loops = loops;
        rule.time = time;
        rule.date = date;
        return rule;
    }

    @Override
    public List<Object> getExpr() {
        Map<String, Object> timer = new LinkedHashMap<>();
        timer.put("timeZoneId", timeZoneId);
        timer.put("loops", loops);
        timer.put("time", time);
        timer.put("date", date);
        List<Object> expr = new ArrayList<>();
        expr.add(timer);
        return expr;
    }
}
