package com.tuya.smart.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.message.base.activity.MessageContainerActivity;
import com.tuya.smart.message.base.activity.message.MessageFragment;
import com.tuya.smart.message.base.bean.MessageStatusBean;
import com.tuya.smart.video.activity.VideoActivity;
import com.tuya.smart.video.bean.MediaType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.apis.MessageApis;
import unnamed.KeyValueCache;

/** The media of an alarm message opens in VideoActivity with the message's title and time. */
@RunWith(RobolectricTestRunner.class)
public class AlarmMediaTest {

    @Before
    public void signIn() {
        KeyValueCache.putBoolean(com.tuya.app.Dead.NO_REMIND, true);
        MessageApis.deliver(FamilyTestSupport.signIn("13800000025").getString("uid"), 1, 1, "cam1", "Motion", "garden");
    }

    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }

    @Test
    public void alarmMediaOpens() {
        MessageContainerActivity activity = FamilyTestSupport.route(null, "messageCenter", null, MessageContainerActivity.class);
        MessageFragment fragment = activity.getShownFragment();
        MessageCenterScreenTest.reload(fragment);
        MessageStatusBean alarm = fragment.getMessages().get(0);
        fragment.getModel().media(activity, "https://media.standin/cam1.jpg", MediaType.IMAGE, alarm);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("IMAGE", intent.getStringExtra("message_media_type"));
        assertEquals("https://media.standin/cam1.jpg", intent.getStringExtra("message_media_url"));
        assertEquals(alarm.getData().getTime(), intent.getLongExtra("message_media_date", 0));
    }
}
