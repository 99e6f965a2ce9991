package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.list.ui.view.SceneHomeListFragment;
import com.tuya.smart.scene.base.manager.SceneClickExecuteManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.logs.activity.SceneLogDetailActivity;
import com.tuya.smart.scene.logs.activity.SceneLogsActivity;
import com.tuya.smart.scene.logs.adapter.holder.LogReportViewHolder;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * The scene log: scenes run from the tab appear under today; a run in which one device was offline shows as
 * failed, and its details say which device failed and why.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneLogsTest {

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        Cloud.reset();
        com.tuya.smart.homepage.DeviceCloudFixtureAccess.signInWithDevices();
        // the home screen loads the home's detail (rooms, devices) into the fusion cache
        for (int i = 0; i < 100 && com.tuya.iotfusion.sdk.FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId("plug-1") == null; i++) {
            SceneCreateTest.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    private static String save(String name, boolean on) {
        JSONObject rule = new JSONObject();
        rule.put("name", name);
        JSONArray actions = new JSONArray();
        actions.add(plugAction(on));
        if (!on) {
            JSONObject lamp = new JSONObject();
            lamp.put("entityId", "lamp-1");
            lamp.put("entityName", "Ceiling lamp");
            lamp.put("actionExecutor", "dpIssue");
            JSONObject props = new JSONObject();
            props.put("20", false);
            lamp.put("executorProperty", props);
            actions.add(lamp);
        }
        rule.put("actions", actions);
        rule.put("conditions", new JSONArray());
        JSONObject call = new JSONObject();
        call.put("homeId", String.valueOf(SceneCreateTest.homeOf()));
        call.put("ruleExpr", rule);
        try {
            return ((JSONObject) Cloud.call("scene.m.save", "2.0", call, null, true)).getString("id");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject plugAction(boolean on) {
        JSONObject action = new JSONObject();
        action.put("entityId", "plug-1");
        action.put("entityName", "Desk plug");
        action.put("actionExecutor", "dpIssue");
        JSONObject props = new JSONObject();
        props.put("1", on);
        action.put("executorProperty", props);
        return action;
    }

    @Test
    public void aFailedRunShowsWhichDeviceFailedAndWhy() {
        String ok = save("Plug on", true);
        String off = save("All off", false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SceneHomeListFragment tab = SceneHomeListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        SceneCreateTest.idle();
        SceneClickExecuteManager.getInstance().onItemClick(host, SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(ok), 1, false, 0);
        SceneCreateTest.idle();
        // the plug drops off the network after the phone last heard of it
        Store.get().devices.get("plug-1").put("isOnline", false);
        SceneClickExecuteManager.getInstance().onItemClick(host, SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(off), 1, false, 1);
        SceneCreateTest.idle();

        Bundle bundle = new Bundle();
        bundle.putLong("homeId", SceneCreateTest.homeOf());
        UrlRouter.execute(new UrlBuilder(host, "scene_log_list").putExtras(bundle));
        SceneLogsActivity logs = SceneCreateTest.open(host, SceneLogsActivity.class);
        // today's header, then the two runs, newest first
        assertEquals(3, logs.mAdapter.getItemCount());
        LogStatusBean failed = logs.mAdapter.mData.get(1);
        assertEquals("All off", failed.getExecuteMessage());
        assertEquals(0, failed.getExecuteResult());
        assertEquals(1, logs.mAdapter.mData.get(2).getExecuteResult());

        logs.mRecyclerView.measure(0, 0);
        logs.mRecyclerView.layout(0, 0, 1080, 1920);
        LogReportViewHolder row = (LogReportViewHolder) logs.mRecyclerView.findViewHolderForAdapterPosition(1);
        TextView result = row.mExecResult;
        Spanned text = (Spanned) result.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(result);
        SceneLogDetailActivity detail = SceneCreateTest.open(logs, SceneLogDetailActivity.class);
        assertEquals(2, detail.mActions.getChildCount());
        assertTrue(((TextView) detail.mActions.getChildAt(0)).getText().toString().contains("device offline"));
        assertEquals("Ceiling lamp  " + detail.getString(com.tuya.smart.R.string.scene_log_action_ok),
                ((TextView) detail.mActions.getChildAt(1)).getText().toString());
        assertEquals(1, detail.mDetailAdapter.getItemCount());
        assertEquals("Desk plug", detail.mDetailAdapter.mDetailList.get(0).getName());
    }
}
