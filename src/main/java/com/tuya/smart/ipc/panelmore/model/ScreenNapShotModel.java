/*
 * Loads the camera's motion area, keeps an area picked on screen, and converts it into the
 * camera's percent units when it is published. The calls run in order: getScreenNapShot loads the
 * area, setScreenNapShot records a choice in mArea, and publishScreenNapshot sends it.
 * cancelSnapshot clears mArea, so a later publish sends nothing.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;

import unnamed.MessageBuilder;

/**
 * The motion detection area: read from the camera's area data point (10002: arg1 0 and the bean,
 * 1 none or unreadable); the area chosen in view pixels ([x, y, height, width], as
 * PanelMoreUtils.regionToNative gives it) is sent back in percent; the camera's answer is 10001.
 */
public class ScreenNapShotModel extends BasePanelMoreModel implements IScreenNapShotModel {

    /**
     * Holds [x, y, height, width] in view pixels between setScreenNapShot and
     * publishScreenNapshot; null means there is nothing to send.
     */
    public int[] mArea;

    public ScreenNapShotModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public void getScreenNapShot() {
        // With no camera or no stored value, area is null, which leads to message 10002 with 1.
        Object area = mMQTTCamera == null ? null : mMQTTCamera.getMotionArea();
        CameraMotionDesignatedScreenBean bean = null;
        // Any exception while parsing is caught and treated as no area.
        try {
            bean = area == null ? null : JSON.parseObject(String.valueOf(area), CameraMotionDesignatedScreenBean.class);
        } catch (Exception e) {
            bean = null;
        }
        // A parsed bean that has no region0 also counts as no area.
        if (bean != null && bean.getRegion0() != null) {
            mHandler.sendMessage(MessageBuilder.getMessage(10002, 0, bean));
        } else {
            mHandler.sendMessage(MessageBuilder.getMessage(10002, 1));
        }
    }

    @Override
    public void setScreenNapShot(int x, int y, int height, int width) {
        mArea = new int[]{x, y, height, width};
    }

    @Override
    public void publishScreenNapshot() {
        if (mArea == null || mMQTTCamera == null) {
            return;
        }
        // One percent of the width is 19.2 times the X scale, and one percent of the height is
        // 10.8 times the Y scale. With both scales at 1, x = 960 gives 960 / 19.2 = 50 and height
        // = 540 gives 540 / 10.8 = 50.
        float unitX = 19.2F * DensityUtil.getScaleX();
        float unitY = 10.8F * DensityUtil.getScaleY();
        CameraMotionDesignatedScreenBean.Region region = new CameraMotionDesignatedScreenBean.Region();
        region.setX(Math.round(mArea[0] / unitX));
        region.setY(Math.round(mArea[1] / unitY));
        // The height (mArea[2]) becomes Ylen over unitY, and the width (mArea[3]) becomes Xlen
        // over unitX, following the [x, y, height, width] order.
        region.setYlen(Math.round(mArea[2] / unitY));
        region.setXlen(Math.round(mArea[3] / unitX));
        CameraMotionDesignatedScreenBean bean = new CameraMotionDesignatedScreenBean();
        bean.setRegion0(region);
        // The JSON that is sent carries only region0.
        mMQTTCamera.setMotionArea(JSON.toJSONString(bean));
    }

    @Override
    public void cancelSnapshot() {
        mArea = null;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.MOTION_AREA) {
            // Only SUCCESS gives 0; any other status gives 1.
            mHandler.sendMessage(MessageBuilder.getMessage(10001, cameraNotifyModel.getStatus() == CameraNotifyModel.SUCCESS ? 0 : 1));
        }
    }
}
