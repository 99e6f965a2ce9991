/*
 * Locates the APK of the device's WebView provider and adds it to an AssetManager so that WebView
 * resources can be resolved. The path comes from hidden WebViewFactory methods called by
 * reflection, with a fixed list of known provider packages as fallback, and is cached in
 * mRealAssetsPath once found. Paths are added with addAssetPath on API 23 and below and with
 * addAssetPathAsSharedLibrary from API 24. Reflection failures are swallowed, and each manager
 * builder falls back to an existing AssetManager.
 */
package com.tuya.smart.dynamic.resource.configuration;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.dynamic.resource.DynamicResource;

import java.lang.reflect.Method;

public class WebViewResInjectHelper {
    // Known WebView provider packages, tried in order
    public static String[] DEFAULT_PACKAGES = {
            "com.android.chrome",
            "com.android.webview",
            "com.google.android.webview"
    };

    /**
     * Static and never reset, so only the first addWebViewAssetsPath call in the process returns
     * the plain assets.
     */
    public static boolean firstTime = true;
    /**
     * Shared cache of the resolved provider path; once it is set, getAssetsPath and
     * getWebViewPackageInfo return it with no further lookup.
     */
    public static String mRealAssetsPath = null;

    public static AssetManager addAssets2ManagerBelowN(Context context, String assetsPath) {
        AssetManager assetManager;
        try {
            String resPath;
            // Prefers the application context's package path, then the context's own path; when
            // neither is available only assetsPath is added.
            if (context.getApplicationContext() != null) {
                resPath = context.getApplicationContext().getPackageResourcePath();
            } else if (!TextUtils.isEmpty(context.getPackageResourcePath())) {
                resPath = context.getPackageResourcePath();
            } else {
                resPath = null;
            }
            // A new manager is built instead of changing the context's own; app resources go in
            // before the extra path, and any reflection failure returns the context's existing
            // assets.
            assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            if (!TextUtils.isEmpty(resPath)) {
                addAssetPath.invoke(assetManager, resPath);
            }
            if (!TextUtils.isEmpty(assetsPath)) {
                addAssetPath.invoke(assetManager, assetsPath);
            }
        } catch (Exception e) {
            assetManager = context.getResources().getAssets();
        }
        return assetManager;
    }

    public static AssetManager addAssets2ManagerAboveN(Context context, String assetsPath) {
        // This variant adds the path to the context's own AssetManager, so every holder of that
        // manager sees the change.
        AssetManager assetManager = context.getAssets();
        if (TextUtils.isEmpty(assetsPath)) {
            return DynamicResource.getBaseOriginContext().getAssets();
        }
        try {
            Method method = assetManager.getClass().getDeclaredMethod("addAssetPathAsSharedLibrary", String.class);
            method.setAccessible(true);
            int cookie = (int) method.invoke(assetManager, assetsPath);
            // A zero cookie means the path was not added, so the base origin context's assets are
            // used; on an exception the context's manager is returned as is.
            if (cookie == 0) {
                assetManager = DynamicResource.getBaseOriginContext().getAssets();
            }
        } catch (Exception e) {

        }
        return assetManager;
    }

