/*
 * Robolectric tests that seed the test cloud store with homes, scenes and devices, then drive the
 * family member pages to limit what an invited member or tenant may use. Each test reads the
 * member record back from the store to check what was saved. The scene and device helpers write
 * JSON records straight into Store.get(). The recycler helper finds the rights list inside a
 * dialog, and tapRight uses that list's adapter to choose a row without needing laid-out row
 * views. The last test enters the app through log in and the Me tab rather than by routing.
 */
package com.tuya.smart.familymember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.family.FamilySettingTest;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.familymember.activity.DevicesPickActivity;
import com.tuya.smart.familymember.activity.FamilyMemberActivity;
import com.tuya.smart.familymember.activity.RoomPickActivity;
import com.tuya.smart.familymember.activity.ScenePickActivity;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** Limiting a member to chosen rooms and scenes from the member's rights dialog. */
@RunWith(RobolectricTestRunner.class)
public class RightsTest {
    @After
    public void signOut() {
        // Runs after every test, so the sign-in a test makes does not carry over into the next
        // one.
        FamilyTestSupport.signOut();
    }


    /**
     * Writes the scene record under its id, so reusing an id replaces the earlier scene. An
     * automation is told apart only by a non-empty conditions array; a tap-to-run scene gets an
     * empty one.
     */
    static void scene(long homeId, String id, String name, boolean automation) {
        JSONObject scene = new JSONObject();
        scene.put("id", id);
        scene.put("name", name);
        scene.put("homeId", homeId);
        JSONArray conditions = new JSONArray();
        // A single empty condition object is enough to make the array non-empty.
        if (automation) conditions.add(new JSONObject());
        scene.put("conditions", conditions);
        Store.get().scenes.put(id, scene);
    }

    /** Taps the row of the given type in the rights dialog (rows below the fold are not laid out). */
    static void tapRight(android.view.View root, int type) {
        // Works on the adapter's shown items rather than on child views, so a row counts even when
        // it has no view yet.
        androidx.recyclerview.widget.RecyclerView list = recycler(root);
        com.tuya.smart.familymember.adapter.FamilyRightAdapter adapter =
                (com.tuya.smart.familymember.adapter.FamilyRightAdapter) list.getAdapter();
        for (com.tuya.smart.familymember.adapter.FamilyRightAdapter.MenuItem item : adapter.shown) {
            if (item.type == type) {
                // Selecting the row and then calling the click listener directly takes the place
                // of a tap on a row view that may not exist.
                adapter.select(item);
                adapter.listener.onItemClick(adapter, item);
                // Lets work posted by the click run before the caller inspects the screen.
                FamilyTestSupport.idle();
                return;
            }
        }
        // Only the first row of the given type is used; if no row matches, the test fails and the
        // message names the type number.
        throw new AssertionError("no right row " + type);
    }

    /** A device of the home's first room (the bedroom). */
    static void device(long homeId, String id, String name) {
        JSONObject dev = new JSONObject();
        dev.put("devId", id);
        dev.put("name", name);
        dev.put("homeId", homeId);
        // The device goes into the room at index 0 of the home's rooms. If the home is not in the
        // store, get returns null and this line throws a NullPointerException.
        dev.put("roomId", Store.get().homes.get(homeId).getJSONArray("rooms").getJSONObject(0).getLongValue("roomId"));
        Store.get().devices.put(id, dev);
    }

