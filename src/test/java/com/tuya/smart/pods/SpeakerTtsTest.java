/*
 * Checks that the earphones feature speaks device changes through the TextToSpeech held by
 * PodsServiceExecutor.INSTANCE. Each test seeds homes and devices in the Store, including one
 * category "ej" device written with the device helper. It then logs in, marks the speech engine
 * ready by calling its init listener, reports data-point changes and reads the last spoken text.
 * Speech is expected only while a Bluetooth headset is connected, and only for devices in the home
 * that holds the earphones; after switching to another home, changes are not spoken. tearDown
 * closes the home data, sends an empty global user event and resets the cloud.
 */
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
import standin.devices.StandinDevices;

/** Earphones (category "ej") in the home: after login through the login screen, its devices' changes are spoken while a headset is connected. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerTtsTest {
    /**
     * This is kept in a field so tearDown can close the home data of the screen that logIn
     * returned.
     */
    private FamilyHomeActivity home;

    @After
    public void tearDown() {
        HomeData.close(home);
        // Unlike a login, which sends a bundle with login set to true, this sends an empty bundle
        // on the global user event.
        UrlRouter.sendEvent("global_user_event", new Bundle());
        Cloud.reset();
    }

    /**
     * Writes a device record straight into the Store under the given id, online, with the single
     * data point "1" set to dp1. Unlike HomeData.device, the caller chooses the id, product and
     * category.
     */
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
    public void changesAreSpokenOnlyWhileAHeadsetIsConnected() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13700000041", "abc123");
        long flat = AppStart.home(user, "Flat", "Hall");
        long cabin = AppStart.home(user, "Cabin", "Porch");
        device(user.getString("uid"), flat, "pods-1", "Earphones", "p-pods", "ej", "normal");
        String door = HomeData.device(user, flat, StandinDevices.DOOR_433, null);
        String purifier = HomeData.device(user, flat, StandinDevices.YM_PURIFIER, null);
        String porch = HomeData.device(user, cabin, StandinDevices.YM_PURIFIER, null);
        // This marks US English as available in the shadow speech engine; the texts asserted below
        // are English.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);

        home = AppStart.logIn("13700000041", "abc123");
        // The engine is taken from the executor after login, and the test calls its onInit with
        // SUCCESS itself.
        ShadowTextToSpeech speech = shadowOf(PodsServiceExecutor.INSTANCE.tts);
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the phone's speech engine is ready

        StandinDevices.report(purifier, JSON.parseObject("{\"1\":true}"));
        idle();
        // This report arrives before any headset is connected, so the last spoken text is still
        // null.
        assertNull("no headset, nothing spoken", speech.getLastSpokenText());

        // From here the default adapter reports the headset profile as connected.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        StandinDevices.report(purifier, JSON.parseObject("{\"1\":false}"));
        idle();
        // The expected text has two spaces between the device name and the state words, and the
        // exact comparison keeps that format fixed.
        assertEquals("YM Air Purifier  turned off", speech.getLastSpokenText());
        StandinDevices.report(door, JSON.parseObject("{\"1\":true}"));
        idle();
        assertEquals("Door Sensor 433  door is open", speech.getLastSpokenText());

        // the earphones are in the other home: a switch in this one is not spoken
        HomeData.switchTo(home, "Cabin");
        StandinDevices.report(porch, JSON.parseObject("{\"1\":true}"));
        idle();
        // The porch purifier is in Cabin, a home without earphones, so the last text is still the
        // door sentence from before the switch.
        assertEquals("Door Sensor 433  door is open", speech.getLastSpokenText());
    }

    @Test
    public void devicesOfTheHomeLeftAreNoLongerSpoken() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13700000042", "abc123");
        long flat = AppStart.home(user, "Flat", "Hall");
        AppStart.home(user, "Cabin", "Porch");
        device(user.getString("uid"), flat, "pods-2", "Earphones", "p-pods", "ej", "normal");
        String purifier = HomeData.device(user, flat, StandinDevices.YM_PURIFIER, null);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // Here the headset is connected before login, so the very first report is already spoken.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);

        home = AppStart.logIn("13700000042", "abc123");
        ShadowTextToSpeech speech = shadowOf(PodsServiceExecutor.INSTANCE.tts);
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        StandinDevices.report(purifier, JSON.parseObject("{\"1\":false}"));
        idle();
        assertEquals("YM Air Purifier  turned off", speech.getLastSpokenText());

        // now in the Cabin: the Flat's purifier is no longer spoken
        HomeData.switchTo(home, "Cabin");
        StandinDevices.report(purifier, JSON.parseObject("{\"1\":true}"));
        idle();
        // This is still the earlier sentence: after the switch to Cabin, the Flat purifier's
        // change to true is not spoken.
        assertEquals("YM Air Purifier  turned off", speech.getLastSpokenText());
        speech.clearLastSpokenText(); // the speech engine outlives this test
    }
}
