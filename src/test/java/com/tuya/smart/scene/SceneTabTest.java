package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.list.ui.view.SceneHomeListFragment;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneClickExecuteManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.UserApis;
import unnamed.KeyValueCache;

/**
 * The scene tab (SceneHomeListFragment): the home's scenes from the cloud, an automation switched off
 * and on, and a tap-to-run scene run through the click manager, which writes its data points to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTabTest {
    private static final long HOME_ID = 9101L;

    private JSONObject lamp;

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        Cloud.reset();
        JSONObject user = UserApis.newUser("86", "scene-user@example.com");
        Store.get().startSession(user);
        JSONObject home = new JSONObject();
        home.put("homeId", HOME_ID);
        home.put("name", "Flat");
        JSONArray members = new JSONArray();
        JSONObject member = new JSONObject();
        member.put("uid", user.getString("uid"));
        member.put("name", "Owner");
        member.put("role", 2);
        member.put("dealStatus", 2);
        members.add(member);
        home.put("members", members);
        home.put("rooms", new JSONArray());
        Store.get().homes.put(HOME_ID, home);
        lamp = new JSONObject();
        lamp.put("devId", "lamp-1");
        lamp.put("name", "Desk lamp");
        lamp.put("homeId", HOME_ID);
        lamp.put("isOnline", true);
        lamp.put("productId", "lampPid");
        JSONObject product = new JSONObject();
        product.put("id", "lampPid");
        product.put("name", "Lamp");
        product.put("category", "dj");
        Store.get().products.put("lampPid", product);
        JSONObject dps = new JSONObject();
        dps.put("1", false);
        lamp.put("dps", dps);
        Store.get().devices.put("lamp-1", lamp);
        scene("Good night", false, null);
        JSONObject condition = new JSONObject();
        condition.put("entityId", "timer");
        condition.put("entityType", 6);
        scene("Lights at seven", true, condition);
    }

    @After
    public void tearDown() {
        Store.get().endSession();
    }

    private static void scene(String name, boolean auto, JSONObject condition) {
        JSONObject rule = new JSONObject();
        rule.put("name", name);
        JSONArray actions = new JSONArray();
        JSONObject action = new JSONObject();
        action.put("entityId", "lamp-1");
        action.put("actionExecutor", "dpIssue");
        JSONObject props = new JSONObject();
        props.put("1", true);
        action.put("executorProperty", props);
        actions.add(action);
        rule.put("actions", actions);
        JSONArray conditions = new JSONArray();
        if (auto) {
            conditions.add(condition);
        }
        rule.put("conditions", conditions);
        JSONObject call = new JSONObject();
        call.put("homeId", String.valueOf(HOME_ID));
        call.put("ruleExpr", rule);
        try {
            Cloud.call("scene.m.save", "2.0", call, null, true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The home page loads the home (and its devices) into the fusion cache; the scene cards and runner read it there. */
    private static void loadHome() {
        com.tuya.iotfusion.sdk.FusionSdk.newFusionHomeInstance(HOME_ID).getHomeDetail(new com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback() {
            @Override
            public void onSuccess(com.tuya.iotfusion.api.home.FusionHomeBean home) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code + " " + error);
            }
        });
        idle();
    }

    private static SceneHomeListFragment openTab(FragmentActivity host) {
        SceneHomeListFragment fragment = SceneHomeListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    private static String sceneId(String name) {
        for (JSONObject scene : Store.get().scenes.values()) {
            if (name.equals(scene.getString("name"))) {
                return scene.getString("id");
            }
        }
        throw new AssertionError("no scene " + name);
    }

    @Test
    public void tabListsTheHomeScenesAndSwitchesAnAutomation() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        loadHome();
        SceneHomeListFragment tab = openTab(host);

        assertEquals(View.VISIBLE, tab.mRecyclerView.getVisibility());
        assertEquals(View.GONE, tab.mEmptyView.getVisibility());
        assertEquals(2, tab.mAdapter.getItemCount());
        tab.mRecyclerView.measure(1080, 1920);
        tab.mRecyclerView.layout(0, 0, 1080, 1920);
        TextView title = tab.mRecyclerView.getChildAt(0).findViewById(com.tuya.smart.R.id.tv_title);
        assertEquals("Good night", title.getText().toString());

        // The automation's switch on its card, as the user flips it (twice).
        String auto = sceneId("Lights at seven");
        View card = tab.mRecyclerView.getChildAt(1);
        assertEquals("Lights at seven", ((TextView) card.findViewById(com.tuya.smart.R.id.tv_title)).getText().toString());
        card.findViewById(com.tuya.smart.R.id.sb_switch).performClick();
        idle();
        assertFalse(Store.get().scenes.get(auto).getBooleanValue("enabled"));

        card.findViewById(com.tuya.smart.R.id.sb_switch).performClick();
        idle();
        assertTrue(Store.get().scenes.get(auto).getBooleanValue("enabled"));
    }

    @Test
    public void runningATapToRunSceneTurnsTheLampOn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        loadHome();
        openTab(host);
        SmartSceneBean bean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneId("Good night"));

        SceneClickExecuteManager.getInstance().onItemClick(host, bean, 1, false, 0);
        idle();

        assertTrue(lamp.getJSONObject("dps").getBooleanValue("1"));
    }

    @Test
    public void aHomeWithoutScenesShowsTheEmptyView() {
        Store.get().scenes.clear();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SceneHomeListFragment tab = openTab(host);

        assertEquals(View.VISIBLE, tab.mEmptyView.getVisibility());
        assertEquals(View.GONE, tab.mRecyclerView.getVisibility());
    }

    @Test
    public void onlyAnAdminMayAddAScene() {
        Store.get().homes.get(HOME_ID).getJSONArray("members").getJSONObject(0).put("role", 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        loadHome();
        SceneHomeListFragment tab = openTab(host);

        tab.tvAddScene.performClick();
        idle();

        assertEquals(host.getString(com.tuya.smart.R.string.xhzj_create_scene_no_permission),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void recommendedScenesListTheTemplatesTheHomeDidNotHide() {
        JSONArray templates = new JSONArray();
        for (String[] t : new String[][]{{"tpl-1", "Welcome home"}, {"tpl-2", "Leave home"}}) {
            JSONObject template = new JSONObject();
            template.put("id", t[0]);
            template.put("templateId", t[0]);
            template.put("name", t[1]);
            JSONObject content = new JSONObject();
            content.put("name", t[1]);
            content.put("actions", new JSONArray());
            content.put("conditions", new JSONArray());
            template.put("templateContent", content);
            templates.add(template);
        }
        Store.get().settings.put("scene.templates", templates);
        com.tuya.smart.home.sdk.TuyaHomeSdk.getSceneManagerInstance().removeRecommendScene(HOME_ID, "tpl-2",
                new com.tuya.smart.home.sdk.callback.ITuyaResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.tuya.smart.list.ui.view.SceneRecommendListFragment list = com.tuya.smart.list.ui.view.SceneRecommendListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        idle();

        assertEquals(1, list.mAdapter.getItemCount());
        assertEquals(View.VISIBLE, list.mRecyclerView.getVisibility());
    }
}
