package com.tuya.smart.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.UserApis;

/**
 * What the login-area tests share: a fresh cloud, the app's own routes, typing and tapping, and the
 * codes the cloud stand-in issued.
 */
public abstract class LoginTestSupport {

    public Application app;

    @Before
    public void resetCloud() {
        app = RuntimeEnvironment.getApplication();
        Cloud.reset();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An account the cloud already knows (phone or e-mail, password). */
    public static JSONObject account(String countryCode, String account, String password) {
        JSONObject user = UserApis.newUser(countryCode, account);
        user.put("password", MD5Util.md5AsBase64(password));
        return user;
    }

    /** Opens the account's session as a login would. */
    public static JSONObject loggedIn(String account, String password) {
        JSONObject user = account("86", account, password);
        Store.get().startSession(user);
        TuyaHomeSdk.getUserInstance().getUser();
        return user;
    }

    /** The code the cloud issued last for the account. */
    public static String code(String account) {
        return Store.get().codes.get(account);
    }

    /** Opens the route from the app and builds the screen it starts. */
    public <T extends Activity> T route(String url, Class<T> expected) {
        UrlRouter.execute(app, url);
        return next(expected);
    }

    /** Builds the screen the app started last, which must be of the expected class. */
    public <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but started " + intent);
        }
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** Forgets the screens started so far. */
    public void drain() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // skip
        }
    }

    /** The class name of the screen started last, or null. */
    public String nextName() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
