// Stand-in for React Native's com.facebook.react.ReactInstanceManagerBuilder (React Native is not served here, see README "Device panels"):
// keeps what a panel's React instance is built with.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.interfaces.RedBoxHandler;
import com.facebook.react.uimanager.UIImplementationProvider;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    public Application application;
    public String jsMainModulePath;
    public boolean useDeveloperSupport;
    public LifecycleState initialLifecycleState;
    public NativeModuleCallExceptionHandler exceptionHandler;
    public final List<ReactPackage> packages = new ArrayList<>();
    public String jsBundleFile;
    public String bundleAssetName;

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String path) {
        this.jsMainModulePath = path;
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        this.useDeveloperSupport = useDeveloperSupport;
        return this;
    }

    /**
     * The argument is dropped here, as with the executor factory and UI implementation provider
     * below; React Native's builder keeps each for the instance.
     */
    public ReactInstanceManagerBuilder setRedBoxHandler(RedBoxHandler handler) {
        return this;
    }

    public ReactInstanceManagerBuilder setJavaScriptExecutorFactory(JavaScriptExecutorFactory factory) {
        return this;
    }

    public ReactInstanceManagerBuilder setUIImplementationProvider(UIImplementationProvider provider) {
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState state) {
        this.initialLifecycleState = state;
        return this;
    }

    public ReactInstanceManagerBuilder setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
        this.exceptionHandler = handler;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        packages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String file) {
        this.jsBundleFile = file;
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String name) {
        this.bundleAssetName = name;
        return this;
    }

    /**
     * Nothing is checked here; React Native's build throws when no application has been set.
     */
    public ReactInstanceManager build() {
        return new ReactInstanceManager(this);
    }
}
