/*
 * Runs home-screen startup work from the callbacks of a LifecycleOwner. On create it obtains a
 * security API when the owner is a Context, records an app-entry message, and, for an Activity or
 * a fragment's activity, checks notification permission and shows the update dialog once. On each
 * resume it checks the security alarm of the current home, requesting the home id first when none
 * is set. Services are looked up when the observer is created and may be null, and each step is
 * skipped when its service is missing.
 */
package com.tuya.smart.hometab.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.loginapi.SplashService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.homepage.security.api.AbsSecurityService;
import com.tuya.smart.homepage.security.api.SecurityApi;
import com.tuya.smart.hometab.injection.ExpireActivity;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.push.api.NotificationPermissionService;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.upgrade.update.UpdateConfirm;

import unnamed.KeyValueCache;

public class HomeInjectionLifecycleObserver implements DefaultLifecycleObserver {

    public static final String TAG = "HomeInjectionLifecycle";
    /**
     * These lookups run when the observer is constructed, before any lifecycle callback.
     */
    public AbsFamilyService familyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
    public AbsSecurityService securityService = (AbsSecurityService) MicroContext.findServiceByInterface(AbsSecurityService.class.getName());
    /**
     * Stays null until onCreate receives a Context owner. While it is null, onResume does nothing.
     */
    public SecurityApi securityApi = null;


    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // An androidx Fragment is not a Context, so for fragment owners securityApi stays null and
        // no alarm check ever runs on resume.
        if (securityService != null && owner instanceof Context) {
            securityApi = securityService.obtain((Context) owner);
        }
        PersonalService personalService = (PersonalService) MicroContext.findServiceByInterface(PersonalService.class.getName());
        if (null != personalService) personalService.addEnterAppMessage();
        Activity activity = null;
        if (owner instanceof Activity) {
            activity = (Activity) owner;
        } else if (owner instanceof Fragment) {
            // getActivity can return null for a fragment that is not attached, and then the
            // startup jobs are skipped.
            activity = ((Fragment) owner).getActivity();
        }
        if (activity != null) {
            doJobsInIdleHandler(activity);
            LogUtil.d(TAG, "onCreate");
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (familyService != null && securityApi != null) {
            // A home id of 0 means no current home is known yet, so the id is requested
            // asynchronously instead.
            if (familyService.getCurrentHomeId() != 0) {
                checkHomeSecurityAlarm(familyService.getCurrentHomeId());
            } else {
                familyService.requestCurrentFamilyInfo(new OnCurrentFamilyGetter() {
                    @Override
                    public void onCurrentFamilyInfoGet(long currentHomeId, String familyName) {
                        // The getter unregisters itself on its first call, so each resume that
                        // reaches this branch triggers one alarm check.
                        familyService.cancelRequestCurrentFamilyInfo(this);
                        checkHomeSecurityAlarm(currentHomeId);
                    }
                });
            }
        }
    }

    private void checkHomeSecurityAlarm(long homeId) {
        // The callback path can still deliver 0, so it is rejected here as well. The null argument
        // passes no result callback.
        if (securityApi == null || homeId == 0L) {
            return;
        }
        securityApi.checkHomeSecurityAlarm(homeId, null);
    }


    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

    }

    /**
     * 检测应用是否过期
     */
    public void checkIsExpire(Activity activity) {
        SplashService splashService = (SplashService) MicroContext.getServiceManager().findServiceByInterface(SplashService.class.getName());
        if (splashService != null) {
            // Only an expired app opens ExpireActivity. The calling activity is not finished.
            if (splashService.isExpire()) {
                Intent intent = new Intent(activity, ExpireActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 检查通知栏与弹框
     */
    private void doJobsInIdleHandler(Activity activity) {
        NotificationPermissionService notificationPermissionService = (NotificationPermissionService) MicroContext.getServiceManager().findServiceByInterface(NotificationPermissionService.class.getName());
        if (notificationPermissionService != null) {
            notificationPermissionService.permissionCheck(activity);
        }
        // The flag is set only after the dialog is shown. If the cached string parses to null or
        // parsing throws, the flag stays false and the check repeats on the next onCreate.
        if (!KeyValueCache.getBoolean("UPDATE_DIALOG_SHOWED")) {
            try {
                Object dialogSource = JSON.parseObject(KeyValueCache.getString("updateDOWrapper"), new TypeReference<UpdateDOWrapper>() {
                });
                if (dialogSource != null) {
                    // The cast is valid because the TypeReference parses into UpdateDOWrapper.
                    UpdateConfirm.updateConfirm((UpdateDOWrapper) dialogSource, activity);
                    KeyValueCache.putBoolean("UPDATE_DIALOG_SHOWED", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
