/*
 * Feeds text into the manual input of the scan screen and checks where each kind of content leads.
 * A home code joins the home or shows an error dialog. A device link is handed to the pairing
 * route. A panel link posts an event on the SDK's event bus. Any other web link asks before
 * opening a browser. Two static helper classes record what the pairing route and the event bus
 * received, and the tests read those fields after scanning.
 */
package com.tuya.smart.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.framework.app.ModuleAppManager;
import com.tuya.smart.scan.activity.ScanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Store;
import unnamed.PanelOsEvent;

/** The QR scanner (route "scan") routes by what the code holds. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }

    /** Stands for the pairing module behind route "scan_parse_qrcode_device_bind". */
    public static class PairingRoute extends ModuleApp {
        static String target;
        static Bundle extras;

        @Override
        public void route(Context context, String target, Bundle bundle, int requestCode) {
            PairingRoute.target = target;
            PairingRoute.extras = bundle;
        }
    }

    /**
     * Registered on the SDK event bus; keeps the device id of the last panel event in a static
     * field.
     */
    public static class PanelWatcher {
        static String devId;

        public void onEvent(PanelOsEvent event) {
            devId = event.getDevId();
        }
    }

    /**
     * Opens the scan route, types the content into the manual code field and submits it; idle runs
     * before returning so the result is already handled.
     */
    static ScanActivity scan(String content) {
        ScanActivity scan = FamilyTestSupport.route(null, "scan", null, ScanActivity.class);
        scan.mEtCode.setText(content);
        scan.findViewById(com.tuya.smart.scan.R.id.btn_scan_input).performClick();
        FamilyTestSupport.idle();
        return scan;
    }

    @Test
    public void homeCodeJoinsAndAStrangeCodeIsExplained() throws Exception {
        JSONObject alice = FamilyTestSupport.signIn("13800000012");
        long homeId = FamilySettingTest.createHome("Lake Lodge");
        String code = InvitationTest.inviteCode(alice, homeId);
        JSONObject bob = FamilyTestSupport.newUser("13800000013");
        FamilyTestSupport.switchUser(bob);

        ScanActivity wrong = scan("{\"qrcodeType\":\"houseConstruction\",\"qrcodeId\":\"99999999\"}");
        // The expected dialog text is the message the error handler has for "QRCODE_INVALID", or
        // the fixed fallback text when that message is empty.
        String byCode = com.tuya.smart.network.error.api.NetworkErrorHandler.getErrorMessageByCode(wrong, "QRCODE_INVALID");
        FamilyTestSupport.dialogWith(android.text.TextUtils.isEmpty(byCode) ? "this code belongs to no home" : byCode);
        assertTrue(!Store.isMember(Store.get().homes.get(homeId), bob.getString("uid")));
        // A refused code leaves the scan screen open, so the user can try again.
        assertTrue(!wrong.isFinishing());

        ScanActivity right = scan("{\"qrcodeType\":\"houseConstruction\",\"qrcodeId\":\"" + code + "\"}");
        assertTrue(Store.isMember(Store.get().homes.get(homeId), bob.getString("uid")));
        // A valid code adds the user, shows the invite tip and closes the scanner.
        assertEquals(right.getString(com.tuya.smart.scan.R.string.xhzj_invite_family_tips), FamilyTestSupport.lastToast());
        assertTrue(right.isFinishing());
    }

    @Test
    public void deviceCodePanelCodeAndWebLink() {
        FamilyTestSupport.signIn("13800000014");
        // put returns the previous mapping, which is restored right after the scan so later tests
        // get the original module.
        String pairing = ModuleAppManager.getInstance().moduleMap.put("scan_parse_qrcode_device_bind", PairingRoute.class.getName());

        scan("https://qr.example/d?pid=p-lamp&uuid=u42");
        ModuleAppManager.getInstance().moduleMap.put("scan_parse_qrcode_device_bind", pairing);
        assertEquals("scan_parse_qrcode_device_bind", PairingRoute.target);
        // A link carrying pid and uuid is handed over with action "device_net_conn" and data
        // containing the uuid.
        assertEquals("device_net_conn", PairingRoute.extras.getString("action_name"));
        assertTrue(PairingRoute.extras.getString("action_data").contains("u42"));

        PanelWatcher watcher = new PanelWatcher();
        TuyaSmartSdk.getEventBus().register(watcher);
        // This prefix with a devId makes the scanner post a panel event for that device and close.
        ScanActivity panel = scan("syteNo--panelos?devId=lamp1");
        assertEquals("lamp1", PanelWatcher.devId);
        assertTrue(panel.isFinishing());

        ScanActivity web = scan("https://help.example/faq");
        // A plain web link only raises a dialog showing the address; a browser view intent is
        // started after OK is pressed.
        Dialog ask = FamilyTestSupport.dialogWith("https://help.example/faq");
        FamilyTestSupport.click(ask.getWindow().getDecorView(), web.getString(android.R.string.ok));
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://help.example/faq", browser.getDataString());
    }
}
