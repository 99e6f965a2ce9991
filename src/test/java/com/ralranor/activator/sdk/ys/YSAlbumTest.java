/*
 * Writes two one-byte snapshot files into the app's image cache with modification times three days
 * apart, then opens the album from the preview's album button. It waits for the list that loads in
 * the background and reads the day grouping from the header count. Edit mode, select all and the
 * confirm dialog then delete both files, after which the page's list and select-all control must
 * show nothing is left. YsCameraSupport seeds the camera, and tearDown undoes it.
 */
package com.ralranor.activator.sdk.ys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralranor.activator.sdk.ys.activity.PhotoActivity;
import com.ralranor.activator.sdk.ys.fragment.BasePhotoFragment;
import com.tuya.activator.fusion.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.CacheStorage;

/** The vendor camera's album (its preview's album button): snapshots grouped by day, select all and delete. */
@RunWith(RobolectricTestRunner.class)
public class YSAlbumTest {

    @After
    public void tearDown() {
        YsCameraSupport.tearDown();
    }

    @Test
    public void snapshotsGroupedByDayAndDeleted() throws Exception {
        File dir = new File(CacheStorage.imageDir(RuntimeEnvironment.getApplication()));
        dir.mkdirs();
        long now = System.currentTimeMillis();
        File today = snapshot(dir, "a.jpg", now);
        // Going back 3 × 86,400,000 ms keeps the second file on a different calendar day from
        // today at any hour, giving two groups.
        File older = snapshot(dir, "b.jpg", now - 3L * 86400_000L);

        YsCameraSupport.seed();
        PhotoActivity activity = YsCameraSupport.fromPreview(R.id.btn_picture_dir, PhotoActivity.class);
        BasePhotoFragment page = activity.fragment;
        RecyclerView list = page.requireView().findViewById(R.id.recyclerview);
        // The album loads off the main thread, so this polls up to 50 times at 50 ms apart (about
        // 2.5 s). Each pass idles the main looper so the adapter's update can land.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // two days: a header before each snapshot
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(2, page.getHeaderCount());

        page.setEditMode(true);
        TextView selectAll = page.requireView().findViewById(R.id.tv_delete_all);
        TextView delete = page.requireView().findViewById(R.id.tv_delete);
        // With nothing selected the delete action stays hidden; select all is what reveals it.
        assertEquals(View.GONE, delete.getVisibility());
        selectAll.performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The confirm button is found by its text, walking the dialog's view tree.
        click(ShadowDialog.getLatestDialog(), "确认");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(today.exists());
        assertFalse(older.exists());
        assertTrue(page.getPhotoList().isEmpty());
        assertEquals(View.GONE, selectAll.getVisibility());
    }

    private static File snapshot(File dir, String name, long time) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(1);
        }
        f.setLastModified(time);
        return f;
    }

    private static boolean click(Dialog dialog, String text) {
        return click(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search for the first TextView whose text equals text. It returns whether a click
     * was performed, so the walk stops at the first match.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
