package com.ralranor.activator.sdk.ys;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.ralranor.activator.sdk.ys.activity.YSPreviewActivity;
import com.ralranor.activator.sdk.ys.utils.YSUtil;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.personal.PersonalTestSupport;

import standin.cloud.Cloud;
import standin.cloud.devices.YsCameras;

/** A user with one vendor camera in a home, who logs in and opens it from its tile on the home tab. */
final class YsCameraSupport {
    static final String SERIAL = "E12345678";
    static final String CODE = "ABCDEF";
    private static final String PHONE = "13800000771";

    private YsCameraSupport() {
    }

    /** A fresh cloud whose user has the vendor camera in the home "Flat" (then {@link #preview}). */
    static void seed(String... dps) {
        AppStart.freshCloud();
        JSONObject user = AppStart.account(PHONE, "abc123");
        JSONObject points = new JSONObject();
        for (String dp : dps) {
            points.put(dp, "1");
        }
        YsCameras.add(AppStart.home(user, "Flat", "Hall"), SERIAL, "Door camera", user.getString("uid"), CODE, points);
    }

    /** Logs in and taps the camera's tile on the home tab: its live preview. */
    static YSPreviewActivity preview() {
        FamilyHomeActivity home = AppStart.logIn(PHONE, "abc123");
        AppStart.click(home.getWindow().getDecorView(), "Door camera");
        YSPreviewActivity preview = AppStart.next(home, YSPreviewActivity.class);
        for (int i = 0; i < 4; i++) {
            PersonalTestSupport.idle();
        }
        return preview;
    }

    /** The preview's button with the given id: the page it opens. */
    static <T extends Activity> T fromPreview(int button, Class<T> page) {
        YSPreviewActivity preview = preview();
        preview.findViewById(button).performClick();
        T opened = AppStart.next(preview, page);
        PersonalTestSupport.idle();
        return opened;
    }

    static void tearDown() {
        YSUtil.Companion.getLazyInstance().setYsToken("");
        unnamed.SharedPreferenceStore.store.put("ys_account", null);
        unnamed.SharedPreferenceStore.store.put("zh_user_id", null);
        FusionSdk.getFusionDevCacheManager().onDestroy();
        Cloud.reset();
    }
}
