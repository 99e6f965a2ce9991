package com.tuya.reactnativesweeper.manager;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Pair;

import com.tuya.reactnativesweeper.bean.RoomColorInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The state of the sweeper's maps: the cells of the current map (a colour per cell), its size, the
 * rooms by id with their colours, the colours of the point types ("unknown", "barrier"), each
 * map's split mode and the matrix from view to map. The sweeper's map view manager fills it (it
 * is not in this build); the map models read it and are told when a map's data arrives.
 */
public class SweeperMapStateManager {

    /** Told when a map's data arrived. */
    public interface LaserMapRefreshListener {
        void onMapDataReached(String mapId);
    }

    private static final SweeperMapStateManager INSTANCE = new SweeperMapStateManager();

    public final List<LaserMapRefreshListener> mRefreshListeners = new CopyOnWriteArrayList<>();
    public int[][] mDataArray;
    public Pair<Integer, Integer> mMapSize;
    public final HashMap<String, String> mRoomIdColorMap = new HashMap<>();
    public final HashMap<String, String> mPointTypeColorMap = new HashMap<>();
    public final Map<String, Map<String, RoomColorInfo>> mRoomInfo = new HashMap<>();
    public final Map<String, Integer> mMapSplitType = new HashMap<>();
    public final Map<String, Matrix> mViewToMap = new HashMap<>();

    public static SweeperMapStateManager getInstance() {
        return INSTANCE;
    }

    public void registerMapRefreshListener(LaserMapRefreshListener listener) {
        mRefreshListeners.add(listener);
    }

    /** The map cell under a point of the map's view (the point itself while the map has no matrix). */
    public PointF getXYInMap(String mapId, PointF viewPoint) {
        Matrix matrix = mViewToMap.get(mapId);
        float[] point = {viewPoint.x, viewPoint.y};
        if (matrix != null) {
            matrix.mapPoints(point);
        }
        return new PointF(point[0], point[1]);
    }

    /** The map's rooms by id, or null before its data arrived. */
    public Map<String, RoomColorInfo> getRoomInfo(String mapId) {
        return mRoomInfo.get(mapId);
    }

    /** The cells as [y][x] colours, or null before a map arrived. */
    public int[][] getDataArray() {
        return mDataArray;
    }

    /** Width and height in cells, or null before a map arrived. */
    public Pair<Integer, Integer> getMapSize() {
        return mMapSize;
    }

    public HashMap<String, String> getRoomIdColorMap() {
        return mRoomIdColorMap;
    }

    public HashMap<String, String> getPointTypeColorMap() {
        return mPointTypeColorMap;
    }

    /** The map's split mode (2 merge, 3 split), 0 when not set. */
    public int getMapSplitType(String mapId) {
        Integer type = mMapSplitType.get(mapId);
        return type == null ? 0 : type;
    }
}
