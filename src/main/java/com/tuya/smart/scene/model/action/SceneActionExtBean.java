/*
 * Holds extra display data for a scene action as a plain serializable bean: public fields, each
 * paired with a getter and setter that only read or write it, with no checks, so any value,
 * including null, is stored exactly as given and direct field access behaves the same as the
 * accessors.
 */
package com.tuya.smart.scene.model.action;

import com.tuya.smart.sdk.bean.UiInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SceneActionExtBean implements Serializable {

    /**
     * The accessor pair for this field is isDevOnline() and setDevOnline(boolean), which JavaBeans
     * naming maps to a property called devOnline, not to the field's own name.
     */
    public boolean isDevOnline;


    public String devIcon;
    public String productPic;
    public boolean devDelMark;
    /**
     * Two UiInfo values are kept separately here and in androidUiInfo; each getter returns its own
     * field with no fallback to the other, so either may be null while the other is set.
     */
    public UiInfo uiInfo;
    public String pid;
    public String productId;
    public String uiid;
    public UiInfo androidUiInfo;
    /**
     * Maps each string key to a list of strings; the getter returns the stored map itself, so
     * changes made through it change this bean.
     */
    public Map<String, List<String>> actionDisplayNew;
    public String defaultIconUrl;
    public long i18nTime;
    public String entityName;
    public String deleteDevIcon;

    public Map<String, List<String>> getActionDisplayNew() {
        return actionDisplayNew;
    }

    public UiInfo getAndroidUiInfo() {
        return androidUiInfo;
    }

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public String getDeleteDevIcon() {
        return deleteDevIcon;
    }

    public String getDevIcon() {
        return devIcon;
    }

    public String getEntityName() {
        return entityName;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public String getPid() {
        return pid;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductPic() {
        return productPic;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public String getUiid() {
        return uiid;
    }

    public boolean isDevDelMark() {
        return devDelMark;
    }

    public boolean isDevOnline() {
        return isDevOnline;
    }

    public void setActionDisplayNew(Map<String, List<String>> actionDisplayNew) {
        this.actionDisplayNew = actionDisplayNew;
    }

    public void setAndroidUiInfo(UiInfo androidUiInfo) {
        this.androidUiInfo = androidUiInfo;
    }

    public void setDefaultIconUrl(String defaultIconUrl) {
        this.defaultIconUrl = defaultIconUrl;
    }

    public void setDeleteDevIcon(String deleteDevIcon) {
        this.deleteDevIcon = deleteDevIcon;
    }

    public void setDevDelMark(boolean devDelMark) {
        this.devDelMark = devDelMark;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
    }

    public void setDevOnline(boolean devOnline) {
        isDevOnline = devOnline;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }
}
