package com.tuya.smart.pods;

import static com.tuya.smart.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homedata.HomeData;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.pods.tts.PodsServiceExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** Earphones (category "ej") in the home: after login through the login screen, a device's switch is spoken while a headset is connected. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerTtsTest {
    private FamilyHomeActivity home;

    @After
    public void tearDown() {
        HomeData.close(home);
        UrlRouter.sendEvent("global_user_event", new Bundle());
        Cloud.reset();
    }

    private static void device(String uid, long homeId, String id, String name, String productId, String category, Object dp1) {
        JSONObject dev = new JSONObject();
        dev.put("devId", id);
        dev.put("uid", uid);
        dev.put("name", name);
        dev.put("productId", productId);
        dev.put("deviceCategory", category);
        dev.put("homeId", homeId);
        dev.put("isOnline", true);
        JSONObject dps = new JSONObject();
        dps.put("1", dp1);
        dev.put("dps", dps);
        Store.get().devices.put(id, dev);
    }

    @Test
    public void switchIsSpokenOnlyWhileAHeadsetIsConnected() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13700000041", "abc123");
        long flat = AppStart.home(user, "Flat", "Hall");
        long cabin = AppStart.home(user, "Cabin", "Porch");
        JSONObject product = new JSONObject();
        product.put("id", "p-plug");
        product.put("category", "cz");
        JSONObject schema = new JSONObject();
        schema.put("schemaMap", JSON.parseObject("{\"1\":{\"id\":\"1\",\"code\":\"switch\",\"type\":\"obj\",\"mode\":\"rw\"}}"));
        product.put("schemaInfo", schema);
        Store.get().products.put("p-plug", product);
        device(user.getString("uid"), flat, "pods-1", "Earphones", "p-pods", "ej", "normal");
        device(user.getString("uid"), flat, "plug-1", "Desk plug", "p-plug", "cz", false);
        device(user.getString("uid"), cabin, "plug-2", "Porch plug", "p-plug", "cz", false);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);

        home = AppStart.logIn("13700000041", "abc123");
        ShadowTextToSpeech speech = shadowOf(PodsServiceExecutor.INSTANCE.tts);
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the phone's speech engine is ready

        TuyaHomeSdk.newDeviceInstance("plug-1").publishDps("{\"1\":true}", null);
        idle();
        assertNull(speech.getLastSpokenText());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        TuyaHomeSdk.newDeviceInstance("plug-1").publishDps("{\"1\":false}", null);
        idle();
        assertEquals("Desk plug  turned off", speech.getLastSpokenText());

        // the earphones are in the other home: a switch in this one is not spoken
        HomeData.switchTo(home, "Cabin");
        TuyaHomeSdk.newDeviceInstance("plug-2").publishDps("{\"1\":true}", null);
        idle();
        assertEquals("Desk plug  turned off", speech.getLastSpokenText());
    }
}
