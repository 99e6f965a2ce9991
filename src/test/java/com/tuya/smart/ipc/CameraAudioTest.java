package com.tuya.smart.ipc;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.framework.app.ModuleAppManager;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.activity.CameraAudioActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraPhotoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;

/**
 * A camera message's sound clip (route "camera_message_audio"): it plays to its end, plays again,
 * pauses; a clip the cloud does not have does not play; deleting the message closes the page. A photo
 * message (route "camera_message_photo") is deleted from its page the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAudioTest {

    @After
    public void tearDown() {
        CameraTestSupport.signOut();
    }

    private static CameraAudioActivity open(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("devId", "cam1");
        extras.putString("audioUrl", url);
        extras.putString("encryptKey", "key1");
        extras.putString("msgId", "m1");
        UrlRouter.execute(UrlRouter.makeBuilder(from, "camera_message_audio", extras));
        return next(from, CameraAudioActivity.class);
    }

    @Test
    public void playsPausesAndDeletesTheMessage() throws Exception {
        CameraTestSupport.homeWithCamera();
        ModuleAppManager.getInstance().moduleMap.put("camera_message_audio", CameraApp.class.getName());
        Store.get().settings.put("ipcAudioClips", JSON.parseObject("{\"clip1.aac\":3000}"));
        Store.get().sessionUser().put("messages", JSON.parseArray("[{\"id\":\"m1\",\"category\":\"1\",\"msgContent\":\"Someone rang\"}]"));

        CameraAudioActivity audio = open("clip1.aac");
        assertEquals("0:03 / 0:03", audio.mTime.getText().toString());
        assertEquals(audio.getString(R.string.ipc_audio_play), audio.mPlay.getText().toString());

        audio.mPlay.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(audio.getString(R.string.ipc_audio_pause), audio.mPlay.getText().toString());
        assertEquals("0:01 / 0:03", audio.mTime.getText().toString());
        audio.mPlay.performClick();
        idle();
        assertEquals(audio.getString(R.string.ipc_audio_play), audio.mPlay.getText().toString());
        assertEquals("0:01 / 0:03", audio.mTime.getText().toString());
        audio.mPlay.performClick();
        idle();
        assertEquals("0:03 / 0:03", audio.mTime.getText().toString());

        audio.findViewById(R.id.ipc_audio_delete).performClick();
        idle();
        assertTrue(audio.isFinishing());
        assertTrue(Store.get().sessionUser().getJSONArray("messages").isEmpty());
    }

    @Test
    public void aClipTheCloudDoesNotHaveDoesNotPlay() throws Exception {
        CameraTestSupport.homeWithCamera();
        ModuleAppManager.getInstance().moduleMap.put("camera_message_audio", CameraApp.class.getName());
        CameraAudioActivity audio = open("gone.aac");
        assertEquals(audio.getString(R.string.ipc_audio_play), audio.mPlay.getText().toString());
        assertEquals("", audio.mTime.getText().toString());
    }

    @Test
    public void aPhotoMessageIsDeletedFromItsPage() throws Exception {
        CameraTestSupport.homeWithCamera();
        ModuleAppManager.getInstance().moduleMap.put("camera_message_photo", CameraApp.class.getName());
        Store.get().sessionUser().put("messages", JSON.parseArray("[{\"id\":\"p1\",\"category\":\"1\",\"msgContent\":\"Motion\"}]"));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("photoUrl", "https://cloud.standin/ipc/p1.jpg");
        UrlRouter.execute(UrlRouter.makeBuilder(from, "camera_message_photo", extras));
        CameraPhotoActivity noId = next(from, CameraPhotoActivity.class);
        noId.findViewById(R.id.ipc_photo_delete).performClick();
        idle();
        assertTrue(!noId.isFinishing() && Store.get().sessionUser().getJSONArray("messages").size() == 1);

        extras.putString("msgId", "p1");
        UrlRouter.execute(UrlRouter.makeBuilder(from, "camera_message_photo", extras));
        CameraPhotoActivity photo = next(from, CameraPhotoActivity.class);
        photo.findViewById(R.id.ipc_photo_delete).performClick();
        idle();
        assertTrue(photo.isFinishing());
        assertTrue(Store.get().sessionUser().getJSONArray("messages").isEmpty());
    }
}
