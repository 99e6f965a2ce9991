package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.R;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.list.ui.view.SceneHomeListFragment;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.activity.ConditionListActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * A weather condition from the scene tab: "add", "when the weather changes", the weather kind, its value;
 * the city is the one the cloud finds for the home's location.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneWeatherConditionTest {
    static final long HOME_ID = 9301L;

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        Cloud.reset();
        SceneCreateTest.home(HOME_ID);
        JSONObject weather = new JSONObject();
        weather.put("id", 31);
        weather.put("entityType", 3);
        weather.put("operators", "[\"==\"]");
        JSONObject property = new JSONObject();
        property.put("name", "Weather");
        property.put("dpCode", "condition");
        property.put("property", "{\"type\":\"enum\"}");
        weather.put("property", property);
        weather.put("valueRangeJson", JSON.parseArray("[[\"sunny\",\"Sunny\"],[\"rainy\",\"Rainy\"]]"));
        JSONObject all = new JSONObject();
        all.put("envConds", new JSONArray(java.util.Collections.singletonList(weather)));
        Store.get().settings.put("scene.conditions", all);
        JSONObject city = new JSONObject();
        city.put("cityId", 1816670);
        city.put("city", "Beijing");
        city.put("lat", 39.9);
        city.put("lon", 116.4);
        Store.get().settings.put("cities", new JSONArray(java.util.Collections.singletonList(city)));
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    private ConditionOperateListActivity openWeather() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SceneHomeListFragment tab = SceneHomeListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        SceneCreateTest.idle();
        tab.tvAddScene.performClick();
        SmartCreateActivity create = SceneCreateTest.open(host, SmartCreateActivity.class);
        create.findViewById(R.id.tv_create_weather).performClick();
        ConditionListActivity list = SceneCreateTest.open(create, ConditionListActivity.class);
        assertEquals(1, list.mList.getChildCount());
        list.mList.getChildAt(0).performClick();
        return SceneCreateTest.open(list, ConditionOperateListActivity.class);
    }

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
        Store.get().homes.get(HOME_ID).put("lat", 39.91);
        Store.get().homes.get(HOME_ID).put("lon", 116.39);
        ConditionOperateListActivity page = openWeather();
        assertEquals("Beijing", page.mTvCity.getText().toString());
        click(page.mList, "Rainy");
        page.findViewById(R.id.btn_list_next).performClick();
        SceneCreateTest.idle();
        assertTrue(page.isFinishing());

        List<SceneCondition> conditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        assertEquals(1, conditions.size());
        SceneCondition condition = conditions.get(0);
        assertEquals(3, condition.getEntityType());
        assertEquals("1816670", condition.getEntityId());
        assertEquals("rainy", ((List) condition.getExpr().get(0)).get(2));
    }

    @Test
    public void withoutAHomeLocationNoCityIsShownAndNothingIsSaved() {
        ConditionOperateListActivity page = openWeather();
        assertEquals(View.VISIBLE, page.mTvCity.getVisibility());
        assertEquals(page.getString(R.string.scene_set_home_location), page.mTvCity.getHint().toString());
        click(page.mList, "Sunny");
        page.findViewById(R.id.btn_list_next).performClick();
        SceneCreateTest.idle();
        assertFalse(page.isFinishing());
        List<SceneCondition> conditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        assertTrue(conditions == null || conditions.isEmpty());
    }
}
