/*
 * Per-page runtime context for a hybrid web container. It wraps an Android Context, owns the
 * native and JS component registries, tracks the host activity and page visibility, and passes
 * host lifecycle and activity-result callbacks on to registered listeners. The host must forward
 * its activity callbacks here. initWithContainerInstance then wires in the container, fills both
 * component managers and loads content. The current activity and both interceptors are held
 * through weak references, so these fields never keep them alive, and the getters return null once
 * they are collected.
 */
package com.tuya.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.tuya.smart.jsbridge.base.ActivityEventListener;
import com.tuya.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.PermissionAwareInterceptor;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.manager.JSComponentManager;
import com.tuya.smart.jsbridge.runtime.manager.NativeComponentManager;
import com.tuya.smart.jsbridge.runtime.register.JSComponentRegister;
import com.tuya.smart.jsbridge.runtime.register.NativeComponentRegister;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

public class HybridContext extends ContextWrapper {

    /**
     * Copy-on-write sets let a listener add or remove listeners while a dispatch loop is
     * iterating, because each loop walks a snapshot. Because these are sets, adding the same
     * listener twice still dispatches to it only once.
     */
    public final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
    public final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArraySet<>();
    /**
     * Starts as ON_LOAD, becomes ON_SHOW on each resume and ON_HIDE on each stop. Pause and
     * destroy leave it unchanged.
     */
    public PageStatus mPageStatus = PageStatus.ON_LOAD;
    public WeakReference<PermissionAwareInterceptor> mPermissionAwareInterceptor;
    public WeakReference<ActivityLaunchInterceptor> mActivityLaunchInterceptor;
    public ContainerInstance mContainerInstance;
    public NativeComponentManager mNativeComponentManager;
    public JSComponentManager mJSComponentManager;
    public WeakReference<Activity> mCurrentActivity;
    public String mPageTag;

    public HybridContext(Context base) {
        super(base);

        mNativeComponentManager = new NativeComponentManager(this);
        mJSComponentManager = new JSComponentManager(this);
    }

    /**
     * Native components are keyed by id and JS components by name, so a later component with a key
     * already in use replaces the earlier one. The JS register needs a current activity on its
     * first scan, so onHostCreate or onHostResume must run before the first call.
     */
    private void registerComponent() {
        NativeComponentRegister nativeComponentRegister = new NativeComponentRegister();
        JSComponentRegister jsComponentRegister = new JSComponentRegister();
        for (INativeComponent nativeComponent : nativeComponentRegister.getNativeComponent()) {
            mNativeComponentManager.registryComponent(nativeComponent);
        }

        for (JSComponent jsComponent : jsComponentRegister.getJSComponents(this)) {
            mJSComponentManager.registerJSComponent(jsComponent);
        }
    }

    public void addActivityEventListeners(ActivityEventListener listener) {
        if (listener != null) {
            mActivityEventListeners.add(listener);
        }
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        if (listener != null) {
            mLifecycleEventListeners.add(listener);
        }
    }

    public ActivityLaunchInterceptor getActivityLaunchInterceptor() {
        if (mActivityLaunchInterceptor != null) {
            return mActivityLaunchInterceptor.get();
        }
        return null;
    }

    public NativeComponentManager getComponentManager() {
        return mNativeComponentManager;
    }

    public ContainerInstance getContainerInstance() {
        return mContainerInstance;
    }

    public Activity getCurrentActivity() {
        if (mCurrentActivity != null) {
            return mCurrentActivity.get();
        }
        return null;
    }

    public JSComponentManager getJSComponentManager() {
        return mJSComponentManager;
    }

    public PageStatus getPageStatus() {
        return mPageStatus;
    }

    public String getPageTag() {
        return mPageTag;
    }

    public PermissionAwareInterceptor getPermissionAwareInterceptor() {
        if (mPermissionAwareInterceptor != null) {
            return mPermissionAwareInterceptor.get();
        }
        return null;
    }

    /**
     * The steps run in a fixed order. The container becomes a lifecycle listener first and its
     * views are set up before components are registered. Components are registered before
     * loadContent, so both managers are already filled when content loads with this context.
     */
    public void initWithContainerInstance(ContainerInstance containerInstance) {
        mContainerInstance = containerInstance;
        addLifecycleEventListener(mContainerInstance);
        mContainerInstance.setupViews();
        registerComponent();
        mContainerInstance.loadContent(this);
    }

    /**
     * The activity argument is not used. Every activity event listener receives the same result.
     */
    public void onHostActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Only records the activity. Lifecycle listeners are not notified of create.
     */
    public void onHostCreate(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);

    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostDestroy();
        }

        // Cleared after the listeners run, so they can still reach the activity inside
        // onHostDestroy. From then on runOnUiThread drops its runnables.
        mCurrentActivity = null;
    }

    public void onHostPause(Activity activity) {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
        mPageStatus = PageStatus.ON_SHOW;

        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostStop(Activity activity) {
        mPageStatus = PageStatus.ON_HIDE;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostStop();
        }
    }

    public void removeActivityEventListeners(ActivityEventListener listener) {
        if (listener != null) {
            mActivityEventListeners.remove(listener);
        }
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        if (listener != null) {
            mLifecycleEventListeners.remove(listener);
        }
    }

    /**
     * Posts to the current activity's UI thread. If there is no activity, it was collected, or it
     * is finishing, the runnable is dropped without running.
     */
    public void runOnUiThread(Runnable runnable) {
        Activity activity = getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * A null interceptor yields a reference whose get returns null, and
     * getActivityLaunchInterceptor passes that null on.
     */
    public void setActivityLaunchInterceptor(ActivityLaunchInterceptor interceptor) {
        mActivityLaunchInterceptor = new WeakReference<>(interceptor);
    }

    public void setPageTag(String pageTag) {
        mPageTag = pageTag;
    }

    public void setPermissionAwareInterceptor(PermissionAwareInterceptor permissionAwareInterceptor) {
        mPermissionAwareInterceptor = new WeakReference<>(permissionAwareInterceptor);
    }
}
