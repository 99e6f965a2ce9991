/*
 * Checks room selection in MapSplitModel. The test fills the SweeperMapStateManager singleton with
 * a one-row map of four pixels, a colour for each room id and a split type for map m1, then taps
 * pixels in merge mode. tearDown clears every field the test set, so the singleton holds no map
 * for later tests.
 */
package com.tuya.reactnativesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Pair;

import com.tuya.reactnativesweeper.bean.MapSplitData;
import com.tuya.reactnativesweeper.bean.MapSplitEnum;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.view.sweepercommon.map.IMapSplitView;
import com.tuya.reactnativesweeper.view.sweepercommon.map.MapSplitModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Merging rooms on a sweeper map keeps at most two rooms picked: a third pick drops the first;
 * a tap on the background picks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MapSplitModelTest {

    @After
    public void tearDown() {
        SweeperMapStateManager state = SweeperMapStateManager.getInstance();
        state.mRefreshListeners.clear();
        state.mDataArray = null;
        state.mMapSize = null;
        state.mRoomIdColorMap.clear();
        state.mMapSplitType.clear();
    }

    @Test
    public void mergeKeepsTheLastTwoRooms() {
        int red = 0xffff0000;
        int green = 0xff00ff00;
        int blue = 0xff0000ff;
        SweeperMapStateManager state = SweeperMapStateManager.getInstance();
        // Pixels at x 0 to 3 are red, green, blue and background. The room colours below map
        // kitchen, hall and bedroom to those same RGB values.
        state.mDataArray = new int[][]{{red, green, blue, MapSplitModel.BACKGROUND_COLOR}};
        state.mMapSize = new Pair<>(4, 1);
        state.mRoomIdColorMap.put("kitchen", "#ff0000");
        state.mRoomIdColorMap.put("hall", "#00ff00");
        state.mRoomIdColorMap.put("bedroom", "#0000ff");
        state.mMapSplitType.put("m1", 2);
        MapSplitModel model = new MapSplitModel(RuntimeEnvironment.getApplication(), new IMapSplitView() {
            @Override
            public void updateLocation(float startX, float startY, float endX, float endY) {
            }

            @Override
            public void refresh() {
            }
        });
        model.setMapId("m1");

        // The background pixel at x 3 selects nothing and returns false.
        assertFalse(model.selectArea(new PointF(3, 0), MapSplitEnum.MERGE, new Matrix()));
        // Tapping x 0, 1 and 2 picks kitchen, hall and bedroom in turn. The third pick pushes out
        // kitchen, so hall and bedroom remain, in pick order.
        for (int x = 0; x < 3; x++) {
            model.selectArea(new PointF(x, 0), MapSplitEnum.MERGE, new Matrix());
        }
        MapSplitData data = model.getMapPointsData();
        assertEquals(2, data.data.size());
        assertEquals("hall", ((MapSplitData.SplitData) data.data.get(0)).pixel);
        assertEquals("bedroom", ((MapSplitData.SplitData) data.data.get(1)).pixel);
    }
}
