package com.tuya.smart.panel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.widget.VerificationCodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * Route "panel_more": rename the device (an empty name is refused), open its info, remove it after
 * typing the shown code (a wrong code is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class DevPanelMoreActivityTest {
    private DevPanelMoreActivity activity;

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        JSONObject user = new JSONObject();
        user.put("uid", "u1");
        JSONObject dev = new JSONObject();
        dev.put("devId", "lamp-1");
        dev.put("name", "Ceiling lamp");
        dev.put("uid", "u1");
        synchronized (Store.get()) {
            Store.get().users.put("u1", user);
            Store.get().startSession(user);
            Store.get().devices.put("lamp-1", dev);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(from, "panel_more").putString("extra_panel_dev_id", "lamp-1"));
        Intent started = shadowOf(from).getNextStartedActivity();
        activity = Robolectric.buildActivity(DevPanelMoreActivity.class, started).setup().get();
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String cloudName() {
        synchronized (Store.get()) {
            return Store.get().devices.get("lamp-1").getString("name");
        }
    }

    private void rename(String name) {
        activity.findViewById(R.id.tv_panel_more_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_panel_more_rename)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void renameRefusesAnEmptyNameAndSavesANewOne() {
        TextView name = activity.findViewById(R.id.tv_panel_more_name);
        assertEquals("Ceiling lamp", name.getText().toString());

        rename("   ");
        assertEquals(activity.getString(R.string.device_name_is_null), ShadowToast.getTextOfLatestToast());
        assertEquals("Ceiling lamp", cloudName());

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).dismiss();
        rename("Hall lamp");
        assertEquals("Hall lamp", cloudName());
        assertEquals("Hall lamp", name.getText().toString());
    }

    @Test
    public void deviceInfoRowOpensTheInfoScreen() {
        activity.findViewById(R.id.tv_panel_more_info).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lamp-1", next.getStringExtra("intent_devid"));
    }

    @Test
    public void removeNeedsTheShownCode() {
        activity.findViewById(R.id.btn_panel_more_remove).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = ((TextView) dialog.findViewById(R.id.tv_random_code)).getText().toString();
        assertEquals(6, code.length());
        VerificationCodeView input = dialog.findViewById(R.id.verification_code);

        String wrong = code.equals("123456") ? "654321" : "123456";
        input.setText(wrong);
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals(activity.getString(R.string.xhzj_reset_vetify_fail), ShadowToast.getTextOfLatestToast());
        assertNotNull(Store.get().devices.get("lamp-1"));

        // the dialog ignores a second tap within half a second
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        input.setText(code);
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertNull(Store.get().devices.get("lamp-1"));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
