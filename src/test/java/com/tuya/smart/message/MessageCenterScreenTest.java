package com.tuya.smart.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.message.base.activity.MessageContainerActivity;
import com.tuya.smart.message.base.activity.message.MessageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.apis.MessageApis;
import unnamed.KeyValueCache;

/** Route messageCenter opens the tabs; the alarm tab lists, reads, reads all and deletes. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterScreenTest {
    private JSONObject user;

    @Before
    public void signIn() {
        KeyValueCache.putBoolean(com.tuya.app.Dead.NO_REMIND, true);
        user = FamilyTestSupport.signIn("13800000023");
    }

    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }

    private static RecyclerView list(MessageFragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(R.id.message_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Loads the list again once the cache thread is free, so the cached page arrives before the cloud's. */
    static void reload(MessageFragment fragment) {
        try {
            com.selvelio.xhzj.optimize.ZhCacheManager.getInstance().executor.submit(() -> { }).get();
            fragment.refresh();
            com.selvelio.xhzj.optimize.ZhCacheManager.getInstance().executor.submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        FamilyTestSupport.idle();
    }

    @Test
    public void alarmTabReadAndDelete() {
        String uid = user.getString("uid");
        MessageApis.deliver(uid, 1, 1, "dev1", "Door open", "front door");
        MessageApis.deliver(uid, 1, 1, "dev2", "Smoke", "kitchen");
        MessageApis.deliver(uid, 3, 1, "sys", "Notice", "maintenance");

        MessageContainerActivity activity = FamilyTestSupport.route(null, "messageCenter", null, MessageContainerActivity.class);
        TabLayout tabs = activity.findViewById(R.id.message_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("告警", String.valueOf(tabs.getTabAt(0).getText()));

        MessageFragment fragment = activity.getShownFragment();
        reload(fragment);
        assertEquals(2, fragment.getMessages().size());
        RecyclerView rows = list(fragment);
        TextView firstTitle = rows.getChildAt(0).findViewById(R.id.message_title);
        assertEquals("● Smoke", firstTitle.getText().toString());

        rows.getChildAt(0).performClick();
        FamilyTestSupport.idle();
        JSONArray cloud = user.getJSONArray("messages");
        assertFalse(cloud.getJSONObject(1).getBooleanValue("hasNotRead"));
        assertTrue(cloud.getJSONObject(0).getBooleanValue("hasNotRead"));

        fragment.requireView().findViewById(R.id.message_read_all).performClick();
        FamilyTestSupport.idle();
        assertFalse(cloud.getJSONObject(0).getBooleanValue("hasNotRead"));
        assertTrue("notices are not alarms", cloud.getJSONObject(2).getBooleanValue("hasNotRead"));

        rows = list(fragment);
        rows.getChildAt(1).findViewById(R.id.message_check).performClick();
        fragment.requireView().findViewById(R.id.message_delete).performClick();
        FamilyTestSupport.idle();
        assertEquals(2, cloud.size());
        assertEquals(1, fragment.getMessages().size());
        assertEquals("Smoke", fragment.getMessages().get(0).getData().getMsgTitle());

        tabs.getTabAt(2).select();
        FamilyTestSupport.idle();
        assertEquals(1, activity.getShownFragment().getMessages().size());
    }

    @Test
    public void deleteWithNothingCheckedLeavesTheList() {
        MessageApis.deliver(user.getString("uid"), 1, 1, "dev1", "Door open", "front door");
        MessageContainerActivity activity = FamilyTestSupport.route(null, "messageCenter", null, MessageContainerActivity.class);
        MessageFragment fragment = activity.getShownFragment();
        reload(fragment);
        fragment.requireView().findViewById(R.id.message_delete).performClick();
        FamilyTestSupport.idle();
        assertEquals(1, user.getJSONArray("messages").size());
        assertEquals(1, fragment.getMessages().size());
    }
}
