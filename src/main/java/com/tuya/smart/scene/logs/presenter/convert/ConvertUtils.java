/*
 * Turns one SceneLog record into a LogStatusBean for the log list. It copies ids, messages and the
 * execution time, formats that time as a display date plus separate month and day strings, picks a
 * weekday label from string resources, and collapses the raw execution result into three states.
 * The single static method needs the application from MicroContext for formatting and for resource
 * lookups.
 */
package com.tuya.smart.scene.logs.presenter.convert;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;
import com.tuya.smart.scene.logs.utils.TimeUtils;

public class ConvertUtils {

    /**
     * A null sceneLog yields an empty bean rather than null, so a bean is returned in every case;
     * type is stored as given.
     */
    public static LogStatusBean sceneLogToLogStatusBean(int type, SceneLog sceneLog) {
        LogStatusBean logBean = new LogStatusBean();
        if (sceneLog != null) {
            logBean.setSceneId(sceneLog.getRuleId());
            logBean.setExecuteMessage(sceneLog.getRuleName());

            long execTime = sceneLog.getExecTime();
            String executeTime = TimeUtils.formatY(MicroContext.getApplication(), execTime);
            logBean.setDate(executeTime);

            // Year, month and day are formatted with the given patterns and then parsed back to
            // ints for formatWeekDay, so a non-numeric result from TimeUtils.format would throw
            // NumberFormatException.
            String date = TimeUtils.format(execTime, "yyyy");
            String month = TimeUtils.format(execTime, "MM");
            String day = TimeUtils.format(execTime, "dd");
            logBean.setMonth(month);
            logBean.setDay(day);

            String weaked = "";
            int weekDay = TimeUtils.formatWeekDay(Integer.parseInt(date), Integer.parseInt(month), Integer.parseInt(day));

            // Each formatWeekDay result from 1 through 7 picks a string resource; any other value
            // falls to default and leaves the weekday label empty.
            switch (weekDay) {
                case 1:
                    weaked = MicroContext.getApplication().getResources().getString(R.string.single_week_one);
                    break;
                case 2:
                    weaked = MicroContext.getApplication().getResources().getString(R.string.message_dnd_tue);
                    break;
                case 3:
                    weaked = MicroContext.getApplication().getResources().getString(R.string.message_dnd_wed);
                    break;
                case 4:
                    weaked = MicroContext.getApplication().getResources().getString(R.string.single_week_four);
                    break;
                case 5:
                    weaked = MicroContext.getApplication().getResources().getString(R.string.single_week_five);
                    break;
                case 6:
                    weaked = MicroContext.getApplication().getResources().getString(R.string.message_dnd_sat);
                    break;
                case 7:
                    weaked = MicroContext.getApplication().getResources().getString(R.string.message_dnd_sun);
                    break;
                default:
                    break;
            }

            logBean.setWeekend(weaked);

            logBean.setType(type);
            int execResult = sceneLog.getExecResult();
            // 0 and 2 are both reported as 0, 1 stays 1, anything else becomes 2
            if (execResult == 0 || execResult == 2) {
                logBean.setExecuteResult(0);
            } else if (execResult == 1) {
                logBean.setExecuteResult(1);
            } else {
                logBean.setExecuteResult(2);
            }
            // The remaining fields are copied from the log as they are, and execTime is kept as
            // the raw long next to the formatted date string.
            logBean.setExecResultMsg(sceneLog.getExecResultMsg());
            logBean.setType(type);
            logBean.setExecuteMessage(sceneLog.getExecMessage());
            logBean.setExecTime(sceneLog.getExecTime());
            logBean.setEventId(sceneLog.getEventId());
            logBean.setId(sceneLog.getId());
        }
        return logBean;
    }
}
