package com.tuya.smart.scene.base.bean;

import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * A scene as the scene screens show it: the cloud's scene plus whether it is pinned, recommended or collected.
 */
public class SmartSceneBean extends SceneBean implements SceneMenuBean, ISceneUIItem {
    public boolean top;
    public boolean recommended;
    public boolean collected;

    public SmartSceneBean() {
    }

    public SmartSceneBean(SceneBean bean) {
        if (bean == null) {
            return;
        }
        setId(bean.getId());
        setName(bean.getName());
        setActions(bean.getActions());
        setConditions(bean.getConditions());
        setPreConditions(bean.getPreConditions());
        setArrowIconUrl(bean.getArrowIconUrl());
        setBackground(bean.getBackground());
        setCoverIcon(bean.getCoverIcon());
        setDisplayColor(bean.getDisplayColor());
        setDisableTime(bean.getDisableTime());
        setMatchType(bean.getMatchType());
        setPanelType(bean.getPanelType());
        setRecomCoefficient(bean.getRecomCoefficient());
        setRecomDescription(bean.getRecomDescription());
        setRoomId(bean.getRoomId());
        setRoomName(bean.getRoomName());
        setRuleGenre(bean.getRuleGenre());
        setBoundForPanel(bean.isBoundForPanel());
        setBoundForWiFiPanel(bean.isBoundForWiFiPanel());
        setCached(bean.isCached());
        setEnabled(bean.isEnabled());
        setLocalLinkage(bean.isLocalLinkage());
        setNewLocalScene(bean.isNewLocalScene());
        setStickyOnTop(bean.isStickyOnTop());
        setCode(bean.getCode());
        // the cloud keeps "show on top" as stickyOnTop
        top = bean.isStickyOnTop();
        if (bean instanceof SmartSceneBean) {
            SmartSceneBean smart = (SmartSceneBean) bean;
            top = smart.top;
            recommended = smart.recommended;
            collected = smart.collected;
        }
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public int systemType;

    /** The cover colour is the scene's display colour. */
    public String getCoverColor() {
        return getDisplayColor();
    }

    public void setCoverColor(String coverColor) {
        setDisplayColor(coverColor);
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(Integer systemType) {
        this.systemType = systemType == null ? 0 : systemType;
    }

    /** An automation: it has conditions, and none of them is the tap-to-run one (entity type 99). */
    public boolean isSmartScene() {
        if (getConditions() == null || getConditions().isEmpty()) {
            return false;
        }
        for (com.tuya.smart.home.sdk.bean.scene.SceneCondition condition : getConditions()) {
            if (condition != null && condition.getEntityType() == 99) {
                return false;
            }
        }
        return true;
    }

    /** The recommendation's description (a recommended scene's text under its name). */
    public String getRecommandDes() {
        return getRecomDescription();
    }

    /** A tap-to-run scene: one that is not an automation. */
    public boolean isManual() {
        return !isSmartScene();
    }
}
