/*
 * Walks the Smart tab's door entry through the lock chooser to the member page, then reads the new
 * condition from SceneDataModelManager's scene being edited rather than from a saved scene. A plug
 * is added beside the lock so that a single chooser row shows only locks are listed. A second
 * member is added so the member page shows two checks.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.scene.main.view.SceneListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.devices.StandinDevices;

/**
 * "A member arrives home", from the Smart tab's "Add scene": the door condition lists the home's door
 * locks, then the home's members; the chosen member becomes the lock's condition.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneDoorConditionTest {

    @After
    public void tearDown() {
        // Calls SceneStart.close after every test.
        SceneStart.close();
    }

    @Test
    public void aMemberUnlockingTheDoorIsTheCondition() {
        SceneStart.home("13500000211");
        String lock = SceneStart.device(StandinDevices.LOCK);
        SceneStart.device(StandinDevices.PLUG);
        // Adds a second member to the home, so the member page below has two checks.
        SceneStart.member("13500000212");
        SceneListFragment tab = SceneStart.smartTab("13500000211");
        AppStart.click(tab.getView(), "Add scene");
        SmartCreateActivity create = SceneStart.next(tab.getActivity(), SmartCreateActivity.class);
        create.findViewById(R.id.tv_create_door).performClick();
        AppStart.idle();
        DeviceChooseActivity locks = SceneStart.next(create, DeviceChooseActivity.class);
        assertEquals(1, locks.mList.getChildCount());
        assertEquals("Door Lock", ((TextView) locks.mList.getChildAt(0)).getText().toString());
        locks.mList.getChildAt(0).performClick();
        AppStart.idle();
        DoorRecoginitionActivity page = SceneStart.next(locks, DoorRecoginitionActivity.class);
        // One check per home member: the account that made the home and the member just added.
        assertEquals(2, page.mChecks.size());

        // nobody chosen: the page asks for a member
        page.findViewById(R.id.btn_list_next).performClick();
        assertEquals(page.getString(R.string.scene_door_choose_member), ShadowToast.getTextOfLatestToast());
        // With no check set, next shows the toast and leaves the page open.
        assertFalse(page.isFinishing());

        // The second check is chosen; next then finishes the page and hands the condition to the
        // scene being edited.
        page.mChecks.get(1).setChecked(true);
        page.findViewById(R.id.btn_list_next).performClick();
        AppStart.idle();
        assertTrue(page.isFinishing());
        // The condition is read from the scene bean held by SceneDataModelManager. Its first
        // condition holds the lock's id, entityType 11, and the chosen check's label in its
        // members field.
        SceneCondition condition = (SceneCondition) SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().get(0);
        assertEquals(lock, condition.getEntityId());
        assertEquals(11, condition.getEntityType());
        assertEquals(page.mChecks.get(1).getText().toString(), condition.getExtraInfo().members);
    }
}
