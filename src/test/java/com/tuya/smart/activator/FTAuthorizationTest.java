/*
 * Drives the partner-device authorisation page under Robolectric: a signed-in user owns one stored
 * device, and the page is opened twice with a device-id list passed through its intent. An id with
 * no stored device ends in a failure toast with the page left open. The user's own device ends in
 * a success toast, the page finishing and the user's mobile recorded on the device. tearDown signs
 * out after each test.
 */
package com.tuya.smart.activator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.R;
import com.tuya.smart.activator.bind.success.activity.FTAuthorizationActivity;
import com.tuya.smart.family.FamilyTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;

/**
 * The partner ("FT") devices just added are authorised for the partner app of the user's mobile, as the
 * home page's card opens the page (the devices' ids, "FT" first).
 */
@RunWith(RobolectricTestRunner.class)
public class FTAuthorizationTest {
    @After
    public void tearDown() {
        FamilyTestSupport.signOut();
    }

    /**
     * devIdsJson is a JSON array of prefixed ids; "[\"FTft1\"]" names the stored device "ft1".
     */
    private static FTAuthorizationActivity open(String devIdsJson) {
        Intent intent = new Intent(FamilyTestSupport.app(), FTAuthorizationActivity.class);
        intent.putExtra("third_account_type", "FT");
        intent.putExtra("bind_ft_device", devIdsJson);
        return FamilyTestSupport.start(FTAuthorizationActivity.class, intent);
    }

    @Test
    public void theUsersFtDevicesAreAuthorisedAndAStrangeDeviceIsRefused() {
        JSONObject user = FamilyTestSupport.signIn("13800000041");
        JSONObject dev = new JSONObject();
        dev.put("devId", "ft1");
        dev.put("name", "FT lock");
        dev.put("uid", user.getString("uid"));
        Store.get().devices.put("ft1", dev);

        FTAuthorizationActivity strange = open("[\"FTnobody\"]");
        // The mobile 13800000041 shows only its first three and last four digits.
        assertEquals("138****0041", ((TextView) strange.findViewById(R.id.tv_phone)).getText().toString());
        strange.findViewById(R.id.tv_authorization).performClick();
        // Runs the queued work so the toast exists before lastToast reads it.
        FamilyTestSupport.idle();
        assertEquals(strange.getString(R.string.xhzj_authorization_failure), FamilyTestSupport.lastToast());
        assertFalse(strange.isFinishing());

        FTAuthorizationActivity page = open("[\"FTft1\"]");
        page.findViewById(R.id.tv_authorization).performClick();
        FamilyTestSupport.idle();
        assertEquals(page.getString(R.string.xhzj_authorization_success), FamilyTestSupport.lastToast());
        assertTrue(page.isFinishing());
        // The assertion reads the same dev object that was put in the store, so the page's write
        // is seen here.
        assertEquals("13800000041", dev.getJSONArray("authorisedMobiles").getString(0));
    }
}
