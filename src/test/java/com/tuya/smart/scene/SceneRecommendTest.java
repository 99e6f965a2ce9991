/*
 * Adds a recommended template to the home. The test puts two templates into the cloud's settings,
 * opens the second from the "Recommended" page and checks its name, description and one condition
 * and one action. "Use" opens the editor, which refuses an empty name and saves once a name is
 * given. The saved scene keeps the template's plug action and timer condition, and it appears on
 * the Automation page.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.RecommandActivity;
import com.tuya.smart.scene.main.view.SceneListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;
import standin.devices.StandinDevices;

/**
 * A recommended scene from the Smart tab's "Recommended" page: its card opens RecommandActivity (what it does
 * and when), "use" opens the editor on a new scene made from it, which is saved as the home's own once it
 * has a name.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneRecommendTest {

    @After
    public void tearDown() {
        // Destroys every page this test opened and resets the cloud for the next test.
        SceneStart.close();
    }

    /** A template the cloud recommends (the cloud's catalogue is given in its settings). */
    private static JSONObject template(String id, String name, String description, String plug) {
        // The JSON is built by string concatenation, so name, description and plug id must not
        // contain quotes or backslashes. The condition is a daily 07:30 timer with entity type 6.
        String scene = "{\"name\":\"" + name + "\",\"recomDescription\":\"" + description + "\","
                + "\"conditions\":[{\"entityId\":\"timer\",\"entityType\":6,\"expr\":[{\"time\":\"07:30\",\"loops\":\"1111111\"}]}],"
                + "\"actions\":[{\"entityId\":\"" + plug + "\",\"entityName\":\"Smart Plug\",\"actionExecutor\":\"dpIssue\",\"executorProperty\":{\"1\":true}}]}";
        JSONObject template = JSON.parseObject(scene);
        // id and templateId get the same value. templateContent is parsed separately, so it is a
        // separate object from the top-level copy of the same fields.
        template.put("id", id);
        template.put("templateId", id);
        template.put("templateContent", JSON.parseObject(scene));
        return template;
    }

    @Test
    public void aRecommendedSceneIsAddedAsTheHomesOwn() {
        SceneStart.home("13500000121");
        String plug = SceneStart.device(StandinDevices.PLUG);
        JSONArray templates = new JSONArray();
        templates.add(template("tpl-1", "Morning plug", "The plug at half past seven", plug));
        templates.add(template("tpl-2", "Coffee time", "Coffee at half past seven", plug));
        Store.get().settings.put("scene.templates", templates);
        SceneListFragment tab = SceneStart.smartTab("13500000121");

        AppStart.click(tab.getView(), "Recommended");
        // Lays out the window before clicking, so the recommended list has created its cards and
        // "Coffee time" can be found.
        AppStart.click(SceneStart.layout(tab.getActivity()), "Coffee time");
        RecommandActivity page = SceneStart.next(tab.getActivity(), RecommandActivity.class);
        assertEquals("Coffee time", page.mName.getText().toString());
        assertEquals("Coffee at half past seven", page.mDescription.getText().toString());
        // One action and one condition, matching the single entries in the template.
        assertEquals(1, page.mActionAdapter.getItemCount());
        assertEquals(1, page.mConditionAdapter.getItemCount());

        AppStart.click(page.getWindow().getDecorView(), page.getString(R.string.scene_recommend_use));
        SmartEditActivity editor = SceneStart.next(page, SmartEditActivity.class);
        EditText name = editor.findViewById(R.id.et_scene_name);
        // no name: the editor asks for one and saves nothing
        name.setText("");
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();
        assertNotNull(name.getError());
        name.setText("My coffee");
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();

        JSONObject saved = SceneStart.named("My coffee");
        assertNotNull(saved);
        // The saved scene keeps the plug from the template's action, and its condition keeps
        // entity type 6.
        assertEquals(plug, saved.getJSONArray("actions").getJSONObject(0).getString("entityId"));
        assertEquals(6, saved.getJSONArray("conditions").getJSONObject(0).getIntValue("entityType"));
        AppStart.click(tab.getView(), "Automation");
        // shows() lays out the page again up to 20 more times, so a list that is still reloading
        // gets a chance to show the new scene.
        assertTrue(SceneStart.shows(tab, "My coffee", true));
    }
}
