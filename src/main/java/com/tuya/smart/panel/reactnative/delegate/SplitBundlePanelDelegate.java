/*
 * Runs a panel on a pre-warmed shared runtime. getReactNativeHost attaches a host item from
 * SplitBundleRuntimeManager and remembers its id. loadApp reuses that host's current React
 * context, loads the business bundle from the id's directory on the JS thread, and then starts the
 * app on the UI thread. isJsInitialized links that start to the next global layout, which logs
 * timing and hides the splash after 150 ms. onDestroy detaches the host by id.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.panel.reactnative.RNSplashScreen;
import com.tuya.smart.panel.reactnative.runtime.NativeHostItem;
import com.tuya.smart.panel.reactnative.runtime.SplitBundleRuntimeManager;
import com.tuya.smart.panel.reactnative.utils.SplitBundleFileUtil;
import com.tuya.smart.panel.reactnative.utils.StatServiceManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SplitBundlePanelDelegate extends BasePanelReactDelegate {

    public RNSplashScreen mSplashScreen;
    /**
     * -1 means no host is attached; onDestroy detaches only when an id was set.
     */
    public int mNativeHostId = -1;
    public boolean isJsInitialized = false;

    public SplitBundlePanelDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
        mSplashScreen = new RNSplashScreen();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        if (mNativeHost == null) {
            // Attaches on the first call only; the id picks the business bundle directory in
            // loadApp.
            NativeHostItem nativeHostItem = SplitBundleRuntimeManager.getInstance().attachNativeHost();
            mNativeHostId = nativeHostItem.getId();
            mNativeHost = nativeHostItem.getNativeHost();
        }
        return mNativeHost;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Base context creation runs after super.onCreate, so it also runs after any loadApp that
        // call triggers.
        super.onCreate(savedInstanceState);
        // preCreate BaseReactContext
        SplitBundleRuntimeManager.getInstance().createBaseReactContext();
    }

    @Override
    public void loadApp(final String appKey) {
        mSplashScreen.show(mActivity);
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        mReactRootView = createRootView();
        // The empty root view becomes the content at once; the app starts in it only after the
        // business bundle loads.
        mActivity.setContentView(mReactRootView);
        final ReactContext reactContext = getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // With no current context, nothing further happens: no bundle load and no app start, and
        // the splash stays until onDestroy.
        if (reactContext != null) {
            reactContext.onHostCreate(mActivity);
            final long startTime = System.currentTimeMillis();
            // Once the JS app has started, report the layout timing and hide the splash screen.
            mReactRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (isJsInitialized) {
                        isJsInitialized = false;
                        StatServiceManager.panelProfileLog(mActivity, startTime, "1",
                                StatServiceManager.tyEvent10000201());
                        // Unlike the integrated delegate, mSplashScreen is not nulled here, so
                        // onDestroy calls hide again.
                        Observable.timer(150, TimeUnit.MILLISECONDS)
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        mSplashScreen.hide(mActivity);
                                    }
                                });
                    }
                }
            });
            reactContext.runOnJSQueueThread(new Runnable() {
                @Override
                public void run() {
                    // For host id 3 this is storageBasePath + "/3/android.busi.jsbundle".
                    String businessJSBundlePath = SplitBundleFileUtil.storageBasePath() + File.separator + mNativeHostId + File.separator + "android.busi.jsbundle";
                    ((CatalystInstanceImpl) reactContext.getCatalystInstance()).jniLoadScriptFromFile(businessJSBundlePath, "", true); // synchronize
                    // Logged after the script load returns, so this duration includes loading the
                    // business bundle.
                    StatServiceManager.panelProfileLog(mActivity, startTime, "1",
                            StatServiceManager.tyEvent_PANEL_BRIDGE_STARTUP_DURATION());
                    // startReactApplication works on views, so it is posted back to the UI thread.
                    reactContext.runOnUiQueueThread(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have been destroyed while the bundle was loading.
                            if (mReactRootView == null) {
                                return;
                            }
                            mReactRootView.startReactApplication(
                                    getReactNativeHost().getReactInstanceManager(),
                                    appKey,
                                    getLaunchOptions());
                            // Set only after the start, so the next layout pass logs and hides the
                            // splash.
                            isJsInitialized = true;
                            // The reused context existed before this activity, so it is moved to
                            // the activity's current lifecycle state.
                            mReactRootView.getReactInstanceManager().moveReactContextToCurrentLifecycleState();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Hides before the base teardown; the host id is released only after super.onDestroy has
        // cleared the host.
        mSplashScreen.hide(mActivity);
        super.onDestroy();
        if (mNativeHostId != -1) {
            SplitBundleRuntimeManager.getInstance().detachNativeHostById(mNativeHostId);
        }
    }
}
