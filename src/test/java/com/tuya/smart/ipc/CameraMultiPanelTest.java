/*
 * Opens a base station's multi-camera panel with two sub-cameras attached to cam1, one of them
 * marked asleep through data point 105. On the awake camera the test checks the live picture, a
 * snapshot file on disk, a recording that ends in .mp4, and talk state in the presenter's model.
 * Selecting the sleeping camera switches the title, disables recording and makes a snapshot fail
 * with a toast. Saved paths are read back from the status view's tag.
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.next;
import static com.tuya.smart.ipc.CameraTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ipc.camera.multipanel.activity.CameraMutliPanelActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.activity.CameraStationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.cloud.Store;
import standin.cloud.devices.Cameras;

/**
 * A base station's "all cameras" (the multi-camera panel): the awake camera's live picture, a
 * snapshot and a recording saved in its album folder, talk; the sleeping camera says so and its
 * snapshot fails.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMultiPanelTest {

    @After
    public void tearDown() {
        CameraTestSupport.signOut();
    }

    @Test
    public void showsTheStationsCamerasAndSavesSnapshotAndRecording() throws Exception {
        long homeId = CameraTestSupport.homeWithCamera();
        // Both permissions are granted up front, so the talk and save steps run without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String uid = Store.get().devices.get("cam1").getString("uid");
        // Both sub-cameras reuse cam1's uid and name cam1 as their parent. Only the garage camera
        // gets data point 105 set true, and the panel is expected to list it as sleeping.
        Cameras.add(homeId, "sub1", "Garden camera", uid).put("parentId", "cam1");
        JSONObject garage = Cameras.add(homeId, "sub2", "Garage camera", uid);
        garage.put("parentId", "cam1");
        garage.getJSONObject("dps").put("105", true);

        // Opens the station panel through the helper in CameraCloudDiskTest.
        CameraStationActivity station = CameraCloudDiskTest.stationPanel();
        station.findViewById(R.id.ipc_station_all_cameras).performClick();
        CameraMutliPanelActivity multi = next(station, CameraMutliPanelActivity.class);
        assertEquals("Garden camera", multi.getTitle().toString());
        // The first grid cell is a LinearLayout whose first child is an ImageView. A drawable
        // there is taken as the live picture.
        assertNotNull(((ImageView) ((LinearLayout) multi.mGrid.getChildAt(0)).getChildAt(0)).getDrawable());
        assertTrue(texts(multi).contains(multi.getString(R.string.ipc_multi_sleeping, "Garage camera")));

        multi.mSnapshot.performClick();
        idle();
        assertEquals(multi.getString(R.string.ipc_screenshot_saved_tips_android), multi.mStatus.getText().toString());
        // The status view's tag holds the saved snapshot's path, and the file must exist at that
        // path.
        assertTrue(new File(String.valueOf(multi.mStatus.getTag())).exists());
        multi.mRecord.performClick();
        idle();
        // While recording, the button text switches to the stop label. The second click ends the
        // recording.
        assertEquals(multi.getString(R.string.ipc_multi_record_stop), multi.mRecord.getText().toString());
        multi.mRecord.performClick();
        idle();
        assertEquals(multi.getString(R.string.ipc_video_saved_tips_android), multi.mStatus.getText().toString());
        assertTrue(String.valueOf(multi.mStatus.getTag()).endsWith(".mp4"));
        multi.mTalk.performClick();
        idle();
        assertTrue(multi.mPresenter.getMModel().isTalking());

        // Tapping the second cell selects the garage camera, which changes the title and disables
        // recording.
        multi.mGrid.getChildAt(1).performClick();
        assertEquals("Garage camera", multi.getTitle().toString());
        assertFalse(multi.mRecord.isEnabled());
        multi.mSnapshot.performClick();
        idle();
        assertEquals(multi.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
    }
}
