/*
 * Opens the weather condition page through the Smart tab's Add scene flow and checks what choosing
 * a weather value does to the scene being edited. openWeather seeds the cloud settings with one
 * environment condition and a city list, and optionally sets a location. It then walks through Add
 * scene, the weather entry and the single condition row to the operate page. The tests pick a row
 * by its leading text, press next, and read the conditions held in SceneDataModelManager's current
 * edit bean.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.activity.ConditionListActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.scene.main.view.SceneListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.cloud.Store;

/**
 * A weather condition from the Smart tab's "Add scene": rain at the home's city; a home without a location
 * has no city, and nothing is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneWeatherConditionTest {

    /** The cloud's weather kinds and cities (given in its settings), the owner's home and the weather page. */
    static ConditionOperateListActivity openWeather(String phone, boolean located) {
        // The single city given lies close to the location that the located case sets, and it is
        // the one the first test expects to see.
        return openWeather(phone, located, "[{\"cityId\":1816670,\"city\":\"Beijing\",\"lat\":39.9,\"lon\":116.4}]");
    }

    /**
     * Creates the owner's home and hands the phone on, so that a test can nest the call inside
     * openWeather.
     */
    private static String home(String phone) {
        SceneStart.home(phone);
        return phone;
    }

    static ConditionOperateListActivity openWeather(String phone, boolean located, String cities) {
        // Without this call the home has no location, which the second test relies on.
        if (located) SceneStart.locate(39.91, 116.39);
        JSONObject weather = new JSONObject();
        weather.put("id", 31);
        weather.put("entityType", 3);
        // operators and property are stored as JSON strings, while valueRangeJson is a parsed
        // array of [value, label] pairs.
        weather.put("operators", "[\"==\"]");
        JSONObject property = new JSONObject();
        property.put("name", "Weather");
        property.put("dpCode", "condition");
        property.put("property", "{\"type\":\"enum\"}");
        weather.put("property", property);
        weather.put("valueRangeJson", JSON.parseArray("[[\"sunny\",\"Sunny\"],[\"rainy\",\"Rainy\"]]"));
        JSONObject all = new JSONObject();
        all.put("envConds", new JSONArray(java.util.Collections.singletonList(weather)));
        // Both settings are put in place before the tab is opened and the flow is walked.
        Store.get().settings.put("scene.conditions", all);
        Store.get().settings.put("cities", JSON.parseArray(cities));
        SceneListFragment tab = SceneStart.smartTab(phone);
        AppStart.click(tab.getView(), "Add scene");
        SmartCreateActivity create = SceneStart.next(tab.getActivity(), SmartCreateActivity.class);
        create.findViewById(R.id.tv_create_weather).performClick();
        AppStart.idle();
        ConditionListActivity list = SceneStart.next(create, ConditionListActivity.class);
        // There is exactly one row: the single envConds entry seeded above.
        assertEquals(1, list.mList.getChildCount());
        list.mList.getChildAt(0).performClick();
        AppStart.idle();
        return SceneStart.next(list, ConditionOperateListActivity.class);
    }

    @After
    public void tearDown() {
        SceneStart.close();
    }

    /**
     * Clicks the first row whose text starts with the given text, and fails with an AssertionError
     * if none does. Every child is cast to TextView, so a row that is not a text view throws
     * ClassCastException.
     */
    private static void click(LinearLayout rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().startsWith(text)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void rainAtTheHomesCityBecomesACondition() {
        ConditionOperateListActivity page = openWeather(home("13500000161"), true);
        assertEquals("Beijing", page.mTvCity.getText().toString());
        click(page.mList, "Rainy");
        page.findViewById(R.id.btn_list_next).performClick();
        AppStart.idle();
        // The page finishing is the sign that the pick was accepted.
        assertTrue(page.isFinishing());

        List<SceneCondition> conditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        assertEquals(1, conditions.size());
        SceneCondition condition = conditions.get(0);
        assertEquals(3, condition.getEntityType());
        // The entity id is the city's cityId as a string. The third element of the first
        // expression holds the chosen value "rainy", not its label "Rainy".
        assertEquals("1816670", condition.getEntityId());
        assertEquals("rainy", ((List) condition.getExpr().get(0)).get(2));
    }

    @Test
    public void withoutAHomeLocationNoCityIsShownAndNothingIsSaved() {
        ConditionOperateListActivity page = openWeather(home("13500000162"), false);
        assertEquals(View.VISIBLE, page.mTvCity.getVisibility());
        assertEquals(page.getString(R.string.scene_set_home_location), page.mTvCity.getHint().toString());
        click(page.mList, "Sunny");
        page.findViewById(R.id.btn_list_next).performClick();
        AppStart.idle();
        // With no city the page stays open after next.
        assertFalse(page.isFinishing());
        List<SceneCondition> conditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        // A null list and an empty list both count as nothing saved.
        assertTrue(conditions == null || conditions.isEmpty());
    }
}
