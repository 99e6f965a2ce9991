package com.tuya.smart.appshell.config;

/**
 * One tab of tab_config.json: its name, the ITabGetter class that builds it, an optional url that
 * the tab opens instead of showing a fragment, and the index among the fragment tabs.
 */
public class TabConfig {
    public String name;
    public String tabGetter;
    public String url;
    public int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTabGetter() {
        return tabGetter;
    }

    public void setTabGetter(String tabGetter) {
        this.tabGetter = tabGetter;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
