package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.R;
import com.tuya.smart.list.ui.view.SceneHomeListFragment;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.UserApis;
import unnamed.KeyValueCache;

/**
 * Creating a scene from the scene tab: "add" opens the create page, tap-to-run with a delay action opens
 * the editor, which saves the named scene to the cloud; the tab then lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneCreateTest {
    static final long HOME_ID = 9201L;

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        Cloud.reset();
        home(HOME_ID);
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    /** A signed-in owner of a home with one lamp, loaded into the fusion cache as the home page does. */
    static void home(long homeId) {
        JSONObject user = UserApis.newUser("86", "scene-create@example.com");
        Store.get().startSession(user);
        JSONObject home = new JSONObject();
        home.put("homeId", homeId);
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
        Store.get().homes.put(homeId, home);
        JSONObject lamp = new JSONObject();
        lamp.put("devId", "lamp-1");
        lamp.put("name", "Desk lamp");
        lamp.put("homeId", homeId);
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
        com.tuya.iotfusion.sdk.FusionSdk.newFusionHomeInstance(homeId).getHomeDetail(new com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback() {
            @Override
            public void onSuccess(com.tuya.iotfusion.api.home.FusionHomeBean bean) {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code + " " + error);
            }
        });
        idle();
    }

    static void idle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, Class<T> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        idle();
        return activity;
    }

    static JSONObject scene(String name) {
        for (JSONObject scene : Store.get().scenes.values()) {
            if (name.equals(scene.getString("name"))) {
                return scene;
            }
        }
        return null;
    }

    @Test
    public void aTapToRunSceneIsStartedFromTheSceneTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SceneHomeListFragment tab = SceneHomeListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        tab.tvAddScene.performClick();
        SmartCreateActivity create = open(host, SmartCreateActivity.class);

        create.findViewById(R.id.tv_create_manual).performClick();
        idle();
        create.findViewById(R.id.tv_action_delay).performClick();
        DelayActivity delay = open(create, DelayActivity.class);
        ((NumberPicker) delay.findViewById(R.id.np_minute)).setValue(5);
        delay.findViewById(R.id.btn_delay_save).performClick();
        idle();
        assertTrue(delay.isFinishing());

        SmartEditActivity editor = open(create, SmartEditActivity.class);
        assertEquals(1, editor.mActionList.getChildCount());
        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("Wait a bit");
        editor.findViewById(R.id.btn_save).performClick();
        idle();

        // a delay alone is no scene
        assertEquals(editor.getString(R.string.scene_action_delay_only), ShadowToast.getTextOfLatestToast());
        assertNull(scene("Wait a bit"));
    }

    @Test
    public void aSceneWithoutANameOrActionIsNotSaved() {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.tuya.smart.api.router.UrlRouter.execute(new com.tuya.smart.api.router.UrlBuilder(host, SceneRouter.TARGET_CREATE_SCENE));
        com.tuya.smart.scene.edit.activity.ManualAddActivity add = open(host, com.tuya.smart.scene.edit.activity.ManualAddActivity.class);

        add.findViewById(R.id.btn_save).performClick();
        idle();
        assertNotNull(((EditText) add.findViewById(R.id.et_scene_name)).getError());

        ((EditText) add.findViewById(R.id.et_scene_name)).setText("Nothing to do");
        add.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals(add.getString(R.string.actions_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(Store.get().scenes.isEmpty());
    }

    @Test
    public void aSavedSceneIsRenamedAndDeletedInTheEditor() {
        JSONObject rule = new JSONObject();
        rule.put("name", "Good night");
        JSONArray actions = new JSONArray();
        JSONObject action = new JSONObject();
        action.put("entityId", "lamp-1");
        action.put("entityName", "Desk lamp");
        action.put("actionExecutor", "dpIssue");
        JSONObject props = new JSONObject();
        props.put("1", false);
        action.put("executorProperty", props);
        actions.add(action);
        rule.put("actions", actions);
        rule.put("conditions", new JSONArray());
        JSONObject call = new JSONObject();
        call.put("homeId", String.valueOf(HOME_ID));
        call.put("ruleExpr", rule);
        try {
            Cloud.call("scene.m.save", "2.0", call, null, true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SceneHomeListFragment tab = SceneHomeListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        String id = scene("Good night").getString("id");
        com.tuya.smart.scene.base.manager.SceneClickExecuteManager.getInstance().onEditClick(host,
                com.tuya.smart.scene.base.manager.SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(id), 16, true);
        com.tuya.smart.scene.edit.activity.ManualEditActivity editor = open(host, com.tuya.smart.scene.edit.activity.ManualEditActivity.class);
        assertEquals("Good night", ((EditText) editor.findViewById(R.id.et_scene_name)).getText().toString());

        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("Lights out");
        editor.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals("Lights out", Store.get().scenes.get(id).getString("name"));

        com.tuya.smart.scene.base.manager.SceneClickExecuteManager.getInstance().onEditClick(host,
                com.tuya.smart.scene.base.manager.SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(id), 16, true);
        editor = open(host, com.tuya.smart.scene.edit.activity.ManualEditActivity.class);
        editor.findViewById(R.id.btn_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertNull(Store.get().scenes.get(id));
        assertEquals(0, tab.mAdapter.getItemCount());
    }

    static String saveScene(String name, JSONObject condition) {
        JSONObject rule = new JSONObject();
        rule.put("name", name);
        JSONArray actions = new JSONArray();
        JSONObject action = new JSONObject();
        action.put("entityId", "lamp-1");
        action.put("entityName", "Desk lamp");
        action.put("actionExecutor", "dpIssue");
        JSONObject props = new JSONObject();
        props.put("1", true);
        action.put("executorProperty", props);
        actions.add(action);
        rule.put("actions", actions);
        JSONArray conditions = new JSONArray();
        if (condition != null) {
            conditions.add(condition);
        }
        rule.put("conditions", conditions);
        JSONObject call = new JSONObject();
        call.put("homeId", String.valueOf(HOME_ID));
        call.put("ruleExpr", rule);
        try {
            return ((JSONObject) Cloud.call("scene.m.save", "2.0", call, null, true)).getString("id");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anAutomationAtHalfPastSevenSwitchesAnotherAutomation() {
        JSONObject timer = new JSONObject();
        timer.put("entityId", "timer");
        timer.put("entityType", 6);
        String other = saveScene("Lights at seven", timer);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SceneHomeListFragment tab = SceneHomeListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        tab.tvAddScene.performClick();
        SmartCreateActivity create = open(host, SmartCreateActivity.class);

        create.findViewById(R.id.tv_create_timer).performClick();
        com.tuya.smart.scene.condition.activity.ConditionTimerActivity timerPage = open(create, com.tuya.smart.scene.condition.activity.ConditionTimerActivity.class);
        timerPage.mTimePicker.setHour(7);
        timerPage.mTimePicker.setMinute(30);
        timerPage.findViewById(R.id.btn_timer_save).performClick();
        idle();
        assertTrue(timerPage.isFinishing());

        create.findViewById(R.id.tv_action_smart).performClick();
        com.tuya.smart.scene.action.activity.ChooseSceneActivity choose = open(create, com.tuya.smart.scene.action.activity.ChooseSceneActivity.class);
        assertEquals(1, choose.mChecks.size());
        choose.mChecks.get(0).setChecked(true);
        choose.findViewById(R.id.btn_choose_save).performClick();
        idle();

        SmartEditActivity editor = open(create, SmartEditActivity.class);
        assertEquals(1, editor.mConditionList.getChildCount());
        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("Morning");
        editor.findViewById(R.id.btn_save).performClick();
        idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();

        JSONObject saved = scene("Morning");
        assertNotNull(saved);
        assertTrue(saved.getBooleanValue("enabled"));
        JSONObject condition = saved.getJSONArray("conditions").getJSONObject(0);
        assertEquals(6, condition.getIntValue("entityType"));
        assertEquals("07:30", condition.getJSONArray("expr").getJSONObject(0).getString("time"));
        JSONObject action = saved.getJSONArray("actions").getJSONObject(0);
        assertEquals("ruleEnable", action.getString("actionExecutor"));
        assertEquals(other, action.getString("entityId"));
    }
}
