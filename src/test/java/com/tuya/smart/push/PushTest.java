/*
 * Signs in with the keep-alive reminder switched off, runs PushStartTask as the home screen's
 * start step does, and checks the push setup it leaves. One test checks that the alarm
 * notification channel may bypass Do Not Disturb and that the registered tokens have their
 * expected forms. It also checks that unregistering one vendor route empties its alias preference.
 * The other test checks which screen each pushed alarm type starts, that a null alarm starts
 * nothing, and that a push to the user's token starts a screen carrying the message id. signOut
 * also removes the keep_alive_auto_start cache key.
 */
package com.tuya.smart.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.push.keep_alive.R;
import com.tuya.smart.push.keeplive.KeepAliveActivity;
import com.tuya.smart.push.pushmanager.PushStartTask;
import com.tuya.smart.sdk.bean.push.TuyaPushBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.cloud.sdk.SdkPush;
import unnamed.KeyValueCache;

/** Push channels and pushed alarms, from the home screen's start step and the routes (the keep-alive checklist: KeepAliveJobTest). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private JSONObject user;

    @Before
    public void signIn() {
        // NO_REMIND is stored as true before sign-in, and signOut does not remove it.
        KeyValueCache.putBoolean(com.tuya.app.Dead.NO_REMIND, true);
        user = FamilyTestSupport.signIn("13800000031");
    }

    @After
    public void signOut() {
        FamilyTestSupport.signOut();
        KeyValueCache.remove("keep_alive_auto_start");
    }

    /**
     * Executes a router target with the action in the bundle, then idles twice so work queued
     * during the first pass also runs.
     */
    private static void route(String target, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        UrlRouter.execute(UrlRouter.makeBuilder(FamilyTestSupport.app(), target, bundle));
        FamilyTestSupport.idle();
        FamilyTestSupport.idle();
    }

    @Test
    public void channelsRegisterTheirTokens() {
        new PushStartTask().run();
        FamilyTestSupport.idle();
        NotificationManager manager = (NotificationManager) FamilyTestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(manager.getNotificationChannel("tuya_alarm").canBypassDnd());
        JSONObject tokens = user.getJSONObject("pushTokens");
        // The default token has the form mb/<uid>/..., so its prefix ties it to the signed-in
        // user.
        assertTrue(tokens.getString("tuya").startsWith("mb/" + user.getString("uid") + "/"));

        route("oppoAction", "register");
        route("vivoAction", "register");
        route("huaweiPushAction", "register");
        // Each vendor route stores its token under its own key in the same pushTokens object, and
        // each token has its own prefix.
        assertTrue(tokens.getString("oppo").startsWith("oppo-"));
        assertTrue(tokens.getString("vivo").startsWith("vivo-"));
        assertTrue(tokens.getString("huawei").startsWith("hms-"));
        // leaving vivo push unbinds the alias the phone had
        route("vivoAction", "unregister");
        // After unregistering, the alias preference is expected to be an empty string, not null.
        assertEquals("", com.tuya.smart.android.base.utils.PreferencesUtil.getString("push_vivo_alias_id"));
    }

    @Test
    public void pushedAlarmOpensItsScreen() {
        new PushStartTask().run();
        FamilyTestSupport.idle();
        // Clears activities started during setup, so each getNextStartedActivity below sees only
        // the screen its push started.
        shadowOf(FamilyTestSupport.app()).clearNextStartedActivities();

        Map<String, Object> security = new HashMap<>();
        security.put("bizType", "securityAlertMsg");
        security.put("homeId", "1");
        SdkPush.INSTANCE.pushAlarm(security);
        FamilyTestSupport.idle();
        Intent alarm = shadowOf(FamilyTestSupport.app()).getNextStartedActivity();
        // securityAlertMsg starts the alarm screen, while deviceAlarm below starts the message
        // container.
        assertEquals("com.tuya.smart.homearmed.protection.activity.AlarmActivity", alarm.getComponent().getClassName());

        Map<String, Object> device = new HashMap<>();
        device.put("bizType", "deviceAlarm");
        SdkPush.INSTANCE.pushAlarm(device);
        FamilyTestSupport.idle();
        assertEquals("com.tuya.smart.message.base.activity.MessageContainerActivity",
                shadowOf(FamilyTestSupport.app()).getNextStartedActivity().getComponent().getClassName());

        // an alarm without data opens nothing
        SdkPush.INSTANCE.pushAlarm(null);
        FamilyTestSupport.idle();
        assertNull(shadowOf(FamilyTestSupport.app()).getNextStartedActivity());

        TuyaPushBean message = new TuyaPushBean();
        message.setMsgId("m1");
        // push returns true once the message is accepted for that token, and the screen it starts
        // carries msgId as an extra.
        assertTrue(SdkPush.INSTANCE.push(user.getJSONObject("pushTokens").getString("tuya"), message));
        FamilyTestSupport.idle();
        assertEquals("m1", shadowOf(FamilyTestSupport.app()).getNextStartedActivity().getStringExtra("msgId"));
    }
}
