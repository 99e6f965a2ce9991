// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.scene.SceneTask (not in the first commit): one action of a scene.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.*;

public class SceneTask {
    private String id;
    private String entityId;
    private String entityName;
    private String actionExecutor;
    private Map<String, Object> executorProperty;
    private Map<String, Object> extraProperty;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public Map<String, Object> getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(Map<String, Object> extraProperty) {
        this.extraProperty = extraProperty;
    }
    public java.util.Map<String,java.util.List<String>> actionDisplayNew;
    public String defaultIconUrl;
    public String deleteDevIcon;
    public String devIcon;
    public String productId;
    public String productPic;
    public String uiid;
    public boolean devDelMark;
    public boolean devOnline;
    public com.tuya.smart.home.sdk.bean.scene.SceneIdBean sceneId;

    public java.util.Map<String,java.util.List<String>> getActionDisplayNew() {
        return actionDisplayNew;
    }

    /** Callers give the display either as name lists or as plain values (each value a list of names). */
    @SuppressWarnings("unchecked")
    public void setActionDisplayNew(java.util.Map<String, ?> actionDisplayNew) {
        this.actionDisplayNew = (java.util.Map<String, java.util.List<String>>) actionDisplayNew;
    }

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        this.defaultIconUrl = defaultIconUrl;
    }

    public String getDeleteDevIcon() {
        return deleteDevIcon;
    }

    public void setDeleteDevIcon(String deleteDevIcon) {
        this.deleteDevIcon = deleteDevIcon;
    }

    public String getDevIcon() {
        return devIcon;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public com.tuya.smart.home.sdk.bean.scene.SceneIdBean getSceneIdBean() {
        return sceneId;
    }


    public String getUiid() {
        return uiid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }

    public boolean isDevDelMark() {
        return devDelMark;
    }

    public void setDevDelMark(boolean devDelMark) {
        this.devDelMark = devDelMark;
    }

    public boolean isDevOnline() {
        return devOnline;
    }

    public void setDevOnline(boolean devOnline) {
        this.devOnline = devOnline;
    }

    public com.tuya.smart.home.sdk.bean.scene.SceneIdBean getSceneId() {
        return sceneId;
    }

    public void setSceneId(com.tuya.smart.home.sdk.bean.scene.SceneIdBean sceneId) {
        this.sceneId = sceneId;
    }
}
