package com.tuya.smart.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.apm.sdk.ApmClient;
import com.tuya.smart.apm.sdk.lifecycle.StatActivityLifecycle;
import com.tuya.smart.apm.sdk.utils.PreferencesUtil;
import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetSync;
import com.tuya.smart.network.error.handler.activity.NetworkUnavailableGuideActivity;
import com.tuya.smart.stat.db.DataBaseHelper;
import com.tuya.smart.stat.db.LBean;
import com.tuya.smart.stat.db.LSet;
import com.tuya.smart.statsdk.utils.DeviceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The APM monitor the Application starts records the app start, the install of a version and page views. */
@RunWith(RobolectricTestRunner.class)
public class ApmMonitorTest {
    private static final String INSTALL = "40mTBLAujFV0yh61pShvg";
    private static final String START = "0c8f6addbe9678138904f12722c9a724";

    @After
    public void tearDown() {
        StatActivityLifecycle.unregister(RuntimeEnvironment.getApplication());
        DataBaseHelper.destroyInstance();
    }

    @Test
    public void startInstallAndPageViewsAreStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the Application started the monitor; its first run has stored this version's install
        long end = System.currentTimeMillis() + 5000;
        while (!KeyAssignmentsSetSync.getBooleanGlobal(PreferencesUtil.STAT_INSTALL, Boolean.FALSE) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // this test's store and lifecycle callbacks; the phone had version 0.9 before
        DataBaseHelper.destroyInstance();
        StatActivityLifecycle.unregister(app);
        KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_VERSION_NAME, "0.9");
        ApmClient.startMonitor(app);
        awaitCount(START, 1);
        assertEquals(1, count(INSTALL));
        assertEquals(DeviceUtils.getLocalVersionName(app), KeyAssignmentsSetSync.getStringGlobal(PreferencesUtil.STAT_VERSION_NAME, ""));

        // started again with the same version: another start, no second install
        ApmClient.startMonitor(app);
        awaitCount(START, 2);
        assertEquals(1, count(INSTALL));

        // a page shown and left is a page view with its duration in seconds
        Robolectric.buildActivity(NetworkUnavailableGuideActivity.class).setup().pause().stop().destroy();
        List<LBean> views = rows("NetworkUnavailableGuideActivity");
        assertEquals(1, views.size());
        assertEquals("PageView", JSON.parseObject(views.get(0).getLog()).getString("type"));
        assertTrue(Integer.parseInt(JSON.parseObject(views.get(0).getLog()).getJSONObject("params").getString("duration")) >= 0);
    }

    private static void awaitCount(String eventId, int expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (count(eventId) < expected && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(count(eventId) >= expected);
    }

    private static int count(String eventId) {
        return rows(eventId).size();
    }

    private static List<LBean> rows(String eventId) {
        List<LBean> rows = new ArrayList<>();
        for (LBean bean : LSet.findAllLBean()) {
            if (eventId.equals(bean.getEventId())) {
                rows.add(bean);
            }
        }
        return rows;
    }
}
