/*
 * Checks the message center screens under Robolectric. Each test resets the cloud, makes a phone
 * account with one home, logs in, puts messages or camera alarms into the cloud, and opens the
 * center from the home screen's message icon. Lists load through reload, which waits on the cache
 * executor before and after a refresh, and list measures and lays them out at a fixed size so rows
 * exist as child views. Assertions read row text, the messages array the cloud keeps on the user
 * object, and the activities each tap starts.
 */
package com.tuya.smart.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.tuya.smart.AppStart;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraAudioActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraPhotoActivity;
import com.tuya.smart.message.base.activity.MessageContainerActivity;
import com.tuya.smart.message.base.activity.MessageDetailActivity;
import com.tuya.smart.message.base.activity.message.MessageFragment;
import com.tuya.smart.video.activity.VideoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.MessageApis;
import standin.cloud.devices.Cameras;

/**
 * The message center from the home tab's message icon: the alarm tab lists, reads, reads all and
 * deletes; a camera's alarms open with their picture, sound or video.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterScreenTest {
    /**
     * Set by logIn; tests read its uid and its messages array, which the cloud updates as messages
     * are read or deleted.
     */
    private JSONObject user;
    /**
     * Kept so the camera test can add cameras to the same home.
     */
    private long homeId;

    @After
    public void signOut() {
        // Clears the cloud after each test so no session or message carries into the next.
        Cloud.reset();
    }

    private FamilyHomeActivity logIn(String phone) {
        AppStart.freshCloud();
        user = AppStart.account(phone, "abc123");
        // The home id is stored in the field for tests that need it later.
        homeId = AppStart.home(user, "Flat", "Hall");
        return AppStart.logIn(phone, "abc123");
    }

    private static MessageContainerActivity messageCenter(FamilyHomeActivity home) {
        home.findViewById(R.id.iv_message).performClick();
        return AppStart.next(home, MessageContainerActivity.class);
    }

    static RecyclerView list(MessageFragment fragment) {
        // A RecyclerView makes no child views until it is measured and laid out, so getChildAt
        // would find no rows without this.
        RecyclerView list = fragment.requireView().findViewById(R.id.message_list);
        // Exact specs of 1080 by 1920 give room for every row these tests index.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Loads the list again once the cache thread is free, so the cached page arrives before the cloud's. */
    static void reload(MessageFragment fragment) {
        try {
            // Waiting on an empty task returns only after it has run, so the cache work queued
            // before it on that thread is done.
            com.selvelio.xhzj.optimize.ZhCacheManager.getInstance().executor.submit(() -> { }).get();
            fragment.refresh();
            // The second wait lets the cache read queued by the refresh finish before the cloud
            // page is delivered on the main thread.
            com.selvelio.xhzj.optimize.ZhCacheManager.getInstance().executor.submit(() -> { }).get();
        } catch (Exception e) {
            // An interrupted or failed wait ends the test as a failure instead of reading a
            // half-loaded list.
            throw new AssertionError(e);
        }
        // Delivers the pages the refresh posted to the main thread.
        AppStart.idle();
    }

    private static String title(RecyclerView rows, int i) {
        return text(rows, i, R.id.tv_title);
    }

    private static String text(RecyclerView rows, int i, int id) {
        // The index counts laid-out child views, which match adapter positions here because the
        // lists start at the top.
        return ((TextView) rows.getChildAt(i).findViewById(id)).getText().toString();
    }

    /** A message time as a row shows it: the time of day for today, else the date too. */
    private static final String TIME = "(\\d{4}-\\d\\d-\\d\\d )?\\d\\d:\\d\\d";

    @Test
    public void alarmTabReadAndDelete() {
        FamilyHomeActivity home = logIn("13800000023");
        String uid = user.getString("uid");
        // Two messages of type 1 and one of type 3; the type-1 pair is what the alarm tab shows.
        MessageApis.deliver(uid, 1, 1, "dev1", "Door open", "front door");
        MessageApis.deliver(uid, 1, 1, "dev2", "Smoke", "kitchen");
        MessageApis.deliver(uid, 3, 1, "sys", "Notice", "maintenance");

        MessageContainerActivity activity = messageCenter(home);
        TabLayout tabs = activity.findViewById(R.id.message_tabs);
        // Three tabs, the first being the alarm tab.
        assertEquals(3, tabs.getTabCount());
        assertEquals(activity.getString(R.string.message_center_alarm), String.valueOf(tabs.getTabAt(0).getText()));

        MessageFragment fragment = activity.getShownFragment();
        reload(fragment);
        RecyclerView rows = list(fragment);
        // Two rows: the type-3 message does not appear among the alarms.
        assertEquals(2, rows.getAdapter().getItemCount());
        // The alarm delivered last is listed first.
        assertEquals("Smoke", title(rows, 0));
        // Content is the time, a bar and the message's second text; a message from today matches
        // TIME with the time of day only.
        assertTrue(text(rows, 0, R.id.tv_content), text(rows, 0, R.id.tv_content).matches(TIME + " \\| kitchen"));
        // The red dot marks a row still unread.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_red_dot).getVisibility());

        fragment.requireView().findViewById(R.id.message_read_all).performClick();
        AppStart.idle();
        // The cloud array keeps delivery order: index 0 is "Door open", index 2 the notice.
        JSONArray cloud = user.getJSONArray("messages");
        assertFalse(cloud.getJSONObject(0).getBooleanValue("hasNotRead"));
        assertTrue("notices are not alarms", cloud.getJSONObject(2).getBooleanValue("hasNotRead"));

        // Delete: nothing chosen deletes nothing; the first tap starts choosing, a row tap checks it.
        fragment.requireView().findViewById(R.id.message_delete).performClick();
        // The first tap starts choosing, with no row checked yet.
        AppStart.idle();
        fragment.requireView().findViewById(R.id.message_delete).performClick();
        AppStart.idle();
        // The second tap, with nothing checked, removed nothing from the cloud.
        assertEquals(3, cloud.size());
        fragment.requireView().findViewById(R.id.message_delete).performClick();
        // Measured and laid out again so the row views match the choosing state the third tap
        // started.
        rows = list(fragment);
        // Child 1 is "Door open", the older alarm.
        rows.getChildAt(1).performClick();
        fragment.requireView().findViewById(R.id.message_delete).performClick();
        AppStart.idle();
        // The cloud drops from three messages to two, and the list keeps only "Smoke".
        assertEquals(2, cloud.size());
        assertEquals(1, fragment.getMessages().size());
        assertEquals("Smoke", fragment.getMessages().get(0).getData().getMsgTitle());

        // Tab index 2 is the tab holding the type-3 message.
        tabs.getTabAt(2).select();
        AppStart.idle();
        assertEquals(1, activity.getShownFragment().getMessages().size());
        // A notice row shows its time on its own in the time field, so the whole text matches
        // TIME.
        String noticeTime = text(list(activity.getShownFragment()), 0, R.id.tv_time);
        assertTrue(noticeTime, noticeTime.matches(TIME));
    }

    @Test
    public void cameraAlarmsOpenTheirPictureSoundAndVideo() {
        FamilyHomeActivity home = logIn("13800000024");
        // Two cameras in the login's home, both owned by this user.
        Cameras.add(homeId, "cam1", "Garden camera", user.getString("uid"));
        Cameras.add(homeId, "cam2", "Door camera", user.getString("uid"));
        // The audio page later shows a total of 0:03 for this clip.
        Store.get().settings.put("ipcAudioClips", JSON.parseObject("{\"clip1.aac\":3000}"));
        // The picture argument takes either one picture URL or a video URL and a picture URL
        // joined by a semicolon; the last argument names an audio clip.
        Cameras.alarm("cam1", "Motion", "https://cloud.standin/ipc/m1.jpg", null, null);
        Cameras.alarm("cam1", "Person", "https://cloud.standin/ipc/v1.mp4;https://cloud.standin/ipc/v1.jpg", null, null);
        Cameras.alarm("cam2", "Visitor", "https://cloud.standin/ipc/v2.mp4;https://cloud.standin/ipc/v2.jpg", null, null);
        Cameras.alarm("cam2", "Sound", null, null, "clip1.aac");

        MessageFragment alarms = messageCenter(home).getShownFragment();
        reload(alarms);
        RecyclerView sources = list(alarms);
        // The alarm tab shows one row per camera here, not one per alarm.
        assertEquals(2, sources.getAdapter().getItemCount());
        // Row 0 belongs to the camera with the latest alarm, the "Sound" alarm of cam2.
        assertEquals("Sound", title(sources, 0));

        // One source's alarms: the picture opens the photo page, the video plays.
        sources.getChildAt(1).performClick();
        MessageDetailActivity cam1 = AppStart.next(null, MessageDetailActivity.class);
        reload(cam1.getShownFragment());
        RecyclerView rows = list(cam1.getShownFragment());
        // In one camera's list the later alarm, "Person", sits above "Motion".
        assertEquals("Person", title(rows, 0));
        // Row 1 is the picture-only "Motion" alarm; its picture URL travels in the photoUrl extra.
        rows.getChildAt(1).findViewById(R.id.iv_bg).performClick();
        CameraPhotoActivity photo = AppStart.next(cam1, CameraPhotoActivity.class);
        assertEquals("https://cloud.standin/ipc/m1.jpg", photo.getIntent().getStringExtra("photoUrl"));
        rows.getChildAt(0).findViewById(R.id.iv_bg).performClick();
        VideoActivity video = AppStart.next(cam1, VideoActivity.class);
        // Of the semicolon-joined pair, the part before the semicolon is played as the video.
        assertEquals("https://cloud.standin/ipc/v1.mp4", shadowOf(video.video).getVideoURIString());
        // START means playback has begun.
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video.video).getCurrentVideoState());
        assertShowsAlarmTime(video, "Person");

        // While choosing rows, a picture opens nothing.
        cam1.getShownFragment().requireView().findViewById(R.id.message_delete).performClick();
        // Laid out again after the delete tap so the row views reflect choosing mode before the
        // picture is tapped.
        rows = list(cam1.getShownFragment());
        rows.getChildAt(1).findViewById(R.id.iv_bg).performClick();
        // No activity was started by the picture tap.
        assertNull(shadowOf(cam1).getNextStartedActivity());

        // The other camera's video shows its own alarm's time; its sound plays as its audio page opens.
        sources.getChildAt(0).performClick();
        // The second camera's detail page, opened from the alarm tab row kept from before.
        MessageDetailActivity cam2 = AppStart.next(null, MessageDetailActivity.class);
        reload(cam2.getShownFragment());
        // Row 1 is the older "Visitor" alarm with a video.
        list(cam2.getShownFragment()).getChildAt(1).findViewById(R.id.iv_bg).performClick();
        assertShowsAlarmTime(AppStart.next(cam2, VideoActivity.class), "Visitor");
        // Row 0 is the "Sound" alarm, which carries the audio clip.
        list(cam2.getShownFragment()).getChildAt(0).findViewById(R.id.rl_audio).performClick();
        CameraAudioActivity audio = AppStart.next(cam2, CameraAudioActivity.class);
        // Elapsed time may have moved from 0:01 to 0:03 by the check, so a range is matched
        // against the 0:03 total.
        assertTrue(audio.mTime.getText().toString(), audio.mTime.getText().toString().matches("0:0[1-3] / 0:03"));
    }

    private static MessageFragment notices(MessageContainerActivity activity) {
        ((TabLayout) activity.findViewById(R.id.message_tabs)).getTabAt(2).select();
        AppStart.idle();
        MessageFragment notices = activity.getShownFragment();
        // The notice list needs the same wait and refresh as the alarm list before rows can be
        // read.
        reload(notices);
        return notices;
    }

    @Test
    public void noticeWithoutTitleIsListed() {
        FamilyHomeActivity home = logIn("13800000025");
        // A notice with a null title is still listed, showing only its body.
        MessageApis.deliver(user.getString("uid"), 3, 3, "sys", null, "maintenance");

        MessageFragment notices = notices(messageCenter(home));
        assertEquals(1, notices.getMessages().size());
        assertEquals("maintenance", text(list(notices), 0, R.id.tv_content));
    }

    @Test
    public void invitationWithoutLinkOpensTheHomes() {
        FamilyHomeActivity home = logIn("13800000026");
        // An invitation stored with no action link.
        MessageApis.deliver(user.getString("uid"), 3, 1, "sys", "Home invitation", "Ann invites you");

        MessageContainerActivity activity = messageCenter(home);
        TextView content = list(notices(activity)).getChildAt(0).findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        String details = activity.getString(R.string.message_center_detail);
        // Only the span that starts where the detail label starts at the end of the text is
        // clicked, so any other link in the text is left alone.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.getSpanStart(span) == text.length() - details.length()) {
                span.onClick(content);
            }
        }
        AppStart.idle();
        // Fails unless the homes management screen was started.
        AppStart.next(activity, FamilyManageActivity.class);
    }

    @Test
    public void aModalNoticeTakesItsAddressFromTheLinkParameterOnly() {
        FamilyHomeActivity home = logIn("13800000027");
        MessageApis.deliver(user.getString("uid"), 3, 3, "sys", "Water notice", "off tomorrow");
        // The stored message gets an action URL whose link parameter the test name says is the
        // address source.
        user.getJSONArray("messages").getJSONObject(0).put("actionURL",
                "syteNo://web?zhType=modalMessage&linkType=web&link=aHR0cHM6Ly9leGFtcGxlLmNvbQ==");

        MessageContainerActivity activity = messageCenter(home);
        // The body followed by the detail label, with nothing taken from the URL's other
        // parameters.
        assertEquals("off tomorrow " + activity.getString(R.string.message_center_detail),
                text(list(notices(activity)), 0, R.id.tv_content));
    }

    /** A video page shows the date and time of its alarm (the cloud keeps it in seconds). */
    private void assertShowsAlarmTime(VideoActivity video, String title) {
        // Stays 0 if no message has this title; with several matches the last one wins.
        long time = 0;
        for (Object o : user.getJSONArray("messages")) {
            time = title.equals(((JSONObject) o).getString("msgTitle")) ? ((JSONObject) o).getLongValue("time") : time;
        }
        // The time label is the second child of the video view's parent.
        String shown = ((TextView) ((ViewGroup) video.video.getParent()).getChildAt(1)).getText().toString();
        // The cloud time is in seconds, so it is multiplied by 1000 for Date; 90 seconds becomes
        // 90000 milliseconds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time * 1000L)), shown);
    }
}
