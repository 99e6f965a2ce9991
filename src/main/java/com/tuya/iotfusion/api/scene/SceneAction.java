/*
 * Describes one step a scene runs, identified by an executor kind (actionExecutor), a target
 * entity and a property map, and carries display data such as device icon, name and online state.
 * The static factories build each kind of step. Device dp and infrared actions look up the fusion
 * device id and the local device bean through plugin services. Push, phone, SMS, delay and rule
 * actions fill fixed fields. Scene id parts (gid, sid, gwId) live inside extraProperty and are
 * written and read through setSceneIdBean and getSceneIdBean, while equality and hashing use only
 * the executor, the entity id and the property map.
 */
package com.tuya.iotfusion.api.scene;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.api.scene.bean.SceneBean;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 场景执行动作
 */

public class SceneAction implements Serializable {
    /**
     * Serializable version id; getSerialVersionUID returns the same literal, so the two must
     * change together.
     */
    public static final long serialVersionUID = 2265313656820949794L;

    /**
     * Target of the action: a fusion device id for dp and infrared actions, the scene id for rule
     * actions, or the literal "delay" for delays; part of equals and hashCode.
     */
    public String entityId;
    /**
     * Payload for the executor, such as the dp code to value map or the minutes and seconds of a
     * delay; equals compares it by value, so its contents help decide identity.
     */
    public Map<String, Object> executorProperty;
    /**
     * Extra fields; setSceneIdBean stores the gid, sid and gwId keys here and getSceneIdBean reads
     * them back.
     */
    public Map<String, Object> extraProperty;
    /**
     * Executor kind string set by the factories, e.g. "dpIssue", "irIssue", "delay", "ruleTrigger"
     * or "ruleEnable".
     */
    public String actionExecutor;
    //设备删除标记
    public boolean devDelMark;
    public String devIcon;
    public String uiid;
    public boolean devOnline;
    public int dpId;

    public String deleteDevIcon;

    public String productPic;
    public String productId;

    /**
     * 默认图标
     */
    public String defaultIconUrl;

    public String entityName;

    public String id;

    public void setActionDisplayNew(Map<String, List<String>> actionDisplayNew) {
        this.actionDisplayNew = actionDisplayNew;
    }

    public Map<String, List<String>> getActionDisplayNew() {
        return actionDisplayNew;
    }

    /**
     * Display data passed in by the phone and SMS notice factories; it is stored as given and
     * takes no part in equals.
     */
    public Map<String, List<String>> actionDisplayNew;

    public String getDeleteDevIcon() {
        return deleteDevIcon;
    }

