/*
 * Checks that scanning an intercom panel's QR code binds the panel to the current home, and that a
 * wrong code or a plain member's scan binds nothing. scan() routes to the scan page, types the QR
 * text into its input, presses the input button and follows to BindAuthActivity. Each test first
 * signs in, creates a home and makes it current, then checks the binding on that home in both the
 * store and AtSipManager.
 */
package com.tuya.smart.aite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tuya.smart.aite.activity.BindAuthActivity;
import com.tuya.smart.aite.manager.AtSipManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.FamilySettingTest;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.scan.activity.ScanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;
import standin.devices.IntercomPanels;

/** The home intercom panel is authorised for the home by scanning its QR code (route "scan" -> "activity_bind_auth_zk"). */
@RunWith(RobolectricTestRunner.class)
public class BindAuthTest {
    @After
    public void signOut() {
        // Iterates a copy of the key set, so the loop stays valid even if destroy changes
        // CONTROLLERS; every activity built during the test is destroyed before signing out.
        for (Activity activity : new java.util.ArrayList<>(FamilyTestSupport.CONTROLLERS.keySet())) {
            FamilyTestSupport.CONTROLLERS.get(activity).destroy();
        }
        FamilyTestSupport.signOut();
    }

    private static BindAuthActivity scan(String qr) {
        ScanActivity scan = FamilyTestSupport.route(null, "scan", null, ScanActivity.class);
        scan.mEtCode.setText(qr);
        scan.findViewById(com.tuya.smart.scan.R.id.btn_scan_input).performClick();
        FamilyTestSupport.idle();
        BindAuthActivity bind = FamilyTestSupport.next(scan, BindAuthActivity.class);
        FamilyTestSupport.idle();
        return bind;
    }

    @Test
    public void panelQrBindsAndAWrongCodeIsRefused() throws Exception {
        FamilyTestSupport.signIn("13800000071");
        long homeId = FamilySettingTest.createHome("Maple House");
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(homeId, "Maple House");

        String qr = IntercomPanels.showQr("talk-8801", "gw-panel-1");
        // replaceFirst swaps only the qrCode parameter's value for 0000, keeping the rest of the
        // QR text, so the code is the only wrong part.
        BindAuthActivity wrong = scan(qr.replaceFirst("qrCode=[^&]+", "qrCode=0000"));
        FamilyTestSupport.dialogWith("The QR code is invalid or has expired");
        assertNull(Store.get().homes.get(homeId).getString("intercomId"));
        assertEquals("", AtSipManager.getInstance().getZkTalkId(homeId));
        // After the refusal the bind page stays open, and getZkTalkId gives an empty string while
        // nothing is bound.
        assertTrue(!wrong.isFinishing());

        BindAuthActivity right = scan(qr);
        assertEquals("talk-8801", Store.get().homes.get(homeId).getString("intercomId"));
        assertEquals("talk-8801", AtSipManager.getInstance().getZkTalkId(homeId));
        assertEquals("授权成功", FamilyTestSupport.lastToast());
        assertTrue(right.isFinishing());
    }

    @Test
    public void aPlainMemberMayNotBindThePanel() throws Exception {
        com.alibaba.fastjson.JSONObject owner = FamilyTestSupport.signIn("13800000072");
        long homeId = FamilySettingTest.createHome("Birch House");
        com.alibaba.fastjson.JSONObject member = FamilyTestSupport.newUser("13800000073");
        // Invites the second user into the owner's home and then signs in as that user, so the
        // scan below runs as a member.
        FamilySettingTest.invite(homeId, owner, member, 0);
        FamilyTestSupport.switchUser(member);
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(homeId, "Birch House");

        ScanActivity scan = FamilyTestSupport.route(null, "scan", null, ScanActivity.class);
        scan.mEtCode.setText(IntercomPanels.showQr("talk-8802", "gw-panel-2"));
        scan.findViewById(com.tuya.smart.scan.R.id.btn_scan_input).performClick();
        FamilyTestSupport.idle();
        // For the member the scan page shows the auth tips toast and starts no activity, so the
        // bind page is never reached.
        assertEquals(scan.getString(com.tuya.smart.R.string.xhzj_zk_auth_tips), FamilyTestSupport.lastToast());
        assertNull(org.robolectric.Shadows.shadowOf(scan).getNextStartedActivity());
        assertNull(Store.get().homes.get(homeId).getString("intercomId"));
    }
}
