package com.tuya.smart.scene.api.bean;

/**
 * The icon of a scene item: a url, or a local resource, with the names of the default and removed-device icons.
 */
public class SceneIcon {

    public SceneIcon() {
    }

    public SceneIcon(String type, String url, boolean isRemoved, String defaultIconName, String removeIconName, int localResId) {
        this.type = type;
        this.url = url;
        this.isRemoved = isRemoved;
        this.defaultIconName = defaultIconName;
        this.removeIconName = removeIconName;
        this.localResId = localResId;
    }
    public String type;
    public String url;
    public int localResId;
    public String defaultIconName;
    public String removeIconName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLocalResId() {
        return localResId;
    }

    public void setLocalResId(int localResId) {
        this.localResId = localResId;
    }

    public String getDefaultIconName() {
        return defaultIconName;
    }

    public void setDefaultIconName(String defaultIconName) {
        this.defaultIconName = defaultIconName;
    }

    public String getRemoveIconName() {
        return removeIconName;
    }

    public void setRemoveIconName(String removeIconName) {
        this.removeIconName = removeIconName;
    }



    public boolean isRemoved;

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setIsRemoved(boolean removed) {
        isRemoved = removed;
    }
}
