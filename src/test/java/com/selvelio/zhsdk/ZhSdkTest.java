/*
 * Exercises the zh SDK's pairing, MQTT and removal paths against the cloud store. The listener
 * records results as strings in done and progress codes in steps. Because results arrive on
 * callbacks, idleUntil keeps running the main looper until a condition over those lists holds. The
 * pairing test binds the MQTT service and waits for it to connect before pairing, so the cloud's
 * message is not missed. It then removes the device twice and expects the second attempt to fail.
 * The other tests cover a blank code, which fails at once, and an unknown uuid, which fails by
 * timeout.
 */
package com.selvelio.zhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.selvelio.zhsdk.callback.OnActivatorListener;
import com.selvelio.zhsdk.callback.ZhMqttConnectListen;
import com.selvelio.zhsdk.manager.IZhMqttManager;
import com.selvelio.zhsdk.mqtt.ZHMqttService;
import com.tuya.smart.activator.PairingUser;
import com.selvelio.zhsdk.callback.BaseCallBack;
import com.selvelio.zhsdk.manager.IZhActivatorService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.cloud.Store;
import standin.devices.ZhDevices;
import unnamed.ServiceLocator;

/** The zh SDK: pairing a zh intercom over its token broadcast, the cloud's MQTT message about it, removing it (and once more: not found), the error paths. */
@RunWith(RobolectricTestRunner.class)
public class ZhSdkTest {
    /**
     * Results in the order they arrive: "ok:<devId>", "fail:<code>", "removed" or "remove
     * failed:<code>". The tests count and index these entries.
     */
    private final List<String> done = new ArrayList<>();
    private final List<Integer> steps = new ArrayList<>();
    /**
     * The id that login returns; the paired device must end up in this home.
     */
    private long homeId;

    private final OnActivatorListener listener = new OnActivatorListener() {
        public void onActivatorStart() { }
        public void onActivatorSuccess(String devId) { done.add("ok:" + devId); }
        public void onActivatorFailed(String code, String message) { done.add("fail:" + code); }
        public void onMessage(int step) { steps.add(step); }
    };

    @Before
    public void setUp() throws Exception {
        homeId = PairingUser.login("zh@example.com");
    }

    @After
    public void tearDown() {
        ServiceLocator.getActivatorManager().stopActivator();
        PairingUser.logout();
    }

    /**
     * Checks the condition about every 20 ms for up to 15 seconds, running the main looper on each
     * pass. The condition is tested once more after the loop, so a success at the last moment
     * still passes, and a timeout prints steps and done.
     */
    void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out " + steps + done, condition.getAsBoolean());
    }

    @Test
    public void pairsAZhDeviceAndTheCloudSaysSoOverMqtt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ZHMqttService service = Robolectric.setupService(ZHMqttService.class);
        // Registers the service's binder for its component, so that the SDK's bindService connects
        // to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ZHMqttService.class),
                service.onBind(new Intent(app, ZHMqttService.class)));
        String topic = "smart/zh/user/" + TuyaHomeSdk.getUserInstance().getUser().getUid();
        List<String> messages = new ArrayList<>();
        // A one-element array, so the listener's callbacks can change the flag that the lambda
        // reads.
        boolean[] connected = new boolean[1];
        IZhMqttManager mqtt = ServiceLocator.instance.getZhMqttManager();
        mqtt.setConnectListener(new ZhMqttConnectListen() {
            public void onConnected() { connected[0] = true; }
            public void onDisconnected() { connected[0] = false; }
        });
        mqtt.subscribeTopic(topic, messages::add);
        // The subscription is made first, and pairing waits for the connection.
        idleUntil(() -> connected[0]);

        String uuid = ZhDevices.enterPairing();
        ServiceLocator.getActivatorManager().startActivator(uuid, "StandIn-Home", "12345678", listener);
        // Waits for both the listener's result and the MQTT message, which arrive separately.
        idleUntil(() -> !done.isEmpty() && !messages.isEmpty());

        // substring(3) removes "ok:"; if the first entry was a failure, the next assertion fails
        // on it.
        String devId = done.get(0).substring(3);
        assertEquals("ok:" + devId, done.get(0));
        assertEquals(homeId, Store.get().devices.get(devId).getLongValue("homeId"));
        assertEquals("zh", Store.get().devices.get(devId).getString("channel"));
        assertEquals(devId, JSON.parseObject(messages.get(0)).getString("devId"));
        // The last progress step reported must be the add-success step.
        assertEquals(Constants.STEP_ON_ADD_SUCCESS, (int) steps.get(steps.size() - 1));
        mqtt.unsubscribeTopic(topic);
        service.onUnbind(new Intent());

        // as the device management page's DeviceRemoveManager does for a zh device: through the zh SDK
        BaseCallBack<Boolean> removed = new BaseCallBack<Boolean>() {
            public void onSuccess(Boolean ok) { done.add("removed"); }
            public void onFailed(String code, String message) { done.add("remove failed:" + code); }
        };
        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        IZhActivatorService devices = ServiceLocator.getActivatorManager().getActivatorService();
        devices.removeDevice(devId, uid, String.valueOf(homeId), false, removed);
        idleUntil(() -> done.size() == 2);
        // Removes the same device a second time; the cloud no longer has it.
        devices.removeDevice(devId, uid, String.valueOf(homeId), false, removed);
        idleUntil(() -> done.size() == 3);
        // The first removal succeeded, and the repeated one fails with code 110404.
        assertEquals("remove failed:110404", done.get(2));
        assertEquals("removed", done.get(1));
        assertFalse(Store.get().devices.containsKey(devId));
    }

    @Test
    public void anEmptyCodeIsRefused() {
        // A code made of one space counts as empty, and the failure arrives at once, so done is
        // read without idling.
        ServiceLocator.getActivatorManager().startActivator(" ", "StandIn-Home", "12345678", listener);
        assertEquals("fail:" + ErrorCode.DEVICE_QRCODE_ILLEGALITY.code, done.get(0));
    }

    @Test
    public void aDeviceThatIsNotWaitingTimesOut() throws Exception {
        String uuid = ZhDevices.enterPairing();
        // Adding "x" gives a uuid that no device is waiting on. Pairing ends with the timeout
        // failure within idleUntil's 15 seconds, and no zh device is stored.
        ServiceLocator.getActivatorManager().startActivator(uuid + "x", "StandIn-Home", "12345678", listener);
        idleUntil(() -> !done.isEmpty());
        assertEquals("fail:" + ErrorCode.ACTIVATOR_OUT_TIME.code, done.get(0));
        assertFalse(Store.get().devices.values().stream().anyMatch(d -> "zh".equals(d.getString("channel"))));
    }
}
