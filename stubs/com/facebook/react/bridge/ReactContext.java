// Stand-in for React Native's com.facebook.react.bridge.ReactContext (not served; its JS engine can't run
// on a JVM): the context of a running panel. It has a "catalyst instance" until destroyed; the events sent
// to the JS side (RCTDeviceEventEmitter.emit) are kept in order, standing in for the panel's JS.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    /** An event the native side sent to JS. */
    public static final class JsEvent {
        public final String name;
        public final Object data;

        JsEvent(String name, Object data) {
            this.name = name;
            this.data = data;
        }
    }

    private final List<LifecycleEventListener> mListeners = new CopyOnWriteArrayList<>();
    private final List<JsEvent> mJsEvents = new ArrayList<>();
    private Activity mCurrentActivity;
    private boolean mDestroyed;

    public ReactContext(Context base) {
        super(base);
    }

    public boolean hasActiveCatalystInstance() {
        return !mDestroyed;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public boolean hasCurrentActivity() {
        return mCurrentActivity != null;
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        mListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        for (LifecycleEventListener listener : mListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : mListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : mListeners) {
            listener.onHostDestroy();
        }
        mCurrentActivity = null;
    }

    public void destroy() {
        mDestroyed = true;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return (T) (DeviceEventManagerModule.RCTDeviceEventEmitter) (eventName, data) -> {
                synchronized (mJsEvents) {
                    mJsEvents.add(new JsEvent(eventName, data));
                }
            };
        }
        throw new IllegalArgumentException("No JS module " + jsInterface.getName());
    }

    /** The events the native side sent to JS, oldest first. */
    public List<JsEvent> getJsEvents() {
        synchronized (mJsEvents) {
            return new ArrayList<>(mJsEvents);
        }
    }

    /** Runs on the UI queue (the main thread here). */
    public void runOnUiQueueThread(Runnable runnable) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }

    private CatalystInstance mCatalystInstance;

    /** The context's bridge (set once its instance is made). */
    public void initializeWithInstance(CatalystInstance catalystInstance) {
        mCatalystInstance = catalystInstance;
    }

    public CatalystInstance getCatalystInstance() {
        return mCatalystInstance;
    }

    /** Runs on the JS queue (the main thread here: no JS engine runs). */
    public void runOnJSQueueThread(Runnable runnable) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }

    /** The app fork's: an activity made after this context takes it as its current one. */
    public void onHostCreate(Activity activity) {
        mCurrentActivity = activity;
    }
}
