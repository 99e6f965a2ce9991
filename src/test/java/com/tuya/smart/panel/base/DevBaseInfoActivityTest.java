package com.tuya.smart.panel.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevBaseInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * "Icon, name and room" of a group (route dev_base_info): rename, another room. A device's is
 * reached from its "more" page (com.tuya.smart.panel.DevicePanelTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DevBaseInfoActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        JSONObject user = new JSONObject();
        user.put("uid", "u1");
        JSONObject home = new JSONObject();
        home.put("homeId", 1L);
        home.put("name", "Flat");
        home.put("ownerId", "u1");
        JSONArray members = new JSONArray();
        JSONObject member = new JSONObject();
        member.put("uid", "u1");
        member.put("role", 2);
        member.put("dealStatus", 2);
        members.add(member);
        home.put("members", members);
        JSONArray rooms = new JSONArray();
        rooms.add(room(11L, "Kitchen"));
        rooms.add(room(12L, "Study"));
        home.put("rooms", rooms);
        JSONObject dev = new JSONObject();
        dev.put("devId", "plug-7");
        dev.put("name", "Desk plug");
        dev.put("uid", "u1");
        dev.put("homeId", 1L);
        dev.put("roomId", 11L);
        dev.put("productId", "p-plug");
        synchronized (Store.get()) {
            Store.get().users.put("u1", user);
            Store.get().startSession(user);
            Store.get().homes.put(1L, home);
            Store.get().devices.put("plug-7", dev);
        }
        ((AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName())).shiftCurrentFamily(1L, "Flat");
        idle();
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    private static JSONObject room(long id, String name) {
        JSONObject room = new JSONObject();
        room.put("roomId", id);
        room.put("name", name);
        return room;
    }

    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String row(DevBaseInfoActivity page, int position) {
        RecyclerView list = page.findViewById(R.id.rv_panel_dev_base_info);
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_panel_dev_base_info_subtitle_tv)).getText().toString();
    }

    private static void tap(DevBaseInfoActivity page, int position) {
        RecyclerView list = page.findViewById(R.id.rv_panel_dev_base_info);
        list.getChildAt(position).performClick();
        idle();
    }

    @Test
    public void groupPageRenamesTheGroupAndMovesIt() {
        JSONObject group = new JSONObject();
        group.put("id", 31L);
        group.put("name", "Hall lights");
        group.put("homeId", 1L);
        group.put("roomId", 11L);
        synchronized (Store.get()) {
            Store.get().groups.put("31", group);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        android.os.Bundle extras = new android.os.Bundle();
        extras.putBoolean("extra_is_group", true);
        extras.putLong("extra_panel_group_id", 31L);
        extras.putString("extra_panel_name", "Hall lights");
        com.tuya.smart.api.router.UrlRouter.execute(com.tuya.smart.api.router.UrlRouter.makeBuilder(from, "dev_base_info").putExtras(extras));
        DevBaseInfoActivity page = Robolectric.buildActivity(DevBaseInfoActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("Hall lights", row(page, 1));
        assertEquals("Kitchen", row(page, 2));

        tap(page, 1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.edit)).setText("Corridor");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals("Corridor", Store.get().groups.get("31").getString("name"));

        tap(page, 2);
        Intent position = shadowOf(page).getNextStartedActivity();
        ConfigPositionActivity rooms = Robolectric.buildActivity(ConfigPositionActivity.class, position).setup().get();
        ListView list = findList(rooms);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        assertEquals(12L, Store.get().groups.get("31").getLongValue("roomId"));
    }

    private static ListView findList(Activity activity) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(activity.findViewById(android.R.id.content));
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof ListView) {
                return (ListView) view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }
}
