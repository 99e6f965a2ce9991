/*
 * Exercises the smart pass business calls against the home cloud fixture without any screen. Each
 * test issues several asynchronous requests, each with its own Answer holder, then calls
 * HomeCloudFixture.idle() once so that all of them complete before the assertions read success,
 * value or response. The setup signs in before every test. The tests expect the fixture's HOME_ID
 * and SPACE_ID to name a home whose doors include door-east but not door-west. They also expect an
 * opening queued before a record query to be counted in that query's result.
 */
package com.tuya.smart.xhzj_home_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.xhzj_home_ui.bean.SmartKeyListBean;
import com.tuya.smart.xhzj_home_ui.bean.SmartWalkQRCodeBean;
import com.tuya.smart.xhzj_home_ui.bean.SmartWalkRecordBean;
import com.tuya.smart.xhzj_home_ui.business.SmartDoorRecordBusiness;
import com.tuya.smart.xhzj_home_ui.business.SmartPassBusiness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Smart pass requests: remote opening, its access record, frequently used keys, the QR code. */
@RunWith(RobolectricTestRunner.class)
public class SmartPassRulesTest {

    /**
     * One business instance serves every request in a test. JUnit builds a new test object for
     * each test method, so this field is fresh each time.
     */
    private final SmartPassBusiness pass = new SmartPassBusiness();

    @Before
    public void setUp() {
        // Signs in before each test, so every request in it is made as the fixture's user whatever
        // order the tests run in.
        HomeCloudFixture.signIn();
    }

    @Test
    public void remoteOpeningIsRecordedAndReported() {
        HomeCloudFixture.Answer<Boolean> open = new HomeCloudFixture.Answer<>();
        pass.openSmartWalkDoor(HomeCloudFixture.HOME_ID, "door-east", open);
        HomeCloudFixture.Answer<Boolean> status = new HomeCloudFixture.Answer<>();
        pass.getSmartWalkOpenDoorStatus(HomeCloudFixture.HOME_ID, "door-east", status);
        HomeCloudFixture.Answer<SmartWalkRecordBean> records = new HomeCloudFixture.Answer<>();
        new SmartDoorRecordBusiness().getSmartWalkRecord(1, 20, HomeCloudFixture.SPACE_ID, records);
        // The Answers are read only after idle() has let the queued requests finish. Reading them
        // before this line could find them unset.
        HomeCloudFixture.idle();

        assertTrue(open.success);
        assertTrue(status.value);
        // Page 1 with a page size of 20 holds exactly one record, the door-east opening made just
        // above.
        assertEquals(1, records.value.total);
        SmartWalkRecordBean.Records record = records.value.records.get(0);
        assertEquals("East gate", record.deviceName);
        // The record carries accessType 2 and accessStatus 1 for this remote opening, whereas the
        // card opening seeded in SmartPassTest uses accessType 4.
        assertEquals(2, record.accessType);
        assertEquals(1, record.accessStatus);
    }

    @Test
    public void unknownDoorFailsAndLeavesNoRecord() {
        HomeCloudFixture.Answer<Boolean> open = new HomeCloudFixture.Answer<>();
        pass.openSmartWalkDoor(HomeCloudFixture.HOME_ID, "door-west", open);
        HomeCloudFixture.Answer<SmartWalkRecordBean> records = new HomeCloudFixture.Answer<>();
        new SmartDoorRecordBusiness().getSmartWalkRecord(1, 20, HomeCloudFixture.SPACE_ID, records);
        HomeCloudFixture.idle();

        assertFalse(open.success);
        // The failed opening reports its cause through the response's error code rather than
        // through value.
        assertEquals("DEVICE_NOT_EXIST", open.response.getErrorCode());
        // The failed opening adds nothing, so the record page still comes back, with total 0.
        assertEquals(0, records.value.total);
    }

    @Test
    public void chosenKeysAreKeptAndTheQrCodeExpiresLater() {
        SmartKeyListBean.SmartKeyBean key = new SmartKeyListBean.SmartKeyBean();
        key.setDeviceId("door-b3");
        key.setDeviceName("Building 3 entrance");
        ArrayList<SmartKeyListBean.SmartKeyBean> chosen = new ArrayList<>();
        chosen.add(key);
        HomeCloudFixture.Answer<Boolean> change = new HomeCloudFixture.Answer<>();
        // Sends the whole chosen list for the space. The assertions below then expect exactly this
        // one key as frequently used.
        pass.updateSmartWalkKeysChange(HomeCloudFixture.SPACE_ID, chosen, change);
        HomeCloudFixture.Answer<SmartKeyListBean> keys = new HomeCloudFixture.Answer<>();
        pass.getSmartWalkKeys(HomeCloudFixture.SPACE_ID, keys);
        HomeCloudFixture.Answer<SmartWalkQRCodeBean> qr = new HomeCloudFixture.Answer<>();
        pass.getSmartWalkQRCode(HomeCloudFixture.SPACE_ID, qr);
        HomeCloudFixture.idle();

        assertTrue(change.success);
        // getAllKeys covers every door of the space, two here, while getCommonlyUsedKeys holds
        // only the chosen door-b3, so choosing a key leaves it in the full list.
        assertEquals(2, keys.value.getAllKeys().size());
        assertEquals(1, keys.value.getCommonlyUsedKeys().size());
        assertEquals("door-b3", keys.value.getCommonlyUsedKeys().get(0).getDeviceId());
        // expireTime is compared with the clock in milliseconds, so the QR code must still be
        // valid when it is read.
        assertTrue(qr.value.expireTime > System.currentTimeMillis());
    }
}
