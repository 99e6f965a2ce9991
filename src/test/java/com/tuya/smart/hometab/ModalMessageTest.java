/*
 * Checks that a notice pushed to the home's MQTT topic opens a single dialog, and that once it is
 * acknowledged, the same taskId arriving again opens nothing. arrive builds the payload and hands
 * it to the shared FusionMqttServerManager on the topic the activity's message service reports
 * plus "/notice", then idles. dialogWith searches Robolectric's shown dialogs for one that holds
 * the text. The listener list and the dialog flag are static, so the test clears both before
 * logging in; tearDown closes the screen and resets the cloud.
 */
package com.tuya.smart.hometab;

import static com.tuya.smart.personal.PersonalTestSupport.click;
import static com.tuya.smart.personal.PersonalTestSupport.find;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.tuya.iotfusion.mqtt.FusionMqttServerManager;
import com.tuya.smart.AppStart;
import com.tuya.iotfusion.mqtt.clientv3.MqttMessage;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import standin.cloud.Cloud;

/** A modal message arriving on the home's MQTT topic shows as a dialog until it is acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class ModalMessageTest {
    private FamilyHomeActivity home;

    @After
    public void tearDown() {
        // home is still null if the test failed before login; close skips null screens.
        HomeSteps.close(home);
        Cloud.reset();
    }

    private static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        // Returns null instead of failing, so the same helper serves both assertNotNull and
        // assertNull.
        return null;
    }

    private static void arrive(FamilyHomeActivity home, String taskId) {
        // Both arrivals use taskId t9; the second is the one that must be suppressed.
        String payload = "{\"success\":true,\"result\":{\"title\":\"Water off tomorrow\",\"content\":\"9:00-12:00\","
                + "\"time\":1500,\"taskId\":\"" + taskId + "\"}}";
        ((FusionMqttServerManager) FusionMqttServerManager.getInstance()).messageArrived(home.mMessageService.getHomeTopicText() + "/notice",
                new MqttMessage(payload.getBytes(StandardCharsets.UTF_8)));
        // The dialog appears through posted work, so the looper is drained before anything looks
        // for it.
        idle();
    }

    @Test
    public void acknowledgedMessageIsNotShownAgain() {
        AppStart.freshCloud();
        AppStart.home(AppStart.account("13800000005", "abc123"), "Ann's flat", "Hall");
        // The MQTT client and the one-dialog flag are static: home screens of earlier tests, never
        // destroyed, would still listen and hold the flag.
        ((FusionMqttServerManager) FusionMqttServerManager.getInstance()).messageListeners.clear();
        com.tuya.smart.hometab.service.MessageFusionMqttService.Companion.setShowDialog(false);
        home = AppStart.logIn("13800000005", "abc123");

        arrive(home, "t9");
        Dialog dialog = dialogWith("Water off tomorrow");
        assertNotNull(dialog);
        // The button labelled know_it acknowledges t9 and dismisses the dialog.
        click(dialog.getWindow().getDecorView(), home.getString(R.string.know_it));
        assertNull(dialogWith("Water off tomorrow"));

        arrive(home, "t9");
        assertNull(dialogWith("Water off tomorrow"));
    }
}
