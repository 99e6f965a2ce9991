/*
 * Each test seeds the camera with YsCameraSupport, adds recordings to YsCameras relative to 09:00
 * today and opens playback from the preview's button through open. It then checks list rows, the
 * player's time labels and the recording controls, and tearDown undoes the seeding. Recorded
 * output is verified by counting files in the app's video cache directory. The offline case sets
 * the camera offline only after the preview is open, then checks the playback page's toast and its
 * empty list.
 */
package com.ralranor.activator.sdk.ys;

import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralranor.activator.sdk.ys.activity.YSPlayBackActivity;
import com.ralranor.activator.sdk.ys.activity.YSPreviewActivity;
import com.tuya.activator.fusion.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

import standin.cloud.devices.YsCameras;

/** Playback by date: the day's recordings by hour, one played, recorded into the album; offline refused. */
@RunWith(RobolectricTestRunner.class)
public class YSPlayBackTest {

    @After
    public void tearDown() {
        YsCameraSupport.tearDown();
    }

    @Test
    public void playsARecordingOfTheDay() {
        YsCameraSupport.seed();
        // 09:00 today in local time; seconds and milliseconds keep their current values, which no
        // assertion depends on.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 0);
        long nine = day.getTimeInMillis();
        // Today's recordings run 09:00–09:10 (600,000 ms) and 09:20–09:25 (1,200,000 to 1,500,000
        // ms after nine), both in the 9 o'clock row.
        YsCameras.addRecord(YsCameraSupport.SERIAL, nine, nine + 600_000L);
        YsCameras.addRecord(YsCameraSupport.SERIAL, nine + 1_200_000L, nine + 1_500_000L);
        // 86,400,000 ms is one day, so this record runs 09:00–09:06:40 yesterday (400,000 ms) and
        // must stay out of today's list.
        YsCameras.addRecord(YsCameraSupport.SERIAL, nine - 86_400_000L, nine - 86_000_000L); // yesterday

        YSPlayBackActivity page = open();
        ListView list = page.findViewById(R.id.listView_device);
        assertEquals(1, list.getAdapter().getCount()); // today's two, in the 9 o'clock row
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("9点", ((TextView) row.findViewById(R.id.tv_section_hour)).getText().toString());
        // A row has a slot per recording; with two recordings the third slot is left invisible,
        // not gone.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_record_three).getVisibility());

        row.findViewById(R.id.tv_record_one).performClick();
        idle();
        // The first recording lasts 600,000 ms, so its end label reads 00:10:00.
        assertEquals("00:10:00", ((TextView) page.findViewById(R.id.end_time_tv)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.vg_error_tips).getVisibility());

        // The first tap starts recording and shows the indicator; the second stops it and writes
        // one non-empty file.
        page.findViewById(R.id.remote_playback_video_recording_btn).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.remoteplayback_record_ly).getVisibility());
        page.findViewById(R.id.remote_playback_video_recording_btn).performClick();
        idle();
        File[] videos = new File(unnamed.CacheStorage.videoDir(page)).listFiles();
        assertTrue(videos != null && videos.length == 1 && videos[0].length() > 0);
    }

    @Test
    public void anotherDayShowsItsRecordings() {
        YsCameraSupport.seed();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 0);
        long nine = day.getTimeInMillis();
        YsCameras.addRecord(YsCameraSupport.SERIAL, nine, nine + 600_000L);
        YsCameras.addRecord(YsCameraSupport.SERIAL, nine - 86_400_000L, nine - 86_000_000L); // yesterday

        YSPlayBackActivity page = open();
        ListView list = page.findViewById(R.id.listView_device);
        // Before the date changes only today's single recording is listed.
        assertEquals(1, list.getAdapter().getCount());

        // the title opens the date picker: yesterday
        page.findViewById(R.id.toolbar_title).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(nine - 86_400_000L);
        // Both the picker and Calendar.MONTH count months from zero, so yesterday's fields pass
        // through unchanged.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("9点", ((TextView) row.findViewById(R.id.tv_section_hour)).getText().toString());
        // Yesterday has a single recording, so the second slot is already invisible.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_record_two).getVisibility());
    }

    @Test
    public void recordsAgainAfterAPause() {
        YsCameraSupport.seed();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 0);
        long nine = day.getTimeInMillis();
        YsCameras.addRecord(YsCameraSupport.SERIAL, nine, nine + 600_000L);

        YSPlayBackActivity page = open();
        ListView list = page.findViewById(R.id.listView_device);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_record_one).performClick();
        idle();
        View record = page.findViewById(R.id.remote_playback_video_recording_btn);
        View pause = page.findViewById(R.id.remote_playback_pause_btn);
        View indicator = page.findViewById(R.id.remoteplayback_record_ly);

        record.performClick();
        assertEquals(View.VISIBLE, indicator.getVisibility());
        pause.performClick(); // pausing ends the recording
        idle();
        assertEquals(View.GONE, indicator.getVisibility());
        pause.performClick(); // play on
        idle();
        record.performClick(); // a new recording starts at the first tap
        assertEquals(View.VISIBLE, indicator.getVisibility());
        record.performClick();
        idle();
        File[] videos = new File(unnamed.CacheStorage.videoDir(page)).listFiles();
        // Two files: the recording ended by the pause and the one started after playing on.
        assertTrue(videos != null && videos.length == 2);
    }

    @Test
    public void offlineCameraCannotPlayBack() {
        YsCameraSupport.seed();
        YsCameras.addRecord(YsCameraSupport.SERIAL, System.currentTimeMillis() - 60_000L, System.currentTimeMillis() - 1000L);
        YSPreviewActivity preview = YsCameraSupport.preview();
        // Going offline between preview and playback lets the preview open normally, so the
        // failure shows on the playback page.
        YsCameras.setOnline(YsCameraSupport.SERIAL, false);
        preview.findViewById(R.id.btn_review).performClick();
        YSPlayBackActivity page = com.tuya.smart.AppStart.next(preview, YSPlayBackActivity.class);
        idle();
        assertEquals("历史文件查询异常！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) page.findViewById(R.id.listView_device)).getCount());
    }

    /** The preview's playback button. */
    private static YSPlayBackActivity open() {
        return YsCameraSupport.fromPreview(R.id.btn_review, YSPlayBackActivity.class);
    }
}
