/*
 * Drives the anti-lost flow from login: each test seeds the Cloud store with a tag product whose
 * schema has two bool data points and one tag device, registers alarm media with the shadow media
 * player, logs in, then feeds data-point and online changes through SdkDevices, idling the main
 * looper after each. AntiLostExecutor.INSTANCE is inspected directly: the shadow of its
 * notification manager for the find and out-of-range notifications, and findMediaPlayer and
 * wrfMediaPlayer for playback. tearDown closes the home, sends a logout on the global_user_event
 * channel and resets Cloud before the next test.
 */
package com.tuya.smart.antlost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.antlost.manager.AntiLostExecutor;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.homedata.HomeData;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.util.Objects;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.sdk.SdkDevices;
import standin.devices.BleScanner;

/** Anti-lost from login: a tag's button rings the phone until the alert is tapped; a tag leaving range notifies. */
@RunWith(RobolectricTestRunner.class)
public class AntiLostTest {
    /**
     * Device id of the only tag; the out-of-range notification is looked up by Objects.hashCode of
     * it.
     */
    private static final String TAG = "antilosttag01";

    /**
     * Kept from logIn so tearDown can close it.
     */
    private FamilyHomeActivity home;

    @After
    public void tearDown() {
        HomeData.close(home);
        Bundle logout = new Bundle();
        logout.putBoolean("login", false);
        UrlRouter.sendEvent("global_user_event", logout);
        Cloud.reset();
    }

    @Test
    public void tagFindsThePhoneAndWarnsWhenOutOfRange() throws Exception {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13700000051", "abc123");
        long homeId = AppStart.home(user, "Flat", "Hall");
        // A second home with no tag; the single scan filter asserted after login shows it adds
        // none.
        AppStart.home(user, "Cabin", "Porch");
        // The schema maps data point 1 to callphone and 2 to alarm_switch; the tests press the
        // tag's button by setting 1 to true and turn the phone alarm off by setting 2 to false.
        JSONObject product = JSON.parseObject("{\"productId\":\"fdqtag\",\"name\":\"Tag\",\"category\":\"fdq\",\"schemaInfo\":{\"schemaMap\":{"
                + "\"1\":{\"id\":\"1\",\"code\":\"callphone\",\"type\":\"bool\"},\"2\":{\"id\":\"2\",\"code\":\"alarm_switch\",\"type\":\"bool\"}}}}");
        JSONObject tag = JSON.parseObject("{\"devId\":\"" + TAG + "\",\"name\":\"Keys\",\"productId\":\"fdqtag\",\"uuid\":\"0123456789abcdef0123456789abcdef\","
                + "\"isOnline\":true,\"hasBleCommunication\":true,\"dps\":{\"1\":false,\"2\":true}}");
        // homeId and uid tie the tag to the user's first home, so logging in lists it among that
        // home's devices.
        tag.put("homeId", homeId);
        tag.put("uid", user.getString("uid"));
        // Product and device are both written while holding the store's monitor, so code that
        // synchronizes on the store sees them together.
        synchronized (Store.get()) {
            Store.get().products.put("fdqtag", product);
            Store.get().devices.put(TAG, tag);
        }
        // Registers 1000 ms of media for the default alarm ringtone URI, so the shadow media
        // players know that source when the executor plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(1000, 0));

        // the login event starts the watch, and the home's detail gives it the tags: the tag's beacon is scanned for
        home = AppStart.logIn("13700000051", "abc123");
        assertEquals(1, BleScanner.INSTANCE.scanFilters().size());
        AntiLostExecutor antiLost = AntiLostExecutor.INSTANCE;
        ShadowNotificationManager notifications = shadowOf(antiLost.notificationManager);

        // the tag's button: the phone rings and shows who calls
        SdkDevices.INSTANCE.dpChanged(TAG, "{\"1\":true}");
        idle();
        Notification find = notifications.getNotification(AntiLostExecutor.NOTIFICATION_FIND_ID);
        assertNotNull(find);
        // "Keys" comes from the tag's name field in the device JSON.
        assertEquals("Keys is looking for your phone", shadowOf(find).getContentText().toString());
        assertTrue(antiLost.findMediaPlayer.get().isPlaying());
        // Sending the content intent stands for tapping the alert; once the looper runs, the
        // notification is gone and ringing has stopped.
        find.contentIntent.send();
        idle();
        assertNull(notifications.getNotification(AntiLostExecutor.NOTIFICATION_FIND_ID));
        assertFalse(antiLost.findMediaPlayer.get().isPlaying());

        // leaving range with the phone alarm on warns; with it off, it does not
        SdkDevices.INSTANCE.onlineChanged(TAG, true, false);
        idle();
        // The stored isOnline is changed alongside each event so the store agrees with what the
        // event reports.
        tag.put("isOnline", false);
        SdkDevices.INSTANCE.onlineChanged(TAG, false, false);
        idle();
        // The out-of-range notification's id is the tag id's hash, one per tag, unlike the fixed
        // NOTIFICATION_FIND_ID.
        Notification away = notifications.getNotification(Objects.hashCode(TAG));
        assertEquals("Keys is out of range", shadowOf(away).getContentText().toString());

        // Cleared so the null check at the end can only pass if no new out-of-range notification
        // is posted.
        antiLost.notificationManager.cancelAll();
        // Turning data point 2 off disables the phone alarm before the same online-then-offline
        // round trip is repeated.
        tag.getJSONObject("dps").put("2", false);
        tag.put("isOnline", true);
        SdkDevices.INSTANCE.onlineChanged(TAG, true, false);
        idle();
        tag.put("isOnline", false);
        SdkDevices.INSTANCE.onlineChanged(TAG, false, false);
        idle();
        assertNull(notifications.getNotification(Objects.hashCode(TAG)));
    }

