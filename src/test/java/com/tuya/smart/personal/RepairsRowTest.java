/*
 * Drives the Repairs row on the Me tab after a real login. Two dialogs come in turn: a repair
 * type, then a home. The test creates one built community home and one built non-community home.
 * It checks that the non-community home gets a notice dialog and starts nothing, and that the
 * community home starts the repairs list with its id and name.
 */
package com.tuya.smart.personal;

import static com.tuya.smart.AppStart.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.xhzj.device.fix.activity.FixDeviceListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** The personal tab's "Repairs" row: repair type, then a home; a community home opens its repairs list, another gets "not available". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RepairsRowTest {

    /**
     * Ends the session and resets the cloud after each test, since logIn runs the app's full
     * start-up.
     */
    @After
    public void signOut() {
        Store.get().endSession();
        Cloud.reset();
    }

    /**
     * Lays out the newest dialog with an exact 1080 pixel width and at most 1920 pixels of height,
     * so its lists bind rows before text is searched.
     */
    private static View dialog() {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** Taps the row, picks the repair type and the home; answers the home dialog. */
    private static Dialog chooseHome(View tab, String home) {
        click(tab, "Repairs");
        click(dialog(), "Device repair");
        click(dialog(), "Confirm");
        Dialog homes = ShadowDialog.getLatestDialog();
        click(dialog(), home);
        click(dialog(), "Confirm");
        return homes;
    }

    /** A home the property company has finished building (and, for community, manages). */
    private static long builtHome(JSONObject user, String name, boolean community) {
        // Both flags are written into the Store's home record, so this must happen before logIn
        // loads the homes.
        long id = AppStart.home(user, name, "Hall");
        Store.get().homes.get(id).put("constructionState", 1);
        Store.get().homes.get(id).put("community", community);
        return id;
    }

    @Test
    public void repairsRowChoosesCommunityHomeAndOpensItsRepairsList() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13500000062", "abc123");
        long garden = builtHome(user, "Garden flat", true);
        builtHome(user, "Own house", false);
        FamilyHomeActivity home = AppStart.logIn("13500000062", "abc123");
        View tab = home.getWindow().getDecorView();
        click(tab, "Me");

        // a home that is not a community home: "not available", nothing opens
        Dialog homes = chooseHome(tab, "Own house");
        Dialog noSupport = ShadowDialog.getLatestDialog();
        // A different dialog must have opened after the home dialog, and no activity may have
        // started.
        assertNotSame(homes, noSupport);
        assertNotNull(AppStart.find(dialog(), "Repairs not available"));
        assertNotNull(AppStart.find(dialog(), home.getString(R.string.xhzj_family_no_support_fix_tip)));
        assertNull(shadowOf(home).getNextStartedActivity());
        // Confirm closes the notice, so the second choice starts again from the Repairs row.
        click(dialog(), "Confirm");

        chooseHome(tab, "Garden flat");
        FixDeviceListActivity list = AppStart.next(home, FixDeviceListActivity.class);
        // The extras carry the chosen home; getLongExtra falls back to 0 when the id is missing,
        // which fails this check.
        assertEquals(garden, list.getIntent().getLongExtra("homeId", 0));
        assertEquals("Garden flat", list.getIntent().getStringExtra("homeName"));
    }
}
