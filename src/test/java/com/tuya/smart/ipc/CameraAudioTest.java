/*
 * Seeds a camera with one alarm message in the cloud, then goes from the home tab's message icon
 * through MessageContainerActivity and MessageDetailActivity to the alarm's media page, and drives
 * that page. fromAlarm picks the page by which view in the alarm row it taps (rl_audio or iv_bg)
 * and which activity class it expects. list makes each message list reload around the cache
 * manager's executor and lays it out, so there are rows to tap. Clip lengths come from the
 * "ipcAudioClips" setting, keyed by file name; deletions are checked against the user's "messages"
 * array in the Store.
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.activity.CameraAudioActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraPhotoActivity;
import com.tuya.smart.message.base.activity.MessageContainerActivity;
import com.tuya.smart.message.base.activity.MessageDetailActivity;
import com.tuya.smart.message.base.activity.message.MessageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;
import standin.cloud.devices.Cameras;

/**
 * A camera alarm's sound clip, from the message center (the home tab's message icon, the camera's row,
 * the alarm's sound; route "camera_message_audio"): it plays to its end, plays again, pauses; a clip the
 * cloud does not have does not play; deleting the message closes the page. An alarm's picture (route
 * "camera_message_photo") is deleted from its page the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAudioTest {

    @After
    public void tearDown() {
        // Runs after every test, passing or failing.
        CameraTestSupport.signOut();
    }

    /** Logs in, opens the message center, the camera's alarms, and taps the (only) alarm's media view. */
    private static <T extends Activity> T fromAlarm(int media, Class<T> page) {
        FamilyHomeActivity home = AppStart.logIn(CameraTestSupport.PHONE, "abc123");
        home.findViewById(com.tuya.smart.R.id.iv_message).performClick();
        MessageFragment sources = AppStart.next(home, MessageContainerActivity.class).getShownFragment();
        // The first row is the camera's message source; only one camera is seeded.
        list(sources).getChildAt(0).performClick();
        MessageDetailActivity detail = AppStart.next(null, MessageDetailActivity.class);
        // The id of the tapped view inside the alarm's row decides whether the audio or the photo
        // page opens.
        list(detail.getShownFragment()).getChildAt(0).findViewById(media).performClick();
        T opened = AppStart.next(detail, page);
        idle();
        return opened;
    }

    /** The fragment's list loaded again (after the cache thread) and laid out. */
    private static RecyclerView list(MessageFragment fragment) {
        try {
            // An empty task is submitted to the cache executor and awaited, once before refresh()
            // and once after, so the test waits on that executor's work around the reload.
            com.selvelio.xhzj.optimize.ZhCacheManager.getInstance().executor.submit(() -> { }).get();
            fragment.refresh();
            com.selvelio.xhzj.optimize.ZhCacheManager.getInstance().executor.submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        AppStart.idle();
        RecyclerView list = fragment.requireView().findViewById(com.tuya.smart.R.id.message_list);
        // RecyclerView creates no rows until it is measured and laid out; an exact 1080 x 1920
        // size gives getChildAt(0) a row to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static JSONArray messages() {
        return Store.get().findUser(null, CameraTestSupport.PHONE).getJSONArray("messages");
    }

    @Test
    public void playsPausesAndDeletesTheMessage() throws Exception {
        CameraTestSupport.seedCamera();
        // clip1.aac lasts 3000 ms, which shows as 0:03.
        Store.get().settings.put("ipcAudioClips", JSON.parseObject("{\"clip1.aac\":3000}"));
        Cameras.alarm("cam1", "Someone rang", null, null, "clip1.aac");

        CameraAudioActivity audio = fromAlarm(com.tuya.smart.R.id.rl_audio, CameraAudioActivity.class);
        assertEquals("0:03 / 0:03", audio.mTime.getText().toString());
        assertEquals(audio.getString(R.string.ipc_audio_play), audio.mPlay.getText().toString());

        audio.mPlay.performClick();
        // 1100 ms of main-looper time is just past one second, so the counter reads 0:01 while the
        // button shows pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(audio.getString(R.string.ipc_audio_pause), audio.mPlay.getText().toString());
        assertEquals("0:01 / 0:03", audio.mTime.getText().toString());
        // A second tap pauses, and the time stays at 0:01.
        audio.mPlay.performClick();
        idle();
        assertEquals(audio.getString(R.string.ipc_audio_play), audio.mPlay.getText().toString());
        assertEquals("0:01 / 0:03", audio.mTime.getText().toString());
        // A third tap resumes; idle() lets the rest of the clip play out to 0:03.
        audio.mPlay.performClick();
        idle();
        assertEquals("0:03 / 0:03", audio.mTime.getText().toString());

        // Deleting finishes the page and removes the only message from the user's record.
        audio.findViewById(R.id.ipc_audio_delete).performClick();
        idle();
        assertTrue(audio.isFinishing());
        assertTrue(messages().isEmpty());
    }

    @Test
    public void aClipTheCloudDoesNotHaveDoesNotPlay() throws Exception {
        CameraTestSupport.seedCamera();
        // No clip lengths are seeded, so gone.aac is unknown: the page keeps the play label and
        // shows an empty time.
        Cameras.alarm("cam1", "Someone rang", null, null, "gone.aac");
        CameraAudioActivity audio = fromAlarm(com.tuya.smart.R.id.rl_audio, CameraAudioActivity.class);
        assertEquals(audio.getString(R.string.ipc_audio_play), audio.mPlay.getText().toString());
        assertEquals("", audio.mTime.getText().toString());
    }

    @Test
    public void aPhotoMessageIsDeletedFromItsPage() throws Exception {
        CameraTestSupport.seedCamera();
        // Only a picture URL is given, so the row's iv_bg view opens the photo page.
        Cameras.alarm("cam1", "Motion", "https://cloud.standin/ipc/p1.jpg", null, null);
        CameraPhotoActivity photo = fromAlarm(com.tuya.smart.R.id.iv_bg, CameraPhotoActivity.class);
        assertEquals(1, messages().size());
        photo.findViewById(R.id.ipc_photo_delete).performClick();
        idle();
        assertTrue(photo.isFinishing());
        assertTrue(messages().isEmpty());
    }
}
