package com.tuya.smart.panel.base.presenter;

/**
 * Extras of the panel "more" pages.
 */
public class PanelMorePresenter {
    /** Keeps the page that opens the share editor open under it. */
    public static final String NOT_FINISH_BEFORE_ACTIVITY = "not_finish_before_activity";
}
