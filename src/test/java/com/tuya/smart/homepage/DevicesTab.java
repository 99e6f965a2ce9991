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
