package com.tuya.smart.panel;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;

import standin.cloud.apis.PanelApis;
import standin.devices.StandinDevices;

/**
 * The way to a device's panel and its "more" page, as a user goes: the Devices tab, a tap on the
 * device's card (its React Native panel opens), "More" in the panel's title bar.
 */
public final class PanelStart {
    public static final String PHONE = "13700000026";
    public static final String PASSWORD = "abc123";
    public static final String PLUG = "Smart Plug";
    public static final String LIGHT = "Smart Light";
    public static JSONObject user;
    public static long homeId;
    public static String plugId;
    public static String lightId;

    private PanelStart() {
    }

    /**
     * The user's flat (rooms Kitchen and Hall) with a stand-in plug and light paired into it, their
     * products with React Native panels.
     */
    public static void seed() {
        AppStart.freshCloud();
        user = AppStart.account(PHONE, PASSWORD);
        homeId = AppStart.home(user, "Flat", "Kitchen", "Hall");
        publishPanel(StandinDevices.PLUG, "standinplug_1.0");
        publishPanel(StandinDevices.LIGHT, "standinlight_1.0");
        plugId = pair(StandinDevices.PLUG);
        lightId = pair(StandinDevices.LIGHT);
    }

    /** A device of the product, reset into pairing mode, registers with the cloud in the flat. */
    public static String pair(String productId) {
        return StandinDevices.bind(StandinDevices.pairing(StandinDevices.enterPairing(productId, "EZ")),
                homeId, user.getString("uid"), null).getDevId();
    }

    /** The seeded flat, the login screen; the home screen. */
    public static FamilyHomeActivity logIn() {
        seed();
        return AppStart.logIn(PHONE, PASSWORD);
    }

    /** The maker's React Native panel for the product (one bundle file). */
    public static void publishPanel(String productId, String ui) {
        JSONObject files = new JSONObject();
        files.put("main.jsbundle", "panel of " + ui);
        PanelApis.publishRnPanel(productId, ui, files);
    }

    /** Taps the Devices tab, then the device's card; returns the panel that opens. */
    public static BasePanelReactActivity openPanel(FamilyHomeActivity home, String name) {
        AppStart.click(home.getWindow().getDecorView(), "Devices");
        AppStart.click(home.getWindow().getDecorView(), name);
        return AppStart.next(home, BasePanelReactActivity.class);
    }

    /** "More" in the panel's title bar. */
    public static DevPanelMoreActivity openMore(BasePanelReactActivity panel) {
        AppStart.click(panel.getWindow().getDecorView(), panel.getString(R.string.panel_more_title));
        return AppStart.next(panel, DevPanelMoreActivity.class);
    }

    private static String texts(View view) {
        if (view instanceof android.widget.TextView) return "[" + ((android.widget.TextView) view).getText() + "]";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Taps the "more" page's row; returns the page it opens. */
    public static <T extends Activity> T open(Activity page, String text, Class<T> expected) {
        row(page, text).performClick();
        AppStart.idle();
        try {
            return AppStart.next(page, expected);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                    + "; dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        }
    }

    /** The "more" page's row showing the text (laid out first, as the screen shows it). */
    public static View row(Activity page, String text) {
        RecyclerView list = page.findViewById(R.id.rv_panel_more_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 6000);
        View view = AppStart.find(list, text);
        if (view == null) throw new AssertionError("no row \"" + text + "\" in " + texts(list));
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }
}
