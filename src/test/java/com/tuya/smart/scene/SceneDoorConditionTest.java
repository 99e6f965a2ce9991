package com.tuya.smart.scene;

import static com.tuya.smart.scene.SceneCreateTest.idle;
import static com.tuya.smart.scene.SceneCreateTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tuya.app.Dead;
import com.tuya.smart.R;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.list.ui.view.SceneHomeListFragment;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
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
 * "A member arrives home": the create page's door condition lists the home's door locks, then the lock's
 * home members; the chosen member becomes the lock's condition.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneDoorConditionTest {

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        Cloud.reset();
        SceneExecuteTest.signInWithDevices();
        // the lamp's product becomes a door lock ("ms")
        Store.get().products.get("p-lamp").put("category", "ms");
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    @Test
    public void aMemberUnlockingTheDoorIsTheCondition() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SceneHomeListFragment tab = SceneHomeListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        tab.tvAddScene.performClick();
        SmartCreateActivity create = open(host, SmartCreateActivity.class);
        create.findViewById(R.id.tv_create_door).performClick();
        DeviceChooseActivity locks = open(create, DeviceChooseActivity.class);
        assertEquals(1, locks.mList.getChildCount());
        assertEquals("Ceiling lamp", ((TextView) locks.mList.getChildAt(0)).getText().toString());
        locks.mList.getChildAt(0).performClick();
        DoorRecoginitionActivity page = open(locks, DoorRecoginitionActivity.class);
        assertEquals(1, page.mChecks.size());

        page.findViewById(R.id.btn_list_next).performClick();
        assertEquals(page.getString(R.string.scene_door_choose_member), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        page.mChecks.get(0).setChecked(true);
        page.findViewById(R.id.btn_list_next).performClick();
        idle();
        assertTrue(page.isFinishing());
        SceneCondition condition = (SceneCondition) SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().get(0);
        assertEquals("lamp-1", condition.getEntityId());
        assertEquals(11, condition.getEntityType());
        assertEquals(page.mChecks.get(0).getText().toString(), condition.getExtraInfo().members);
    }
}
