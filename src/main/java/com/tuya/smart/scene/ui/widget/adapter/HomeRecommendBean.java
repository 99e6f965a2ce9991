package com.tuya.smart.scene.ui.widget.adapter;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/** One cell of the home page's scene strip: up to two scenes of one kind (tap-to-run or automation). */
public class HomeRecommendBean {
    public static final int TYPE_MANUAL = 1;
    public static final int TYPE_SMART = 2;

    private List<SmartSceneBean> sceneBeans;
    private int smartType;

    public List<SmartSceneBean> getSceneBeans() {
        return sceneBeans;
    }

    public void setSceneBeans(List<SmartSceneBean> sceneBeans) {
        this.sceneBeans = sceneBeans;
    }

    public int getSmartType() {
        return smartType;
    }

    public void setSmartType(int smartType) {
        this.smartType = smartType;
    }
}
