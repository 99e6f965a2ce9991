package com.tuya.smart.pods;

import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.hometab.HomeTabFixture;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.pods.tts.PodsServiceExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** Earphones (category "ej") in the home: after login, a device's switch is spoken while a headset is connected. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerTtsTest {

    @After
    public void tearDown() {
        UrlRouter.sendEvent("global_user_event", new Bundle());
        Cloud.reset();
    }

    private static void device(String uid, String id, String name, String productId, String category, Object dp1) {
        JSONObject dev = new JSONObject();
        dev.put("devId", id);
        dev.put("uid", uid);
        dev.put("name", name);
        dev.put("productId", productId);
        dev.put("deviceCategory", category);
        dev.put("homeId", HomeTabFixture.HOME_ID);
        dev.put("uid", Store.get().sessionUid());
        dev.put("isOnline", true);
        JSONObject dps = new JSONObject();
        dps.put("1", dp1);
        dev.put("dps", dps);
        Store.get().devices.put(id, dev);
    }

    @Test
    public void switchIsSpokenOnlyWhileAHeadsetIsConnected() {
        String uid = HomeTabFixture.signInWithHome("13800000016").getString("uid");
        JSONObject product = new JSONObject();
        product.put("id", "p-plug");
        JSONObject schema = new JSONObject();
        schema.put("schemaMap", JSON.parseObject("{\"1\":{\"id\":\"1\",\"code\":\"switch\",\"type\":\"obj\",\"mode\":\"rw\"}}"));
        product.put("schemaInfo", schema);
        Store.get().products.put("p-plug", product);
        device(uid, "pods-1", "Earphones", "p-pods", "ej", "normal");
        device(uid, "plug-1", "Desk plug", "p-plug", "cz", false);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);

        Bundle login = new Bundle();
        login.putBoolean("login", true);
        UrlRouter.sendEvent("global_user_event", login);
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        for (OnFamilyDetailObserver observer : family.mFamilyDetailObservers) {
            observer.onGetCurrentFamilyDetail(TuyaHomeSdk.getDataInstance().getHomeBean(HomeTabFixture.HOME_ID));
        }
        idle();
        ShadowTextToSpeech speech = shadowOf(PodsServiceExecutor.INSTANCE.tts);
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the phone's speech engine is ready

        TuyaHomeSdk.newDeviceInstance("plug-1").publishDps("{\"1\":true}", null);
        idle();
        assertNull(speech.getLastSpokenText());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        TuyaHomeSdk.newDeviceInstance("plug-1").publishDps("{\"1\":false}", null);
        idle();
        assertEquals("Desk plug  turned off", speech.getLastSpokenText());
    }
}