    /**
     * Searches depth first: the view itself, then each child in order. It returns the first
     * RecyclerView found, or null if the tree has none.
     */
    static androidx.recyclerview.widget.RecyclerView recycler(android.view.View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = recycler(((android.view.ViewGroup) v).getChildAt(i));
                // Stops at the first hit, so later siblings are never searched.
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void customMemberGetsChosenRoomsAndScenes() throws Exception {
        JSONObject alice = FamilyTestSupport.signIn("13800000019");
        JSONObject post = new JSONObject();
        post.put("homeName", "Farm");
        JSONArray rooms = new JSONArray();
        rooms.add("Living room");
        rooms.add("Kitchen");
        post.put("roomNames", rooms);
        // Creates the home through the cloud call with two rooms in this order. Further down,
        // index 0 of the stored rooms is read as the living room.
        long homeId = ((JSONObject) Cloud.call("home.m.create", "1.0", post, null, true)).getLongValue("homeId");
        scene(homeId, "sc1", "Good night", false);
        scene(homeId, "sc2", "Sunset lights", true);
        JSONObject bob = FamilyTestSupport.newUser("13800000020");
        // The last argument is the role code the member is invited with. After the rights dialog
        // is saved, the same record reads -1.
        FamilySettingTest.invite(homeId, alice, bob, 0);

        // Makes Farm the current family, so the family setting page opened next shows this home's
        // members.
        com.tuya.smart.commonbiz.api.family.AbsFamilyService service = com.tuya.smart.api.service.MicroServiceManager.getInstance()
                .findServiceByInterface(com.tuya.smart.commonbiz.api.family.AbsFamilyService.class.getName());
        service.shiftCurrentFamily(homeId, "Farm");
        com.tuya.smart.family.activity.FamilySettingActivity setting = FamilyTestSupport.route(null, "family_setting", null,
                com.tuya.smart.family.activity.FamilySettingActivity.class);
        // The member row's label is the phone number, a middle dot and the member role text.
        FamilyTestSupport.click(setting.getWindow().getDecorView(), "13800000020 · " + setting.getString(R.string.family_role_member));
        FamilyMemberActivity page = FamilyTestSupport.next(setting, FamilyMemberActivity.class);
        page.findViewById(R.id.tv_member_role).performClick();
        FamilyTestSupport.idle();
        // The latest dialog is the one opened by the role tap; its decor view is the root that
        // tapRight searches.
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The custom right must be chosen first; the rooms and scenes rows below are tapped after
        // it.
        tapRight(dialog, com.tuya.smart.familymember.adapter.FamilyRightAdapter.TYPE_CUSTOM);

        // rooms: none chosen is refused; the living room only is kept
        tapRight(dialog, com.tuya.smart.familymember.adapter.FamilyRightAdapter.TYPE_ROOMS);
        RoomPickActivity roomPick = FamilyTestSupport.next(page, RoomPickActivity.class);
        // Unticks every visible room. Saving with none ticked shows the pick-one toast and saves
        // nothing.
        for (int i = 0; i < roomPick.mList.getChildCount(); i++) ((CheckBox) roomPick.mList.getChildAt(i)).setChecked(false);
        roomPick.save();
        assertEquals(roomPick.getString(R.string.family_right_pick_one), FamilyTestSupport.lastToast());
        ((CheckBox) FamilyTestSupport.find(roomPick.mList, "Living room")).setChecked(true);
        roomPick.save();
        // Hands the pick page's result back to the member page, which writes authRooms to the
        // store.
        FamilyTestSupport.deliverResult(page, roomPick);
        long living = Store.get().homes.get(homeId).getJSONArray("rooms").getJSONObject(0).getLongValue("roomId");
        JSONArray authRooms = MemberTest.member(homeId, "13800000020").getJSONArray("authRooms");
        assertEquals(1, authRooms.size());
        assertEquals(living, authRooms.getLongValue(0));

        // scenes: the tap-to-run scene only, not the automation
        tapRight(dialog, com.tuya.smart.familymember.adapter.FamilyRightAdapter.TYPE_SCENES);
        ScenePickActivity scenePick = FamilyTestSupport.next(page, ScenePickActivity.class);
        // Each list holds one scene: sc1 with no conditions, and the automation sc2. List 1 holds
        // sc2, so clearing its auth flags leaves only sc1 chosen.
        assertEquals(1, scenePick.getScenes(0).size());
        assertEquals(1, scenePick.getScenes(1).size());
        for (SceneAuthBean s : scenePick.getScenes(1)) s.setAuth(false);
        scenePick.save();
        FamilyTestSupport.deliverResult(page, scenePick);
        JSONArray authScenes = MemberTest.member(homeId, "13800000020").getJSONArray("authScenes");
        assertEquals(1, authScenes.size());
        assertEquals("sc1", authScenes.getString(0));

        // saving the dialog makes bob a custom member
        FamilyTestSupport.click(dialog, page.getString(R.string.save));
        // Saving the dialog sets the role to -1, and the member page then shows the custom role
        // text.
        assertEquals(-1, MemberTest.member(homeId, "13800000020").getIntValue("role"));
        assertTrue(FamilyTestSupport.containsText(page.getWindow().getDecorView(), page.getString(R.string.family_role_custom)));
    }

    @Test
    public void tenantGetsChosenDevices() throws Exception {
        JSONObject alice = FamilyTestSupport.signIn("13800000025");
        JSONObject post = new JSONObject();
        post.put("homeName", "Flat 3");
        JSONArray rooms = new JSONArray();
        rooms.add("Bedroom");
        post.put("roomNames", rooms);
        long homeId = ((JSONObject) Cloud.call("home.m.create", "1.0", post, null, true)).getLongValue("homeId");
        // Both devices land in Bedroom, the home's only room, so the picker's first group holds
        // two devices.
        device(homeId, "ac1", "Air conditioner");
        device(homeId, "tv1", "Television");
        JSONObject tenant = FamilyTestSupport.newUser("13800000026");
        FamilySettingTest.invite(homeId, alice, tenant, -2);

        // the device rows show pictures: the app starts the image library at start (route panelAction/initFresco)
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            // The guard keeps a later test in the same process from initializing Fresco a second
            // time.
            com.facebook.drawee.backends.pipeline.Fresco.initialize(FamilyTestSupport.app());
        }
        FamilyMemberActivity page = MemberTest.open(homeId, MemberTest.member(homeId, "13800000026"));
        page.findViewById(R.id.tv_member_devices).performClick();
        com.tuya.smart.familymember.activity.DevicesPickActivity pick =
                FamilyTestSupport.next(page, com.tuya.smart.familymember.activity.DevicesPickActivity.class);
        assertEquals(2, pick.items.get(0).getDevices().size());
        for (int i = 0; i < pick.mAdapter.getData().size(); i++) {
            // Finds Television by name in the adapter data and chooses it by position; Air
            // conditioner stays unchosen.
            if ("Television".equals(pick.mAdapter.getData().get(i).getName())) pick.onItemHandle(i);
        }
        // The action view saves the choice. After idling, only tv1 is stored and the picker is
        // finishing.
        pick.mActionView.performClick();
        FamilyTestSupport.idle();
        JSONArray chosen = MemberTest.member(homeId, "13800000026").getJSONArray("authDevices");
        assertEquals(1, chosen.size());
        assertEquals("tv1", chosen.getString(0));
        assertTrue(pick.isFinishing());
    }

