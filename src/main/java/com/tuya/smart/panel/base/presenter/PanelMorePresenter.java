package com.tuya.smart.panel.base.presenter;

/**
 * Extras of the panel "more" pages.
 */
public class PanelMorePresenter {
    /** Keeps the page that opens the share editor open under it. */
    public static final String NOT_FINISH_BEFORE_ACTIVITY = "not_finish_before_activity";

    /** True when the page is for a group (its id under EXTRA_PANEL_GROUP_ID). */
    public static final String EXTRA_IS_GROUP = "extra_is_group";
    public static final String EXTRA_PANEL_GROUP_ID = "extra_panel_group_id";

    /** Told a device's or group's new name. */
    public interface DevInfoChangeListener {
        void onDevInfoChange(String name);
    }
}
