/*
 * Drives a camera's local album through Robolectric. Two PNG snapshots are written into the app's
 * files folder with timestamps a day apart, and the panel's album button opens the list. The test
 * then checks the file names and date headers shown. It deletes first through the list's
 * checkboxes and then from the full-size photo page, and checks each deletion both on disk and in
 * the list's rows.
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.next;
import static com.tuya.smart.ipc.CameraTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.CheckBox;

import com.tuya.smart.AppStart;
import com.tuya.smart.ipc.camera.panel.CameraPanelActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.localphotovideo.activity.AlbumContentActivity;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * A camera's local album from its panel: the snapshots saved on the phone by day; deleting the
 * checked ones (nothing checked: nothing deleted); one photo full size, deleted there.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLocalAlbumTest {

    /**
     * Runs after every test so the next one starts from CameraTestSupport's signed-out state.
     */
    @After
    public void tearDown() {
        CameraTestSupport.signOut();
    }

    /**
     * Writes a 4x4 PNG into files/Camera/cam1 and sets its modification time to the given value.
     * The album reads the files from that folder and groups them by day. mkdirs creates the folder
     * on the first call; on later calls it returns false, and the result is ignored.
     */
    private static File snapshot(android.content.Context activity, String name, long time) throws Exception {
        File folder = new File(activity.getFilesDir(), "Camera/cam1");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(time);
        return file;
    }

    @Test
    public void listsSnapshotsByDayAndDeletesTheCheckedOnes() throws Exception {
        CameraTestSupport.seedCamera();
        // The two times differ by 90,000,000 ms, which is 25 hours. Because that is more than a
        // day, the two files fall on different calendar dates in any time zone, which gives the
        // two headers checked below.
        File door = snapshot(AppStart.app(), "door.png", 1700000000000L);
        File garden = snapshot(AppStart.app(), "garden.png", 1700090000000L);
        CameraPanelActivity panel = CameraTestSupport.panel();
        panel.findViewById(R.id.camera_panel_album).performClick();
        LocalPhotoOrVideoActivity album = next(panel, LocalPhotoOrVideoActivity.class);
        List<String> shown = texts(album);
        assertTrue(shown.contains("garden.png") && shown.contains("door.png"));
        // Exactly two shown texts match the yyyy-MM-dd shape, one header for each day.
        assertEquals(2, shown.stream().filter(t -> t.matches("\\d{4}-\\d{2}-\\d{2}")).count());

        // nothing checked: nothing is deleted
        album.findViewById(R.id.camera_album_delete).performClick();
        // With no box checked, delete only shows the select tip as a toast, and both files must
        // still exist.
        assertEquals(album.getString(R.string.ipc_album_select_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(door.exists() && garden.exists());

        // Only direct children that are CheckBoxes are checked, so the day header rows are
        // skipped. The box whose text is door.png is ticked.
        for (int i = 0; i < album.mList.getChildCount(); i++) {
            if (album.mList.getChildAt(i) instanceof CheckBox
                    && "door.png".equals(((CheckBox) album.mList.getChildAt(i)).getText().toString())) {
                ((CheckBox) album.mList.getChildAt(i)).setChecked(true);
            }
        }
        album.findViewById(R.id.camera_album_delete).performClick();
        // The asserts come after idle() so the work the delete queued has run before the disk and
        // the list are read.
        idle();
        assertFalse(door.exists());
        assertTrue(garden.exists());
        shown = texts(album);
        assertFalse(shown.contains("door.png"));
        // Only garden's day header is left.
        assertEquals(1, shown.stream().filter(t -> t.matches("\\d{4}-\\d{2}-\\d{2}")).count());

        // the photo full size, deleted there: the album reloads empty
        album.mList.getChildAt(1).performClick();
        AlbumContentActivity photo = next(album, AlbumContentActivity.class);
        photo.findViewById(R.id.camera_album_delete).performClick();
        assertTrue(photo.isFinishing());
        // Robolectric does not return the finished page's result by itself. The photo's intent is
        // handed back to the album as RESULT_OK so the album reloads. With garden deleted, the
        // list then has no children at all, headers included.
        shadowOf(album).receiveResult(photo.getIntent(), Activity.RESULT_OK, null);
        idle();
        assertFalse(garden.exists());
        assertEquals(0, album.mList.getChildCount());
    }
}
