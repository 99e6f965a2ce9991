/*
 * Registers the panel module with React Native: each createNativeModules call builds a new
 * TYRCTPlugsPanelManager as the only native module, and the package supplies no view managers.
 */
package com.zh.smart.rn.plugin;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTPlugsPanelManagerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        TYRCTPlugsPanelManager toaster = new TYRCTPlugsPanelManager(reactContext);
        return Collections.<NativeModule>singletonList(toaster);
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
