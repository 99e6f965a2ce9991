package com.tuya.smart.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.AppStart;
import com.tuya.smart.group.activity.GroupDeviceListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.homepage.DevicesTab;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.panel.PanelStart;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.GroupPanelMoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;

/**
 * Wi-Fi groups of plugs: made from a plug's "more" page and switched from the Devices tab; a group's
 * devices changed from the group's "more" page.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiGroupTest {
    private String desk;
    private String fan;
    private String hall;

    @After
    public void tearDown() {
        Cloud.reset();
    }

    /** Three plugs with the maker's panel in the user's flat. */
    private long threePlugs(JSONObject user) {
        long homeId = AppStart.home(user, "Flat");
        desk = HomeSteps.bind(user, homeId, StandinDevices.PLUG, "Desk plug");
        fan = HomeSteps.bind(user, homeId, StandinDevices.PLUG, "Fan plug");
        hall = HomeSteps.bind(user, homeId, StandinDevices.PLUG, "Hall plug");
        PanelStart.publishPanel(StandinDevices.PLUG, "plug_1.0");
        return homeId;
    }

    /** The user's other phone makes a group of the plugs. */
    private static void otherPhoneGroup(long homeId, String name, String... devIds) {
        PluginManager.service(ITuyaGroupPlugin.class).newGroupModelInstance().createNewGroup(homeId, name, StandinDevices.PLUG,
                Arrays.asList(devIds), new ITuyaResultCallback<Long>() {
                    @Override
                    public void onSuccess(Long groupId) {
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
    }

    private static boolean on(String devId) {
        return Store.get().devices.get(devId).getJSONObject("dps").getBooleanValue("1");
    }

    /** Taps the list row of the device (ticks or unticks it). */
    private static void tick(GroupDeviceListActivity page, String name) {
        ListView list = page.findViewById(R.id.group_lv_devices);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppStart.find(list.getChildAt(i), name) != null) list.performItemClick(list.getChildAt(i), i, i);
        }
    }

    @Test
    public void aGroupMadeFromAPlugShowsOnTheDevicesTabAndSwitchesItsPlugs() {
        AppStart.freshCloud();
        threePlugs(AppStart.account("13500000033", "abc123"));
        FamilyHomeActivity home = DevicesTab.open("13500000033", "abc123");
        DevPanelMoreActivity more = PanelStart.openMore(PanelStart.openPanel(home, "Desk plug"));
        GroupDeviceListActivity create = PanelStart.open(more, more.getString(R.string.xhzj_group_create), GroupDeviceListActivity.class);
        // the home's plugs with their icons, the one the group is made from ticked; a name is needed
        assertEquals(3, create.getDeviceList().size());
        create.findViewById(R.id.group_btn_save).performClick();
        assertEquals(create.getString(R.string.group_name_empty), ShadowToast.getTextOfLatestToast());
        tick(create, "Fan plug");
        ((EditText) create.findViewById(R.id.group_et_name)).setText("Plugs");
        create.findViewById(R.id.group_btn_save).performClick();
        AppStart.idle();
        assertTrue(create.isFinishing());

        // the card comes to the Devices tab once the app has the group from the cloud; its switch switches both plugs
        DevicesTab.idleUntil(() -> DevicesTab.card(home, "Plugs") != null);
        DevicesTab.card(home, "Plugs").findViewById(R.id.iv_dev_switch).performClick();
        AppStart.idle();
        assertTrue(on(desk));
        assertTrue(on(fan));
        assertFalse(on(hall));
    }

    @Test
    public void aGroupsDevicesAreChangedFromItsMorePage() {
        AppStart.freshCloud();
        long homeId = threePlugs(AppStart.account("13500000034", "abc123"));
        // the user's other phone made the group of the desk and fan plugs
        otherPhoneGroup(homeId, "Plugs", desk, fan);
        FamilyHomeActivity home = DevicesTab.open("13500000034", "abc123");
        BasePanelReactActivity panel = PanelStart.openPanel(home, "Plugs");
        AppStart.click(panel.getWindow().getDecorView(), panel.getString(R.string.panel_more_title));
        GroupPanelMoreActivity more = AppStart.next(panel, GroupPanelMoreActivity.class);
        GroupDeviceListActivity edit = PanelStart.open(more, more.getString(R.string.xhzj_group_edit_devices), GroupDeviceListActivity.class);
        // a group of no devices is refused
        tick(edit, "Desk plug");
        tick(edit, "Fan plug");
        edit.findViewById(R.id.group_btn_save).performClick();
        assertEquals(edit.getString(R.string.group_add_no_devices_selected), ShadowToast.getTextOfLatestToast());
        // the fan plug stays, the hall plug comes in, the desk plug has gone
        tick(edit, "Fan plug");
        tick(edit, "Hall plug");
        edit.findViewById(R.id.group_btn_save).performClick();
        AppStart.idle();
        assertTrue(edit.isFinishing());
        assertEquals(Arrays.asList(fan, hall), Store.get().groups.values().iterator().next().getJSONArray("devIds").toJavaList(String.class));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aGroupDissolvedOnAnotherPhoneLeavesTheDevicesAndHomeTabs() {
        AppStart.freshCloud();
        long homeId = threePlugs(AppStart.account("13500000035", "abc123"));
        otherPhoneGroup(homeId, "Desk plugs", desk, fan);
        otherPhoneGroup(homeId, "Hall plugs", hall);
        FamilyHomeActivity home = AppStart.logIn("13500000035", "abc123");
        assertNotNull(AppStart.find(AppStart.root(home), "Desk plugs"));
        AppStart.click(AppStart.root(home), "Devices");
        assertNotNull(DevicesTab.card(home, "Desk plugs"));
        assertNotNull(DevicesTab.card(home, "Hall plugs"));

        // a while later the other phone dissolves the desk group: its card goes without a pull, from both tabs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        for (JSONObject group : Store.get().groupsOfHome(homeId)) {
            if ("Desk plugs".equals(group.getString("name"))) TuyaHomeSdk.newGroupInstance(group.getLongValue("id")).dismissGroup(null);
        }
        DevicesTab.idleUntil(() -> DevicesTab.card(home, "Desk plugs") == null);
        assertNull(DevicesTab.card(home, "Desk plugs"));
        AppStart.click(AppStart.root(home), "Home");
        assertNull(AppStart.find(AppStart.root(home), "Desk plugs"));
        assertNotNull(AppStart.find(AppStart.root(home), "Hall plugs"));

        // the other card opens its panel; an empty name for the group is refused there
        BasePanelReactActivity panel = PanelStart.openPanel(home, "Hall plugs");
        AppStart.click(panel.getWindow().getDecorView(), panel.getString(R.string.panel_more_title));
        GroupPanelMoreActivity more = AppStart.next(panel, GroupPanelMoreActivity.class);
        PanelStart.row(more, "Hall plugs").performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.edit)).setText("");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppStart.idle();
        assertEquals(more.getString(R.string.device_name_is_null), ShadowToast.getTextOfLatestToast());
    }
}
