/*
 * Defines string constants for the scene widget. Each one appends a fixed suffix to the running
 * application's package name. All values are computed once, when the class is first initialized,
 * through MicroContext.getApplication(), so that call must already return the application by then
 * or initialization fails.
 */
package com.tuya.smart.scenewidget.utils;

import com.tuya.smart.api.MicroContext;

public final class Constant {
    /**
     * Prefixing with the package name makes each value unique to the installed application, so the
     * same suffix used by another app gives a different string.
     */
    public final static String WIDGET_ACTION_START_APP = MicroContext.getApplication().getPackageName() + ".widget_action_start_app";
    public final static String WIDGET_ACTION_GRID_CLICK = MicroContext.getApplication().getPackageName() + ".widget_action_grid_click";
    public final static String WIDGET_ACTION_UI_UPDATE = MicroContext.getApplication().getPackageName() + ".widget_action_ui_update";

    /**
     * These keys share the "widget_action_ui_update" stem with WIDGET_ACTION_UI_UPDATE, so only
     * the part after it tells them apart.
     */
    public final static String WIDGET_UI_UPDATE_KEY = MicroContext.getApplication().getPackageName() + ".widget_action_ui_update_key";
    public final static String WIDGET_UI_UPDATE_ICON = MicroContext.getApplication().getPackageName() + ".widget_action_ui_update_icon";
    public final static String WIDGET_UI_UPDATE_GRID = MicroContext.getApplication().getPackageName() + ".widget_action_ui_update_grid";
    public final static String WIDGET_UI_UPDATE_NAME = MicroContext.getApplication().getPackageName() + ".widget_action_ui_update_name";
    public final static String WIDGET_UI_UPDATE_TIP = MicroContext.getApplication().getPackageName() + ".widget_action_ui_update_tip";
    public final static String WIDGET_UI_UPDATE_EVENT = MicroContext.getApplication().getPackageName() + ".widget_action_ui_update_event";

    /**
     * Operation keys and values, built the same way as the constants above.
     */
    public final static String WIDGET_OPERATE_KEY = MicroContext.getApplication().getPackageName() + ".widget_operate_key";
    public final static String WIDGET_OPERATE_UPDATE = MicroContext.getApplication().getPackageName() + ".widget_operate_update";
    public final static String WIDGET_OPERATE_EVENT = MicroContext.getApplication().getPackageName() + ".widget_operate_event";
    public final static String WIDGET_OPERATE_START_APP = MicroContext.getApplication().getPackageName() + ".widget_operate_start_app";
    public final static String WIDGET_OPERATE_CLICK = MicroContext.getApplication().getPackageName() + ".widget_operate_click";
    public final static String WIDGET_OPERATE_CLICK_DATA = MicroContext.getApplication().getPackageName() + ".widget_operate_click_data";
    public final static String WIDGET_OPERATE_CLICK_ONLINE = MicroContext.getApplication().getPackageName() + ".widget_operate_click_online";
}
