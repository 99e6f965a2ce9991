/*
 * Holds the data for one icon of a scene card as a plain mutable bean. Its fields are public and
 * also reachable through accessors, so either path changes the same state.
 */
package com.tuya.smart.scene.api.bean;

/**
 * One icon of a scene card: a device's picture or the arrow between conditions and actions.
 */
public class SceneIcon {
    public String type;
    public String url;
    public boolean isRemoved;
    /**
     * defaultIconName and removeIconName have setters but no getters, so they can only be read
     * through the public fields.
     */
    public String defaultIconName;
    public String removeIconName;
    public int localResId;

    public SceneIcon() {
    }

    /**
     * Takes all six fields in declaration order and checks none of them, so null strings are
     * stored as given.
     */
    public SceneIcon(String type, String url, boolean isRemoved, String defaultIconName, String removeIconName, int localResId) {
        this.type = type;
        this.url = url;
        this.isRemoved = isRemoved;
        this.defaultIconName = defaultIconName;
        this.removeIconName = removeIconName;
        this.localResId = localResId;
    }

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

    public void setIsRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    public boolean getIsRemoved() {
        return isRemoved;
    }

    public void setDefaultIconName(String defaultIconName) {
        this.defaultIconName = defaultIconName;
    }

    public void setRemoveIconName(String removeIconName) {
        this.removeIconName = removeIconName;
    }

    public int getLocalResId() {
        return localResId;
    }

    public void setLocalResId(int localResId) {
        this.localResId = localResId;
    }
}
