/*
 * Abstract host-page wrapper. Its factory methods build an AppShellConfig from an asset file, from
 * a role-filtered asset file or from a given tab list. They then pick the concrete page by tab
 * count: more than one tab view yields AppShellMultiPage, otherwise AppShellSinglePage. The base
 * class keeps the host activity, the config and the container view id. It supplies no-op defaults
 * for tab styling and lifecycle forwarding, and null or -1 for fragment queries, so subclasses
 * override only what they support.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;

import java.util.List;

import unnamed.HostActivity;

public abstract class AppShellPage {

    /**
     * Asset file read by the two-argument factory.
     */
    public static final String DEFAULT_FILE_NAME = "tab_config.json";

    public final HostActivity activity;

    /**
     * Id of the container view that subclasses attach fragments into.
     */
    public int contentId;

    public AppShellConfig config;

    public AppShellPage(HostActivity activity, AppShellConfig config, int contentId) {
        this.activity = activity;
        this.config = config;
        this.contentId = contentId;
    }

    public static AppShellPage getAppshellPage(HostActivity activity, int contentId) {
        return getAppshellPage(activity, DEFAULT_FILE_NAME, contentId);
    }

    public static AppShellPage getAppshellPage(HostActivity activity, String fileName, int contentId) {
        AppShellConfig config = new AppShellConfig(activity, fileName);
        // mTabViews holds only tabs that kept a view through parsing and stays empty when the
        // config has exactly one tab, so that case always goes to AppShellSinglePage.
        return config.mTabViews.size() > 1 ? new AppShellMultiPage(activity, config, contentId)
                : new AppShellSinglePage(activity, config, contentId);
    }

    public static AppShellPage getAppshellPage(HostActivity activity, String fileName, int contentId, long role) {
        AppShellConfig config = new AppShellConfig(activity, fileName, role);
        return config.mTabViews.size() > 1 ? new AppShellMultiPage(activity, config, contentId)
                : new AppShellSinglePage(activity, config, contentId);
    }

    public static AppShellPage getAppshellPage(HostActivity activity, List<TabConfig> list, int contentId) {
        AppShellConfig config = new AppShellConfig(activity, list);
        return config.mTabViews.size() > 1 ? new AppShellMultiPage(activity, config, contentId)
                : new AppShellSinglePage(activity, config, contentId);
    }

    public Fragment getCurrentFragment() {
        return null;
    }

    public int getCurrentItem() {
        // -1 stands for no selected item on pages without tabs.
        return -1;
    }

    public List<Fragment> getFragments() {
        return null;
    }

    public void setDivider(int color, int px) {

    }

    public void setTabBackgroundColor(int color) {
    }

    public void setOffscreenPageLimit(int limit) {
    }

    public void setShowTabAnimation(boolean showTabAnimation) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

}
