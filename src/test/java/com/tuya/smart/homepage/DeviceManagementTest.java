package com.tuya.smart.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.device.ui.R;
import com.tuya.smart.homepage.device.management.view.DeviceManagementActivity;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.HomePageFragment;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** Device management, opened by a long press on a card of the device tab (route device_management). */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementTest {

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    private DeviceManagementActivity openFromLongPress(String devId) {
        DeviceCloudFixture.signInWithDevices();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomePageFragment tab = new HomePageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        DeviceCloudFixture.idleUntil(() -> FamilyHomeDataManager.getInstance().getUIBeanList().size() == 2);
        HomeItemUIBean card = null;
        for (HomeItemUIBean item : FamilyHomeDataManager.getInstance().getUIBeanList()) {
            if (item.getId().equals("dev_" + devId)) {
                card = item;
            }
        }
        tab.getPresenter().onItemLongPressed(card);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        DeviceManagementActivity page = Robolectric.buildActivity(DeviceManagementActivity.class, next).setup().get();
        DeviceCloudFixture.idleUntil(() -> list(page).getAdapter().getItemCount() == 2);
        return page;
    }

    private static RecyclerView list(DeviceManagementActivity page) {
        return page.findViewById(R.id.homepage_device_management_list);
    }

    private static void tapCard(DeviceManagementActivity page, String title) {
        RecyclerView list = list(page);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.tv_dev_name)).getText().toString())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no card " + title);
    }

    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void removesTheCheckedDevicesFromTheHome() {
        DeviceManagementActivity page = openFromLongPress(DeviceCloudFixture.PLUG);
        TextView title = page.findViewById(R.id.homepage_device_management_title);
        // the long-pressed card starts checked; the lamp is checked by a tap
        assertEquals("1 selected", title.getText().toString());
        tapCard(page, "Ceiling lamp");
        assertEquals("2 selected", title.getText().toString());

        page.findViewById(R.id.homepage_device_management_remove).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(clickText(confirm.getWindow().getDecorView(), page.getString(R.string.ty_confirm)));
        DeviceCloudFixture.idleUntil(() -> Store.get().devices.isEmpty());
        assertTrue(Store.get().devices.isEmpty());
        assertEquals(page.getString(R.string.homepage_device_management_title), title.getText().toString());
    }

    @Test
    public void uncheckingEverythingLeavesNothingToRemove() {
        DeviceManagementActivity page = openFromLongPress(DeviceCloudFixture.PLUG);
        assertTrue(page.findViewById(R.id.homepage_device_management_remove).isEnabled());
        tapCard(page, "Desk plug");
        assertFalse(page.findViewById(R.id.homepage_device_management_remove).isEnabled());
        assertEquals(2, Store.get().devices.size());
    }
}
