package com.tuya.smart.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ShortcutManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.tuya.smart.commonbiz.shortcut.DefaultDeviceModel;
import com.tuya.smart.commonbiz.shortcut.device.DeviceShortcutPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Store;

/** Pinning a device's shortcut to the launcher, and the devices that may not be pinned. */
@RunWith(RobolectricTestRunner.class)
public class DeviceShortcutTest {

    private static DefaultDeviceModel model(Context context, String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("shortcut_dev_id", devId);
        bundle.putString("shortcut_home_id", String.valueOf(DeviceCloudFixture.HOME_ID));
        // the panel's "more" screen gives the device's picture as the shortcut icon
        return new DefaultDeviceModel(context, bundle) {
            @Override
            public android.graphics.Bitmap icon() {
                return android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888);
            }
        };
    }

    @Test
    public void ownDeviceIsPinnedOnceConfirmed() {
        DeviceCloudFixture.signInWithDevices();
        Application app = RuntimeEnvironment.getApplication();
        ShortcutManager manager = app.getSystemService(ShortcutManager.class);
        shadowOf(manager).setIsRequestPinShortcutSupported(true);
        Context screen = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        DeviceShortcutPlugin plugin = new DeviceShortcutPlugin(screen);

        assertTrue(plugin.canPinShortcut(screen, model(screen, DeviceCloudFixture.PLUG)));
        assertTrue(plugin.requestPinShortcut(screen, model(screen, DeviceCloudFixture.PLUG)));
        DeviceCloudFixture.idle();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        clickText(confirm.getWindow().getDecorView(), app.getString(android.R.string.ok));
        DeviceCloudFixture.idleUntil(() -> !manager.getPinnedShortcuts().isEmpty());
        assertEquals(1, manager.getPinnedShortcuts().size());
        assertEquals("device_shortcut_" + DeviceCloudFixture.PLUG, manager.getPinnedShortcuts().get(0).getId());
        // a second request finds the pinned shortcut and asks nothing
        assertFalse(plugin.requestPinShortcut(screen, model(screen, DeviceCloudFixture.PLUG)));
    }

    private static boolean clickText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void unknownOrSharedDevicesCannotBePinned() {
        DeviceCloudFixture.signInWithDevices();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(true);
        DeviceShortcutPlugin plugin = new DeviceShortcutPlugin(app);
        assertFalse(plugin.canPinShortcut(app, model(app, "no-such-device")));
        Store.get().devices.get(DeviceCloudFixture.LAMP).put("isShare", true);
        assertFalse(plugin.canPinShortcut(app, model(app, DeviceCloudFixture.LAMP)));
        assertEquals(0, app.getSystemService(ShortcutManager.class).getPinnedShortcuts().size());
    }
}