    public void setDeleteDevIcon(String deleteDevIcon) {
        this.deleteDevIcon = deleteDevIcon;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Map<String, Object> getExtraProperty() {
        return extraProperty;
    }

    /**
     * 设置扩展字段
     */
    public void setExtraProperty(Map<String, Object> extraProperty) {
        this.extraProperty = extraProperty;
    }

    public String getUiid() {
        return uiid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }

    public boolean isDevOnline() {
        return devOnline;
    }

    public void setDevOnline(boolean devOnline) {
        this.devOnline = devOnline;
    }

    public String getDevIcon() {
        return devIcon;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
    }

    public boolean isDevDelMark() {
        return devDelMark;
    }

    public void setDevDelMark(boolean devDelMark) {
        this.devDelMark = devDelMark;
    }

    /**
     * Builds a new bean from extraProperty on every call, or returns null when that map is unset;
     * a missing key becomes the text "null" because String.valueOf is applied to the lookup
     * result.
     */
    public SceneIdBean getSceneIdBean() {
        if(extraProperty == null){
            return null;
        }
        SceneIdBean sceneIdBean = new SceneIdBean();
        sceneIdBean.setGid(String.valueOf(extraProperty.get("gid")));
        sceneIdBean.setSid(String.valueOf(extraProperty.get("sid")));
        sceneIdBean.setGwId(String.valueOf(extraProperty.get("gwId")));
        return sceneIdBean;
    }

    /**
     * Combines the same three fields that equals compares, in a fixed order with multiplier 31, so
     * equal actions hash alike; with all three null the result is 0. Changing these fields while
     * the object is a key in a hash set or map makes it unfindable there.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (actionExecutor != null ? actionExecutor.hashCode() : 0);
        result = 31 * result + (entityId != null ? entityId.hashCode() : 0);
        result = 31 * result + (executorProperty != null ? executorProperty.hashCode() : 0);

        return result;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Two actions are equal when class, executor, entity id and property map all match; id, names,
     * icons, flags and scene ids are ignored, so actions differing only in those count as the
     * same.
     */
    @Override
    public boolean equals(Object obj) {

        boolean result = false;
        if (this == obj) {
            return true;
        }
        // Exact class comparison rather than instanceof, so a subclass instance never equals a
        // plain SceneAction.
        if(obj == null || SceneAction.class != obj.getClass()){
            return false;
        }
        SceneAction that = (SceneAction) obj;
        result = Objects.equals(this.actionExecutor, that.actionExecutor);
        result = result && Objects.equals(this.entityId, that.entityId);
        result = result && Objects.equals(this.executorProperty, that.executorProperty);
        return result;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        this.defaultIconUrl = defaultIconUrl;
    }

    /**
     * Writes the three id parts into extraProperty, creating the map first if unset, and
     * overwrites earlier values; a null sceneIdBean throws NullPointerException at the first
     * getter call.
     */
    public void setSceneIdBean(SceneIdBean sceneIdBean){
        if(extraProperty == null){
            extraProperty = new HashMap<>();
        }
        extraProperty.put("gid", sceneIdBean.getGid());
        extraProperty.put("sid", sceneIdBean.getSid());
        extraProperty.put("gwId", sceneIdBean.getGwId());
    }

    public static long getSerialVersionUID() {
        return 2265313656820949794L;
    }


    /**
     * 创建设备dp动作
     *
     * @param devId       设备id
     * @param dpCodeState 设备状态
     */
    public static SceneAction createDpAction(String devId, Map<String, Object> dpCodeState) {

        // Returns null for a null or empty state map, so callers must handle a missing action.
        if (null == dpCodeState || dpCodeState.isEmpty()) {
            return null;
        }

        SceneAction sceneAction = new SceneAction();
        sceneAction.setActionExecutor("dpIssue");
        ITuyaHomePlugin homePlugin = PluginManager.service(ITuyaHomePlugin.class);
        IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        // Without the fusion plugin the entity id stays null, which also changes equals and
        // hashCode.
        if (fusionDevicePlugin != null) {
            sceneAction.setEntityId(fusionDevicePlugin.getFusionDevCacheManager().getFusionDevId(devId));
        }

        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        // Display fields are copied only when the device plugin is present and knows devId;
        // otherwise icon and name stay null and online stays false.
        if (iTuyaDevicePlugin != null) {
            DeviceBean deviceBean = iTuyaDevicePlugin.getSyteNoDeviceInstance().getDev(devId);
            if (deviceBean != null) {
                sceneAction.setDevIcon(deviceBean.getIconUrl());
                sceneAction.setDevOnline(deviceBean.getIsOnline());
                sceneAction.setEntityName(deviceBean.getName());
            }

            if (dpCodeState.size() == 0) {
                return null;
            }
        }
        // The caller's map is stored by reference, so later changes to it show up in this action
        // and in its equals and hashCode.
        sceneAction.setExecutorProperty(dpCodeState);

        return sceneAction;
    }

    /**
     * 创建红外转发执行动作
     *
     * @param devId       设备id
     * @param dpCodeState 设备状态
     */
    public static SceneAction createIrDevDpAction(String devId, Map<String, Object> dpCodeState) {

        // Same steps as createDpAction, including the null return on a null or empty map; only the
        // executor kind differs.
        if (null == dpCodeState || dpCodeState.isEmpty()) {
            return null;
        }

        SceneAction sceneAction = new SceneAction();
        sceneAction.setActionExecutor("irIssue");
        ITuyaHomePlugin homePlugin = PluginManager.service(ITuyaHomePlugin.class);
        IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        if (fusionDevicePlugin != null) {
            sceneAction.setEntityId(fusionDevicePlugin.getFusionDevCacheManager().getFusionDevId(devId));
        }

        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (iTuyaDevicePlugin != null) {
            DeviceBean deviceBean = iTuyaDevicePlugin.getSyteNoDeviceInstance().getDev(devId);
            if (deviceBean != null) {
                sceneAction.setDevIcon(deviceBean.getIconUrl());
                sceneAction.setDevOnline(deviceBean.getIsOnline());
                sceneAction.setEntityName(deviceBean.getName());
            }

            if (dpCodeState.size() == 0) {
                return null;
            }
        }
        sceneAction.setExecutorProperty(dpCodeState);

        return sceneAction;
    }

    /**
     * @return push 消息
     */
    public static SceneAction createPushMessage(String msg) {

        SceneAction sceneAction = new SceneAction();
        // The text rides in entityName while entityId and executorProperty stay null, so any two
        // push actions are equal whatever their messages.
        sceneAction.setActionExecutor("appPushTrigger");
        sceneAction.setEntityName(msg);
        return sceneAction;

    }

    /**
     * @return 电话通知
     */
    public static SceneAction createPhoneNotice(String msg, Map<String, List<String>> actionDisplayNew) {

        SceneAction sceneAction = new SceneAction();
        // As with push, the message is kept in entityName and the display map in actionDisplayNew,
        // neither of which takes part in equals.
        sceneAction.setActionExecutor("mobileVoiceSend");
        sceneAction.setEntityName(msg);
        sceneAction.setActionDisplayNew(actionDisplayNew);
        return sceneAction;

    }

    /**
     * @return 短信通知
     */
    public static SceneAction createSmsNotice(String msg, Map<String, List<String>> actionDisplayNew) {

        SceneAction sceneAction = new SceneAction();
        // Same layout as the phone notice, differing only in executor kind.
        sceneAction.setActionExecutor("smsSend");
        sceneAction.setEntityName(msg);
        sceneAction.setActionDisplayNew(actionDisplayNew);
        return sceneAction;

    }

    /**
     * 创建延时动作
     */
    public static SceneAction createDelayAction(int minutes, int sec) {
        SceneAction sceneAction = new SceneAction();
        sceneAction.setActionExecutor("delay");
        Map<String, Object> map = new HashMap<>();
        // Both values are stored as decimal strings without range checks; createDelayAction(1, 30)
        // yields executorProperty {minutes="1", seconds="30"} with entityId "delay".
        map.put("minutes", minutes + "");
        map.put("seconds", sec + "");
        sceneAction.setExecutorProperty(map);
        sceneAction.setEntityId("delay");
        return sceneAction;
    }

    public static SceneAction createSceneAction(SceneBean sceneBean) {
        SceneAction sceneAction = new SceneAction();
        // A scene with a null or empty condition list gets "ruleTrigger"; otherwise the action
        // copies the bean's current enabled flag into "ruleEnable" or "ruleDisable". sceneBean
        // must not be null.
        if(sceneBean.getConditions() == null || sceneBean.getConditions().size() < 1){
            sceneAction.setActionExecutor("ruleTrigger");
        }else{
            sceneAction.setActionExecutor(sceneBean.isEnabled() ? "ruleEnable" : "ruleDisable");
        }
        sceneAction.setEntityId(sceneBean.getId());
        return sceneAction;
    }
}
