/*
 * Walks a partner product's add-device flow through real activities under Robolectric. The flow
 * runs from the category page to the partner device list, the Wi-Fi form, the reset-step pager,
 * pairing, and then its success or failure page. Each page is taken with AppStart.next from the
 * page that launched it, so the steps must run in order, with AppStart.idle after clicks that post
 * work. The assertions check both the widgets and the cloud store: the user's linked partner
 * token, the home's devices and their channel. The helpers fill the Wi-Fi form and step through
 * the pager, finding the visible page by its position because the pager also keeps neighbouring
 * pages as children.
 */
package com.tuya.activator.fusion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.tuya.activator.fusion.ui.ui.activity.FusionBindSuccessActivity;
import com.tuya.activator.fusion.ui.ui.activity.FusionConfigFailureActivity;
import com.tuya.activator.fusion.ui.ui.activity.FusionDeviceActivatorActivity;
import com.tuya.activator.fusion.ui.ui.activity.FusionDeviceListActivity;
import com.tuya.activator.fusion.ui.ui.activity.FusionDeviceResetActivity;
import com.tuya.activator.fusion.ui.ui.activity.FusionWifiChooseActivity;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.activator.AddDeviceStart;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.cloud.Store;
import standin.devices.StandinDevices;

/**
 * A JD product on the category page: JD's authorisation links the user's JD account, the partner's device list
 * opens, then the Wi-Fi, the partner's reset steps and the JD soft-AP pairing; a wrong Wi-Fi password ends on the
 * failure tips, whose retry goes back to the Wi-Fi; the list's "unbind" unlinks the account.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerDeviceListTest {

    @After
    public void tearDown() {
        AddDeviceStart.close();
    }

    @Test
    public void aJdPlugIsPairedThroughTheLinkedJdAccountAfterAWrongPassword() {
        FamilyHomeActivity home = AddDeviceStart.logIn("13500000021");
        ActivatorEntranceActivity entrance = AddDeviceStart.addDeviceOnDevicesTab(home);
        AddDeviceStart.pick(entrance, "Electrical", "JD Smart Plug");
        FusionDeviceListActivity list = AppStart.next(entrance, FusionDeviceListActivity.class);
        // Picking the product finishes the entrance page, and the link stores a token under
        // thirdTokens "jd" before the list opens.
        assertTrue(entrance.isFinishing());
        String uid = Store.get().sessionUid();
        assertNotNull(Store.get().users.get(uid).getJSONObject("thirdTokens").getJSONObject("jd"));
        // A newly linked account starts with no synced devices.
        assertEquals("0 devices synced", ((TextView) list.findViewById(R.id.tv_device_num)).getText().toString());

        // a never used network has no kept password; a mistyped one fails
        StandinDevices.enterPairing(StandinDevices.JD_PLUG, "JD_AP");
        list.findViewById(R.id.tv_add_device).performClick();
        FusionWifiChooseActivity wifi = AppStart.next(list, FusionWifiChooseActivity.class);
        // The SSID is filled in, but the password field stays empty because this network has no
        // stored password.
        assertEquals(StandinDevices.WIFI_SSID, ((EditText) wifi.findViewById(R.id.pairing_fusion_wifi_ssid)).getText().toString());
        assertEquals("", ((EditText) wifi.findViewById(R.id.pairing_fusion_wifi_password)).getText().toString());
        // "1234567" is not the network's password, so pairing ends on the failure page and the
        // home stays without devices.
        FusionDeviceActivatorActivity pairing = wifiAndResetSteps(wifi, "1234567");
        FusionConfigFailureActivity failure = AppStart.next(pairing, FusionConfigFailureActivity.class);
        assertTrue(((android.view.ViewGroup) failure.findViewById(R.id.ll_steps)).getChildCount() > 0);
        assertTrue(Store.get().devicesOfHome(AddDeviceStart.homeId).isEmpty());

        // Retry opens a new Wi-Fi page, and the second run uses the correct password.
        failure.findViewById(R.id.activity_retry_step_bt).performClick();
        pairing = wifiAndResetSteps(AppStart.next(failure, FusionWifiChooseActivity.class), StandinDevices.WIFI_PASSWORD);
        FusionBindSuccessActivity success = AppStart.next(pairing, FusionBindSuccessActivity.class);
        List<JSONObject> devices = Store.get().devicesOfHome(AddDeviceStart.homeId);
        assertEquals(1, devices.size());
        assertEquals("jd", devices.get(0).getString("channel"));
        // The success page lists one row, for the new plug.
        assertEquals(1, ((RecyclerView) success.findViewById(R.id.rvContent)).getAdapter().getItemCount());
        success.findViewById(R.id.tvComplete).performClick();
        assertTrue(success.isFinishing());
        // the Devices tab shows the new plug without a pull
        assertNotNull(AppStart.find(AppStart.root(home), "JD Smart Plug"));
        AppStart.click(AppStart.root(home), "Home");

        // the linked account is asked no more: the list shows the new plug
        entrance = AddDeviceStart.addDevice(home);
        AddDeviceStart.pick(entrance, "Electrical", "JD Smart Plug");
        list = AppStart.next(entrance, FusionDeviceListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rev_device);
        // The RecyclerView creates child rows only after measure and layout; without them,
        // getChildAt(0) would be null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("1 devices synced", ((TextView) list.findViewById(R.id.tv_device_num)).getText().toString());
        assertEquals("JD Smart Plug", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_device)).getText().toString());

        // unlinking the JD account closes the list; the cloud keeps no JD token
        list.findViewById(R.id.tv_unbind).performClick();
        AppStart.idle();
        assertTrue(list.isFinishing());
        assertNull(Store.get().users.get(uid).getJSONObject("thirdTokens").getJSONObject("jd"));
    }

    @Test
    public void theLastResetStepShowsItsConfirmationWhichNextFollows() {
        FamilyHomeActivity home = AddDeviceStart.logIn("13500000022");
        ActivatorEntranceActivity entrance = AddDeviceStart.addDeviceOnDevicesTab(home);
        AddDeviceStart.pick(entrance, "Electrical", "JD Smart Plug");
        FusionDeviceListActivity list = AppStart.next(entrance, FusionDeviceListActivity.class);
        list.findViewById(R.id.tv_add_device).performClick();
        FusionWifiChooseActivity wifi = AppStart.next(list, FusionWifiChooseActivity.class);
        ((EditText) wifi.findViewById(R.id.pairing_fusion_wifi_password)).setText(StandinDevices.WIFI_PASSWORD);
        wifi.findViewById(R.id.tvConfirm).performClick();
        AppStart.idle();
        ViewPager pager = AppStart.next(wifi, FusionDeviceResetActivity.class).findViewById(R.id.mViewPager);
        // The first of the two steps shows no confirmation row.
        assertFalse(shownStep(pager).findViewById(R.id.llConfirm).isShown());
        clickNext(pager);

        // the last step asks to confirm the device is in pairing mode; its row ticks the box, which Next follows
        View last = shownStep(pager);
        assertTrue(last.findViewById(R.id.llConfirm).isShown());
        assertFalse(((TextView) last.findViewById(R.id.tvConfirmDesc)).getText().toString().isEmpty());
        // The row toggles the checkbox, and Next is enabled only while it is ticked, so the second
        // click turns Next off again.
        last.findViewById(R.id.llCheckBox).performClick();
        assertTrue(((CheckBoxWithAnim) last.findViewById(R.id.mCheckBox)).isChecked());
        assertTrue(last.findViewById(R.id.tvNext).isEnabled());
        last.findViewById(R.id.llCheckBox).performClick();
        assertFalse(last.findViewById(R.id.tvNext).isEnabled());
    }

    /** The Wi-Fi page with this password, then each reset step's "Next": the pairing page. */
    private static FusionDeviceActivatorActivity wifiAndResetSteps(FusionWifiChooseActivity wifi, String password) {
        ((EditText) wifi.findViewById(R.id.pairing_fusion_wifi_password)).setText(password);
        wifi.findViewById(R.id.tvConfirm).performClick();
        AppStart.idle();
        FusionDeviceResetActivity reset = AppStart.next(wifi, FusionDeviceResetActivity.class);
        ViewPager pager = reset.findViewById(R.id.mViewPager);
        // There are two steps: after the first Next the pager is on item 1, and Next on the last
        // step starts pairing.
        clickNext(pager);
        assertEquals(1, pager.getCurrentItem());
        clickNext(pager);
        return AppStart.next(reset, FusionDeviceActivatorActivity.class);
    }

    /** "Next" of the step the pager shows. */
    private static void clickNext(ViewPager pager) {
        shownStep(pager).findViewById(R.id.tvNext).performClick();
        AppStart.idle();
    }

    /** The step the pager shows. */
    private static View shownStep(ViewPager pager) {
        // Measuring and laying out at 1080 by 1920 gives each page its left position.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page on screen is the one whose left edge minus the scroll is zero. For example,
            // on item 1 the scroll is 1080 and that page's left is 1080.
            if (page.getLeft() - pager.getScrollX() == 0) {
                return page;
            }
        }
        // No child lines up with the scroll, so there is no page that is laid out as the current
        // one.
        throw new AssertionError("no step shown");
    }
}
