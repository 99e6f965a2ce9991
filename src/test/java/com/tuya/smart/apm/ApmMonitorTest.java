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
        resetStore();
    }

    /** The store's shared handle is static: one left open by an earlier test points at that test's file. */
    private static void resetStore() {
        DataBaseHelper.destroyInstance();
        if (DataBaseHelper.mDatabase != null) {
            DataBaseHelper.mDatabase.close();
            DataBaseHelper.mDatabase = null;
        }
    }

    @Test
    public void startInstallAndPageViewsAreStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the Application's own start writes to the store from the io thread: let it finish first
        long end = System.currentTimeMillis() + 5000;
        while (!KeyAssignmentsSetSync.getBooleanGlobal(PreferencesUtil.STAT_INSTALL, Boolean.FALSE) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // this test's process: the store and the lifecycle callbacks of its own Application
        resetStore();
        StatActivityLifecycle.unregister(app);
        // as on a fresh install (the Application's own start may have run already)
        KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_INSTALL, Boolean.FALSE);
        int starts = count(START);
        int installs = count(INSTALL);
        ApmClient.startMonitor(app);
        awaitCount(START, starts + 1);
        awaitCount(INSTALL, installs + 1);
        assertEquals(installs + 1, count(INSTALL));
        assertEquals(DeviceUtils.getLocalVersionName(app), KeyAssignmentsSetSync.getStringGlobal(PreferencesUtil.STAT_VERSION_NAME, ""));

        // started again with the same version: another start, no second install
        ApmClient.startMonitor(app);
        awaitCount(START, starts + 2);
        assertEquals(installs + 1, count(INSTALL));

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
