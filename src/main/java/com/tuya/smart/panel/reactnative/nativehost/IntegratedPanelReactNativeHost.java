/*
 * Integrated-panel host built on the base host. When the builder has a UI path, the bundle path
 * comes from I18nPathUtil. A camera package is appended when the builder asks for one, and the
 * instance builder is tagged with the app's RN version through reflection.
 */
package com.tuya.smart.panel.reactnative.nativehost;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.tuya.smart.panel.reactnative.utils.PanelProfileUtil;
import com.tuya.smart.rnplugin.rnpluginapi.RNAPIUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import unnamed.I18nPathUtil;

/**
 * 此类作用为ReactInstanceManagerBuilder扩展
 */

public class IntegratedPanelReactNativeHost extends BasePanelReactNativeHost{
    public IntegratedPanelReactNativeHost(Application application, NativeHostBuilder builder) {
        super(application, builder);
    }

    @Override
    public ReactInstanceManagerBuilder genReactInstanceManagerBuilder() {
        ReactInstanceManagerBuilder buildImpl =  super.genReactInstanceManagerBuilder();
        try {
            // setLevelTag is looked up at runtime; if the builder class lacks it or the call
            // fails, the trace is printed and the untagged builder is still returned.
            buildImpl.getClass().getMethod("setLevelTag", String.class).invoke(buildImpl, RNAPIUtil.getAPPRNVersion());
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return buildImpl;
    }

    @Override
    public String getJSBundleFile() {
        NativeHostBuilder hostBuilder = getBuilder();
        String splitUIPath = hostBuilder.getUIPath();
        // A null or empty UI path falls back to the base lookup.
        if (!TextUtils.isEmpty(splitUIPath)) {
            return I18nPathUtil.getI18nPath(splitUIPath);
        }
        return super.getJSBundleFile();
    }

    @Override
    public List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        packages.addAll(super.getPackages());
        NativeHostBuilder builder = getBuilder();
        // The camera package is appended after all base packages, but only when the builder
        // requests it and PanelProfileUtil returns a non-null package.
        if (builder.isNeedCamera()) {
            ReactPackage cameraPackage = PanelProfileUtil.getCameraPackage();
            if (cameraPackage != null) {
                packages.add(cameraPackage);
            }
        }
        return packages;
    }
}
