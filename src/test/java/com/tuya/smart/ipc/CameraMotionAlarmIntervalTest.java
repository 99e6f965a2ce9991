/*
 * Walks from the camera settings into the motion page and its two sub-pages, using the same seeded
 * camera record for both. The interval test picks a choice and reads data point 235 back from the
 * store. It then takes the camera offline and checks that a second choice leaves the value
 * unchanged. The area test touches the picture, saves, and parses the region JSON written to data
 * point 169.
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.ipc.CameraTestSupport.dp;
import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.next;
import static com.tuya.smart.ipc.CameraTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraScreenNapShotActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionAlarmInterValActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;

/**
 * The motion page's "alarm interval" row: the camera's 1, 3 or 5 minutes; a choice the offline
 * camera cannot take leaves the value. Its "detection area" row: the whole picture at first, moved
 * by a touch, saved to the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMotionAlarmIntervalTest {

    @After
    public void tearDown() {
        CameraTestSupport.signOut();
    }

    @Test
    public void choosesTheIntervalBetweenAlarms() throws Exception {
        CameraTestSupport.seedCamera();
        // Data point 235 starts at "1" in the store before settings open. The asserts below read
        // this same point back through dp().
        Store.get().devices.get("cam1").getJSONObject("dps").put("235", "1");
        CameraSettingActivity settings = CameraTestSupport.settings();
        settings.onItemClick("1211");
        idle();
        CameraMotionMonitorActivity motion = next(settings, CameraMotionMonitorActivity.class);
        assertTrue(texts(motion).contains(motion.getString(R.string.ipc_settings_alarm_interval)));
        motion.onItemClick("1685");
        idle();
        CameraMotionAlarmInterValActivity interval = next(motion, CameraMotionAlarmInterValActivity.class);
        assertTrue(texts(interval).contains("5 min"));
        // The choice with suffix 2 is expected to write "5", matching the "5 min" row checked just
        // above.
        interval.onChecked("FuncMotionAlarmInterval2", true);
        idle();
        assertEquals("5", dp("235"));

        // The store now reports the camera offline. The choice with suffix 1 must therefore leave
        // the earlier "5" in place.
        Store.get().devices.get("cam1").put("isOnline", false);
        interval.onChecked("FuncMotionAlarmInterval1", true);
        idle();
        assertEquals("5", dp("235"));
    }

    @Test
    public void setsTheDetectionArea() throws Exception {
        CameraTestSupport.seedCamera();
        // Data point 168 is set true in the store before the motion page opens.
        Store.get().devices.get("cam1").getJSONObject("dps").put("168", true);
        CameraSettingActivity settings = CameraTestSupport.settings();
        settings.onItemClick("1211");
        idle();
        CameraMotionMonitorActivity motion = next(settings, CameraMotionMonitorActivity.class);
        motion.onItemClick("1683");
        idle();
        CameraScreenNapShotActivity area = next(motion, CameraScreenNapShotActivity.class);
        // At first mRect[0] is 0 and mRect[3] is positive. The touch below lands at half of
        // mRect[3] along x, with y at 0.
        assertEquals(0, area.mRect[0]);
        assertTrue(area.mRect[3] > 0);
        area.mPicture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, area.mRect[3] / 2f, 0, 0));
        area.findViewById(R.id.ipc_motion_area_save).performClick();
        idle();
        // Data point 169 holds JSON text, so String.valueOf and parseObject read it back. After
        // the touch, region0 must have x 50 and xlen 100.
        JSONObject region = JSON.parseObject(String.valueOf(dp("169"))).getJSONObject("region0");
        assertEquals(50, region.getIntValue("x"));
        assertEquals(100, region.getIntValue("xlen"));
        // Saving also closes the area page.
        assertTrue(area.isFinishing());
    }
}
