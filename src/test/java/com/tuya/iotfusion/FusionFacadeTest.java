/*
 * Exercises three fusion pieces against their real singletons, resetting the cloud before each
 * test. The login test feeds a cloud-created account into FusionSdk's user instance and then logs
 * out. It idles the main looper after each step so work posted there runs before the checks. The
 * MQTT test builds a client model aimed at a port where no broker listens, polls until its three
 * connect callbacks arrive, and then tries a publish while disconnected. The last test checks
 * duplicate detection in MqttMessageCache.
 */
package com.tuya.iotfusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.mqtt.MqttErrorCodes;
import com.tuya.iotfusion.mqtt.biz.MqttMessageCache;
import com.tuya.iotfusion.mqtt.clientv3.IMqttActionListener;
import com.tuya.iotfusion.mqtt.clientv3.IMqttToken;
import com.tuya.iotfusion.mqtt.manager.api.IMqttCallback;
import com.tuya.iotfusion.mqtt.manager.api.IMqttModel;
import com.tuya.iotfusion.mqtt.manager.api.IMqttResultCallback;
import com.tuya.iotfusion.mqtt.manager.api.MqttBuilder;
import com.tuya.iotfusion.mqtt.manager.bean.MqttConfigBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.user.api.ILogoutCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.apis.UserApis;

import java.util.ArrayList;
import java.util.List;

/**
 * The fusion facade pieces the start uses: the login state the splash asks for, and the MQTT
 * client the fusion user connects with.
 */
@RunWith(RobolectricTestRunner.class)
public class FusionFacadeTest {

    @Before
    public void setUp() {
        // Resets the cloud's state so accounts created by one test are not seen by the next.
        Cloud.reset();
    }

    @Test
    public void loginStateFollowsTheFusionUser() {
        // Confirms no session exists before loginSuccess, so a login left over from another test
        // would fail here.
        assertFalse(FusionSdk.getUserInstance().isLogin());

        // An account the cloud knows; the fusion login mirrors it into the SDK session.
        String uid = UserApis.newUser("86", "fusion@example.com").getString("uid");
        FusionUser user = new FusionUser();
        user.setUid(uid);
        user.setUsername("fusion@example.com");
        FusionSdk.getUserInstance().loginSuccess(user);
        // Runs whatever the login posted to the main looper before isLogin and getUser are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FusionSdk.getUserInstance().isLogin());
        assertEquals(uid, FusionSdk.getUserInstance().getUser().getUid());

        // A one-element array lets the anonymous callback set a flag the test reads afterwards,
        // since a plain local boolean could not be assigned from inside it.
        final boolean[] loggedOut = {false};
        FusionSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                loggedOut[0] = true;
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loggedOut[0]);
        // After logout, getUser returns null rather than an empty user.
        assertFalse(FusionSdk.getUserInstance().isLogin());
        assertNull(FusionSdk.getUserInstance().getUser());
    }

    @Test
    public void mqttConnectToAnUnreachableBrokerReportsF001AndStaysDisconnected() throws Exception {
        MqttConfigBean config = new MqttConfigBean();
        config.setClientId("Android_test_client");
        config.setCleanSession(true);
        config.setKeepAlive(60);
        config.setTimeOut(2);
        // Nothing is expected to listen on port 1 of the loopback address, so the connect attempt
        // fails instead of reaching a broker; the 2-second timeout set above bounds the attempt.
        config.mqttUrls.add("tcp://127.0.0.1:1");
        final List<String> events = new ArrayList<>();
        IMqttModel model = new MqttBuilder()
                .setMqttConfigBean(config)
                .setiMqttCallback(new IMqttCallback() {
                    @Override
                    public void onConnectBegin() {
                        events.add("begin");
                    }

                    @Override
                    public void onConnectError(IMqttToken token, String errorCode, String errorMessage) {
                        events.add("error " + errorCode);
                    }

                    @Override
                    public void onConnectSuccess(IMqttToken token) {
                        events.add("success");
                    }
                })
                .setConnectActionListener(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        events.add("action success");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        events.add("action failure");
                    }
                })
                .build();

        model.connect();
        // Polls for up to 10 seconds until three events arrive: begin, action failure and connect
        // error. Each round sleeps 20 ms and idles the main looper so callbacks posted there are
        // delivered. If the deadline passes first, the asserts below fail on what is missing.
        long end = System.currentTimeMillis() + 10000;
        while (events.size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // begin must come first, but the other two may arrive in either order, so they are checked
        // with contains.
        assertEquals("begin", events.get(0));
        assertTrue(events.contains("action failure"));
        assertTrue(events.contains("error " + MqttErrorCodes.ERROR_CODE_F001));
        assertFalse(model.isRealConnect());

        final String[] published = new String[1];
        // publish on a model that never connected returns null instead of a token. It reports F003
        // through the callback, which the test reads only after idling the main looper.
        assertNull(model.publish("smart/iot/user/out/1", new byte[]{1}, 1, false, new IMqttResultCallback() {
            @Override
            public void onSuccess() {
                published[0] = "ok";
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                published[0] = errorCode;
            }
        }));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MqttErrorCodes.ERROR_CODE_F003, published[0]);
        model.close();
    }

    @Test
    public void aMessagePushedTwiceIsRecognised() {
        // isDataDated answers false for a topic, time and id seen for the first time and remembers
        // them; the same triple again answers true. A new time and id on the same topic, or the
        // same time and id on another topic, count as new.
        MqttMessageCache cache = MqttMessageCache.getInstance();
        assertFalse(cache.isDataDated("smart/iot/user/in/a", 100L, "7"));
        assertTrue(cache.isDataDated("smart/iot/user/in/a", 100L, "7"));
        assertFalse(cache.isDataDated("smart/iot/user/in/a", 101L, "8"));
        assertFalse(cache.isDataDated("smart/iot/user/in/b", 100L, "7"));
        assertNotNull(cache);
    }
}
