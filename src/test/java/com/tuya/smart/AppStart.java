package com.tuya.smart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.cloud.apis.SplashApis;
import standin.cloud.apis.UserApis;

/**
 * A user's way in: accounts and homes seeded through the cloud stand-in's own APIs, then the launcher
 * from the manifest, its risk and privacy dialogs answered, the login screen's fields typed and tapped,
 * up to the home screen the app opens. Tests go on from there with taps.
 */
public final class AppStart {
    private AppStart() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh cloud; the trial check is answered as not ended for the runs behind this test's call. */
    public static void freshCloud() {
        Cloud.reset();
        SplashApis.answerTrialEnded(false);
    }

    /** An account the cloud knows: a phone (country 86) and its password. */
    public static JSONObject account(String phone, String password) {
        JSONObject user = UserApis.newUser("86", phone);
        user.put("password", MD5Util.md5AsBase64(password));
        user.put("nickname", "User " + phone.substring(phone.length() - 2));
        return user;
    }

    /** A home the account creates through the cloud (home.m.create), with its rooms; returns its id. */
    public static long home(JSONObject user, String name, String... rooms) {
        Store.get().startSession(user);
        try {
            JSONObject home = new JSONObject();
            home.put("homeName", name);
            home.put("roomNames", Arrays.asList(rooms));
            Object answer = Cloud.call("home.m.create", "1.0", home, null, true);
            return ((JSONObject) JSON.toJSON(answer)).getLongValue("homeId");
        } catch (CloudException e) {
            throw new AssertionError(e);
        } finally {
            Store.get().endSession();
        }
    }

    /** Starts the app from its launcher and logs in through the login screen; returns the home screen. */
    public static FamilyHomeActivity logIn(String phone, String password) {
        LoginActivity login = toLogin();
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        idle();
        return next(login, FamilyHomeActivity.class);
    }

    /** The launcher with its dialogs answered (risk: do not remind, continue; privacy: agree), up to the login screen. */
    public static LoginActivity toLogin() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View root = dialog.getWindow().getDecorView();
            View remind = root.findViewById(R.id.reminder_check);
            if (remind != null) {
                remind.performClick();
                click(root, app().getString(R.string.root_detected_continue_action));
            } else if (root.findViewById(R.id.tv_confirm) != null) {
                root.findViewById(R.id.tv_confirm).performClick();
            }
            idle();
        }
        return next(splash, LoginActivity.class);
    }

    /** Runs the main looper and lets background work post its result. */
    public static void idle() {
        for (int i = 0; i < 4; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    /** Builds the screen started next from the activity (or the application), which must be of the expected class. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        while (intent == null || intent.getComponent() == null) {
            intent = shadowOf(app()).getNextStartedActivity();
            if (intent == null) throw new AssertionError("expected " + expected.getSimpleName() + " but nothing started");
        }
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen's whole view tree, its dialogs' aside. */
    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The visible view showing exactly this text under root, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing the text (or the nearest clickable parent of it), as a user does. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on screen");
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }
}
