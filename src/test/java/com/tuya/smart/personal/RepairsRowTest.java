package com.tuya.smart.personal;

import static com.tuya.smart.personal.PersonalTestSupport.click;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.hometab.tab.PersonalTabGetter;
import com.tuya.smart.xhzj.device.fix.activity.FixDeviceListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.HostActivity;

/** The personal tab's "Repairs" row: repair type, then a home; a community home opens its repairs list. */
@RunWith(RobolectricTestRunner.class)
public class RepairsRowTest {

    @After
    public void signOut() {
        FamilyTestSupport.signOut();
        Cloud.reset();
    }

    private static void home(JSONObject user, long id, String name, boolean community) {
        JSONObject home = new JSONObject();
        home.put("homeId", id);
        home.put("name", name);
        home.put("ownerId", user.getString("uid"));
        home.put("community", community);
        home.put("constructionState", 1);
        home.put("rooms", new JSONArray());
        JSONObject member = new JSONObject();
        member.put("memberId", id);
        member.put("uid", user.getString("uid"));
        member.put("role", 2);
        member.put("dealStatus", 2);
        home.put("members", new JSONArray(Collections.<Object>singletonList(member)));
        Store.get().homes.put(id, home);
    }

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

    @Test
    public void repairsRowChoosesCommunityHomeAndOpensItsRepairsList() {
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.facebook.drawee.backends.pipeline.Fresco.initialize(PersonalTestSupport.app());
        }
        JSONObject user = PersonalTestSupport.signIn("13800000031");
        home(user, 9301L, "Garden flat", true);
        home(user, 9302L, "Own house", false);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PersonalTabGetter().getFragment()).commitNow();
        idle();
        View tab = root(host);

        // a home that is not a community home: "not supported", nothing opens
        Dialog homes = chooseHome(tab, "Own house");
        Dialog noSupport = ShadowDialog.getLatestDialog();
        assertNotSame(homes, noSupport);
        assertTrue(noSupport.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
        dialog().findViewById(R.id.tv_confirm).performClick();
        idle();

        chooseHome(tab, "Garden flat");
        FixDeviceListActivity list = next(host, FixDeviceListActivity.class);
        assertEquals(9301L, list.getIntent().getLongExtra("homeId", 0));
        assertEquals("Garden flat", list.getIntent().getStringExtra("homeName"));
        assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); // no "home not found"
    }
}
