/*
 * Describes one step of a scene. actionExecutor picks the kind of step, entityId names its target
 * and executorProperty carries its parameters. Static factories fill those fields and some display
 * data. The two device factories look up plugin services at call time to map the device id and
 * copy icon, online state and name from a device bean; if a service or bean is missing, those
 * fields stay unset. setSceneIdBean and getSceneIdBean keep a gid/sid/gwId triple inside
 * extraProperty. equals and hashCode use only executor, entity id and executor properties, so
 * display fields never affect identity.
 */
package com.tuya.iotfusion.api.scene.bean;

import android.text.TextUtils;

import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.interior.api.IFusionHomePlugin;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FusionSceneAction implements Serializable {
    public static final long serialVersionUID = 2265313656820949794L;

    public boolean devDelMark;
    /**
     * Set by createDpAction and createIrDevDpAction from the device bean's online state; other
     * factories leave it false.
     */
    public boolean devOnline;

    /**
     * Target of the step: "delay" for delays, the mapped device id for device actions, the scene
     * id for rule actions and the strategy id for speech. Push, SMS and phone notices leave it
     * null.
     */
    public String entityId;
    /**
     * Holds the device name for device actions, the message text for push, SMS and phone notices,
     * and the caller's name for speech.
     */
    public String entityName;
    public String actionExecutor;
    /**
     * The factories store the caller's map reference as given. The delay factory builds its own
     * map whose values are strings.
     */
    public Map<String, Object> executorProperty;

    public String devIcon;
    public String productId;
    public String uiid;
    public String id;
    public String productPic;
    /**
     * Filled only by createSmsNotice and createPhoneNotice.
     */
    public Map<String, List<String>> actionDisplayNew;
    public String defaultIconUrl;
    public int dpId;

    public String deleteDevIcon;
    /**
     * Created on first use by setSceneIdBean. Other keys already in the map are kept.
     */
    public Map<String, Object> extraProperty;

    public boolean isDevDelMark() {
        return devDelMark;
    }

    public void setDevDelMark(boolean devDelMark) {
        this.devDelMark = devDelMark;
    }

    public String getUiid() {
        return uiid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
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

    public String getEntityId() {
        return this.entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return this.entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getActionExecutor() {
        return this.actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public Map<String, Object> getExecutorProperty() {
        return this.executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public Map<String, List<String>> getActionDisplayNew() {
        return actionDisplayNew;
    }

    public void setActionDisplayNew(Map<String, List<String>> actionDisplayNew) {
        this.actionDisplayNew = actionDisplayNew;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        this.defaultIconUrl = defaultIconUrl;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public String getDeleteDevIcon() {
        return deleteDevIcon;
    }

    public void setDeleteDevIcon(String deleteDevIcon) {
        this.deleteDevIcon = deleteDevIcon;
    }

    public Map<String, Object> getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(Map<String, Object> extraProperty) {
        this.extraProperty = extraProperty;
    }

    /**
     * Builds a "delay" step with no range check on its inputs. Example: createDelayAction(1, 30)
     * gives entityId "delay" and properties {minutes="1", seconds="30"}. createDelayAction(0, 90)
     * stores "90" unchanged, with no carry into minutes.
     */
    public static FusionSceneAction createDelayAction(int minutes, int seconds) {
        FusionSceneAction IFusionActionPlugin = new FusionSceneAction();
        IFusionActionPlugin.setActionExecutor("delay");
        HashMap ex = new HashMap();
        // String concatenation stores the numbers as decimal text, such as "5", not as Integer
        // values.
        ex.put("minutes", "" + minutes);
        ex.put("seconds", "" + seconds);
        IFusionActionPlugin.setExecutorProperty(ex);
        IFusionActionPlugin.setEntityId("delay");
        return IFusionActionPlugin;
    }

    /**
     * Returns null for a null or empty map; otherwise builds a "dpIssue" step. entityId is the
     * home manager's translation of the given third-party device id and stays null when no home
     * plugin is registered. Icon, online flag and name come from the device cache entry for that
     * same id, when one exists.
     */
    public static FusionSceneAction createDpAction(String devId, Map<String, Object> executorProperty) {
        if (executorProperty != null && !executorProperty.isEmpty()) {
            FusionSceneAction IFusionActionPlugin = new FusionSceneAction();
            IFusionActionPlugin.setActionExecutor("dpIssue");
            IFusionHomePlugin iTuyaFusionHomePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
            if (iTuyaFusionHomePlugin != null) {
                IFusionActionPlugin.setEntityId(iTuyaFusionHomePlugin.getHomeManagerInstance().getFusionDevId(devId));
            }

            IFusionDevicePlugin iFusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
            if (iFusionDevicePlugin != null) {
                FusionDeviceBean bean = iFusionDevicePlugin.getFusionDevCacheManager().getDeviceBeanByThirdDevId(devId);
                if (bean != null) {
                    IFusionActionPlugin.setDevIcon(bean.getIconUrl());
                    IFusionActionPlugin.setDevOnline(bean.getIsOnline());
                    IFusionActionPlugin.setEntityName(bean.getName());
                }
                if (executorProperty.size() == 0) {
                    return null;
                }
            }

            IFusionActionPlugin.setExecutorProperty(executorProperty);
            return IFusionActionPlugin;
        } else {
            return null;
        }
    }

    /**
     * sceneBean must not be null. A scene with one or more conditions gives "ruleEnable" when it
     * is enabled and "ruleDisable" when it is not. A scene with null or empty conditions gives
     * "ruleTrigger". Example: the 11-argument createSceneBean with a first condition of entity
     * type 99 makes a manual scene that is enabled and still holds its conditions, so this method
     * returns "ruleEnable".
     */
    public static FusionSceneAction createSceneAction(final FusionSceneBean sceneBean) {
        FusionSceneAction fusionSceneAction = new FusionSceneAction();
        if (sceneBean.getConditions() != null && sceneBean.getConditions().size() >= 1) {
            fusionSceneAction.setActionExecutor(sceneBean.isEnabled() ? "ruleEnable" : "ruleDisable");
        } else {
            fusionSceneAction.setActionExecutor("ruleTrigger");
        }

        // getId returns the scene's sceneId, so this is null for a scene that was never given one.
        fusionSceneAction.setEntityId(sceneBean.getId());
        return fusionSceneAction;
    }

    /**
     * Works like createDpAction but with executor "irIssue". Display data comes from the device
     * plugin registered with PluginManager, looked up by the raw devId rather than through the
     * fusion device cache.
     */
    public static FusionSceneAction createIrDevDpAction(String devId, Map<String, Object> dps) {
        if (dps != null && !dps.isEmpty()) {
            FusionSceneAction IFusionActionPlugin = new FusionSceneAction();
            IFusionActionPlugin.setActionExecutor("irIssue");
            IFusionHomePlugin iTuyaFusionHomePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
            if (iTuyaFusionHomePlugin != null) {
                IFusionActionPlugin.setEntityId(iTuyaFusionHomePlugin.getHomeManagerInstance().getFusionDevId(devId));
            }

            ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
            if (plugin != null) {
                DeviceBean dev = plugin.getSyteNoDeviceInstance().getDev(devId);
                if (dev != null) {
                    IFusionActionPlugin.setDevIcon(dev.getIconUrl());
                    IFusionActionPlugin.setDevOnline(dev.getIsOnline());
                    IFusionActionPlugin.setEntityName(dev.getName());
                }

                if (dps.size() == 0) {
                    return null;
                }
            }

            IFusionActionPlugin.setExecutorProperty(dps);
            return IFusionActionPlugin;
        } else {
            return null;
        }
    }

    /**
     * Only the executor and message are set, and equals ignores entityName. As a result, two push
     * actions with different messages compare equal.
     */
    public static FusionSceneAction createPushMessage(String message) {
        FusionSceneAction fusionSceneAction = new FusionSceneAction();
        fusionSceneAction.setActionExecutor("appPushTrigger");
        fusionSceneAction.setEntityName(message);
        return fusionSceneAction;
    }

    /**
     * The SMS and phone notice factories differ only in their executor string. Both keep the text
     * in entityName and the display map in actionDisplayNew.
     */
    public static FusionSceneAction createSmsNotice(String value, Map<String, List<String>> map) {
        FusionSceneAction fusionSceneAction = new FusionSceneAction();
        fusionSceneAction.setActionExecutor("smsSend");
        fusionSceneAction.setEntityName(value);
        fusionSceneAction.setActionDisplayNew(map);
        return fusionSceneAction;
    }

    public static FusionSceneAction createPhoneNotice(String value, Map<String, List<String>> map) {
        FusionSceneAction fusionSceneAction = new FusionSceneAction();
        fusionSceneAction.setActionExecutor("mobileVoiceSend");
        fusionSceneAction.setEntityName(value);
        fusionSceneAction.setActionDisplayNew(map);
        return fusionSceneAction;
    }

    /**
     * entityId carries the strategy id here, so equals tells apart speech steps with different
     * strategies.
     */
    public static FusionSceneAction createSpeech(String entityName, String strategyId, Map<String, Object> executorPropertyStr) {
        FusionSceneAction fusionSceneAction = new FusionSceneAction();
        fusionSceneAction.setActionExecutor("speech");
        fusionSceneAction.setEntityName(entityName);
        fusionSceneAction.setEntityId(strategyId);
        fusionSceneAction.setExecutorProperty(executorPropertyStr);
        return fusionSceneAction;
    }

    /**
     * Writes only when gid, sid and gwId are all non-empty. A null bean, or a bean missing any of
     * the three, changes nothing and leaves earlier entries in place.
     */
    public void setSceneIdBean(SceneIdBean bean){
        if(null==bean){
            return;
        }
        if(!TextUtils.isEmpty(bean.getGid())&&!TextUtils.isEmpty(bean.getSid())&&!TextUtils.isEmpty(bean.getGwId())){
            if(null==extraProperty){
                extraProperty = new HashMap<>();
            }
            extraProperty.put("gid",bean.getGid());
            extraProperty.put("sid",bean.getSid());
            extraProperty.put("gwId",bean.getGwId());
        }
    }

    /**
     * Returns a new bean only when all three keys are present, else null. String.valueOf turns
     * non-string values, such as numbers from deserialized JSON, into text.
     */
    public SceneIdBean getSceneIdBean() {
        if (extraProperty != null) {
            Object gid = extraProperty.get("gid");
            Object sid = extraProperty.get("sid");
            Object gwId = extraProperty.get("gwId");
            if (gid != null && sid != null && gwId != null) {
                SceneIdBean sceneIdBean = new SceneIdBean();
                sceneIdBean.setGid(String.valueOf(gid));
                sceneIdBean.setSid(String.valueOf(sid));
                sceneIdBean.setGwId(String.valueOf(gwId));
                return sceneIdBean;
            }
        }
        return null;
    }


    /**
     * Requires the exact same class, so subclass instances never match. Example: two "dpIssue"
     * actions with the same entity id and equal property maps are equal even if their online
     * flags, icons or extraProperty differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && FusionSceneAction.class == obj.getClass()) {
            FusionSceneAction action = (FusionSceneAction) obj;
            if (!Objects.equals(this.actionExecutor, action.actionExecutor)) {
                return false;
            } else if (!Objects.equals(this.entityId, action.entityId)) {
                return false;
            } else {
                return Objects.equals(this.executorProperty, action.executorProperty);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (this.actionExecutor != null ? this.actionExecutor.hashCode() : 0);
        result = 31 * result + (this.entityId != null ? this.entityId.hashCode() : 0);
        result = 31 * result + (this.executorProperty != null ? this.executorProperty.hashCode() : 0);
        return result;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
