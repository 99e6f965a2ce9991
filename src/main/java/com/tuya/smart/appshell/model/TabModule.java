package com.tuya.smart.appshell.model;

import com.tuya.smart.appshell.config.TabConfig;

import java.util.List;

/**
 * The content of a tab config asset: the tabs in order and the name of the tab selected first.
 */
public class TabModule {
    public List<TabConfig> tabList;
    public String defaultSelect;

    public List<TabConfig> getTabList() {
        return tabList;
    }

    public void setTabList(List<TabConfig> tabList) {
        this.tabList = tabList;
    }

    public String getDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(String defaultSelect) {
        this.defaultSelect = defaultSelect;
    }
}
