/*
 * One long test walks the live preview. It grants audio and storage permissions, captures the home
 * tile's intent and then changes the camera's code before the page is built, so the page meets a
 * refused code. Each later step acts on a control and checks the effect in the UI, the latest
 * toast or the camera state in YsCameras; settle runs idle four times so chained callbacks finish.
 * Destroying the page at the end is what ends the recording that is counted last.
 */
package com.ralranor.activator.sdk.ys;

import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralranor.activator.sdk.ys.activity.YSPlayBackActivity;
import com.ralranor.activator.sdk.ys.activity.YSPreviewActivity;
import com.ralranor.activator.sdk.ys.activity.YSSettingActivity;
import com.tuya.activator.fusion.sdk.R;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.cloud.devices.YsCameras;
import unnamed.CacheStorage;

/**
 * Live preview as the home tab's tile opens it for a "yingshi" camera: a code the camera no longer
 * has asks for the right one, then the picture plays; quality, snapshot, record (with its 4-second rule), talk
 * refused in privacy mode; the playback and settings buttons open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class YSPreviewTest {

    @After
    public void tearDown() {
        YsCameraSupport.tearDown();
    }

    @Test
    public void previewSnapshotRecordQualityAndTalk() {
        YsCameraSupport.seed("ptz_start", "mirror_turn");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // the home tab's tile asks the cloud for the camera's code; the camera was given a new one meanwhile
        FamilyHomeActivity home = AppStart.logIn("13800000771", "abc123");
        AppStart.click(home.getWindow().getDecorView(), "Door camera");
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The intent carries the code the cloud had when the tile was tapped; changing it on the
        // camera afterwards makes that code stale.
        assertEquals(YsCameraSupport.CODE, intent.getStringExtra("verify_code"));
        YsCameras.state(YsCameraSupport.SERIAL).put("verifyCode", "GHJKLM");
        ActivityController<YSPreviewActivity> controller = Robolectric.buildActivity(YSPreviewActivity.class, intent).setup();
        YSPreviewActivity page = controller.get();
        settle();
        assertEquals("Door camera", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());

        // the camera refuses the wrong code: the code dialog, then the picture plays
        AlertDialog ask = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        ((EditText) find(ask.getWindow().getDecorView())).setText("GHJKLM");
        // In this dialog the negative button is the one that submits the entered code.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(View.GONE, page.findViewById(R.id.loading_view).getVisibility());
        assertEquals("Fluent", ((TextView) page.findViewById(R.id.btn_quality)).getText().toString());

        page.findViewById(R.id.btn_quality).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.quality_hd_btn).performClick();
        settle();
        // HD is stored on the camera as videoLevel 2, while the button label reads HD.
        assertEquals(2, YsCameras.state(YsCameraSupport.SERIAL).getIntValue("videoLevel"));
        assertEquals("HD", ((TextView) page.findViewById(R.id.btn_quality)).getText().toString());

        // the direction pad: holding "up" turns the camera up
        View pad = page.findViewById(R.id.touch_direction);
        View root = page.getWindow().getDecorView();
        // The window is measured and laid out at 1080×2400 so the pad has real width and height
        // for the touch coordinates below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        // A touch at the horizontal centre and 10% down from the top falls in the pad's upper
        // region; down then up makes one press.
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN,
                pad.getWidth() / 2f, pad.getHeight() * 0.1f, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP,
                pad.getWidth() / 2f, pad.getHeight() * 0.1f, 0));
        settle();
        assertEquals(1, YsCameras.state(YsCameraSupport.SERIAL).getIntValue("tilt"));

        page.findViewById(R.id.btn_shot).performClick();
        settle();
        assertEquals("截图保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one file in the image cache shows the snapshot was written once.
        assertEquals(1, new File(CacheStorage.imageDir(page)).listFiles().length);

        page.findViewById(R.id.btn_record).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_record_tip).getVisibility());
        // Stopping right after starting breaks the 4-second minimum, so the recording keeps
        // running until the page is destroyed.
        page.findViewById(R.id.btn_record).performClick(); // too soon to stop
        assertEquals("录像过程需要保证4秒有效时间", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.btn_review).performClick();
        assertEquals(YSPlayBackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.btn_setting).performClick();
        assertEquals(YSSettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // privacy mode (set on the camera): talk is refused with the code's text
        YsCameras.state(YsCameraSupport.SERIAL).put("privacy", true);
        page.findViewById(R.id.btn_talk).performClick();
        settle();
        assertEquals(page.getString(R.string.realplay_play_talkback_fail_privacy), ShadowToast.getTextOfLatestToast());

        controller.pause().stop().destroy(); // leaving stops the recording into the album's videos
        File[] videos = new File(CacheStorage.videoDir(page)).listFiles();
        // The single non-empty file is the recording whose early stop was refused, ended when the
        // page went away.
        assertTrue(videos != null && videos.length == 1 && videos[0].length() > 0);
    }

    /**
     * One idle pass may post further work, so four passes let the chained callbacks of a step
     * finish.
     */
    private static void settle() {
        for (int i = 0; i < 4; i++) {
            idle();
        }
    }

    /**
     * Depth-first search returning the first EditText under root, or null when there is none.
     */
    private static View find(View root) {
        if (root instanceof EditText) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