    @Test
    public void tagFindsThePhoneWhileItsOutOfRangeAlarmSounds() throws Exception {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13700000052", "abc123");
        long homeId = AppStart.home(user, "Flat", "Hall");
        JSONObject product = JSON.parseObject("{\"productId\":\"fdqtag\",\"name\":\"Tag\",\"category\":\"fdq\",\"schemaInfo\":{\"schemaMap\":{"
                + "\"1\":{\"id\":\"1\",\"code\":\"callphone\",\"type\":\"bool\"},\"2\":{\"id\":\"2\",\"code\":\"alarm_switch\",\"type\":\"bool\"}}}}");
        JSONObject tag = JSON.parseObject("{\"devId\":\"" + TAG + "\",\"name\":\"Keys\",\"productId\":\"fdqtag\",\"uuid\":\"0123456789abcdef0123456789abcdef\","
                + "\"isOnline\":true,\"hasBleCommunication\":true,\"dps\":{\"1\":false,\"2\":true}}");
        tag.put("homeId", homeId);
        tag.put("uid", user.getString("uid"));
        synchronized (Store.get()) {
            Store.get().products.put("fdqtag", product);
            Store.get().devices.put(TAG, tag);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        home = AppStart.logIn("13700000052", "abc123");
        AntiLostExecutor antiLost = AntiLostExecutor.INSTANCE;
        ShadowNotificationManager notifications = shadowOf(antiLost.notificationManager);

        // the tag leaves range: the short out-of-range alarm sounds
        SdkDevices.INSTANCE.onlineChanged(TAG, true, false);
        idle();
        tag.put("isOnline", false);
        SdkDevices.INSTANCE.onlineChanged(TAG, false, false);
        idle();
        // wrfMediaPlayer is the player for the out-of-range alarm; it has to be playing when the
        // button press comes, which is the case under test.
        assertTrue(antiLost.wrfMediaPlayer.get().isPlaying());

        // back in range, its button pressed while that alarm sounds still rings the phone
        tag.put("isOnline", true);
        // The tag comes back online before its button is pressed.
        SdkDevices.INSTANCE.onlineChanged(TAG, true, false);
        idle();
        SdkDevices.INSTANCE.dpChanged(TAG, "{\"1\":true}");
        idle();
        Notification find = notifications.getNotification(AntiLostExecutor.NOTIFICATION_FIND_ID);
        assertNotNull(find);
        assertTrue(antiLost.findMediaPlayer.get().isPlaying());
        find.contentIntent.send();
        idle();
        assertFalse(antiLost.findMediaPlayer.get().isPlaying());
    }

    /**
     * Runs the main-looper tasks that are due; each event in the tests is followed by it before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
