/*
 * Hosts the tab shell and forwards resume, pause and destroy to it. onCreate builds the shell,
 * checks expiry through a lifecycle observer, registers the message service, routes the intent,
 * selects its tab and starts the tab launcher pipeline. onNewIntent repeats the routing and tab
 * choice for each later intent.
 */
package com.tuya.smart.hometab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.start.PipeLineManager;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.activity.AppShellMultiPage;
import com.tuya.smart.appshell.activity.AppShellPage;
import com.tuya.smart.hometab.lifecycle.HomeInjectionLifecycleObserver;
import com.tuya.smart.hometab.route.RouterUtils;
import com.tuya.smart.hometab.service.MessageFusionMqttService;
import com.tuya.smart.tab.TuyaTabConfig;

import unnamed.HostActivity;

/**
 * The home screen: the tab shell of tab_config.json. The "tab" extra picks the tab; a launcher
 * alias or shortcut intent is routed on to its target (HomeRouter).
 */
public class FamilyHomeActivity extends HostActivity {

    public static final String TAB_DEVICE = "ty_device";

    /**
     * Null-checked in the lifecycle methods; only a multi-page shell can switch tabs.
     */
    public AppShellPage mAppShellPage;
    /** Shows the modal and doorbell messages of the current home's MQTT topics as dialogs. */
    public MessageFusionMqttService mMessageService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appshell_activity_multi_page);
        mAppShellPage = AppShellPage.getAppshellPage(this, TuyaTabConfig.getInstance().getTabConfigFile(),
                R.id.fl_main);
        mAppShellPage.setShowTabAnimation(TuyaTabConfig.getInstance().isShowTabSwitchAnimation());
        HomeInjectionLifecycleObserver injection = new HomeInjectionLifecycleObserver();
        getLifecycle().addObserver(injection);
        // Runs once here, right after the observer is added.
        injection.checkIsExpire(this);
        mMessageService = new MessageFusionMqttService(this);
        mMessageService.register();
        // a link to a tab of the home gets its "tab" extra from the router (HomeRouter.isTargetHome)
        RouterUtils.route(this, getIntent());
        // Order matters: RouterUtils.route must run before this, as in onNewIntent.
        selectTab(getIntent());
        PipeLineManager.startTabLauncherPipeLine();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        RouterUtils.route(this, intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        // A null intent or a missing extra leaves the current tab as it is.
        String tab = intent == null ? null : intent.getStringExtra("tab");
        // Single-page shells have no tabs, so the extra is ignored for them.
        if (!TextUtils.isEmpty(tab) && mAppShellPage instanceof AppShellMultiPage) {
            ((AppShellMultiPage) mAppShellPage).showTab(tab);
        }
    }

    /**
     * Switches to the device list tab.
     */
    public void go2FamilyTab() {
        if (mAppShellPage instanceof AppShellMultiPage) {
            ((AppShellMultiPage) mAppShellPage).showTab(TAB_DEVICE);
        }
    }

    public Fragment getCurrentFragment() {
        // Null until the shell exists.
        return mAppShellPage == null ? null : mAppShellPage.getCurrentFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAppShellPage != null) {
            mAppShellPage.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAppShellPage != null) {
            mAppShellPage.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMessageService.unRegister();
        // Removing the service as an observer means the process-wide lifecycle, which outlives
        // this activity, holds no reference to it.
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().removeObserver(mMessageService);
        if (mAppShellPage != null) {
            mAppShellPage.onDestroy();
        }
    }
}