    public static void addAssetsPath(Context context) {
        AssetManager assetManager = context.getResources().getAssets();
        // The path is resolved before the reflection call; nothing is returned and any failure is
        // ignored.
        String webViewAssetsPath = getWebViewPackageInfo();
        try {
            Method method;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                method = assetManager.getClass().getDeclaredMethod("addAssetPathAsSharedLibrary", String.class);
            } else {
                method = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            }
            method.setAccessible(true);
            method.invoke(assetManager, webViewAssetsPath);
        } catch (Exception e) {
        }
    }

    public static AssetManager addAssetsPath2Manager(Context context, String assetsPath) {
        // API 23 and below get a fresh manager; newer versions add to the context's manager.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return addAssets2ManagerBelowN(context, assetsPath);
        } else {
            return addAssets2ManagerAboveN(context, assetsPath);
        }
    }

    /**
     *
     * 首次调用及 SDK 23 及以下直接返回原始 assetmanager，否则返回附带 webview 资源路径的 asset
     *
     * @param context 上下文
     */
    public static AssetManager addWebViewAssetsPath(Context context) {
        if (firstTime) {
            firstTime = false;
            return context.getAssets();
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return context.getAssets();
        } else {
            return addAssets2ManagerAboveN(context, getWebViewPackageInfo());
        }
    }

    public static String getAssetsBelowN() {
        String assetsPath;
        // On API 21 to 23 the package name comes from WebViewFactory. Only a path found from that
        // name is cached, the DEFAULT_PACKAGES scan result is not, and a name that matches no
        // installed package yields null without a scan.
        String defaultPackageName = getWebViewPackageName4Lollipop();
        if (defaultPackageName == null) {
            assetsPath = getDefaultWebViewPackage();
        } else {
            assetsPath = getDefaultWebViewResourceDir(defaultPackageName);
            if (assetsPath != null) {
                mRealAssetsPath = assetsPath;
            }
        }
        return assetsPath;
    }

    public static String getAssetsPath() {
        if (mRealAssetsPath != null) {
            return mRealAssetsPath;
        }

        // Up to API 20 no lookup happens, so callers get null unless a path was cached earlier.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getAssetsPathAboveN();
        } else {
            return getAssetsBelowN();
        }
    }

    public static String getAssetsPathAboveN() {
        String defaultPackageName = null;
        try {
            Class<?> WebViewFactory = Class.forName("android.webkit.WebViewFactory");
            // Resolve the APK path of the WebView provider context
            Method getWebViewContextAndSetProvider = WebViewFactory.getDeclaredMethod("getWebViewContextAndSetProvider");
            getWebViewContextAndSetProvider.setAccessible(true);

            Object webViewContext = getWebViewContextAndSetProvider.invoke(WebViewFactory);
            // A non-Context result or an empty sourceDir returns null without the default package
            // scan; only a thrown error leads to that fallback.
            if (webViewContext instanceof Context) {
                Context context = (Context) webViewContext;
                String sourceDir = context.getApplicationInfo().sourceDir;
                if (!TextUtils.isEmpty(sourceDir)) {
                    mRealAssetsPath = defaultPackageName = sourceDir;
                }
            }
            return defaultPackageName;
        } catch (Throwable e) {
            return getDefaultWebViewPackage();
        }
    }

    public static String getDefaultWebViewPackage() {
        String assetsPath = null;
        // Returns the path of the first installed package in DEFAULT_PACKAGES order, or null when
        // none is installed.
        for (String pkg : DEFAULT_PACKAGES) {
            assetsPath = getDefaultWebViewResourceDir(pkg);
            if (assetsPath != null) {
                break;
            }
        }
        return assetsPath;
    }

    public static String getDefaultWebViewResourceDir(String packageName) {
        try {
            // Prefers the base origin context, then the application; only NameNotFoundException is
            // caught, so an uninstalled package gives null.
            Context context = DynamicResource.getBaseOriginContext();
            if (context == null) {
                context = MicroContext.getApplication();
            }
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
                if (info != null) {
                    return info.applicationInfo.sourceDir;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return null;
    }

    public synchronized static String getWebViewPackageInfo() {
        PackageInfo loadedPackageInfo = null;
        if (mRealAssetsPath != null) {
            return mRealAssetsPath;
        }
        try {
            Class<?> WebViewFactoryClass = Class.forName("android.webkit.WebViewFactory");
            Method getProviderClassMethod;

            getProviderClassMethod = WebViewFactoryClass.getDeclaredMethod("getProvider");
            getProviderClassMethod.setAccessible(true);
            // getProvider is called first so the provider is loaded before its package info is
            // read; its return value is unused.
            getProviderClassMethod.invoke(WebViewFactoryClass);

            Method getLoadedPackageInfoMethod = WebViewFactoryClass.getMethod("getLoadedPackageInfo");
            getLoadedPackageInfoMethod.setAccessible(true);
            loadedPackageInfo = (PackageInfo) getLoadedPackageInfoMethod.invoke(WebViewFactoryClass);
            if (loadedPackageInfo != null) {
                // Caches and returns the provider's APK path; on a null result or any error the
                // lookup goes on through getAssetsPath.
                return mRealAssetsPath = loadedPackageInfo.applicationInfo.sourceDir;
            }
        } catch (Throwable e) {

        }
        return getAssetsPath();
    }

    /**
     * Returns the provider package name from WebViewFactory, or null if the hidden method is
     * missing or throws.
     */
    public static String getWebViewPackageName4Lollipop() {

        try {
            // Class WebViewFactory
            Class<?> webviewFactoryClass = Class.forName("android.webkit.WebViewFactory");
            if (webviewFactoryClass != null) {
                Method method = webviewFactoryClass.getDeclaredMethod("getWebViewPackageName");
                if (method != null) {
                    method.setAccessible(true);
                    return (String)method.invoke(null);
                }
            }
        } catch (Throwable t) {
            // ignore
        }
        return null;
    }

}
