package com.tuya.smart.homepage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;
import standin.devices.StandinDevices;

/** Shared steps of the device-tab jobs: devices the stand-in binds into a home, login, the Devices tab and its cards. */
public final class DevicesTab {
    private DevicesTab() {
    }

    /** A device of the stand-in product registers in the home, as pairing leaves it, and is renamed through the cloud; returns its id. */
    public static String device(JSONObject user, long homeId, String product, String name) {
        String devId = StandinDevices.bind(StandinDevices.pairing(StandinDevices.enterPairing(product, "EZ")),
                homeId, user.getString("uid"), null).getDevId();
        Store.get().startSession(user);
        try {
            JSONObject rename = new JSONObject();
            rename.put("devId", devId);
            rename.put("name", name);
            Cloud.call("device.m.rename", "1.0", rename, null, true);
        } catch (CloudException e) {
            throw new AssertionError(e);
        } finally {
            Store.get().endSession();
        }
        return devId;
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
