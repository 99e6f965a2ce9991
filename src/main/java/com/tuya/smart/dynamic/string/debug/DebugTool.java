/*
 * Debug mode manager, held as a singleton, that serves strings from a disk-backed debug repository
 * and reports debug flags and locale from AbsLanguageDebugStatusService. Loading a debug package
 * clears the repository and downloads into it on an IO thread. Quitting debug mode or switching
 * language restarts the process, so the app comes back with the new state.
 */
package com.tuya.smart.dynamic.string.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.dynamic.resource.AppLanguageSwitchUtil;
import com.tuya.smart.dynamic.resource.DebugModeManager;
import com.tuya.smart.dynamic.string.api.AbsLanguageDebugStatusService;
import com.tuya.smart.dynamic.string.api.LanguageDownloadCallback;
import com.tuya.smart.dynamic.string.loader.StringPackageDownloader;

import java.util.Locale;
import java.util.Map;

/**
 * @Description： 调试工具
 */
public class DebugTool extends DebugModeManager {

    /**
     * Created in the constructor, which also reloads strings saved by earlier runs.
     */
    public IDebugStringRepository stringRepository;

    public static final class InstanceHolder {
        public static final DebugTool INSTANCE = new DebugTool();
    }

    public static DebugTool getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DebugTool() {
        this.stringRepository = new DebugDiskRepository();
    }


    /**
     * 是否在调试模式
     *
     * @return Boolean
     */
    @Override
    public boolean isDebugMode() {
        // Without a registered debug status service, debug mode is off; showStringEntryName and
        // getAppLocale use the same lookup, with false and the default locale as fallbacks.
        AbsLanguageDebugStatusService service =
                (AbsLanguageDebugStatusService) MicroContext.getServiceManager().
                        findServiceByInterface(AbsLanguageDebugStatusService.class.getName());
        return service != null && service.isDebugMode();
    }


    @Override
    public boolean showStringEntryName() {
        AbsLanguageDebugStatusService service =
                (AbsLanguageDebugStatusService) MicroContext.getServiceManager().
                        findServiceByInterface(AbsLanguageDebugStatusService.class.getName());
        return service != null && service.showStringEntryName();
    }


    /**
     * 从远端加载
     *
     * @param url
     */
    public void loadStringResources(String url, LanguageDownloadCallback callback) {

        // Clearing happens before the URL check, so an empty URL still leaves the repository empty
        // and reports false to the callback.
        if (stringRepository != null) {
            stringRepository.clearString();
        }
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onLoadResult(false);
            }
            return;
        }
        // The download runs on the IO executor and fills the same repository; the callback is
        // handed on to StringPackageDownloader.
        ThreadEnv.io().execute(() -> StringPackageDownloader.getInstance().downloadPackage(stringRepository, url, callback));
    }


    /**
     * get string resource
     */
    public Map<String, Map<String, String>> getStringResources() {

        return stringRepository != null ? stringRepository.getStringResources() : null;
    }



    /**
     * 退出调试模式
     */
    public void quitDebugMode() {
        //清空调试语言包
        if (stringRepository != null) {
            stringRepository.clearString();
        }
        restartApp();
    }

    public void restartApp() {
        Intent intent = MicroContext.getApplication()
                .getPackageManager()
                .getLaunchIntentForPackage(MicroContext.getApplication().getPackageName());
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // replaces any existing task with the launch activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MicroContext.getApplication().startActivity(intent);
        // Killing the process right after starting the launch intent brings the app back in a
        // fresh process, with all in-memory state rebuilt.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public void switchAppLanguage() {
        // Restarts after switching so the new language applies on the next launch.
        AppLanguageSwitchUtil.switchLanguage();
        restartApp();
    }


    /**
     * 返回debug语言包中的字符串
     */
    @Override
    public String  getString(String resId, String key) {
        return stringRepository != null ? stringRepository.getString(resId, key) : null;
    }

    @Override
    public Locale getAppLocale(Context context) {
        AbsLanguageDebugStatusService service =
                (AbsLanguageDebugStatusService) MicroContext.getServiceManager().
                        findServiceByInterface(AbsLanguageDebugStatusService.class.getName());
        return service != null ? service.getAppLocale(context) : Locale.getDefault();
    }
}
