/*
 * Manages rooms of one home from route "room_manage": adding through UpdateNameActivity, deleting
 * and moving rows in the list, then opening a room to rename it and move a device into it. The
 * home, its two rooms, one device and its product are put in place through the cloud and the store
 * before any screen opens. Results are read back from the store, with rooms sorted by their saved
 * displayOrder. The manage screen is resumed between steps so its rows match the store before the
 * next click by row index.
 */
package com.tuya.smart.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.activity.RoomSettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.host.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** Rooms from route "room_manage": add, delete, sort, rename and assign a device. */
@RunWith(RobolectricTestRunner.class)
public class RoomManageTest {
    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }


    /**
     * Copies the home's rooms, sorts them ascending by displayOrder and returns their names, so
     * assertions check the saved order and not the order of the array.
     */
    static List<String> roomNames(long homeId) {
        JSONArray rooms = Store.get().homes.get(homeId).getJSONArray("rooms");
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) sorted.add(rooms.getJSONObject(i));
        sorted.sort((a, b) -> a.getIntValue("displayOrder") - b.getIntValue("displayOrder"));
        List<String> names = new ArrayList<>();
        for (JSONObject room : sorted) names.add(room.getString("name"));
        return names;
    }

    /**
     * Returns the id of the first room with that name, or -1 if no room has it.
     */
    static long roomId(long homeId, String name) {
        JSONArray rooms = Store.get().homes.get(homeId).getJSONArray("rooms");
        for (int i = 0; i < rooms.size(); i++) {
            if (name.equals(rooms.getJSONObject(i).getString("name"))) return rooms.getJSONObject(i).getLongValue("roomId");
        }
        return -1;
    }

    @Test
    public void addDeleteSortRenameAndAssign() throws Exception {
        FamilyTestSupport.signIn("13800000006");
        // Creates the home through the cloud with rooms in the order Living room, Kitchen, which
        // the order assertions below start from.
        JSONObject post = new JSONObject();
        post.put("homeName", "Cottage");
        JSONArray names = new JSONArray();
        names.add("Living room");
        names.add("Kitchen");
        post.put("roomNames", names);
        long homeId = ((JSONObject) Cloud.call("home.m.create", "1.0", post, null, true)).getLongValue("homeId");
        // The lamp is put straight into the store and tied to the home by homeId and to its
        // product by productId.
        JSONObject lamp = new JSONObject();
        lamp.put("devId", "lamp1");
        lamp.put("name", "Desk lamp");
        lamp.put("homeId", homeId);
        lamp.put("productId", "p-lamp");
        Store.get().devices.put("lamp1", lamp);
        JSONObject product = new JSONObject();
        product.put("id", "p-lamp");
        product.put("name", "Lamp");
        product.put("category", "dj");
        Store.get().products.put("p-lamp", product);
        AbsFamilyService service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Makes the new home current so the room screen lists its rooms.
        service.shiftCurrentFamily(homeId, "Cottage");
        FamilyTestSupport.idle();

        RoomManageActivity manage = FamilyTestSupport.route(null, "room_manage", null, RoomManageActivity.class);
        assertTrue(FamilyTestSupport.containsText(manage.getWindow().getDecorView(), "Kitchen"));

        // add: an empty name is refused, "Office" is kept
        FamilyTestSupport.click(manage.getWindow().getDecorView(), manage.getString(R.string.add_room));
        UpdateNameActivity add = FamilyTestSupport.next(manage, UpdateNameActivity.class);
        // Saving with an empty name is refused with the empty-name toast.
        add.save();
        assertEquals(add.getString(R.string.family_name_empty), FamilyTestSupport.lastToast());
        add.mEtName.setText("Office");
        add.save();
        FamilyTestSupport.idle();
        // A new room is placed after the existing ones.
        assertEquals(java.util.Arrays.asList("Living room", "Kitchen", "Office"), roomNames(homeId));

        // delete the kitchen, then move the office up and save the order
        manage.onResume();
        FamilyTestSupport.idle();
        manage.mRoomList.getChildAt(1).findViewById(R.id.btn_room_delete).performClick();
        FamilyTestSupport.idle();
        assertEquals(java.util.Arrays.asList("Living room", "Office"), roomNames(homeId));
        manage.onResume();
        FamilyTestSupport.idle();
        // After the delete, row 1 is Office; moving it up changes only the activity's list, which
        // is then saved explicitly through the presenter.
        manage.mRoomList.getChildAt(1).findViewById(R.id.btn_room_up).performClick();
        manage.mPresenter.saveRoomList(homeId, manage.mRooms);
        FamilyTestSupport.idle();
        assertEquals(java.util.Arrays.asList("Office", "Living room"), roomNames(homeId));

        // open the living room: rename it and put the lamp in it
        FamilyTestSupport.click(manage.getWindow().getDecorView(), "Living room (0)");
        RoomSettingActivity room = FamilyTestSupport.next(manage, RoomSettingActivity.class);
        room.findViewById(R.id.tv_room_name).performClick();
        UpdateNameActivity rename = FamilyTestSupport.next(room, UpdateNameActivity.class);
        rename.mEtName.setText("Lounge");
        rename.save();
        // Hands the rename screen's result back to the room settings screen; the store already
        // holds the new name.
        FamilyTestSupport.deliverResult(room, rename);
        assertTrue(roomNames(homeId).contains("Lounge"));
        // Clicking the lamp moves it between the room's lists, and saving sends the room with both
        // lists.
        FamilyTestSupport.click(room.getWindow().getDecorView(), "Desk lamp");
        room.mPresenter.save(room.mRoom, room.mInRoom, room.mOutRoom);
        FamilyTestSupport.idle();
        // The device's roomId must be the renamed room's id.
        assertEquals(roomId(homeId, "Lounge"), Store.get().devices.get("lamp1").getLongValue("roomId"));
        assertTrue(room.isFinishing());
    }
}
