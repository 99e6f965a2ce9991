package com.tuya.smart.homepage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the device-tab jobs: login, the Devices tab and its cards. */
public final class DevicesTab {
    private DevicesTab() {
    }

    /** Logs in through the login screen and taps the Devices tab. */
    public static FamilyHomeActivity open(String phone, String password) {
        FamilyHomeActivity home = AppStart.logIn(phone, password);
        AppStart.click(home.getWindow().getDecorView(), "Devices");
        return home;
    }

    /** Runs the main looper until the condition holds (cloud messages come over the stand-in's MQTT). */
    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            AppStart.idle();
        }
    }

    /** The card (list item) showing the name, or null. */
    public static View card(Activity activity, String name) {
        View card = AppStart.find(activity.getWindow().getDecorView(), name);
        while (card != null && !(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        return card;
    }

    /** The user holds the card down until the list lets it move, drags it over the other card and lets go. */
    public static void drag(View card, View onto) {
        RecyclerView list = (RecyclerView) card.getParent();
        float x = card.getLeft() + card.getWidth() / 2f;
        float y = card.getTop() + card.getHeight() / 2f;
        // a little past the other card's middle, as far as the list asks before it swaps them
        float toX = onto.getLeft() + onto.getWidth() / 2f + (onto.getLeft() - card.getLeft()) * 0.3f;
        float toY = onto.getTop() + onto.getHeight() / 2f + (onto.getTop() - card.getTop()) * 0.3f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
                android.view.ViewConfiguration.getLongPressTimeout() + 100));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 600 + i * 20, android.view.MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / 10, y + (toY - y) * i / 10, 0));
            AppStart.idle();
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 900, android.view.MotionEvent.ACTION_UP, toX, toY, 0));
        AppStart.idle();
    }

    /** The device names the cards of the screen show, in order. */
    public static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), names);
        return names;
    }

    private static void collect(View view, List<String> names) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && view.getId() == R.id.tv_dev_name) names.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), names);
        }
    }
}
