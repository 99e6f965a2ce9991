package com.tuya.smart.ipc.panelmore.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.AlarmDpBean;
import com.tuya.smart.api.router.UrlRouter;

import java.util.List;

/**
 * Helpers of the camera settings pages: the switch data points a schedule (the timer page, route
 * "alarm") can set.
 */
public class PanelMoreUtils {

    public static AlarmDpBean alarmParam(String dpId, String dpName, String openName, String closeName, int selected) {
        AlarmDpBean bean = new AlarmDpBean();
        bean.setDpId(dpId);
        bean.setDpName(dpName);
        bean.setOpenName(openName);
        bean.setCloseName(closeName);
        bean.setSelected(selected);
        return bean;
    }

    /** Opens the timers of the first data point of the list, under the task name. */
    public static void startAlarmActivity(Context context, String devId, String alarmListStr, String taskName) {
        List<AlarmDpBean> beans = JSON.parseArray(alarmListStr, AlarmDpBean.class);
        if (beans == null || beans.isEmpty()) {
            return;
        }
        UrlRouter.execute(UrlRouter.makeBuilder(context, "alarm")
                .putString("extra_devid", devId)
                .putString("extra_dp", JSON.toJSONString(beans.get(0)))
                .putString("extra_task_name", taskName));
    }

    /**
     * A detection area in percent of the picture to view pixels: [x, y, height, width], the picture
     * taken as 100 % = factor x 100 reference pixels (19.2 x 100 = 1920 wide, 10.8 x 100 = 1080 high)
     * times the screen's scale.
     */
    public static int[] regionToNative(com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean.Region region,
                                       float scaleX, float scaleY, float factorX, float factorY) {
        return new int[]{Math.round(region.getX() * factorX * scaleX), Math.round(region.getY() * factorY * scaleY),
                Math.round(region.getYlen() * factorY * scaleY), Math.round(region.getXlen() * factorX * scaleX)};
    }
}
