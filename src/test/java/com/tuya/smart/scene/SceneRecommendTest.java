package com.tuya.smart.scene;

import static com.tuya.smart.scene.SceneCreateTest.idle;
import static com.tuya.smart.scene.SceneCreateTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.R;
import com.tuya.smart.list.ui.view.SceneRecommendListFragment;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.RecommandActivity;
import com.tuya.smart.scene.widget.RecommendCardView;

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
 * A recommended scene from the recommendation list: its page shows the template's name and action;
 * "use" opens the editor on a new automation, saved under the name given.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneRecommendTest {

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        Cloud.reset();
        SceneCreateTest.home(SceneCreateTest.HOME_ID);
        String scene = "{\"name\":\"Morning light\",\"recomDescription\":\"The lamp at half past seven\","
                + "\"conditions\":[{\"entityId\":\"timer\",\"entityType\":6,\"expr\":[{\"time\":\"07:30\",\"loops\":\"1111111\"}]}],"
                + "\"actions\":[{\"entityId\":\"lamp-1\",\"entityName\":\"Desk lamp\",\"actionExecutor\":\"dpIssue\",\"executorProperty\":{\"1\":true}}]}";
        JSONObject template = JSON.parseObject(scene);
        template.put("id", "tpl-1");
        template.put("templateId", "tpl-1");
        template.put("templateContent", JSON.parseObject(scene));
        Store.get().settings.put("scene.templates", new com.alibaba.fastjson.JSONArray(java.util.Collections.singletonList(template)));
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    @Test
    public void aRecommendedSceneIsSavedAsTheHomesOwn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SceneRecommendListFragment list = SceneRecommendListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        idle();
        SceneDeviceScenesTest.layout(host);
        ((RecommendCardView) list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView).itemLay.performClick();
        RecommandActivity page = open(host, RecommandActivity.class);
        assertEquals("Morning light", page.mName.getText().toString());
        assertEquals("The lamp at half past seven", page.mDescription.getText().toString());
        assertEquals(1, page.mActionAdapter.getItemCount());
        assertEquals(1, page.mConditionAdapter.getItemCount());

        page.findViewById(R.id.btn_recommand_use).performClick();
        SmartEditActivity editor = open(page, SmartEditActivity.class);
        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("My mornings");
        editor.findViewById(R.id.btn_save).performClick();
        idle();
        JSONObject saved = SceneCreateTest.scene("My mornings");
        assertNotNull(saved);
        assertEquals("lamp-1", saved.getJSONArray("actions").getJSONObject(0).getString("entityId"));
        assertEquals(6, saved.getJSONArray("conditions").getJSONObject(0).getIntValue("entityType"));
    }
}
