// Stand-in for React Native's com.facebook.react.bridge.CatalystInstanceImpl, with the app fork's public
// jniLoadScriptFromFile (React Native's JNI bridge can't run on a JVM, see README "Device panels"): it holds the
// context's native modules, reads the scripts it is given and keeps their paths in order, and keeps the apps it
// was asked to run; no JS engine runs the scripts.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CatalystInstanceImpl implements CatalystInstance {
    /** An app the bridge was asked to run (AppRegistry.runApplication). */
    public static final class RunApplication {
        public final String appKey;
        public final Bundle appParams;

        RunApplication(String appKey, Bundle appParams) {
            this.appKey = appKey;
            this.appParams = appParams;
        }
    }

    private final List<NativeModule> mNativeModules = new CopyOnWriteArrayList<>();
    private final List<String> mLoadedScripts = new CopyOnWriteArrayList<>();
    private final List<RunApplication> mRunApplications = new CopyOnWriteArrayList<>();

    public void addNativeModule(NativeModule module) {
        mNativeModules.add(module);
    }

    public void initialize() {
        for (NativeModule module : mNativeModules) {
            module.initialize();
        }
    }

    @Override
    public NativeModule getNativeModule(String moduleName) {
        for (NativeModule module : mNativeModules) {
            if (module.getName().equals(moduleName)) {
                return module;
            }
        }
        return null;
    }

    /** Loads the script of a file; a file that can't be read is refused as the native loader does. */
    public void jniLoadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
        File file = new File(fileName);
        if (!file.isFile() || !file.canRead()) {
            throw new RuntimeException("Could not open file " + fileName);
        }
        mLoadedScripts.add(fileName);
    }

    public void jniLoadScriptFromAssets(String assetName) {
        mLoadedScripts.add("assets://" + assetName);
    }

    /** The scripts loaded, oldest first. */
    public List<String> getLoadedScripts() {
        return new ArrayList<>(mLoadedScripts);
    }

    public void runApplication(String appKey, Bundle appParams) {
        mRunApplications.add(new RunApplication(appKey, appParams));
    }

    /** The apps run, oldest first. */
    public List<RunApplication> getRunApplications() {
        return new ArrayList<>(mRunApplications);
    }
}
