/*
 * Checks the "home" condition of "Add scene": the faces stored on the home are listed, tapping
 * Next without a choice is refused, and the chosen face becomes a condition. That condition is
 * read from SceneDataModelManager's scene being edited, not from the cloud, because nothing is
 * saved yet. The static text() helper finds the Next label anywhere in the window.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.activity.ConditionHomeSceneActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.scene.main.view.SceneListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Store;

/**
 * Arriving home: the create page's "home" condition lists the faces the residents registered with the
 * community house; the chosen face becomes the automation's condition.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneHomeConditionTest {

    /**
     * Depth-first search of the view tree that returns the first TextView whose text equals the
     * string, or null if none does. contentEquals compares characters, so a styled CharSequence
     * still matches plain text.
     */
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
        SceneStart.close();
    }

    @Test
    public void aResidentsFaceBecomesTheArrivingHomeCondition() {
        SceneStart.home("13500000181");
        // the home is a house of a community, where its residents registered their faces
        Store.get().homes.get(SceneStart.homeId).put("spaceId", "house-7");
        // Two faces, in this order, so the adapter should hold two rows and position 1 is "Ben".
        Store.get().homes.get(SceneStart.homeId).put("communityFaces",
                JSON.parseArray("[{\"faceId\":\"f1\",\"name\":\"Anna\"},{\"faceId\":\"f2\",\"name\":\"Ben\"}]"));
        SceneListFragment tab = SceneStart.smartTab("13500000181");
        AppStart.click(tab.getView(), "Add scene");
        SmartCreateActivity create = SceneStart.next(tab.getActivity(), SmartCreateActivity.class);
        create.findViewById(R.id.tv_create_home).performClick();
        AppStart.idle();
        ConditionHomeSceneActivity page = SceneStart.next(create, ConditionHomeSceneActivity.class);
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        page.mRecyclerView.measure(0, 0);
        page.mRecyclerView.layout(0, 0, 1000, 1000);
        assertEquals(2, page.mAdapter.getItemCount());

        TextView next = text(page.getWindow().getDecorView(), page.getString(R.string.next));
        // With nothing chosen, Next only shows the choose-a-face toast and the page stays open.
        next.performClick();
        assertEquals(page.getString(R.string.xhzj_condition_home_scene_un_choose_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // Picks the second face (f2, "Ben"). Next then ends the page and hands the condition back.
        page.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        next.performClick();
        AppStart.idle();
        assertTrue(page.isFinishing());
        // The condition is taken from the singleton's scene being edited, since the create flow
        // has not saved anything yet.
        SceneCondition condition = (SceneCondition) SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().get(0);
        assertEquals("f2", condition.getEntityId());
        assertEquals("Ben", condition.getEntityName());
        // The face condition is expected to carry entity type 14 and the sub-id "unlock_face".
        assertEquals(14, condition.getEntityType());
        assertEquals("unlock_face", condition.getEntitySubIds());
    }
}
