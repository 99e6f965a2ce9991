package com.tuya.smart.panel.base.view.plug.header;

import com.tuya.smart.uispec.list.plug.text.TextBean;

/**
 * The "more" page's header row: the device's or group's icon, name (its text) and room; a tap
 * (id rl_panel_edit_device_rl) renames when clickable.
 */
public class HeaderBean extends TextBean {
    public String iconUrl;
    public String roomName;
    public boolean clickable;
}
