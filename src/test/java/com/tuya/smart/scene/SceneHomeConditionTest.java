package com.tuya.smart.scene;

import static com.tuya.smart.scene.SceneCreateTest.idle;
import static com.tuya.smart.scene.SceneCreateTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.tuya.app.Dead;
import com.tuya.smart.R;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.list.ui.view.SceneHomeListFragment;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.activity.ConditionHomeSceneActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * Arriving home: the create page's "home" condition lists the faces the residents registered with the
 * community house; the chosen face becomes the automation's condition.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneHomeConditionTest {

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        Cloud.reset();
        SceneCreateTest.home(SceneCreateTest.HOME_ID);
        Store.get().homes.get(SceneCreateTest.HOME_ID).put("spaceId", "house-7");
        Store.get().homes.get(SceneCreateTest.HOME_ID).put("communityFaces",
                JSON.parseArray("[{\"faceId\":\"f1\",\"name\":\"Anna\"},{\"faceId\":\"f2\",\"name\":\"Ben\"}]"));
        com.tuya.iotfusion.sdk.FusionSdk.newFusionHomeInstance(SceneCreateTest.HOME_ID).getHomeDetail(new com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback() {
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

    static TextView text(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    @Test
    public void aResidentsFaceBecomesTheArrivingHomeCondition() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SceneHomeListFragment tab = SceneHomeListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        tab.tvAddScene.performClick();
        SmartCreateActivity create = open(host, SmartCreateActivity.class);
        create.findViewById(R.id.tv_create_home).performClick();
        ConditionHomeSceneActivity page = open(create, ConditionHomeSceneActivity.class);
        page.mRecyclerView.measure(0, 0);
        page.mRecyclerView.layout(0, 0, 1000, 1000);
        assertEquals(2, page.mAdapter.getItemCount());

        TextView next = text(page.getWindow().getDecorView(), page.getString(R.string.next));
        next.performClick();
        assertEquals(page.getString(R.string.xhzj_condition_home_scene_un_choose_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        page.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        next.performClick();
        idle();
        assertTrue(page.isFinishing());
        SceneCondition condition = (SceneCondition) SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().get(0);
        assertEquals("f2", condition.getEntityId());
        assertEquals("Ben", condition.getEntityName());
        assertEquals(14, condition.getEntityType());
        assertEquals("unlock_face", condition.getEntitySubIds());
    }
}
