package com.tuya.smart.panel.base.utils;

import android.content.Context;

import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.service.MicroServiceManager;

/**
 * The guest (experience mode) check of the panel pages, over the login module's user service.
 */
public class LoginUtil {

    private static LoginUserService service() {
        return MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
    }

    public static boolean isGuest() {
        LoginUserService service = service();
        return service != null && service.isTemporaryUser();
    }

    /** A guest is asked to complete the account first. */
    public static void gotoGuestInfo(Context context) {
        LoginUserService service = service();
        if (service != null) {
            service.gotoCompleteUserInfoViewController(context);
        }
    }
}
