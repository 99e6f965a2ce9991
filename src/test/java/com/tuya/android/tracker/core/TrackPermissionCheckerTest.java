/*
 * Drives TrackPermissionChecker through the three states of AppInfoMonitor's report switch. It
 * counts stored rows by event id in what LSet.findAllLBean returns. All events go through the
 * singleton's one cache, so order matters: the first event is held, turning the switch on stores
 * it along with the next, and turning it off drops the third. tearDown clears the switch, the
 * cached events and the database for the next test.
 */
package com.tuya.android.tracker.core;

import static org.junit.Assert.assertEquals;

import com.tuya.smart.stat.db.DataBaseHelper;
import com.tuya.smart.stat.db.LBean;
import com.tuya.smart.stat.db.LSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Tracked events wait while the report switch is unknown, go to the event store once it is on, and are dropped while it is off. */
@RunWith(RobolectricTestRunner.class)
public class TrackPermissionCheckerTest {

    @After
    public void tearDown() {
        AppInfoMonitor.getInstance().setReportTrack(null);
        TrackPermissionChecker.getInstance().cachedDatas.clear();
        DataBaseHelper.destroyInstance();
        if (DataBaseHelper.mDatabase != null) {
            DataBaseHelper.mDatabase.close();
            DataBaseHelper.mDatabase = null;
        }
    }

    @Test
    public void heldEventsAreReportedWhenTheSwitchIsOnAndDroppedWhenItIsOff() {
        TrackPermissionChecker checker = TrackPermissionChecker.getInstance();
        checker.checkTrackPermission(event("event.click", "PageA"), gap());
        assertEquals(0, stored("event.click"));

        AppInfoMonitor.getInstance().setReportTrack(true);
        checker.checkTrackPermission(event("page.enter", "PageB"), gap());
        // After the second check, the held click and the new page event are each stored once.
        assertEquals(1, stored("event.click"));
        assertEquals(1, stored("page.enter"));

        AppInfoMonitor.getInstance().setReportTrack(false);
        checker.checkTrackPermission(event("event.click", "PageC"), gap());
        // The count stays at 1, so the click sent while the switch is off is not stored.
        assertEquals(1, stored("event.click"));
    }

    private static Map<String, Object> event(String type, String page) {
        Map<String, Object> event = new HashMap<>();
        event.put("eventType", type);
        event.put("eventTime", System.currentTimeMillis());
        event.put("currentPage", page);
        return event;
    }

    private static Map<String, Object> gap() {
        Map<String, Object> gap = new HashMap<>();
        gap.put("gap", 1);
        return gap;
    }

    /**
     * Counts the stored beans whose event id equals the one asked for, across every row in the
     * store.
     */
    private static int stored(String eventId) {
        int n = 0;
        for (LBean bean : LSet.findAllLBean()) {
            n += eventId.equals(bean.getEventId()) ? 1 : 0;
        }
        return n;
    }
}
