/*
 * Asks the login service whether the current user is temporary, and opens the
 * complete-user-information page through the router.
 */
package com.tuya.smart.family.base.utils;

import android.content.Context;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.router.UrlRouter;

/**
 * A temporary (try-out) user has to complete an account before managing members.
 */
public final class TemporaryUserUtils {
    public static final String ACTIVITY_COMPLETE_USER_INFO = "complete_user_information";

    private TemporaryUserUtils() {
    }

    /**
     * Returns false when no LoginUserService is registered, so a missing login module counts as a
     * full account.
     */
    public static boolean isTemporaryUser() {
        LoginUserService service = MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        return service != null && service.isTemporaryUser();
    }

    /**
     * Routes by the page name held in ACTIVITY_COMPLETE_USER_INFO.
     */
    public static void toCompleteUserInfo(Context context) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, ACTIVITY_COMPLETE_USER_INFO));
    }
}
