/*
 * Builds the React Native instance manager for device panels. Its packages come from statically
 * cached plugin constructors plus an optional load service, and it loads either a bundle file or a
 * bundle asset. Outside developer mode it also installs a crash handler.
 * genReactInstanceManagerBuilder calls the overridable getters (getPackages, getJSBundleFile,
 * getInitialState, getUseDeveloperSupport), so subclasses change behaviour by overriding them, and
 * createReactInstanceManager builds whatever it returns. The NativeHostBuilder given at
 * construction carries the per-panel settings those getters read. When a native module call fails,
 * the handler gathers panel and device details from the current activity, reports them with the
 * stack trace, then shows a toast and finishes the activity.
 */
package com.tuya.smart.panel.reactnative.nativehost;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.R;
import com.tuya.smart.panel.reactnative.utils.PanelProfileUtil;
import com.tuya.smart.panel.reactnative.utils.StatServiceManager;
import com.tuya.smart.panelapi.AbsReactPackageLoadService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.xplatform.PlatformPluginManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BasePanelReactNativeHost extends ReactNativeHost {

    /**
     * Per-panel settings fixed at construction; subclasses read them through getBuilder to pick
     * the bundle path and extra packages, and getUseDeveloperSupport passes them to
     * PanelProfileUtil.
     */
    public NativeHostBuilder mBuilder;

    public BasePanelReactNativeHost(Application application, NativeHostBuilder builder) {
        super(application);
        mBuilder = builder;
    }

    @Override
    public ReactInstanceManager createReactInstanceManager() {
        // Subclasses that need extra builder options override genReactInstanceManagerBuilder
        // instead, since build() runs on whatever that method returns.
        return genReactInstanceManagerBuilder().build();
    }

    public ReactInstanceManagerBuilder genReactInstanceManagerBuilder() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setRedBoxHandler(getRedBoxHandler())
                .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                .setUIImplementationProvider(getUIImplementationProvider())
                .setInitialLifecycleState(getInitialState());

        // The reporting handler is installed only when developer support is off, so with debugging
        // on, the report-and-finish path below never runs.
        if (!getUseDeveloperSupport()) {
            builder.setNativeModuleCallExceptionHandler(getNativeModuleCallExceptionHandler());
        }

        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }
        String jsBundleFile = getJSBundleFile();
        // The chosen path is recorded under this preference key on every build, before the
        // file-or-asset decision is made.
        PreferencesUtil.set("rn_jsbundle_file_path", jsBundleFile);
        // A non-null file path wins; otherwise an asset name is required, and assertNotNull throws
        // if getBundleAssetName also returns null.
        if (jsBundleFile != null) {
            builder.setJSBundleFile(jsBundleFile);
        } else {
            builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
        }
        return builder;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // Besides enabling developer tools, this value decides in genReactInstanceManagerBuilder
        // whether the crash-reporting handler is installed.
        return PanelProfileUtil.isRNDebug(mBuilder);
    }

    @Override
    public String getJSMainModuleName() {
        return "index.android";
    }

    public NativeHostBuilder getBuilder() {
        return mBuilder;
    }

    /**
     * Used as the builder's initial lifecycle state; the split host overrides it to return
     * PRE_LOAD.
     */
    public LifecycleState getInitialState() {
        return LifecycleState.BEFORE_CREATE;
    }

    public static final String TYRCT_IS_RN_DEBUG = "tyrct_is_rn_debug";
    /**
     * Static, so every host instance in the process shares it: it is filled once from the plugin
     * manager's "panel" classes and reused after that. As a HashSet, its iteration order need not
     * follow the plugin registration order.
     */
    public static Set<Constructor<ReactPackage>> sConstructorSet = new HashSet<>();
    @Override
    public List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());

        // The plugin lookup runs only while the cache is empty, so if no class yields a usable
        // constructor the lookup repeats on every call.
        if (sConstructorSet.size() == 0) {
            Set<Class> reactPackageClazzSet = PlatformPluginManager.instance(getApplication())
                    .getRctPackageByBizType("panel");
            if (reactPackageClazzSet != null && reactPackageClazzSet.size() > 0) {
                for (Class c : reactPackageClazzSet) {
                    try {
                        // getConstructor finds only a public no-argument constructor; a class
                        // without one is left out of the cache.
                        Constructor<ReactPackage> constructor = c.getConstructor();
                        sConstructorSet.add(constructor);
                    } catch (NoSuchMethodException e) {
                        e.getMessage();
                    }
                }
            }
        }

        // The AMap package is added after all other plugin packages
        ReactPackage bottomPackage = null;
        // Each call creates fresh package objects from the cached constructors; a constructor that
        // throws is logged and skipped, and the others still load.
        if (sConstructorSet.size() > 0) {
            for (Constructor<ReactPackage> constructor : sConstructorSet) {
                try {
                    ReactPackage obj = constructor.newInstance();
                    String clsSimpleName = obj.getClass().getSimpleName();
                    // Matching is by simple class name. If several match, only the last one
                    // iterated is kept. The final order is MainReactPackage, the other plugin
                    // packages, this held-back package, then the service package.
                    if ("TYRCTAMapPackage".equals(clsSimpleName)) {
                        bottomPackage = obj;
                        continue;
                    }
                    packages.add(obj);
                } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                    Log.e("BasePanelReactNativeHost", "Failed to create package " + constructor.getDeclaringClass().getName(), e);
                }
            }
        }

        if (bottomPackage != null) {
            packages.add(bottomPackage);
        }

        AbsReactPackageLoadService reactPackageLoadService =
                (AbsReactPackageLoadService) MicroServiceManager.getInstance()
                        .findServiceByInterface(AbsReactPackageLoadService.class.getName());
        // The service package is added only if the service is registered and returns a non-null
        // package, and it always comes last.
        if (reactPackageLoadService != null) {
            ReactPackage reactPackage = reactPackageLoadService.getLoadReactPackage();
            if (reactPackage != null) {
                packages.add(reactPackage);
            }
        }
        return packages;
    }

    private NativeModuleCallExceptionHandler getNativeModuleCallExceptionHandler() {
        return new NativeModuleCallExceptionHandler() {
            @Override
            public void handleException(Exception e) {
                // Without a current React context nothing is reported and no activity is closed.
                ReactContext context = BasePanelReactNativeHost.this.getReactInstanceManager().getCurrentReactContext();
                if (context != null) {
                    Activity activity = context.getCurrentActivity();
                    HashMap<String, Object> hashMap = new HashMap<>();
                    if (activity != null) {
                        String devId = PanelActivityParameterUtil.getPanelDeviceID(activity);
                        String uiId = PanelActivityParameterUtil.getUIID(activity);
                        if (uiId != null) {
                            hashMap.put("uiId", uiId);
                        }
                        String uiVersion = PanelActivityParameterUtil.getUIVersion(activity);
                        if (uiVersion != null) {
                            hashMap.put("uiVersion", uiVersion);
                        }
                        boolean isSplitMode = PanelActivityParameterUtil.isSplit(activity);
                        // "1" marks a split panel, "0" any other.
                        hashMap.put("mode", isSplitMode ? "1" : "0");

                        long groupId = PanelActivityParameterUtil.getGroupId(activity);
                        // Device fields are added only for a non-empty device id. A group id of -1
                        // reads the single device; any other id uses the group's first device, and
                        // a missing or empty group leaves rnVersion and pId out.
                        if (devId != null && !TextUtils.isEmpty(devId)) {
                            hashMap.put("devId", devId);
                            DeviceBean deviceBean = null;
                            if (groupId == -1) {
                                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                            } else {
                                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                                if (groupBean != null && groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans()
                                        .size() > 0) {
                                    deviceBean = groupBean.getDeviceBeans().get(0);
                                }
                            }
                            if (deviceBean != null) {
                                hashMap.put("rnVersion", deviceBean.getAppRnVersion());
                                hashMap.put("pId", deviceBean.getProductId());
                            }
                        }
                    }

                    // Records whichever thread invoked the handler, which is not necessarily the
                    // UI thread.
                    hashMap.put("errorThread", Thread.currentThread().getName());

                    String exErrorInfo = getExceptionStack(e);
                    eventReportJavaException(context, activity, hashMap, exErrorInfo);
                }
            }
        };
    }

    /**
     * Writes the full printStackTrace output, including causes, into a string; if that throws, the
     * new exception's message is returned instead.
     */
    private String getExceptionStack(Throwable throwable) {
        String errorStr;
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            errorStr = writer.toString();
            printWriter.close();
            writer.close();

        } catch (Exception e) {
            errorStr = e.getMessage();
        }
        return errorStr;

    }

    /**
     * The report is sent first. Only when an activity exists are the crash toast and
     * activity.finish() posted to the UI queue thread, since both touch the UI.
     */
    private void eventReportJavaException(final ReactContext context, final Activity activity, HashMap<String, Object> hashMap, String exErrorInfo) {
        StatServiceManager.eventReportJavaException(context, hashMap, exErrorInfo);
        if (activity != null) {
            context.runOnUiQueueThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(getApplication(), getApplication().getString(R
                            .string.ty_device_crash_tips));
                    activity.finish();
                }
            });
        }

        PanelProfileUtil.isGlobalDebug();
    }
}
