/*
 * Holds one scene: identity and display fields plus lists of conditions, pre-conditions and
 * actions. The createSceneBean overloads build a new bean. They mark it TYPE_SMART when the
 * condition list is non-empty and its first entry's entity type is not 99; otherwise they mark it
 * TYPE_MANUAL and enabled. The two shortest overloads funnel into the eight-argument one. The 10-
 * and 11-argument overloads build independently and differ in whether roomId and the conditions of
 * a manual scene are kept. FusionSceneAction.createSceneAction reads getId, getConditions and
 * isEnabled to choose its executor.
 */
package com.tuya.iotfusion.api.scene.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FusionSceneBean implements Serializable {

    public static final long serialVersionUID = 4267985378494994443L;

    /**
     * The factories set it only when given a non-empty id, so new scenes keep it null. getId and
     * getSceneId both return it.
     */
    public String sceneId;
    public String name;
    public int linkageType;
    public long disableTime;
    public boolean stickyOnTop;
    public String thirdSceneId;
    /**
     * The factories copy the caller's value without checking it against MATCH_TYPE_OR (1) or
     * MATCH_TYPE_AND (2).
     */
    public int conditionMatchType;
    public long homeId;
    public long roomId;
    /**
     * The factories set this to true only for manual scenes. Smart scenes keep false until
     * setEnabled is called, so createSceneAction on a fresh smart scene yields "ruleDisable".
     */
    public boolean enabled;
    /**
     * Holds TYPE_MANUAL or TYPE_SMART when built by a factory; the setter accepts any int.
     */
    public int sceneType;
    public String background;
    public String displayColor;
    public String coverIcon;

    /**
     * The three lists are stored by reference. Later changes to the caller's list show up in this
     * bean.
     */
    public List<FusionSceneAction> actions;
    public List<FusionSceneCondition> conditions;
    public List<FusionPreCondition> preConditions;


    public static final int TYPE_MANUAL = 1;
    public static final int TYPE_SMART = 2;

    public final static int MATCH_TYPE_OR = 1;
    public final static int MATCH_TYPE_AND = 2;
    /**
     * 是否已经缓存
     */
    public boolean cached;

    public String uid;
    public int sort;
    public boolean newLocalScene;
    public String templateId;
    public boolean boundForPanel;
    public boolean boundForWiFiPanel;
    public int panelType;
    public String roomName;
    public boolean allMatch;
    public String arrowIconUrl;
    public String hotCount;
    public int recomCoefficient;
    public String recomDescription;
    public boolean localLinkage;

    /**
     * Example: createSceneBean("A", "", conds, acts, 2) forwards null sceneId and sticky false,
     * then null pre-conditions. The background is stored even if empty, because the eight-argument
     * overload sets it unconditionally.
     */
    public static FusionSceneBean createSceneBean(String name, String background, List<FusionSceneCondition> conditions, List<FusionSceneAction> actions, int conditionMatchType) {
        return createSceneBean(name, null, false, background, conditions, actions, conditionMatchType);
    }

    public static FusionSceneBean createSceneBean(String name, String sceneId, boolean isStickyOnTop, String background, List<FusionSceneCondition> conditions, List<FusionSceneAction> actions, int conditionMatchType) {
        return createSceneBean(name, sceneId, isStickyOnTop, background, conditions, actions, null, conditionMatchType);
    }

    /**
     * Empty or null background, color, icon and sceneId leave those fields null. This is the only
     * overload that records roomId, and only for manual scenes, so smart scenes keep roomId 0.
     */
    public static FusionSceneBean createSceneBean(String name, String sceneId, boolean isStickyOnTop, String background, String displayColor, String iconUrl, List<FusionSceneCondition> conditions, List<FusionSceneAction> actions, List<FusionPreCondition> preConditions, int conditionMatchType, long roomId) {
        FusionSceneBean sceneBean = new FusionSceneBean();
        sceneBean.setName(name);
        sceneBean.setStickyOnTop(isStickyOnTop);
        sceneBean.setConditionMatchType(conditionMatchType);
        if (!TextUtils.isEmpty(background)) {
            sceneBean.setBackground(background);
        }

        if (!TextUtils.isEmpty(displayColor)) {
            sceneBean.setDisplayColor(displayColor);
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            sceneBean.setCoverIcon(iconUrl);
        }

        if (!TextUtils.isEmpty(sceneId)) {
            sceneBean.setSceneId(sceneId);
        }
        // 首个条件实体类型为 99 时仍按手动场景处理
        if (conditions != null && !conditions.isEmpty() && conditions.get(0).getEntityType() != 99) {
            sceneBean.setConditions(conditions);
            sceneBean.setSceneType(TYPE_SMART);
        } else {
            sceneBean.setEnabled(true);
            sceneBean.setSceneType(TYPE_MANUAL);
            // The conditions are kept for manual scenes too. That makes createSceneAction return a
            // rule enable or disable step for a manual scene built here with a non-empty list.
            sceneBean.setConditions(conditions);
            sceneBean.setRoomId(roomId);
        }

        // When pre-conditions are null the setter is skipped and the field stays at its default,
        // null.
        if (preConditions != null) {
            sceneBean.setPreConditions(preConditions);
        }

        sceneBean.setActions(actions);
        return sceneBean;
    }

    /**
     * Follows the 11-argument overload except that roomId is never set. A manual scene also gets
     * no conditions, so a first condition of entity type 99 is not stored.
     */
    public static FusionSceneBean createSceneBean(String name, String sceneId, boolean isStickyOnTop, String background, String displayColor, String iconUrl, List<FusionSceneCondition> conditions, List<FusionSceneAction> actions, List<FusionPreCondition> preConditions, int conditionMatchType) {
        FusionSceneBean sceneBean = new FusionSceneBean();
        sceneBean.setName(name);
        sceneBean.setStickyOnTop(isStickyOnTop);
        sceneBean.setConditionMatchType(conditionMatchType);
        if (!TextUtils.isEmpty(background)) {
            sceneBean.setBackground(background);
        }

        if (!TextUtils.isEmpty(displayColor)) {
            sceneBean.setDisplayColor(displayColor);
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            sceneBean.setCoverIcon(iconUrl);
        }

        if (!TextUtils.isEmpty(sceneId)) {
            sceneBean.setSceneId(sceneId);
        }
        // 首个条件实体类型为 99 时仍按手动场景处理
        if (conditions != null && !conditions.isEmpty() && conditions.get(0).getEntityType() != 99) {
            sceneBean.setConditions(conditions);
            sceneBean.setSceneType(TYPE_SMART);
        } else {
            sceneBean.setEnabled(true);
            sceneBean.setSceneType(TYPE_MANUAL);
        }

        if (null != preConditions) {
            sceneBean.setPreConditions(preConditions);
        }

        sceneBean.setActions(actions);
        return sceneBean;
    }

    /**
     * Unlike the wider overloads, this stores background even when it is null or empty. sceneId is
     * stored only when non-empty.
     */
    public static FusionSceneBean createSceneBean(String name, String sceneId, boolean isStickyOnTop, String background, List<FusionSceneCondition> conditions, List<FusionSceneAction> actions, List<FusionPreCondition> preConditions, int conditionMatchType) {
        FusionSceneBean sceneBean = new FusionSceneBean();
        sceneBean.setName(name);
        sceneBean.setStickyOnTop(isStickyOnTop);
        sceneBean.setBackground(background);
        sceneBean.setConditionMatchType(conditionMatchType);
        if (sceneId != null & !TextUtils.isEmpty(sceneId)) {
            sceneBean.setSceneId(sceneId);
        }

        // 首个条件实体类型为 99 时仍按手动场景处理
        if (conditions != null && !conditions.isEmpty() && conditions.get(0).getEntityType() != 99) {
            sceneBean.setConditions(conditions);
            sceneBean.setSceneType(TYPE_SMART);
        } else {
            sceneBean.setEnabled(true);
            sceneBean.setSceneType(TYPE_MANUAL);
        }

        if (preConditions != null) {
            sceneBean.setPreConditions(preConditions);
        }

        sceneBean.setActions(actions);
        return sceneBean;
    }

    public List<FusionSceneAction> getActions() {
        return this.actions;
    }

    public void setActions(List<FusionSceneAction> actions) {
        this.actions = actions;
    }

    public int getConditionMatchType() {
        return this.conditionMatchType;
    }

    public void setConditionMatchType(int conditionMatchType) {
        this.conditionMatchType = conditionMatchType;
    }

    /**
     * serialize = false keeps fastjson from writing this getter as an extra id key. sceneId is
     * still written through getSceneId.
     */
    @JSONField(
            serialize = false
    )
    public String getId() {
        return this.sceneId;
    }

    public String getSceneId() {
        return this.sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getTemplateId() {
        return this.templateId;
    }

    /**
     * The parameter name differs from the field, but the value is stored as given.
     */
    public void setTemplateId(String template) {
        this.templateId = template;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBoundForPanel() {
        return this.boundForPanel;
    }

    public void setBoundForPanel(boolean boundForPanel) {
        this.boundForPanel = boundForPanel;
    }

    public boolean isBoundForWiFiPanel() {
        return this.boundForWiFiPanel;
    }

    public void setBoundForWiFiPanel(boolean boundForWiFiPanel) {
        this.boundForWiFiPanel = boundForWiFiPanel;
    }

    public int getPanelType() {
        return this.panelType;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }

    public int getLinkageType() {
        return this.linkageType;
    }

    public void setLinkageType(int linkageType) {
        this.linkageType = linkageType;
    }

    public boolean isStickyOnTop() {
        return this.stickyOnTop;
    }

    public void setStickyOnTop(boolean stickyOnTop) {
        this.stickyOnTop = stickyOnTop;
    }

    public String getThirdSceneId() {
        return this.thirdSceneId;
    }

    public void setThirdSceneId(String thirdSceneId) {
        this.thirdSceneId = thirdSceneId;
    }

    public int getSceneType() {
        return this.sceneType;
    }

    /**
     * The setter does no check, so values other than TYPE_MANUAL and TYPE_SMART are kept.
     */
    public void setSceneType(int type) {
        this.sceneType = type;
    }

    public List<FusionSceneCondition> getConditions() {
        return this.conditions;
    }

    public void setConditions(List<FusionSceneCondition> conditions) {
        this.conditions = conditions;
    }

    public String getCoverIcon() {
        return this.coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public long getDisableTime() {
        return this.disableTime;
    }

    public void setDisableTime(long disableTime) {
        this.disableTime = disableTime;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getHomeId() {
        return this.homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getRoomId() {
        return this.roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getBackground() {
        return this.background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isCached() {
        return this.cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public String getDisplayColor() {
        return this.displayColor;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<FusionPreCondition> getPreConditions() {
        return this.preConditions;
    }

    public void setPreConditions(List<FusionPreCondition> preConditions) {
        this.preConditions = preConditions;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isNewLocalScene() {
        return this.newLocalScene;
    }

    public void setNewLocalScene(boolean newLocalScene) {
        this.newLocalScene = newLocalScene;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getArrowIconUrl() {
        return this.arrowIconUrl;
    }

    public void setArrowIconUrl(String arrowIconUrl) {
        this.arrowIconUrl = arrowIconUrl;
    }

    public String getHotCount() {
        return this.hotCount;
    }

    public void setHotCount(String hotCount) {
        this.hotCount = hotCount;
    }

    public int getRecomCoefficient() {
        return this.recomCoefficient;
    }

    public void setRecomCoefficient(int recomCoefficient) {
        this.recomCoefficient = recomCoefficient;
    }

    public String getRecomDescription() {
        return this.recomDescription;
    }

    public void setRecomDescription(String recomDescription) {
        this.recomDescription = recomDescription;
    }

    public boolean isLocalLinkage() {
        return this.localLinkage;
    }

    public void setLocalLinkage(boolean localLinkage) {
        this.localLinkage = localLinkage;
    }

    /**
     * No factory sets this flag, and it is not derived from conditionMatchType.
     */
    public boolean isAllMatch() {
        return this.allMatch;
    }

    public void setAllMatch(boolean allMatch) {
        this.allMatch = allMatch;
    }
}
