/*
 * Checks multi-control links between plug switches through the app. linkDeskAndFan makes a fresh
 * account with a flat of two plugs and a lamp, and opens the desk plug's link page from its
 * panel's more page. It then walks the device picker and the switch picker, handing each picker's
 * result back by hand with receiveResult. The tests switch a plug from its Devices tab card or by
 * a device report, and on checks that the Store's dp "1" and the card agree. The last test widens
 * the plug product's schema to seven switches and checks that the link page has a row for the
 * seventh.
 */
package com.tuya.smart.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.control.activity.XHZJDevMultiLinkActivity;
import com.tuya.smart.control.activity.XHZJDevMultiSmartDevicesActivity;
import com.tuya.smart.control.activity.XHZJPanelSmartDeviceSwitchActivity;
import com.tuya.smart.homepage.DevicesTab;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.PanelStart;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;

/**
 * A plug's "Multi-control link" (its "more" page, from the panel's title bar): link its switch with
 * another plug's (saving with no switch ticked is refused); switching one on the Devices tab or at the
 * device itself then switches the other, until the other plug is taken out of the link.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiControlLinkTest {

    @After
    public void tearDown() {
        // The cloud is reset after each test; each test calls freshCloud and makes its own
        // account.
        Cloud.reset();
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays the list out at 1080x1920 before asking the layout manager, because
        // findViewByPosition only returns views the layout has made. A position outside that area
        // gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Whether the device is on, and its card on the Devices tab shows it. */
    private static boolean on(FamilyHomeActivity home, String devId, String name) {
        View shown = DevicesTab.card(home, name).findViewById(R.id.iv_dev_switch);
        // Asserts that the card's switch background came from the on drawable exactly when dp "1"
        // is true in the Store, then returns that dp. A caller's assertion on the result therefore
        // checks both the card and the Store.
        assertEquals(Store.get().devices.get(devId).getJSONObject("dps").getBooleanValue("1"),
                shadowOf(shown.getBackground()).getCreatedFromResId() == R.drawable.device_list_item_dev_switch_bg_on);
        return Store.get().devices.get(devId).getJSONObject("dps").getBooleanValue("1");
    }

    private static void switchOnTab(FamilyHomeActivity home, String name) {
        DevicesTab.card(home, name).findViewById(R.id.iv_dev_switch).performClick();
        AppStart.idle();
    }

    /**
     * Set by linkDeskAndFan, or in the last test by its own setup, and read by the tests and
     * helpers.
     */
    private long homeId;
    private String desk;
    private String fan;
    private FamilyHomeActivity home;

    /**
     * Desk and fan plugs and a lamp in the flat; after login the desk plug's links page, where the fan
     * plug's switch is linked with it (saving with no switch ticked is refused first).
     */
    private XHZJDevMultiLinkActivity linkDeskAndFan() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13500000032", "abc123");
        homeId = AppStart.home(user, "Flat");
        desk = HomeSteps.bind(user, homeId, StandinDevices.PLUG, "Desk plug");
        fan = HomeSteps.bind(user, homeId, StandinDevices.PLUG, "Fan plug");
        HomeSteps.bind(user, homeId, StandinDevices.LIGHT, "Ceiling lamp");
        PanelStart.publishPanel(StandinDevices.PLUG, "plug_1.0");
        home = DevicesTab.open("13500000032", "abc123");
        DevPanelMoreActivity more = PanelStart.openMore(PanelStart.openPanel(home, "Desk plug"));
        XHZJDevMultiLinkActivity links = PanelStart.open(more, more.getString(R.string.xhzj_device_bind_multi_control_link), XHZJDevMultiLinkActivity.class);
        // Row 0 of the link page is the desk plug's first switch; its inner list holds the linked
        // devices.
        View deskSwitch = row(links.rcv, 0);

        // the empty slot opens the picker: the home's other device with a switch, then its switches
        row((RecyclerView) deskSwitch.findViewById(R.id.rv_device_list), 0).findViewById(R.id.rl_item_empty_device).performClick();
        // Each start intent is captured before next() so the later receiveResult can answer that
        // same request.
        Intent pickIntent = shadowOf(links).peekNextStartedActivity();
        XHZJDevMultiSmartDevicesActivity picker = AppStart.next(links, XHZJDevMultiSmartDevicesActivity.class);
        RecyclerView devices = (RecyclerView) picker.mPanelDevListManager.getViewPager().getChildAt(0);
        // Only the fan plug is offered: the lamp is not a plug, and the desk plug is the one being
        // linked.
        assertEquals(1, devices.getAdapter().getItemCount());
        AppStart.click(row(devices, 0), "Fan plug");
        Intent switchIntent = shadowOf(picker).peekNextStartedActivity();
        XHZJPanelSmartDeviceSwitchActivity switches = AppStart.next(picker, XHZJPanelSmartDeviceSwitchActivity.class);
        ViewGroup toolbar = switches.mToolBar;
        // The save button is the toolbar's last child.
        View save = toolbar.getChildAt(toolbar.getChildCount() - 1);
        save.performClick();
        // Saving with no switch ticked is refused with a toast, and the page stays open; the first
        // switch row is then ticked and saved.
        assertEquals("Choose a switch first", ShadowToast.getTextOfLatestToast());
        row(switches.mRecyclerViewSwitchInfo, 0).performClick();
        save.performClick();
        // the host hands each page's result back
        shadowOf(picker).receiveResult(switchIntent, Activity.RESULT_OK, shadowOf(switches).getResultIntent());
        shadowOf(links).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        AppStart.idle();
        return links;
    }

    @Test
    public void linkedSwitchesFollowEachOtherUntilUnlinked() {
        XHZJDevMultiLinkActivity links = linkDeskAndFan();
        // The same array is checked again after unlinking, so the removal has to change this array
        // in place.
        JSONArray groups = Store.get().homes.get(homeId).getJSONArray("mcGroups");
        // The link holds two entries: the desk plug's switch and the fan plug's switch.
        assertEquals(2, groups.getJSONObject(0).getJSONArray("groupDetail").size());

        // One tap turns the desk plug on, and the fan plug follows through the link.
        switchOnTab(home, "Desk plug");
        assertEquals(true, on(home, desk, "Desk plug"));
        assertEquals(true, on(home, fan, "Fan plug"));

        // take the fan plug out of the link: switching the desk plug off leaves it on
        View fanInLink = row((RecyclerView) row(links.rcv, 0).findViewById(R.id.rv_device_list), 0);
        fanInLink.findViewById(R.id.iv_delete_icon).performClick();
        AppStart.idle();
        // With the fan plug taken out, the whole link is gone from mcGroups.
        assertEquals(0, groups.size());
        // A second tap turns the desk plug off, and the fan plug, now unlinked, stays on.
        switchOnTab(home, "Desk plug");
        assertFalse(on(home, desk, "Desk plug"));
        assertEquals(true, on(home, fan, "Fan plug"));
    }

    @Test
    public void aSwitchFlippedAtTheDeviceMovesItsLinkedSwitch() {
        linkDeskAndFan();
        // The report comes from the device side rather than the app, and the linked plug still
        // follows.
        StandinDevices.report(desk, new JSONObject().fluentPut("1", true));
        AppStart.idle();
        assertTrue(on(home, desk, "Desk plug"));
        assertTrue(on(home, fan, "Fan plug"));

        // The same works from the fan plug's side, switching both off.
        StandinDevices.report(fan, new JSONObject().fluentPut("1", false));
        AppStart.idle();
        assertFalse(on(home, fan, "Fan plug"));
        assertFalse(on(home, desk, "Desk plug"));
    }

    @Test
    public void aPlugWithSevenSwitchesListsThemAll() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13500000033", "abc123");
        long flat = AppStart.home(user, "Flat");
        // the plug product with seven switches
        JSONObject info = Store.get().products.get(StandinDevices.PLUG).getJSONObject("schemaInfo");
        // The schema is stored as a JSON string inside schemaInfo. Six copies of entry 0 are added
        // with ids 2 to 7, codes switch_2 to switch_7 and names "Switch 2" to "Switch 7".
        JSONArray schema = JSON.parseArray(info.getString("schema"));
        for (int i = 2; i <= 7; i++) {
            schema.add(JSON.parseObject(schema.getString(0)).fluentPut("id", "" + i).fluentPut("code", "switch_" + i).fluentPut("name", "Switch " + i));
        }
        // It is written back as a string before binding, so the new device has seven switches.
        info.put("schema", schema.toJSONString());
        HomeSteps.bind(user, flat, StandinDevices.PLUG, "Wall switch");
        PanelStart.publishPanel(StandinDevices.PLUG, "plug_1.0");
        home = DevicesTab.open("13500000033", "abc123");
        DevPanelMoreActivity more = PanelStart.openMore(PanelStart.openPanel(home, "Wall switch"));
        XHZJDevMultiLinkActivity links = PanelStart.open(more, more.getString(R.string.xhzj_device_bind_multi_control_link), XHZJDevMultiLinkActivity.class);
        // Row index 6 is the seventh switch, the last one.
        assertTrue(((TextView) row(links.rcv, 6).findViewById(R.id.tv_dev_name)).getText().toString().endsWith("Switch 7"));
    }
}
