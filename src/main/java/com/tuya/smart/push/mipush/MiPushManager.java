/*
 * Registers the app with Xiaomi push through MiPushClient, using an app id and key from string
 * resources. registerMiPush does this only when shouldInit returns true, then listens for
 * connectivity broadcasts with the SDK's NetworkStatusReceiver and installs a logger that drops
 * all SDK output. shouldInit decides using getProcessNameFromActivityThread and, as a fallback,
 * the list of running processes. reInitPush registers again with the id and key loaded when the
 * class was first used.
 */
package com.tuya.smart.push.mipush;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.test.mi_push.R;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

import java.lang.reflect.Method;
import java.util.List;

public class MiPushManager {
    public static final String TAG = "MiPushManager";

    /**
     * Read when the class loads, so MicroContext must already hold the application.
     */
    public static String miPushAppId = MicroContext.getApplication().getString(R.string.mi_app_id);
    public static String miPushAppKey = MicroContext.getApplication().getString(R.string.mi_app_key);

    public static void unRegisterMiPush() {
    }

    public static void reInitPush(Context context) {
        // Uses the static id and key rather than reading the resources again.
        MiPushClient.registerPush(context.getApplicationContext(), miPushAppId, miPushAppKey);
    }

    public static void registerMiPush() {
        // 注册push服务
        if (shouldInit()) {
            // These locals shadow the static fields and read the same resources again.
            String miPushAppId =
                    MicroContext.getApplication().getString(R.string.mi_app_id);
            String miPushAppKey =
                    MicroContext.getApplication().getString(R.string.mi_app_key);
            MiPushClient.registerPush(MicroContext.getApplication(), miPushAppId, miPushAppKey);
            registerReceiver();
            Logger.setLogger(MicroContext.getApplication(), newLogger);
        }
    }

    public static void registerReceiver() {
        // Each call registers a new receiver instance on the application context.
        NetworkStatusReceiver networkStatusReceiver = new NetworkStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        MicroContext.getApplication().registerReceiver(networkStatusReceiver, filter);
    }

    public static boolean shouldInit() {
        Application context = MicroContext.getApplication();
        String processName = getProcessNameFromActivityThread();

        if (TextUtils.isEmpty(processName)) {
            // Fall back to the ActivityManager when the process name is unavailable
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> processInfos;
            processInfos = am.getRunningAppProcesses();
            String mainProcessName = context.getApplicationInfo().processName;
            int myPid = android.os.Process.myPid();
            // Returns true only for the entry with this pid whose name equals the main process
            // name from ApplicationInfo, so a secondary process gets false.
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 获取当前进程的进程名，其中包括了主进程和所有的子进程
     *
     * @return 进程名
     */
    public static String getProcessNameFromActivityThread() {
        //9.0以上（包括9.0）使用 Application.getProcessName() 获取进程名
        //9.0以下 反射 ActivityThread
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // API 28 and above expose the process name directly, with no reflection.
            return Application.getProcessName();
        }

        try {
            String activityThreadClassName = "android.app.ActivityThread";
            Class<?> activityThread = Class.forName(activityThreadClassName);

            // currentProcessName exists from API 18; older releases fall back to the package name,
            // which is the default main process name.
            String methodName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? "currentProcessName" : "currentPackageName";
            Method m = activityThread.getDeclaredMethod(methodName);
            // The method is static, so invoke gets a null receiver; any Throwable, such as a
            // missing method, is swallowed and "" is returned.
            return (String) m.invoke(null);
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Ignores the tag and every message, with or without a throwable, so the push SDK's log output
     * is discarded.
     */
    public static LoggerInterface newLogger = new LoggerInterface() {

        @Override
        public void setTag(String tag) {
            // ignore
        }

        @Override
        public void log(String content, Throwable t) {
        }

        @Override
        public void log(String content) {
        }
    };

}
