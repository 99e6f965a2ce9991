/*
 * Builds an automation from the Smart tab's "Add scene": a 22:00 timer condition, an existing
 * automation chosen as the action, then the effective-period page, and checks what the cloud
 * stores as the precondition. Each step that opens a page is followed by AppStart.idle() and
 * SceneStart.next, which picks up the started intent and keeps its controller. That controller
 * list is static in SceneStart and is shared by every test, so tearDown has to close it. The
 * Berlin entry in the cloud's city list has the same coordinates as the home's location, and the
 * period page is expected to name that city.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.scene.action.activity.ChooseSceneActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.scene.main.view.SceneListFragment;
import com.tuya.smart.scene.precondition.activity.EffectivePeriodActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Store;
import standin.devices.StandinDevices;

/**
 * The effective period of an automation made from the Smart tab: only at night in the home's city; a
 * custom span with a wrong time is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneEffectivePeriodTest {

    @After
    public void tearDown() {
        // Destroys every page this test opened and resets the cloud, so the next test starts with
        // no leftover pages or stored scenes.
        SceneStart.close();
    }

    @Test
    public void anAutomationRunsOnlyAtNightInTheHomesCity() {
        // The same phone number has to be passed to smartTab later, because that is the account
        // the app logs in with.
        SceneStart.home("13500000151");
        SceneStart.locate(52.52, 13.40);
        Store.get().settings.put("cities", JSON.parseArray("[{\"cityId\":2950159,\"city\":\"Berlin\",\"lat\":52.52,\"lon\":13.4}]"));
        String plug = SceneStart.device(StandinDevices.PLUG);
        // An automation saved beforehand, so the choose-scene page has a row to tick at index 0.
        SceneStart.scene("Porch light", plug, "1", true, SceneStart.timer("20:00"));
        SceneListFragment tab = SceneStart.smartTab("13500000151");
        AppStart.click(tab.getView(), "Add scene");
        SmartCreateActivity create = SceneStart.next(tab.getActivity(), SmartCreateActivity.class);
        // Idling after the click lets the posted start of the timer page run before
        // SceneStart.next looks for its intent.
        create.findViewById(R.id.tv_create_timer).performClick();
        AppStart.idle();
        ConditionTimerActivity timer = SceneStart.next(create, ConditionTimerActivity.class);
        // The timer is set to 22:00 before saving.
        timer.mTimePicker.setHour(22);
        timer.mTimePicker.setMinute(0);
        timer.findViewById(R.id.btn_timer_save).performClick();
        AppStart.idle();
        create.findViewById(R.id.tv_action_smart).performClick();
        AppStart.idle();
        ChooseSceneActivity choose = SceneStart.next(create, ChooseSceneActivity.class);
        choose.mChecks.get(0).setChecked(true);
        choose.findViewById(R.id.btn_choose_save).performClick();
        AppStart.idle();
        SmartEditActivity editor = SceneStart.next(create, SmartEditActivity.class);

        editor.mTvEffectivePeriod.performClick();
        AppStart.idle();
        EffectivePeriodActivity period = SceneStart.next(editor, EffectivePeriodActivity.class);
        assertEquals("Berlin", period.mTvCity.getText().toString());
        // a custom span needs its times
        period.mRgInterval.check(R.id.rb_custom);
        // An hour of 25 is out of range, so saving is expected to show the invalid-time toast and
        // keep the page open.
        period.mEtStart.setText("25:00");
        period.findViewById(R.id.btn_period_save).performClick();
        AppStart.idle();
        assertEquals(period.getString(R.string.scene_effective_period_time_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(period.isFinishing());

        // With "night" chosen, no custom times are needed and the same save closes the page.
        period.mRgInterval.check(R.id.rb_night);
        period.findViewById(R.id.btn_period_save).performClick();
        AppStart.idle();
        assertTrue(period.isFinishing());
        // The editor marks its effective-period row as selected once a period has come back.
        assertTrue(editor.mTvEffectivePeriod.isSelected());

        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("Night watch");
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();
        // Saving asks for confirmation, and the scene reaches the cloud only after this confirm
        // tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppStart.idle();
        // The period is stored as the expr of the first precondition. getString turns the numeric
        // cityId from the settings into "2950159".
        JSONObject expr = SceneStart.named("Night watch").getJSONArray("preConditions").getJSONObject(0).getJSONObject("expr");
        assertEquals("night", expr.getString("timeInterval"));
        assertEquals("2950159", expr.getString("cityId"));
        assertEquals("Berlin", expr.getString("cityName"));
    }
}
