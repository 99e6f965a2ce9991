package com.tuya.smart.panel.base.activity;

/**
 * Routes "panel_more" / "more" for a device (extra "extra_panel_dev_id", from its panel's title
 * bar): the "more" list over the device's presenter (PanelMoreRegister's DevPanelMorePresenter, or
 * the mesh module's for a mesh node), as GroupPanelMoreActivity shows a group's.
 */
public class DevPanelMoreActivity extends GroupPanelMoreActivity {

    @Override
    public String getPageName() {
        return "DevPanelMoreActivity";
    }
}