    @Test
    public void tenantKeepsEveryChosenDevice() throws Exception {
        // Resets the cloud so this test's account and home do not meet records left by earlier
        // tests.
        AppStart.freshCloud();
        JSONObject alice = AppStart.account("13800000031", "abc123");
        long homeId = AppStart.home(alice, "Flat 5", "Bedroom");
        // one device id begins with the other
        device(homeId, "lamp12", "Floor lamp");
        // lamp1 is a prefix of lamp12, and both are expected to be kept.
        device(homeId, "lamp1", "Desk lamp");
        FamilySettingTest.invite(homeId, alice, FamilyTestSupport.newUser("13800000032"), -2);
        // Ends the session made by the setup calls, so the app is entered through AppStart.logIn
        // below.
        Store.get().endSession();
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.facebook.drawee.backends.pipeline.Fresco.initialize(FamilyTestSupport.app());
        }

        // Me, home management, the home, the tenant, the devices row: both lamps are chosen and saved
        android.app.Activity home = AppStart.logIn("13800000031", "abc123");
        AppStart.click(home.getWindow().getDecorView(), "Me");
        AppStart.click(home.getWindow().getDecorView(), home.getString(R.string.family_manage));
        android.app.Activity manage = AppStart.next(home, FamilyManageActivity.class);
        AppStart.click(manage.getWindow().getDecorView(), "Flat 5");
        android.app.Activity setting = AppStart.next(manage, FamilySettingActivity.class);
        AppStart.click(setting.getWindow().getDecorView(), "13800000032 · " + setting.getString(R.string.family_role_member));
        FamilyMemberActivity page = AppStart.next(setting, FamilyMemberActivity.class);
        page.findViewById(R.id.tv_member_devices).performClick();
        DevicesPickActivity pick = AppStart.next(page, DevicesPickActivity.class);
        androidx.recyclerview.widget.RecyclerView list = recycler(pick.getWindow().getDecorView());
        for (String name : new String[]{"Floor lamp", "Desk lamp"}) {
            // Measures and lays the list out again before each tap, so the named row has a view to
            // find even after the previous tap changed the list.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 1920);
            // The parent of the name's text view is the row holding the iv_add button.
            View row = (View) AppStart.find(pick.getWindow().getDecorView(), name).getParent();
            row.findViewById(R.id.iv_add).performClick();
            AppStart.idle();
        }
        AppStart.click(pick.getWindow().getDecorView(), pick.getString(R.string.xhzj_ok));
        // Both lamps are stored, so neither id was lost to the other.
        assertEquals(2, MemberTest.member(homeId, "13800000032").getJSONArray("authDevices").size());
    }
}
