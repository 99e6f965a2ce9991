/*
 * Runs the fusion MQTT client against the loopback broker inside the test process. After
 * PairingUser.login, the test waits for the controller to report a connection, subscribes the home
 * topic and registers a scene-update listener. It then has the broker publish to that topic and to
 * another home's topic. A second test connects a raw Paho client with made-up credentials to show
 * the broker refuses it. Every wait goes through await, which idles the main looper while polling.
 */
package com.tuya.iotfusion.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.mqtt.api.IMqttModelMsgListener;
import com.tuya.iotfusion.mqtt.api.model.FMQ_16_SceneUpdateModel;
import com.tuya.iotfusion.mqtt.biz.FusionMqttController;
import com.tuya.iotfusion.mqtt.biz.FusionMqttPlugin;
import com.tuya.iotfusion.mqtt.manager.api.IMqttResultCallback;
import com.tuya.smart.activator.PairingUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.cloud.LoopbackMqttBroker;

/**
 * The fusion MQTT client logs in to the cloud stand-in's broker with the MQTT config of the login
 * answer, subscribes a home topic and gets the cloud's signed scene-update message parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class FusionMqttBrokerTest {

    @After
    public void tearDown() {
        // Logs out after each test so the next login starts without a connected session.
        PairingUser.logout();
    }

    @Test
    public void loggedInClientGetsTheCloudsHomeMessage() throws Exception {
        long homeId = PairingUser.login("mqtt@example.com");
        // The connection comes up after login returns, so the test polls the controller instead of
        // checking it once.
        await(() -> FusionMqttController.getInstance().isMqttConnect());

        String topic = "smart/iot/home/in/" + homeId;
        final List<String> subscribed = new ArrayList<>();
        FusionMqttPlugin.getMqttServer().subscribe(topic, new IMqttResultCallback() {
            @Override
            public void onSuccess() {
                subscribed.add("ok");
            }

            @Override
            public void onError(String code, String message) {
                subscribed.add(code);
            }
        });
        await(() -> !subscribed.isEmpty());
        assertEquals("ok", subscribed.get(0));

        final List<FMQ_16_SceneUpdateModel> updates = new ArrayList<>();
        // Kept in a variable so exactly this listener can be unregistered in the finally block.
        IMqttModelMsgListener<FMQ_16_SceneUpdateModel> listener = updates::add;
        FusionMqttController.getInstance().registerMqttModelMsgListener(FMQ_16_SceneUpdateModel.class, listener);
        try {
            JSONObject rule = new JSONObject();
            rule.put("ruleId", "r1");
            rule.put("ruleName", "Good night");
            rule.put("type", "update");
            // another home's topic reaches nobody; this home's reaches the app
            assertEquals(0, LoopbackMqttBroker.get().publishMessage("smart/iot/home/in/" + (homeId + 1000), 16, rule));
            assertEquals(1, LoopbackMqttBroker.get().publishMessage(topic, 16, rule));
            // Delivery is asynchronous, so the test waits; the listener receives the parsed model,
            // whose ruleId and ruleName come from the rule JSON sent with type 16.
            await(() -> !updates.isEmpty());
            assertEquals("r1", updates.get(0).getRuleId());
            assertEquals("Good night", updates.get(0).getRuleName());
        } finally {
            // Runs even when an assertion fails, so the controller does not keep this listener for
            // later tests.
            FusionMqttController.getInstance().unregisterMqttModelMsgListener(FMQ_16_SceneUpdateModel.class, listener);
        }
    }

    @Test
    public void aClientWithoutTheUsersLoginKeyIsRefused() throws Exception {
        // A plain Paho client with its own in-memory persistence, so none of the app's login state
        // takes part.
        org.eclipse.paho.client.mqttv3.MqttClient client = new org.eclipse.paho.client.mqttv3.MqttClient(
                "tcp://" + LoopbackMqttBroker.HOST + ":" + LoopbackMqttBroker.get().port(), "intruder",
                new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
        org.eclipse.paho.client.mqttv3.MqttConnectOptions options = new org.eclipse.paho.client.mqttv3.MqttConnectOptions();
        options.setUserName("intruder");
        options.setPassword("wrong".toCharArray());
        try {
            client.connect(options);
            throw new AssertionError("connected without a login key");
        } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
            // The synchronous connect surfaces the broker's refusal as an MqttException with the
            // not-authorized reason code.
            assertEquals(org.eclipse.paho.client.mqttv3.MqttException.REASON_CODE_NOT_AUTHORIZED, e.getReasonCode());
        }
        assertFalse(client.isConnected());
        client.close();
    }

    /**
     * Checks the condition every 20 ms for up to 10 s, idling the main looper each round so
     * callbacks posted to it run. The final assertTrue fails the test if the deadline passes
     * first.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
