// Stand-in for React Native's com.facebook.react.ReactInstanceManager (React Native is not served here, see README "Device panels"):
// a panel's React instance: what it was built with (bundle, packages, state). Creating its context makes the
// packages' native modules and hands the bundle to the bridge (CatalystInstanceImpl keeps the script it loaded;
// no JS engine runs it); then the root views' apps are run and the context follows the host's lifecycle.
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.LifecycleState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    public final ReactInstanceManagerBuilder builder;
    private final List<ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<ReactRootView> mAttachedRootViews = new CopyOnWriteArrayList<>();
    private volatile ReactContext mCurrentReactContext;
    private boolean mHasStartedCreatingInitialContext;
    private LifecycleState mLifecycleState;
    private Activity mCurrentActivity;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        this.builder = builder;
        mLifecycleState = builder.initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    /** Makes the context on the UI thread: native modules of the packages, then the bundle to the bridge. */
    public void createReactContextInBackground() {
        // React Native builds the context on a background thread and asserts this runs only once;
        // here a second call builds another context and replaces the first.
        mHasStartedCreatingInitialContext = true;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReactApplicationContext context = new ReactApplicationContext(builder.application);
                CatalystInstanceImpl catalystInstance = new CatalystInstanceImpl();
                for (ReactPackage reactPackage : builder.packages) {
                    for (NativeModule module : reactPackage.createNativeModules(context)) {
                        catalystInstance.addNativeModule(module);
                    }
                }
                context.initializeWithInstance(catalystInstance);
                catalystInstance.initialize();
                if (builder.jsBundleFile != null) {
                    catalystInstance.jniLoadScriptFromFile(builder.jsBundleFile, builder.jsBundleFile, false);
                } else {
                    catalystInstance.jniLoadScriptFromAssets(builder.bundleAssetName);
                }
                mCurrentReactContext = context;
                for (ReactRootView rootView : mAttachedRootViews) {
                    catalystInstance.runApplication(rootView.getJSModuleName(), rootView.getAppProperties());
                }
                moveReactContextToCurrentLifecycleState();
                for (ReactInstanceEventListener listener : mListeners) {
                    listener.onReactContextInitialized(context);
                }
            }
        });
    }

    void attachRootView(ReactRootView rootView) {
        mAttachedRootViews.add(rootView);
        ReactContext context = mCurrentReactContext;
        if (context != null) {
            ((CatalystInstanceImpl) context.getCatalystInstance()).runApplication(rootView.getJSModuleName(), rootView.getAppProperties());
        }
    }

    void detachRootView(ReactRootView rootView) {
        mAttachedRootViews.remove(rootView);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
        moveReactContextToCurrentLifecycleState();
    }

    /**
     * The activity is not checked here, and the context is paused even if never resumed; React
     * Native asserts the activity matches and pauses only from the resumed state.
     */
    public void onHostPause(Activity activity) {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mLifecycleState = LifecycleState.BEFORE_CREATE;
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onHostDestroy();
            }
            mCurrentActivity = null;
        }
    }

    /**
     * Only the resumed state reaches the context here; React Native also moves a new context to
     * the paused or destroyed state.
     */
    public void moveReactContextToCurrentLifecycleState() {
        if (mCurrentReactContext != null && mLifecycleState == LifecycleState.RESUMED && mCurrentActivity != null) {
            mCurrentReactContext.onHostResume(mCurrentActivity);
        }
    }

    public void destroy() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.destroy();
            mCurrentReactContext = null;
        }
        mHasStartedCreatingInitialContext = false;
        mCurrentActivity = null;
    }
}
