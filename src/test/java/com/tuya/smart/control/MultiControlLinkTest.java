package com.tuya.smart.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.control.activity.XHZJDevMultiLinkActivity;
import com.tuya.smart.control.activity.XHZJDevMultiSmartDevicesActivity;
import com.tuya.smart.control.activity.XHZJPanelSmartDeviceSwitchActivity;
import com.tuya.smart.homepage.DeviceCloudFixtureAccess;
import com.tuya.smart.panel.PanelStart;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.uispecs.component.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * The plug's "more" page, "Multi-control link": link its switch with the lamp's switch (saving with
 * no switch ticked is refused), disable the link, then delete the lamp from it.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiControlLinkTest {

    @After
    public void tearDown() {
        FusionSdk.getFusionDevCacheManager().onDestroy(); // the lamp cached with this test's obj schema
        Store.get().endSession();
        Cloud.reset();
    }

    private static void idle() {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (i > 5) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static JSONObject group() {
        JSONArray groups = Store.get().homes.get(8101L).getJSONArray("mcGroups");
        return groups == null || groups.isEmpty() ? null : groups.getJSONObject(0);
    }

    @Test
    public void linkTheLampsSwitchThenDisableAndDeleteIt() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        DeviceCloudFixtureAccess.signInWithDevices();
        Store.get().products.get("p-lamp").getJSONObject("schemaInfo").put("schema",
                "[{\"id\":\"20\",\"code\":\"switch_1\",\"name\":\"Light\",\"type\":\"obj\",\"mode\":\"rw\"}]");
        FusionSdk.getFusionDevCacheManager().onDestroy(); // devices of the same ids that earlier tests cached
        // the home detail fills the fusion device cache (on a worker thread), as the home page does
        FusionSdk.newFusionHomeInstance(8101L).getHomeDetail(null);
        for (int i = 0; i < 100 && (FusionSdk.getFusionDevCacheManager().getFusionDevByThirdDevId("plug-1") == null
                || FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId("lamp-1") == null); i++) {
            idle();
        }
        // the plug's product can take part in multi-control (attribute bit 32) and has a panel
        Store.get().products.get("p-plug").put("attribute", 1L << 32);
        PanelStart.publishPanel("p-plug", "plug_1.0");
        BasePanelReactActivity panel = PanelStart.openPanel(DeviceCloudFixtureAccess.openDeviceTab().get(), "Desk plug");
        FusionSdk.getFusionDevCacheManager().getFusionDevByThirdDevId("plug-1").setMultiControl(true);
        DevPanelMoreActivity more = PanelStart.openMore(panel);
        XHZJDevMultiLinkActivity links = PanelStart.open(more, more.getString(R.string.xhzj_device_bind_multi_control_link), XHZJDevMultiLinkActivity.class);
        idle();
        View plugSwitch = row(links.rcv, 0);
        assertEquals("Desk plug Switch", ((TextView) plugSwitch.findViewById(R.id.tv_dev_name)).getText().toString());

        // the empty slot opens the device picker: the lamp (not the plug itself)
        RecyclerView slots = plugSwitch.findViewById(R.id.rv_device_list);
        row(slots, 0).findViewById(R.id.rl_item_empty_device).performClick();
        Intent pickIntent = shadowOf(links).getNextStartedActivity();
        XHZJDevMultiSmartDevicesActivity picker = Robolectric.buildActivity(XHZJDevMultiSmartDevicesActivity.class, pickIntent).setup().get();
        idle();
        RecyclerView allDevices = (RecyclerView) picker.mPanelDevListManager.getViewPager().getChildAt(0);
        View lampRow = row(allDevices, 0);
        assertEquals(1, allDevices.getAdapter().getItemCount());
        assertEquals("Ceiling lamp", ((TextView) lampRow.findViewById(R.id.panel_control_dev_name)).getText().toString());
        lampRow.performClick();
        Intent switchIntent = shadowOf(picker).getNextStartedActivity();
        XHZJPanelSmartDeviceSwitchActivity switches = Robolectric.buildActivity(XHZJPanelSmartDeviceSwitchActivity.class, switchIntent).setup().get();
        idle();

        // saving with no switch ticked is refused
        ViewGroup toolbar = switches.mToolBar;
        View save = toolbar.getChildAt(toolbar.getChildCount() - 1);
        save.performClick();
        assertEquals("Choose a switch first", ShadowToast.getTextOfLatestToast());
        assertFalse(switches.isFinishing());
        row(switches.mRecyclerViewSwitchInfo, 0).performClick();
        save.performClick();
        Intent result = shadowOf(switches).getResultIntent();
        shadowOf(picker).receiveResult(switchIntent, Activity.RESULT_OK, result);
        shadowOf(links).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        JSONObject group = group();
        assertNotNull(group);
        assertEquals(2, group.getJSONArray("groupDetail").size());
        assertEquals(true, group.getBooleanValue("enabled"));

        // the list now shows the lamp in the plug's link; switch the link off, then delete the lamp
        plugSwitch = row(links.rcv, 0);
        ((SwitchButton) plugSwitch.findViewById(R.id.sb_check)).setChecked(false);
        idle();
        assertFalse(group().getBooleanValue("enabled"));
        View lamp = row((RecyclerView) plugSwitch.findViewById(R.id.rv_device_list), 0);
        assertEquals("Ceiling lamp", ((TextView) lamp.findViewById(R.id.tv_device_name)).getText().toString());
        lamp.findViewById(R.id.iv_delete_icon).performClick();
        idle();
        assertNull(group());
    }
}
