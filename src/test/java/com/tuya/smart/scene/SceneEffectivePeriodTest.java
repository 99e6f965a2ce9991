package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.R;
import com.tuya.smart.list.ui.view.SceneHomeListFragment;
import com.tuya.smart.scene.action.activity.ChooseSceneActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.scene.precondition.activity.EffectivePeriodActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * An automation's effective period: set in the editor (night, at the city of the home's location), saved
 * with the automation.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneEffectivePeriodTest {
    static final long HOME_ID = SceneCreateTest.HOME_ID;

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        Cloud.reset();
        SceneCreateTest.home(HOME_ID);
        Store.get().homes.get(HOME_ID).put("lat", 52.52);
        Store.get().homes.get(HOME_ID).put("lon", 13.40);
        Store.get().settings.put("cities", JSON.parseArray("[{\"cityId\":2950159,\"city\":\"Berlin\",\"lat\":52.52,\"lon\":13.4}]"));
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    @Test
    public void anAutomationRunsOnlyAtNightInTheHomesCity() {
        JSONObject timer = new JSONObject();
        timer.put("entityId", "timer");
        timer.put("entityType", 6);
        SceneCreateTest.saveScene("Porch light", timer);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SceneHomeListFragment tab = SceneHomeListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        SceneCreateTest.idle();
        tab.tvAddScene.performClick();
        SmartCreateActivity create = SceneCreateTest.open(host, SmartCreateActivity.class);
        create.findViewById(R.id.tv_create_timer).performClick();
        ConditionTimerActivity timerPage = SceneCreateTest.open(create, ConditionTimerActivity.class);
        timerPage.mTimePicker.setHour(22);
        timerPage.mTimePicker.setMinute(0);
        timerPage.findViewById(R.id.btn_timer_save).performClick();
        SceneCreateTest.idle();
        create.findViewById(R.id.tv_action_smart).performClick();
        ChooseSceneActivity choose = SceneCreateTest.open(create, ChooseSceneActivity.class);
        choose.mChecks.get(0).setChecked(true);
        choose.findViewById(R.id.btn_choose_save).performClick();
        SceneCreateTest.idle();
        SmartEditActivity editor = SceneCreateTest.open(create, SmartEditActivity.class);

        editor.mTvEffectivePeriod.performClick();
        EffectivePeriodActivity period = SceneCreateTest.open(editor, EffectivePeriodActivity.class);
        assertEquals("Berlin", period.mTvCity.getText().toString());
        // a custom span needs its times
        period.mRgInterval.check(R.id.rb_custom);
        period.mEtStart.setText("25:00");
        period.findViewById(R.id.btn_period_save).performClick();
        SceneCreateTest.idle();
        assertEquals(period.getString(R.string.scene_effective_period_time_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(period.isFinishing());

        period.mRgInterval.check(R.id.rb_night);
        period.findViewById(R.id.btn_period_save).performClick();
        SceneCreateTest.idle();
        assertTrue(period.isFinishing());
        assertTrue(editor.mTvEffectivePeriod.isSelected());

        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("Night watch");
        editor.findViewById(R.id.btn_save).performClick();
        SceneCreateTest.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        SceneCreateTest.idle();
        JSONObject saved = SceneCreateTest.scene("Night watch");
        assertNotNull(saved);
        JSONObject expr = saved.getJSONArray("preConditions").getJSONObject(0).getJSONObject("expr");
        assertEquals("night", expr.getString("timeInterval"));
        assertEquals("2950159", expr.getString("cityId"));
        assertEquals("Berlin", expr.getString("cityName"));
    }
}
