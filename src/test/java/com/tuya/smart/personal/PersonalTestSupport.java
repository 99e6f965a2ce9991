/*
 * Helpers shared by the personal tests, built on Robolectric's shadows. signIn resets the cloud
 * and sets up one user. route starts a screen through UrlRouter, and next checks which activity
 * was started and builds it. root lays out a window so that find and click can walk its views, and
 * toast reads the latest toast. click, next and typing helpers all call idle, so each cloud reply
 * has reached the main looper before the next assertion.
 */
package com.tuya.smart.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.api.router.UrlRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.UserApis;

/** Drives the personal screens as the app joins them: routes, started activities, clicks, cloud answers. */
public final class PersonalTestSupport {
    private PersonalTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh cloud with one signed-in account (cloud session, SDK user and fusion user). */
    public static JSONObject signIn(String account) {
        Cloud.reset();
        JSONObject user = UserApis.newUser("86", account);
        user.put("nickname", "Ann");
        Store.get().startSession(user);
        FusionSdk.getUserInstance().saveUser(JSON.toJavaObject(user, FusionUser.class));
        return user;
    }

    /**
     * Each of the 4 rounds sleeps 50 ms, runs pending main-looper work, then moves the looper
     * clock 600 ms ahead, so delayed posts also run: 200 ms of real sleep and 2400 ms of looper
     * time in all.
     */
    public static void idle() {
        for (int i = 0; i < 4; i++) {
            try {
                Thread.sleep(50); // lets work handed to background executors post its result
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    public static <T extends Activity> T route(Activity from, String route, Class<T> expected) {
        // With no source activity, the application context starts the route, which is why next
        // also searches the application's started activities.
        UrlRouter.execute(UrlRouter.makeBuilder(from == null ? app() : from, route, new Bundle()));
        return next(from, expected);
    }

    /** Builds the next activity started from from (or the application), which must be of class expected. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // The source activity's queue is read first, then the application's; each read consumes
        // the intent, so calling next twice for one start fails.
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        if (intent == null || intent.getComponent() == null
                || !expected.getName().equals(intent.getComponent().getClassName())) {
            // The message includes the intent, or null when nothing was started.
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        // setup runs the whole start-up lifecycle up to visible, and the idle lets the screen's
        // first cloud answers arrive.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** Clicks the row or view showing text (searching lists too). */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view with text " + text);
        }
        // The walk climbs until a view has a click listener, but stops at a RecyclerView's direct
        // child, so list rows get the click themselves. Without a listener anywhere, the top view
        // is clicked anyway.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View
                && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /**
     * Depth-first in child order: the first TextView whose whole text equals text wins, so a
     * partial match is not enough; returns null when nothing matches.
     */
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

    /**
     * Measures the window exactly at 1080 by 4000 pixels and lays it out, so that lists bind their
     * rows and long screens have rows to search.
     */
    public static View root(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    /** The latest toast's text (a plain toast, or the first text of a toast with its own view). */
    public static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        // A toast with its own layout has no plain text, so the first non-empty TextView inside
        // its view is returned instead.
        if (text == null && ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            text = firstText(ShadowToast.getLatestToast().getView());
        }
        return text;
    }

    /**
     * Same depth-first order as find, but skips empty TextViews; returns null if none has text.
     */
    private static String firstText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
