/*
 * Adapts React Native's activity delegate for device panel screens. onCreate picks a presenter
 * from the intent's device, group and virtual-device parameters. getLaunchOptions then adds the UI
 * id and the intent's extraInfo to that presenter's options, and loadApp passes the result to the
 * root view it starts. Subclasses supply the React host, and the public fields mNativeHost,
 * mPresenter and mReactRootView are shared with them. mLoadInfoFromMemory, set once in onCreate,
 * decides whether onPause, onResume and onDestroy forward to React at all.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.base.action.BlueMeshServiceManager;
import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartGroupPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartUniversalPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.config.PanelConfig;
import com.tuya.smart.panel.reactnative.utils.ConstructLocalInfoHelper;
import com.tuya.smart.panel.reactnative.utils.FontManager;
import com.tuya.smart.panel.reactnative.utils.StatServiceManager;
import com.tuya.smart.utils.CommonUtil;

public class BasePanelReactDelegate extends ReactActivityDelegate {
    public static final String TAG = "BasePanelReactDelegate";
    /**
     * Saved-state key read in onCreate; when it is true and the in-memory info is not validated,
     * the panel is not rebuilt.
     */
    public static final String RESTORE_LOCAL_INFO_FLAG = "restore";
    public final Activity mActivity;
    public ReactNativeHost mNativeHost;
    public TYRCTPanelPresenter mPresenter;
    /**
     * False only when super.onCreate was skipped, so the later lifecycle overrides skip React work
     * that was never set up.
     */
    public boolean mLoadInfoFromMemory;
    public ReactRootView mReactRootView;

    public BasePanelReactDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
        mActivity = activity;
    }

    /**
     * Edits the nested devInfo bundle in place, so the caller's bundle carries the change; UIID
     * "abc" with extra uiVERSION "2" gives ui "abc_2", and a missing extra gives "abc_null"
     * through string concatenation.
     */
    private void bundleUIKeyHook(Bundle launchOption) {
        if (launchOption == null || launchOption.getBundle("devInfo") == null) {
            return;
        }
        Bundle devInfo = launchOption.getBundle("devInfo");
        if (mActivity == null || mActivity.getIntent() == null) {
            return;
        }
        String uiid = PanelActivityParameterUtil.getUIID(mActivity);
        String uiVERSION = mActivity.getIntent().getStringExtra("uiVERSION");
        devInfo.putString("uiId", uiid);
        devInfo.putString("ui", uiid + "_" + uiVERSION);
    }

    @Override
    public Bundle getLaunchOptions() {
        // With no presenter (onCreate not yet run, or a panel type no case matched) an empty
        // Bundle is returned.
        if (mPresenter != null) {
            Bundle originBundle = mPresenter.getLaunchOptions();
            // The UI key hook and the stat event both run before extraInfo is added, so the stat
            // event never sees extraInfo.
            bundleUIKeyHook(originBundle);
            StatServiceManager.eventLaunchOption(originBundle);
            if (mActivity.getIntent() != null) {
                Bundle extraInfo = mActivity.getIntent().getBundleExtra("extraInfo");
                if (extraInfo != null) {
                    // Replaces any extraInfo entry the presenter already put in its bundle.
                    originBundle.putBundle("extraInfo", extraInfo);
                }
            }
            return originBundle;
        }

        return new Bundle();
    }

    public void setReactRootViewBgColor(int color){
        if(mReactRootView != null) {
            mReactRootView.setBackgroundColor(color);
        }
    }

    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

    @Override
    public void loadApp(String appKey) {
        // The root view field also serves as the "running" flag; only onDestroy clears it.
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        mReactRootView = createRootView();
        // White stays until setReactRootViewBgColor is called.
        mReactRootView.setBackgroundColor(Color.WHITE);
        // getLaunchOptions is evaluated here, so mPresenter must already be set by onCreate.
        mReactRootView.startReactApplication(
                getReactNativeHost().getReactInstanceManager(),
                appKey,
                getLaunchOptions());
        mActivity.setContentView(mReactRootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These setup steps and the presenter come before super.onCreate, which in
        // ReactActivityDelegate calls loadApp when a main component name is set.
        FontManager.getInstance().initFonts();
        I18nUtil.getInstance().allowRTL(mActivity, false);
        CommonUtil.initSystemBarColorForRN(mActivity, Color.parseColor("#000000"));
        mPresenter = genPresenter(new PanelConfig.Builder()
                .setDeviceID(PanelActivityParameterUtil.getPanelDeviceID(mActivity))
                .setGroupID(PanelActivityParameterUtil.getGroupId(mActivity))
                .setIsVDevice(PanelActivityParameterUtil.isVDevice(mActivity))
                .build());
        // Only a restored state that has the restore flag true while memory is not validated
        // routes home; a fresh start, validated memory, or a missing flag all load normally.
        mLoadInfoFromMemory = savedInstanceState == null
                || ConstructLocalInfoHelper.getInstance().isMemoryValidated()
                || !savedInstanceState.getBoolean(RESTORE_LOCAL_INFO_FLAG, false);
        if (mLoadInfoFromMemory) {
            super.onCreate(savedInstanceState);
        } else {
            // Restored without valid in-memory info: go back to the home page instead.
            UrlRouter.execute(new UrlBuilder(mActivity, "home"));
        }
    }

    @Override
    public void onPause() {
        if (mLoadInfoFromMemory) {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mLoadInfoFromMemory) {
            super.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (mLoadInfoFromMemory) {
            if (mReactRootView != null) {
                mReactRootView.unmountReactApplication();
                mReactRootView = null;
            }
            if (mPresenter != null) {
                mPresenter.onDestroy();
            }
            // The host receives onHostDestroy for this activity before clear tears its instance
            // manager down.
            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().getReactInstanceManager().onHostDestroy(mActivity);
            }
            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().clear();
            }
        }
    }

    /**
     * Maps getPanelType to a presenter; any type outside 1 to 5 leaves it null, which makes
     * getLaunchOptions return an empty bundle.
     */
    private TYRCTPanelPresenter genPresenter(PanelConfig reactPanelConfig) {
        TYRCTPanelPresenter presenter = null;
        switch (reactPanelConfig.getPanelType()) {
            // mesh panels
            case 1:
            case 2: {
                presenter = BlueMeshServiceManager.getTYRCTMeshPanelPresenter(mActivity,
                        reactPanelConfig.getDeviceID());
                break;
            }
            case 3: {
                presenter = new TYRCTSmartGroupPanelPresenter(mActivity, null);
                break;
            }
            case 4: {
                presenter = new TYRCTSmartPanelPresenter(mActivity, reactPanelConfig.getDeviceID());
                break;
            }
            case 5: {
                presenter = new TYRCTSmartUniversalPanelPresenter(mActivity);
                break;
            }
        }
        return presenter;
    }
}
