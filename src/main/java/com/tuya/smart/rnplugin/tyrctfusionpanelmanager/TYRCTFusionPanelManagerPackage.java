/*
 * Registers the fusion panel module with React Native. Each application context gets one
 * TYRCTFusionPanelManager, and the package provides no view managers.
 */
package com.tuya.smart.rnplugin.tyrctfusionpanelmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTFusionPanelManagerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new TYRCTFusionPanelManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The module has no native views, so this list is empty.
        return Collections.emptyList();
    }
}
