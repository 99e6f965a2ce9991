/*
 * Builds both kinds of React Native host from a NativeHostBuilder and reads the fields of their
 * ReactInstanceManager's builder directly, without starting the bridge. The integrated host gets a
 * UI path from I18nPathUtil and must point at main.jsbundle under the normalised path, with
 * BEFORE_CREATE. The split host gets folder "7" and must point at base.jsbundle under
 * SplitBundleFileUtil's storage path, with PRE_LOAD and no developer support. Both must carry
 * React Native's main package and a plugin package.
 */
package com.tuya.smart.panel.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.tuya.smart.panel.reactnative.nativehost.IntegratedPanelReactNativeHost;
import com.tuya.smart.panel.reactnative.nativehost.NativeHostBuilder;
import com.tuya.smart.panel.reactnative.nativehost.SplitPanelReactNativeHost;
import com.tuya.smart.panel.reactnative.utils.SplitBundleFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.I18nPathUtil;

/**
 * The panel's React Native hosts up to the bridge: an integrated panel loads the bundle of its
 * downloaded panel folder, a split panel the app version's base bundle of its folder; both carry
 * React Native's own package and the panel plugins' package (service AbsReactPackageLoadService).
 */
@RunWith(RobolectricTestRunner.class)
public class PanelReactNativeHostTest {

    /**
     * Walks every package of the builder. main records a MainReactPackage, and plugins any class
     * whose name starts with "com.zh.smart.rn". Both must be found: a list holding only
     * MainReactPackage gives false.
     */
    private static boolean hasPluginPackage(ReactInstanceManager manager) {
        boolean main = false;
        boolean plugins = false;
        for (ReactPackage reactPackage : manager.builder.packages) {
            main |= reactPackage instanceof MainReactPackage;
            plugins |= reactPackage.getClass().getName().startsWith("com.zh.smart.rn");
        }
        return main && plugins;
    }

    @Test
    public void integratedAndSplitPanelsLoadTheirBundles() {
        Application app = RuntimeEnvironment.getApplication();
        String uiPath = I18nPathUtil.getUiPath("plug", "1.0", "5.30");

        ReactInstanceManager integrated = new IntegratedPanelReactNativeHost(app,
                NativeHostBuilder.build().setUIPath(uiPath)).getReactInstanceManager();
        // The expected path is built from normalizePath of the same uiPath, so it matches whatever
        // form normalisation gives that path.
        assertEquals(I18nPathUtil.normalizePath(uiPath) + File.separator + "main.jsbundle", integrated.builder.jsBundleFile);
        assertEquals(LifecycleState.BEFORE_CREATE, integrated.builder.initialLifecycleState);
        assertTrue(hasPluginPackage(integrated));

        ReactInstanceManager split = new SplitPanelReactNativeHost(app,
                NativeHostBuilder.build().setUIPath("7")).getReactInstanceManager();
        assertEquals(SplitBundleFileUtil.storageBasePath() + File.separator + "7" + File.separator + "base.jsbundle",
                split.builder.jsBundleFile);
        assertEquals(LifecycleState.PRE_LOAD, split.builder.initialLifecycleState);
        assertFalse(split.builder.useDeveloperSupport);
        assertTrue(hasPluginPackage(split));
    }
}
