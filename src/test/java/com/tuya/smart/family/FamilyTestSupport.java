package com.tuya.smart.family;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.router.UrlRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.UserApis;

/**
 * Drives the family screens as the app joins them: routes through UrlRouter, follows the
 * activities they start, and answers the cloud's callbacks on the main looper.
 */
public final class FamilyTestSupport {
    private FamilyTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh cloud with one signed-in account. */
    public static JSONObject signIn(String account) {
        Cloud.reset();
        JSONObject user = UserApis.newUser("86", account);
        Store.get().startSession(user);
        return user;
    }

    public static JSONObject newUser(String account) {
        return UserApis.newUser("86", account);
    }

    public static void switchUser(JSONObject user) {
        Store.get().startSession(user);
    }

    /** Lets the main looper and the SDK's worker threads finish what they were given. */
    public static void idle() {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs route from context and builds the activity it started (or null). */
    public static <T extends Activity> T route(Activity from, String route, Bundle extras, Class<T> expected) {
        UrlRouter.execute(UrlRouter.makeBuilder(from == null ? app() : from, route, extras == null ? new Bundle() : extras));
        return next(from, expected);
    }

    /** Builds the next activity started from from (or the application), expecting its class. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = from == null ? shadowOf(app()).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
        if (intent == null && from != null) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        if (intent == null || intent.getComponent() == null
                || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        T activity = start(expected, intent);
        return activity;
    }

    public static final java.util.Map<Activity, ActivityController<?>> CONTROLLERS = new java.util.HashMap<>();

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** The user leaves the screen (home button): the app goes to the background. */
    public static void leave(Activity activity) {
        CONTROLLERS.get(activity).pause().stop();
        idle();
    }

    /** Hands the result of a finished child back to its parent, as the system would. */
    public static void deliverResult(Activity parent, Activity child) {
        idle();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The text of the last toast shown. */
    public static String lastToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the first view whose text is text. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view with text " + text);
        }
        view.performClick();
        idle();
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean containsText(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static android.widget.EditText findEditText(View root) {
        if (root instanceof android.widget.EditText) {
            return (android.widget.EditText) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Ends the session and forgets the cloud: the app's singletons outlive a test. */
    public static void signOut() {
        CONTROLLERS.clear();
        Store.get().endSession();
        Cloud.reset();
    }

    /** The showing dialog that holds text (the loading indicator may be shown above it). */
    public static android.app.Dialog dialogWith(String text) {
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            android.app.Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && containsText(dialog.getWindow().getDecorView(), text)) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog showing " + text);
    }
}
