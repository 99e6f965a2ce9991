/*
 * Plain data holder for one widget cell: the scene's id, name, icons, color, switch and online
 * flags and its actions, plus the run status the grid draws. Fields are public and are also
 * wrapped by getters and setters, except status.
 */
package com.tuya.smart.scenewidget.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scenewidget.presenter.SceneWidgetPresenter;

import java.util.List;

/**
 * One tap-to-run scene as a cell of the home-screen widget, with the state of its last run.
 */
public class WidgetItemBean {
    /**
     * The id is what a cell's tap sends back, as the id of a ShortcutCommandBean, to pick the
     * scene to run.
     */
    public String id;
    public String name;
    public String iconUrl;
    public String coverIcon;
    public String displayColor;
    public boolean switchOn;
    public boolean online;
    public List<SceneTask> actions;
    /**
     * Starts at NORMAL, for which the cell shows no state text; status has no accessor, so callers
     * read and write the field directly.
     */
    public SceneWidgetPresenter.ExecuteStatus status = SceneWidgetPresenter.ExecuteStatus.NORMAL;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public String getDisplayColor() {
        return displayColor;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }
}
