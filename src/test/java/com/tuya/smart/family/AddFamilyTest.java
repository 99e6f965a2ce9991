/*
 * Walks one account through making a home from the add_family route. A save with no name is
 * refused with a toast and stores nothing. Next, a place is entered on the map screen and a room
 * is added through the name screen, and each result is handed back to the add screen before it
 * saves. The stored home is then checked field by field, found on the family_manage screen, and
 * made current through the family service.
 */
package com.tuya.smart.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.family.activity.FamilyMapActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.host.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.Store;

/** Creating a home with name, place and rooms from route "add_family"; listing and switching homes. */
@RunWith(RobolectricTestRunner.class)
public class AddFamilyTest {
    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }

    @Test
    public void createHomeWithPlaceAndRoomsThenListAndSwitch() {
        JSONObject user = FamilyTestSupport.signIn("13800000002");
        AddFamilyActivity add = FamilyTestSupport.route(null, "add_family", null, AddFamilyActivity.class);
        // The add screen's data holds six entries before anything is entered.
        assertEquals(6, add.getData().size());

        add.save();
        assertEquals(add.getString(R.string.family_name_empty), FamilyTestSupport.lastToast());
        // The refused save leaves the account with no home in the store.
        assertTrue(Store.get().homesOf(user.getString("uid")).isEmpty());

        add.findViewById(R.id.tv_family_location).performClick();
        FamilyMapActivity map = FamilyTestSupport.next(add, FamilyMapActivity.class);
        ((EditText) map.findViewById(R.id.et_address)).setText("1 Lake Road, Hangzhou");
        ((EditText) map.findViewById(R.id.et_lat)).setText("30.25");
        ((EditText) map.findViewById(R.id.et_lng)).setText("120.15");
        map.confirm();
        // The map screen returns address and coordinates as an activity result, and the add screen
        // only sees them once deliverResult hands that result back.
        FamilyTestSupport.deliverResult(add, map);

        FamilyTestSupport.click(add.getWindow().getDecorView(), add.getString(R.string.add_room));
        UpdateNameActivity room = FamilyTestSupport.next(add, UpdateNameActivity.class);
        room.mEtName.setText("Garage");
        room.save();
        // The new room reaches the add screen only through this delivered result, like the place
        // above.
        FamilyTestSupport.deliverResult(add, room);

        add.mEtName.setText("Lake House");
        add.save();
        // The save reaches the cloud through the looper and worker threads, so they are idled
        // before the store is read.
        FamilyTestSupport.idle();

        List<JSONObject> homes = Store.get().homesOf(user.getString("uid"));
        assertEquals(1, homes.size());
        JSONObject home = homes.get(0);
        assertEquals("Lake House", home.getString("name"));
        assertEquals("1 Lake Road, Hangzhou", home.getString("geoName"));
        assertEquals(30.25, home.getDoubleValue("lat"), 1e-6);
        assertEquals(120.15, home.getDoubleValue("lon"), 1e-6);
        List<String> rooms = new ArrayList<>();
        JSONArray roomArray = home.getJSONArray("rooms");
        for (int i = 0; i < roomArray.size(); i++) rooms.add(roomArray.getJSONObject(i).getString("name"));
        // The four default rooms keep their fixed order and the added room comes last.
        assertEquals(java.util.Arrays.asList("Living room", "Master bedroom", "Second bedroom", "Dining room", "Garage"), rooms);
        assertTrue(add.isFinishing());

        FamilyManageActivity manage = FamilyTestSupport.route(null, "family_manage", null, FamilyManageActivity.class);
        assertTrue(FamilyTestSupport.containsText(manage.getWindow().getDecorView(), "Lake House"));

        AbsFamilyService service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Switching by id and name makes the service report both as current.
        service.shiftCurrentFamily(home.getLongValue("homeId"), "Lake House");
        assertEquals(home.getLongValue("homeId"), service.getCurrentHomeId());
        assertEquals("Lake House", service.getCurrentHomeName());
    }
}
