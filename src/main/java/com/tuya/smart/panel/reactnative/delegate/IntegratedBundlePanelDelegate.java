/*
 * Runs a panel from a single bundle on a host it builds itself, with a splash screen over the
 * load. loadApp shows the splash and calls the base loadApp. A listener then sets isJsInitialized
 * once the React context is ready, and the next global layout uses up that flag to log timing and
 * hide the splash 100 ms later. hideSplash works only once, and onDestroy also calls it.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import android.view.ViewTreeObserver;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.RNSplashScreen;
import com.tuya.smart.panel.reactnative.nativehost.IntegratedPanelReactNativeHost;
import com.tuya.smart.panel.reactnative.nativehost.NativeHostBuilder;
import com.tuya.smart.panel.reactnative.utils.StatServiceManager;

public class IntegratedBundlePanelDelegate extends BasePanelReactDelegate {

    public static final String TAG = "IntegratedBundlePanelDelegate";

    public RNSplashScreen mSplashScreen;
    /**
     * Links the two listeners: set when the context is initialized, cleared by the first layout
     * that sees it, so the timing is logged once.
     */
    public boolean isJsInitialized = false;

    public IntegratedBundlePanelDelegate(Activity mActivity, String mainComponentName) {
        super(mActivity, mainComponentName);
        mSplashScreen = new RNSplashScreen();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        // Built lazily from the intent's parameters and cached, so every later call gets the same
        // host, which the base onDestroy clears.
        if (mNativeHost == null) {
            mNativeHost = new IntegratedPanelReactNativeHost(MicroContext.getApplication(),
                    NativeHostBuilder.build()
                            .setUIPath(PanelActivityParameterUtil.getUIPath(mActivity))
                            .setDebug(PanelActivityParameterUtil.isDebug(mActivity))
                            .setNeedCamera(PanelActivityParameterUtil.isNeedCamera(mActivity)));
        }
        return mNativeHost;
    }

    @Override
    public void loadApp(String appKey) {
        mSplashScreen.show(mActivity);
        super.loadApp(appKey);
        // Taken after super.loadApp returns, so both durations leave out root view creation and
        // the startReactApplication call.
        final long startTime = System.currentTimeMillis();
        getReactInstanceManager().addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                isJsInitialized = true;
                StatServiceManager.panelProfileLog(mActivity, startTime, "0",
                        StatServiceManager.tyEvent_PANEL_BRIDGE_STARTUP_DURATION());
            }
        });

        mReactRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layouts before the context exists do nothing.
                if (isJsInitialized) {
                    isJsInitialized = false;
                    StatServiceManager.panelProfileLog(mActivity, startTime, "0",
                            StatServiceManager.tyEvent10000201());
                    // onDestroy may null the root view before this layout callback runs.
                    if (mReactRootView != null) {
                        mReactRootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSplash();
                            }
                        }, 100);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Runs before the base teardown, while the activity and root view still exist.
        hideSplash();
        super.onDestroy();
    }

    /**
     * Nulling the field makes a second call (the delayed runnable after destroy, or onDestroy
     * after the delayed hide) a no-op.
     */
    private void hideSplash() {
        if (mSplashScreen != null) {
            mSplashScreen.hide(mActivity);
            mSplashScreen = null;
        }
    }

}
