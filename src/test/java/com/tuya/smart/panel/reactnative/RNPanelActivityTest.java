package com.tuya.smart.panel.reactnative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.panel.base.activity.BasePanelReactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A panel restored from saved state whose in-memory info is not validated goes home and starts no
 * app. (Panels opened from a device's card, their bundle, launch options and the device's reports:
 * com.tuya.smart.panel.DevicePanelTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class RNPanelActivityTest {

    @Test
    public void restoredPanelWithoutItsInfoGoesHome() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BasePanelReactActivity.class);
        intent.putExtra("devId", "plug-1");
        Bundle saved = new Bundle();
        saved.putBoolean("restore", true);
        ActivityController<BasePanelReactActivity> controller = Robolectric.buildActivity(BasePanelReactActivity.class, intent).create(saved);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(com.tuya.smart.hometab.activity.FamilyHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, controller.get().getReactContext());
        controller.destroy();
    }
}
