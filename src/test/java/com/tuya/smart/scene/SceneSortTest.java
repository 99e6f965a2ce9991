package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.tuya.app.Dead;
import com.tuya.smart.R;
import com.tuya.smart.list.ui.view.SceneHomeListFragment;
import com.tuya.smart.scene.main.activity.SceneSortActivity;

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
 * Sorting the home's tap-to-run scenes: the sort page lists them in the tab's order and saves the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneSortTest {

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        Cloud.reset();
        SceneCreateTest.home(SceneCreateTest.HOME_ID);
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    @Test
    public void theSecondSceneIsMovedToTheTop() {
        String first = SceneCreateTest.saveScene("Good morning", null);
        String second = SceneCreateTest.saveScene("Good night", null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SceneHomeListFragment.newInstance()).commitNow();
        SceneCreateTest.idle();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneSortActivity.class).putExtra("type", 0);
        SceneSortActivity sort = Robolectric.buildActivity(SceneSortActivity.class, intent).setup().get();
        assertEquals(2, sort.mAdapter.getItemCount());
        assertEquals("Good morning", sort.mScenes.get(0).getName());
        sort.moveItem(1, 0);
        sort.findViewById(R.id.btn_sort_save).performClick();
        SceneCreateTest.idle();

        assertEquals(0, Store.get().scenes.get(second).getIntValue("displayOrder"));
        assertEquals(1, Store.get().scenes.get(first).getIntValue("displayOrder"));
        assertTrue(sort.isFinishing());
    }
}
