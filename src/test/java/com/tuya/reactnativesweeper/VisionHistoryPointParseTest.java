package com.tuya.reactnativesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Path;
import android.graphics.PathMeasure;

import com.tuya.reactnativesweeper.bean.PointInfo;
import com.tuya.reactnativesweeper.view.visionmap.VisionHistoryPointParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

/**
 * The sweeper map's cleaned area: its outline leaves out the edges two cleaned cells share, and a
 * cell reported twice counts once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisionHistoryPointParseTest {

    private static float length(Path path) {
        PathMeasure measure = new PathMeasure(path, false);
        float length = 0;
        do {
            length += measure.getLength();
        } while (measure.nextContour());
        return length;
    }

    @Test
    public void outlineOfTwoNeighbourCellsHasNoSharedEdge() {
        Path outline = VisionHistoryPointParse.parsePoint(Arrays.asList(
                new PointInfo(0, 0), new PointInfo(1, 0), new PointInfo(0, 0)), 10f);

        // a 2 x 1 block of 10-unit cells: six outer edges, the middle one is not drawn
        assertEquals(60f, length(outline), 0.01f);
    }

    @Test
    public void noCellsOrNoSizeGiveNoOutline() {
        assertNull(VisionHistoryPointParse.parsePoint(Collections.<PointInfo>emptyList(), 10f));
        assertNull(VisionHistoryPointParse.parsePoint(Collections.singletonList(new PointInfo(0, 0)), 0f));
    }
}
