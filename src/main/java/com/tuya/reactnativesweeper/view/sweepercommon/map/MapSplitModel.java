/*
 * Keeps the room-selection and split-line state behind a sweeper map editor, turning taps and a
 * drawn line into selected room colors, icon beans and split endpoints that an IMapSplitView
 * draws. Taps are mapped to map cells through SweeperMapStateManager and its data array, and the
 * cell color identifies the room. selectArea, selectMultiArea and selectCleanAreaMode toggle
 * MergeInfoBean entries in mIconInfoList and record colors in selectedColorList or selectAreaMap.
 * areaSplit then walks a drawn line over mMapBitmap and keeps the points where it meets the
 * selected region's edge in splitList, with map-cell copies in criticalMapPointList. When the
 * manager reports new data, onMapDataReached reloads background and obstacle colors and preset
 * rooms, refreshMap renders a highlight bitmap for iSweeperMapUpdateListener, and getMapPointsData
 * packages the selection or split.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.tuya.react_sweeper_common.R;
import com.tuya.reactnativesweeper.bean.MapSplitData;
import com.tuya.reactnativesweeper.bean.MapSplitEnum;
import com.tuya.reactnativesweeper.bean.MergeInfoBean;
import com.tuya.reactnativesweeper.bean.RoomColorInfo;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.util.BitmapUtil;
import com.tuya.reactnativesweeper.util.CollectionUtils;
import com.tuya.reactnativesweeper.view.sweepercommon.SelectAreaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapSplitModel implements SweeperMapStateManager.LaserMapRefreshListener {
    public static final String TAG = "MapSplitView";


    public static final String BACKGROUD_NAME = "unknown";
    public static final String OBSTACLE_NAME = "barrier";
    public static int TYPE_MAP_MERGE_AREA_NUMM = 2;
    public static int TYPE_MAP_SPILT_AREA_NUM = 1;
    public static int TYPE_SPILIT_CLEAN_AREA_NUM;
    /**
     * Copy of matrix taken when a split line is found; it is null whenever splitList is empty, so
     * the split points are drawn with the transform that was current when they were computed.
     */
    public Matrix splitListMatrix;

    public static int DEFAULT_DISTANCE = 20;
    // 背景色(未知)
    public static int BACKGROUND_COLOR = 0x00ffffff;
    /**
     * Both colors are static, so onMapDataReached in any instance replaces them for every
     * instance; selectColorOrClean treats cells of either color as not selectable.
     */
    public static int OBSTACLE_COLOR = 0xff5b5a69;
    /**
     * One bean per tapped room color; a bean's showing flag, not its presence, marks it selected,
     * and shown beans are moved to the end so the front holds the oldest.
     */
    public CopyOnWriteArrayList<MergeInfoBean> mIconInfoList;
    public Context mContext;
    public Bitmap mMapBitmap;
    /**
     * Split endpoints in mMapBitmap pixel coordinates; filled by the split methods and
     * genLineInArea, emptied by areaSplit and clearSelect.
     */
    public List<PointF> splitList = new ArrayList<>();
    /**
     * Endpoints of the last line given to areaSplit or built by genLineInArea; getPointOnLineByX
     * and getPointOnLineByY interpolate along them.
     */
    public float lineStartX = 0;
    public float lineStartY = 0;
    public float lineEndX = 0;
    public float lineEndY = 0;
    /**
     * Set only by genLineInArea, to the same two endpoints it puts into splitList.
     */
    public PointF whitePoint1;
    public PointF whitePoint2;
    public Matrix whitePointMatrix;
    /**
     * Map width (first) and height (second) in cells, reread from SweeperMapStateManager before
     * each data array lookup.
     */
    public Pair<Integer, Integer> mapSize;
    public IMapSplitView iMapSplitView;
    /**
     * Entries are converted with getXYInMap and truncated to int cells; getMapPointsData sends
     * this list as the split points once it holds at least two entries.
     */
    public List<Point> criticalMapPointList;//地图上的起始点和终点
    /**
     * These colors are compared with mMapBitmap pixels during splitting, so they must match the
     * ARGB values drawn into that bitmap; getMapPointsData uses the first entry as the split room.
     */
    public CopyOnWriteArrayList<Integer> selectedColorList;// 已经框中的所有颜色值
    public String mapId;
    public Matrix matrix;//画起始点和结束点时使用的地图矩阵
    /**
     * Clean-area selection: room color to highlight color, used instead of selectedColorList by
     * selectCleanAreaMode and rendered by refreshMap(6).
     */
    public Map<Integer, Integer> selectAreaMap = new HashMap<>();

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public void setBitMap(Bitmap mMapBitmap) {
        this.mMapBitmap = mMapBitmap;
    }

    /**
     * Registering with the singleton means onMapDataReached is called for every map's data; that
     * method filters on mapId, so setMapId must be called first for updates to apply here.
     */
    public MapSplitModel(Context mContext, IMapSplitView iMapSplitView) {
        this.iMapSplitView = iMapSplitView;
        mIconInfoList = new CopyOnWriteArrayList<>();
        this.mContext = mContext;
        splitList = new ArrayList<>();
        criticalMapPointList = new CopyOnWriteArrayList<>();
        selectedColorList = new CopyOnWriteArrayList<>();
        SweeperMapStateManager.getInstance().registerMapRefreshListener(this);
    }

    /**
     * 根据两点生成点散点
     */
    public void areaSplit(float startX, float startY, float endX, float endY) {
        // Every call starts from an empty split, so a rejected line also removes any earlier one.
        splitList.clear();
        splitListMatrix = null;
        criticalMapPointList.clear();
        lineStartX = startX;
        lineStartY = startY;
        lineEndX = endX;
        lineEndY = endY;

        // Without a bitmap, or with an endpoint off it, the view is told to drop its marker
        // (all-zero location) and redraw.
        if (mMapBitmap == null) {
            iMapSplitView.updateLocation(0, 0, 0, 0);
            iMapSplitView.refresh();
            return;
        }
        if (isOutofBitmap(mMapBitmap, (int) startX, (int) startY) || isOutofBitmap(mMapBitmap, (int) endX, (int) endY)) {
            iMapSplitView.updateLocation(0, 0, 0, 0);
            iMapSplitView.refresh();
            return;
        }
        // Endpoint colors pick the strategy: both selected extends the line to the region edge,
        // both unselected clips the line to where it crosses the region, and exactly one selected
        // extends around that endpoint only.
        int startColor = mMapBitmap.getPixel((int) startX, (int) startY);
        int endColor = mMapBitmap.getPixel((int) endX, (int) endY);
        if (selectedColorList.contains(startColor) && selectedColorList.contains(endColor)) {
            pointsInSameArea();
        } else if (!selectedColorList.contains(startColor) && !selectedColorList.contains(endColor)) {
            pointsNotInSameArea();
        } else {
            onePointInArea();
        }
    }

    /**
     * 两个点都在同一个区域颜色内，进行自动分割
     */
    private void pointsInSameArea() {
        // Works along the dominant axis so each 4-pixel step moves at least as far along the line
        // as across it; for a steep line y is stepped and x is solved from it.
        int distance = 4;
        if (Math.abs(lineEndX - lineStartX) < Math.abs(lineEndY - lineStartY)) {
            int startY;
            int endY;
            if (lineStartY >= lineEndY) {
                startY = (int) lineEndY;
                endY = (int) lineStartY;
            } else {
                startY = (int) lineStartY;
                endY = (int) lineEndY;
            }
            // Walks from the smaller coordinate toward 0 to the first sample outside the selected
            // colors, which becomes the first split point. Example: a room covering rows 83 to 230
            // along a line from y 100 to 200 samples 100, 96, ... 84, 80 and keeps y 80.
            int i = startY;
            while (i >= 0) {
                PointF pointF = getPointOnLineByY(i);
                // An off-bitmap sample returns at once, skipping the size check and the refresh
                // below.
                if (checkPointNoValid(mMapBitmap, pointF)) {
                    return;
                }
                int pixelColor = mMapBitmap.getPixel((int) pointF.x, (int) pointF.y);
                if (!selectedColorList.contains(pixelColor)) {
                    splitList.add(pointF);
                    break;
                }
                i -= distance;
            }
            // Then walks from the larger coordinate upward; in the same example it samples 200,
            // 204, ... 228, 232 and keeps y 232.
            int j = endY;
            while (j <= mMapBitmap.getHeight()) {

                PointF pointF1 = getPointOnLineByY(j);
                if (checkPointNoValid(mMapBitmap, pointF1)) {
                    return;
                }
                int pixelColor = mMapBitmap.getPixel((int) pointF1.x, (int) pointF1.y);
                if (!selectedColorList.contains(pixelColor)) {
                    splitList.add(pointF1);
                    break;
                }
                j += distance;
            }
        } else {
            int startX;
            int endX;
            if (lineStartX >= lineEndX) {
                startX = (int) lineEndX;
                endX = (int) lineStartX;
            } else {
                startX = (int) lineStartX;
                endX = (int) lineEndX;
            }
            int i = startX;
            while (i >= 0) {
                PointF pointF2 = getPointOnLineByX(i);
                if (checkPointNoValid(mMapBitmap, pointF2)) {
                    return;
                }
                int pixelColor = mMapBitmap.getPixel((int) pointF2.x, (int) pointF2.y);
                if (!selectedColorList.contains(pixelColor)) {
                    splitList.add(pointF2);
                    break;
                }
                i -= distance;
            }
            int j = endX;
            while (j <= mMapBitmap.getWidth()) {
                PointF pointF3 = getPointOnLineByX(j);
                if (checkPointNoValid(mMapBitmap, pointF3)) {
                    return;
                }
                int pixelColor = mMapBitmap.getPixel((int) pointF3.x, (int) pointF3.y);
                if (!selectedColorList.contains(pixelColor)) {
                    splitList.add(pointF3);
                    break;
                }
                j += distance;
            }
        }
        // Fewer than two points means a walk reached the bitmap edge without leaving the
        // selection, so the split is discarded.
        if(splitList.size() < 2){
            splitList.clear();
            splitListMatrix = null;
            iMapSplitView.updateLocation(0, 0, 0, 0);

        }else{
            // Keeps the current matrix alongside the points and converts the outer two to map
            // cells for criticalMapPointList.
            splitListMatrix = new Matrix(matrix);
            PointF point1 = SweeperMapStateManager.getInstance().getXYInMap(mapId, splitList.get(0));
            PointF point2 = SweeperMapStateManager.getInstance().getXYInMap(mapId, splitList.get(splitList.size() - 1));
            Point startPoint = new Point((int) point1.x, (int) point1.y);
            Point endPoint = new Point((int) point2.x, (int) point2.y);
            // Points are appended here. areaSplit and clearSelect empty this list.
            criticalMapPointList.add(startPoint);
            criticalMapPointList.add(endPoint);
        }
        iMapSplitView.refresh();
    }

    /**
     * 两个点不在同一区域颜色内，找到两个区域间的线，进行分割
     */
    private void pointsNotInSameArea() {
        // Samples the segment between the endpoints every 4 pixels along its dominant axis, in
        // order from the smaller coordinate; parseColor then keeps only samples on selected
        // colors.
        List<PointF> list = new ArrayList<>();
        int i;
        int j;
        int distanceX = 4;
        if (Math.abs(lineEndX - lineStartX) < Math.abs(lineEndY - lineStartY)) {
            if (lineStartY >= lineEndY) {
                i = (int) lineEndY;
                j = (int) lineStartY;
            } else {
                i = (int) lineStartY;
                j = (int) lineEndY;
            }
            // Example: x from 10 to 30 gives samples at 10, 14, 18, 22, 26, 30; a span not
            // divisible by 4 skips the far endpoint.
            for (int k = i; k <= j; k += distanceX) {
                PointF pointF = getPointOnLineByY(k);
                list.add(pointF);
            }
        } else {
            if (lineStartX >= lineEndX) {
                i = (int) lineEndX;
                j = (int) lineStartX;
            } else {
                i = (int) lineStartX;
                j = (int) lineEndX;
            }
            for (int k = i; k <= j; k += distanceX) {
                PointF pointF = getPointOnLineByX(k);
                list.add(pointF);
            }
        }
        parseColor(list);
    }

    /**
     * 检测一个点是否有效，不在bitmap内都认为无效
     */
    private boolean checkPointNoValid(Bitmap bitmap, PointF pointF) {
        // A missing or recycled bitmap counts the same as an out-of-range point, so callers can
        // read getPixel right after a false result.
        if (null == bitmap || bitmap.isRecycled()) {
            return true;
        } else {
            if (pointF == null
                    || pointF.x < 0
                    || pointF.y < 0
                    || pointF.x >= bitmap.getWidth()
                    || pointF.y >= bitmap.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取线上指定x的点
     */
    private PointF getPointOnLineByX(float x) {
        PointF pointF = new PointF();
        pointF.x = x;
        // Line equation solved for y, dividing by the x delta that the dominant-axis choice made
        // the larger one. Example: line (0,0) to (40,20) at x 10 gives y 5.
        pointF.y = (x - lineStartX) * (lineEndY - lineStartY) / (lineEndX - lineStartX) + lineStartY;
        return pointF;
    }

    /**
     * 获取线上指定y的点
     */
    private PointF getPointOnLineByY(float y) {
        PointF pointF = new PointF();
        pointF.y = y;
        // Same equation solved for x, used when the line is steeper than 45 degrees. Example: line
        // (0,0) to (20,40) at y 10 gives x 5.
        pointF.x = (y - lineStartY) * (lineEndX - lineStartX) / (lineEndY - lineStartY) + lineStartX;
        return pointF;
    }

    /**
     * 将list中的点转换为颜色值存储到好map中，才能保证颜色值的顺序
     */
    private void parseColor(List<PointF> list) {
        if (mMapBitmap == null) {
            return;
        }
        HashMap<PointF, Integer> hashMap = new LinkedHashMap<>();
        for (PointF pointF : list) {
            // Samples whose truncated pixel lies off the bitmap are dropped before the color
            // lookup.
            if (!isOutofBitmap(mMapBitmap, (int) pointF.x, (int) pointF.y)) {
                hashMap.put(pointF, mMapBitmap.getPixel((int) pointF.x, (int) pointF.y));
            }
        }
        findCriticalColor(hashMap);

    }


    /**
     * Keeps, in walk order, every sample whose color is selected and not 0; the first and last
     * kept samples become the split endpoints, clipping the line to the part over the selected
     * region. Example: samples colored A, B, B, B, A with B selected keep the three B samples.
     */
    private void findCriticalColor(HashMap<PointF, Integer> hashMap) {
        int i = 0;
        for (Map.Entry<PointF, Integer> entry : hashMap.entrySet()) {
            if (entry.getValue() != 0 && selectedColorList.contains(entry.getValue())) {
                i++;
                splitList.add(entry.getKey());
            }
        }
        String log = "after criticalList size:" + i + " " + splitList.toString();
        // Fewer than two matches means the line barely touched or missed the region, and the split
        // is dropped.
        if (i < 2) {
            splitList.clear();
            splitListMatrix = null;
            iMapSplitView.updateLocation(0, 0, 0, 0);
        } else {
            splitListMatrix = new Matrix(matrix);

            PointF point1 = SweeperMapStateManager.getInstance().getXYInMap(mapId, splitList.get(0));
            PointF point2 = SweeperMapStateManager.getInstance().getXYInMap(mapId, splitList.get(splitList.size() - 1));
            Point startPoint = new Point((int) point1.x, (int) point1.y);
            Point endPoint = new Point((int) point2.x, (int) point2.y);
            criticalMapPointList.add(startPoint);
            criticalMapPointList.add(endPoint);

        }
        iMapSplitView.refresh();
    }

    /**
     * 开始和结束点只有一个在已有的划分区域内
     */
    private void onePointInArea() {
        // areaSplit sends only lines with exactly one endpoint in the selection here, so only one
        // of the two scan blocks below runs, adding at most two points.
        float dx = Math.abs(lineEndX - lineStartX);
        float dy = Math.abs(lineEndY - lineStartY);
        int startColor = mMapBitmap.getPixel((int) lineStartX, (int) lineStartY);
        int endColor = mMapBitmap.getPixel((int) lineEndX, (int) lineEndY);
        int index = 4;
        if (dx < dy) {
            if (selectedColorList.contains(startColor)) {
                // Scans from the inside endpoint toward 0 and then toward the far edge, each
                // stopping at the first sample off the selected colors, so the result spans the
                // region around that endpoint; the outside endpoint is never a split point.
                for (int startY = (int) lineStartY; startY > 0; startY -= index) {
                    PointF pointF = getPointOnLineByY(startY);
                    // getBitmapColorWithPoint clamps, so samples computed past the bitmap edge
                    // read a border pixel instead of throwing.
                    int color = getBitmapColorWithPoint(pointF);
                    if (!selectedColorList.contains(color)) {
                        splitList.add(pointF);
                        break;
                    }
                }
                for (int startY = (int) lineStartY; startY < mMapBitmap.getHeight(); startY += index) {
                    PointF pointF = getPointOnLineByY(startY);
                    int color = getBitmapColorWithPoint(pointF);
                    if (!selectedColorList.contains(color)) {
                        splitList.add(pointF);
                        break;
                    }
                }
            }
            if (selectedColorList.contains(endColor)) {
                for (int endY = (int) lineEndY; endY > 0; endY -= index) {
                    PointF pointF = getPointOnLineByY(endY);
                    int color = getBitmapColorWithPoint(pointF);
                    if (!selectedColorList.contains(color)) {
                        splitList.add(pointF);
                        break;
                    }
                }
                for (int endY = (int) lineEndY; endY < mMapBitmap.getHeight(); endY += index) {
                    PointF pointF = getPointOnLineByY(endY);
                    int color = getBitmapColorWithPoint(pointF);
                    if (!selectedColorList.contains(color)) {
                        splitList.add(pointF);
                        break;
                    }
                }
            }
        } else {
            if (selectedColorList.contains(startColor)) {
                for (int startX = (int) lineStartX; startX > 0; startX -= index) {
                    PointF pointF = getPointOnLineByX(startX);
                    int color = getBitmapColorWithPoint(pointF);
                    if (!selectedColorList.contains(color)) {
                        splitList.add(pointF);
                        break;
                    }
                }
                for (int startX = (int) lineStartX; startX < mMapBitmap.getWidth(); startX += index) {
                    PointF pointF = getPointOnLineByX(startX);
                    int color = getBitmapColorWithPoint(pointF);
                    if (!selectedColorList.contains(color)) {
                        splitList.add(pointF);
                        break;
                    }
                }
            }
            if (selectedColorList.contains(endColor)) {
                for (int endX = (int) lineEndX; endX > 0; endX -= index) {
                    PointF pointF = getPointOnLineByX(endX);
                    int color = getBitmapColorWithPoint(pointF);
                    if (!selectedColorList.contains(color)) {
                        splitList.add(pointF);
                        break;
                    }
                }
                for (int endX = (int) lineEndX; endX < mMapBitmap.getWidth(); endX += index) {
                    PointF pointF = getPointOnLineByX(endX);
                    int color = getBitmapColorWithPoint(pointF);
                    if (!selectedColorList.contains(color)) {
                        splitList.add(pointF);
                        break;
                    }
                }
            }
        }
        if (splitList.size() < 2) {
            splitList.clear();
            splitListMatrix = null;
            iMapSplitView.updateLocation(0, 0, 0, 0);
        } else {
            splitListMatrix = new Matrix(matrix);
            PointF point1 = SweeperMapStateManager.getInstance().getXYInMap(mapId, splitList.get(0));
            PointF point2 = SweeperMapStateManager.getInstance().getXYInMap(mapId, splitList.get(splitList.size() - 1));
            Point startPoint = new Point((int) point1.x, (int) point1.y);
            Point endPoint = new Point((int) point2.x, (int) point2.y);
            criticalMapPointList.add(startPoint);
            criticalMapPointList.add(endPoint);
        }
        iMapSplitView.refresh();
    }

    public CopyOnWriteArrayList<MergeInfoBean> getIconInfoList() {
        return mIconInfoList;
    }

    public String getMapId() {
        return mapId;
    }

    public List<PointF> getSplitList() {
        return splitList;
    }

    public CopyOnWriteArrayList<Integer> getSelectedColorList() {
        return selectedColorList;
    }

    /**
     * 通过像素点获取bitmap中的颜色
     */
    private int getBitmapColorWithPoint(PointF pointF) {
        // Clamps into 1..size-1 on both axes, so row and column 0 are never read. Example: on a
        // 200-wide bitmap x -3 reads column 1 and x 250 reads column 199.
        int x = (int) pointF.x;
        int y = (int) pointF.y;
        if (x <= 0) {
            x = 1;
        }
        if (x >= mMapBitmap.getWidth()) {
            x = mMapBitmap.getWidth() - 1;
        }
        if (y <= 0) {
            y = 1;
        }
        if (y >= mMapBitmap.getHeight()) {
            y = mMapBitmap.getHeight() - 1;
        }
        return mMapBitmap.getPixel(x, y);
    }

    /**
     * 选中指定坐标的颜色区域
     *
     * @return 当前是否有选中的区域
     */
    public boolean selectArea(PointF pointF, MapSplitEnum mSplitEnum, Matrix matrix) {
        // The color comes from the map data array at the tapped cell, or -1 for a cell off the
        // map, background or obstacle.
        int pixel = selectColorOrClean(pointF, false);
        // SPLIT keeps exactly one room: the selection and beans are replaced by the tapped color
        // and showIcon(1, ...) enforces the limit. A -1 tap keeps the old selection and reports
        // whether any bean exists.
        if (mSplitEnum == MapSplitEnum.SPLIT) {
            if (pixel == -1) {
                return mIconInfoList.size() > 0;
            }
            selectedColorList.clear();
            selectedColorList.add(Integer.valueOf(pixel));
            boolean isContain = false;
            mIconInfoList.clear();
            MergeInfoBean mergeInfoBean = new MergeInfoBean(pixel, isContain, pointF, matrix);
            mIconInfoList.add(mergeInfoBean);
            showIcon(1, mergeInfoBean);
            return mIconInfoList.size() > 0;
        } else if (mSplitEnum == MapSplitEnum.MERGE) {
            if (pixel == -1) {
                return getSelectNum() > 0;
            }
            return selectMultiArea(pixel, TYPE_MAP_MERGE_AREA_NUMM, pointF, matrix) > 0;
        }
        // Any other mode selects nothing and reports true.
        return true;
    }

    /**
     * Toggles a room in selectAreaMap and returns how many beans are shown; a miss with nothing
     * selected returns 0 early.
     */
    public int selectCleanAreaMode(int type, PointF pointF, Matrix matrix) {
        int pixel = selectColor(pointF);
        if (pixel == -1 && selectAreaMap.size() == 0) {
            return 0;
        }
        getSelectAreaInfo(pixel, type, pointF, matrix);
        return getSelectNum();
    }


    /**
     * Finds or creates the bean for the color, fills it from the room matched by color, then flips
     * it: a shown room is hidden and dropped from selectAreaMap, a hidden one gets its highlight
     * color added and is shown with no count limit. With no matching room the bean stays in
     * mIconInfoList unshown.
     */
    private void getSelectAreaInfo(int color, int type, PointF pointF, Matrix matrix) {
        MergeInfoBean mergeInfoBean = getContainColor(color);
        if (mergeInfoBean == null) {
            mergeInfoBean = new MergeInfoBean(color, false, pointF, matrix);
            mIconInfoList.add(mergeInfoBean);
        }

        Pair<String, RoomColorInfo> pair = SelectAreaUtil.getRoomIdByColor(color, SweeperMapStateManager.getInstance().getRoomInfo(mapId));
        if (pair == null) {
            return;
        }
        mergeInfoBean.setLocation(pointF);
        mergeInfoBean.setId(pair.first);
        mergeInfoBean.setMatrix(matrix);
        mergeInfoBean.setExtend(pair.second.getExtend());

        if (mergeInfoBean.isShowing()) {
            hiddenIcon(mergeInfoBean);
            selectAreaMap.remove(color);
        } else {
            Integer highColor = SelectAreaUtil.getHightLightColor(color, SweeperMapStateManager.getInstance().getRoomInfo(mapId));
            // A room without a highlight color is left unselected.
            if (highColor != null) {
                selectAreaMap.put(color, highColor);
                mergeInfoBean.setShowing(true);
                showIcon(mergeInfoBean);
            }
        }
    }

    /**
     * Same lookup as selectArea, without clearing selectedColorList on a miss.
     */
    public int selectColor(PointF pointF) {
        return selectColorOrClean(pointF, false);
    }

    public int selectMultiArea(int type, PointF pointF, Matrix matrix) {
        int pixel = selectColor(pointF);
        if (pixel == -1) {
            return 0;
        }
        return selectMultiArea(pixel, type, pointF, matrix);
    }


    /**
     * Converts the view point to a map cell and reads dataArray[row][column]; -1 marks a miss, and
     * with isClear true a miss also empties selectedColorList.
     */
    private int selectColorOrClean(PointF pointF, boolean isClear) {
        PointF mapPoint = SweeperMapStateManager.getInstance().getXYInMap(mapId, pointF);
        Point point = new Point((int) mapPoint.x, (int) mapPoint.y);

        int[][] dataArray = SweeperMapStateManager.getInstance().getDataArray();
        // mapSize is refreshed here so isOutIndex checks the current map's dimensions before the
        // array is indexed.
        mapSize = SweeperMapStateManager.getInstance().getMapSize();

        if (isOutIndex(point)) {
            if (isClear) {
                selectedColorList.clear();
            }
            return -1;
        }
        int color = dataArray[point.y][point.x];

        // Background and obstacle cells are not rooms, so they count as a miss like an off-map
        // tap.
        if (color == BACKGROUND_COLOR || color == OBSTACLE_COLOR) {
            if (isClear) {
                selectedColorList.clear();
            }
            return -1;
        }
        return color;
    }

    /**
     * first is compared with x and second with y; a missing size counts as out, so the array is
     * never indexed without known dimensions.
     */
    public boolean isOutIndex(Point point) {
        if (point.x < 0 || point.y < 0
                || mapSize == null
                || point.x >= mapSize.first
                || point.y >= mapSize.second) {
            return true;
        }
        return false;
    }

    /**
     * Toggle with a cap. Example with type 2, A and B shown, tapping C: C is added to
     * selectedColorList and moved to the end, showIcon counts three shown beans and
     * removeFirstShowingIcon drops A from both lists. Tapping a shown room instead hides it and
     * removes its color, keeping the bean for reuse.
     */
    public int selectMultiArea(int color, int type, PointF pointF, Matrix matrix) {
        if (color == -1) {
            return getSelectNum();
        }
        MergeInfoBean mergeInfoBean = getContainColor(color);
        if (mergeInfoBean == null) {
            mergeInfoBean = new MergeInfoBean(color, false, pointF, matrix);
            mIconInfoList.add(mergeInfoBean);
        }
        // The room id is resolved on every tap, so a bean picks up ids that arrive after it was
        // created; it is null when no room color matches.
        String id = findRoomIdByColor(color);
        mergeInfoBean.setId(id);
        mergeInfoBean.setLocation(pointF);
        mergeInfoBean.setMatrix(matrix);

        if (mergeInfoBean.isShowing()) {
            hiddenIcon(mergeInfoBean);
            removeFromSelectedList(color);
        } else {
            selectedColorList.add(color);
            // Removing and re-adding moves the bean to the end, which makes list order the order
            // of selection.
            mIconInfoList.remove(mergeInfoBean);
            mIconInfoList.add(mergeInfoBean);
            showIcon(type, mergeInfoBean);
        }

        return getSelectNum();
    }

    /**
     * Counts shown beans; hidden beans stay in the list but are not counted.
     */
    private int getSelectNum() {
        int selectNum = 0;
        for (MergeInfoBean elem : mIconInfoList) {
            if (elem.isShowing()) {
                selectNum++;
            }
        }
        return selectNum;
    }

    /**
     * Linear search returning the first bean with that color, or null.
     */
    private MergeInfoBean getContainColor(int color) {
        for (MergeInfoBean mergeInfoBean : mIconInfoList) {
            if (mergeInfoBean.getColor() == color) {
                return mergeInfoBean;
            }
        }
        return null;
    }


    private void showIcon(MergeInfoBean mergeInfoBean) {
        showIcon(0, mergeInfoBean);
    }

    /**
     * The merge icon is decoded once per bean and reused. type caps the number of shown beans, 0
     * meaning no cap, and the cap is applied before the view redraws.
     */
    private void showIcon(int type, MergeInfoBean mergeInfoBean) {
        if (mergeInfoBean.getBitmap() == null) {
            Bitmap mMergeIcon = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.sweeper_map_merge_icon)).getBitmap();
            mergeInfoBean.setBitmap(mMergeIcon);
        }
        mergeInfoBean.setShowing(true);
        keepShowingIconNum(type);
        iMapSplitView.refresh();
    }

    private void hiddenIcon(MergeInfoBean mergeInfoBean) {
        mergeInfoBean.setShowing(false);
        iMapSplitView.refresh();
    }

    /**
     * Recurses until the shown count is at most num, each pass evicting the oldest shown bean;
     * with num 1 and three shown beans it evicts two, one per pass.
     */
    private void keepShowingIconNum(int num) {
        if (num == 0) {
            return;
        }
        int selectNum = 0;
        for (MergeInfoBean mergeInfoBean : mIconInfoList) {
            if (mergeInfoBean.isShowing()) {
                selectNum++;
            }
        }
        if (selectNum > num) {
            removeFirstShowingIcon();
            keepShowingIconNum(num);
        }

    }

    private void removeFirstShowingIcon() {
        // Removing while iterating is allowed because the iterator works on a snapshot. The loop
        // stops after the first showing bean, which is the one shown longest ago, since
        // selectMultiArea moves a bean to the end of the list when it is shown.
        for (MergeInfoBean mergeInfoBean : mIconInfoList) {
            if (mergeInfoBean.isShowing()) {
                mIconInfoList.remove(mergeInfoBean);
                removeFromSelectedList(mergeInfoBean.getColor());
                break;
            }
        }
    }

    /**
     * Iterates a snapshot, so every copy of the color is removed. color is an Integer, so
     * remove(color) removes by value; an int argument would remove by index instead.
     */
    private void removeFromSelectedList(int colorToRemove) {
        for (Integer color : selectedColorList) {
            if (color == colorToRemove) {
                selectedColorList.remove(color);
            }
        }
    }

    /**
     * Parses each room's hex color and returns the first room whose value equals the ARGB int;
     * null colors are skipped and Color.parseColor throws IllegalArgumentException on an
     * unparsable string. HashMap order is unspecified, so which room wins when two share a color
     * is not fixed.
     */
    private String findRoomIdByColor(int color) {
        // Color.valueOf exists only from API 26, hence the version check around the formatted
        // color string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String logInfo = "find color :" + color + " " + BitmapUtil.colorToHexValue(Color.valueOf(color));
        }

        HashMap<String, String> roomIdColorMap = SweeperMapStateManager.getInstance().getRoomIdColorMap();
        if (roomIdColorMap == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : roomIdColorMap.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (Color.parseColor(entry.getValue()) == color) {
                return entry.getKey();
            }
        }
        return null;
    }

    public void refresh() {
    }

    /**
     * Clears the room selections of every mode and returns false only when all three were already
     * empty; the split line is left as is.
     */
    public boolean cleanSelectedInfo() {
        if (CollectionUtils.isEmpty(selectedColorList) && CollectionUtils.isEmpty(mIconInfoList)
                && selectAreaMap.isEmpty()) {
            return false;
        }
        selectAreaMap.clear();
        if (!CollectionUtils.isEmpty(selectedColorList)) {
            selectedColorList.clear();
        }
        if (!CollectionUtils.isEmpty(mIconInfoList)) {
            mIconInfoList.clear();
        }
        return true;
    }


    /**
     * Clears the split line and the merge/split selections; unlike cleanSelectedInfo,
     * selectAreaMap is not touched.
     */
    public void clear() {
        clearSelect();
        if (mIconInfoList != null) {
            mIconInfoList.clear();
        }
        if (selectedColorList != null) {
            selectedColorList.clear();
        }

    }

    /**
     * Drops the split line only; the room selection stays.
     */
    public void clearSelect() {
        splitList.clear();
        splitListMatrix = null;
        if (criticalMapPointList != null) {
            criticalMapPointList.clear();
        }
    }

    /**
     * Builds a default horizontal split line across the selected region at the middle of its
     * vertical extent. Needs mMapBitmap and matrix set; if no selected color is found it returns
     * with splitList unchanged.
     */
    public void genLineInArea() {
        int width = mMapBitmap.getWidth();
        int height = mMapBitmap.getHeight();
        boolean isFind = false;

        int startY = -1;
        int endY = -1;
        int startX = -1;
        int endX = -1;
        int index = 4;

        // Rows and columns are sampled every 4 pixels; the first row holding a selected color sets
        // startY, each later hit moves endY, and the first sampled row without one after a hit
        // stops the scan, so only the first band of rows counts. Example: hits on rows 40 through
        // 120 give centerY 80.
        for (int y = 0; y < height; y += index) {
            isFind = false;
            for (int x = 0; x < width; x += index) {
                int color = mMapBitmap.getPixel(x, y);
                if (selectedColorList.contains(color)) {
                    isFind = true;
                    if (startY == -1) {
                        startY = y;
                    }
                    endY = y;
                    break;
                }
            }
            if (endY == -1 || startY == -1 || isFind) {
                continue;
            }
            break;
        }

        if (startY == -1 || endY == -1) {
            return;
        }
        int centerY = (endY + startY) / 2;
        // Coarse pass over the middle row: first and last sampled columns with a selected color.
        for (int x = 0; x < width; x += index) {
            int color = mMapBitmap.getPixel(x, centerY);
            if (selectedColorList.contains(color)) {
                if (startX == -1) {
                    startX = x;
                }
                endX = x;
            }
        }
        // Fine pass outward from the coarse ends, pixel by pixel, while the color stays selected,
        // so the ends land on the region's outermost pixels. Example: coarse start 52 with
        // selected pixels down to column 50 gives startPointX 50. The left walk stops before
        // column 0.
        int startPointX = startX;
        while (startX > 0) {
            int color = mMapBitmap.getPixel(startX, centerY);
            if (!selectedColorList.contains(color)) {
                break;
            }
            startPointX = startX;
            startX--;
        }
        int endPointX = endX;
        // 中线上没有找到选中颜色时 endX 为 -1
        while (endX != -1 && endX < width) {
            int color = mMapBitmap.getPixel(endX, centerY);
            if (!selectedColorList.contains(color)) {
                break;
            }
            endPointX = endX;
            endX++;
        }
        // -1 remains only when the middle row had no selected sample.
        if (startPointX == -1 || endPointX == -1) {
            return;
        }
        PointF startPointF = new PointF(startPointX, centerY);
        PointF endPointF = new PointF(endPointX, centerY);
        splitList.add(startPointF);
        splitList.add(endPointF);
        splitListMatrix = new Matrix(matrix);

        PointF point1 = SweeperMapStateManager.getInstance().getXYInMap(mapId, splitList.get(0));
        PointF point2 = SweeperMapStateManager.getInstance().getXYInMap(mapId, splitList.get(splitList.size() - 1));
        Point startPoint = new Point((int) point1.x, (int) point1.y);
        Point endPoint = new Point((int) point2.x, (int) point2.y);
        criticalMapPointList.add(startPoint);
        criticalMapPointList.add(endPoint);


        // The endpoints are also stored as the white marker points and as the lineStart/lineEnd
        // fields that the line interpolation reads.
        whitePoint1 = new PointF(startPointX, centerY);
        whitePoint2 = new PointF(endPointX, centerY);
        whitePointMatrix = new Matrix(matrix);
        lineStartX = whitePoint1.x;
        lineStartY = whitePoint1.y;
        lineEndX = whitePoint2.x;
        lineEndY = whitePoint2.y;
    }


    /**
     * Receiver of rendered highlight bitmaps; refreshMap does nothing while it is null.
     */
    public ISweeperMapUpdateListener iSweeperMapUpdateListener;

    @Override
    public void onMapDataReached(String mapId) {
        // Data for other maps is ignored, so mapId must be set before data arrives.
        if (!TextUtils.equals(this.mapId, mapId)) {
            return;
        }

        // The colors are written into the static fields, so they apply to every instance; missing
        // or empty entries keep the previous values.
        HashMap<String, String> colorMap = SweeperMapStateManager.getInstance().getPointTypeColorMap();
        if (colorMap != null) {
            String hexColor = colorMap.get(BACKGROUD_NAME);
            String obsHex = colorMap.get(OBSTACLE_NAME);
            if (!TextUtils.isEmpty(hexColor)) {
                BACKGROUND_COLOR = Color.parseColor(hexColor);
            }
            if (!TextUtils.isEmpty(obsHex)) {
                OBSTACLE_COLOR = Color.parseColor(obsHex);
            }
        }
        // selectAreaMap is replaced by the color map SelectAreaUtil derives from the room info;
        // defaultSelectedInfo creates shown beans for its colors, and this map, not
        // selectedColorList, is rendered.
        selectAreaMap = SelectAreaUtil.getSelectAreaColorMap(SweeperMapStateManager.getInstance().getRoomInfo(mapId));
        if (selectAreaMap.size() > 0) {
            defaultSelectedInfo(selectAreaMap);
        }
        refreshMap(selectAreaMap);
    }

    /**
     * New beans start shown with no location. A color with no matching room returns from the
     * method, so colors after it in key order get no id or extend.
     */
    private void defaultSelectedInfo(Map<Integer, Integer> map) {
        for (int color : map.keySet()) {
            MergeInfoBean mergeInfoBean = getContainColor(color);
            if (mergeInfoBean == null) {
                mergeInfoBean = new MergeInfoBean(color, true, null, matrix);
                mIconInfoList.add(mergeInfoBean);
            }

            Pair<String, RoomColorInfo> pair = SelectAreaUtil.getRoomIdByColor(color, SweeperMapStateManager.getInstance().getRoomInfo(mapId));
            if (pair == null) {
                return;
            }
            mergeInfoBean.setId(pair.first);
            mergeInfoBean.setMatrix(matrix);
            mergeInfoBean.setExtend(pair.second.getExtend());
        }
    }

    public void refreshMap() {
        refreshMap(null);
    }

    /**
     * Renders one ARGB pixel per map cell: a cell whose data color is a key of tempMap gets the
     * mapped color, any other cell 0 (transparent). The array is row-major, so with width 100 the
     * cell at row 2, column 5 lands at index 205.
     */
    public void refreshMap(Map<Integer, Integer> tempMap) {
        if (iSweeperMapUpdateListener == null) {
            return;
        }
        int[][] dataArray = SweeperMapStateManager.getInstance().getDataArray();
        mapSize = SweeperMapStateManager.getInstance().getMapSize();
        if (mapSize == null) {
            return;
        }
        // Without a given map, the current selection is highlighted in its own colors made more
        // saturated.
        if (tempMap == null) {
            tempMap = new HashMap<>();
            for (int color : selectedColorList) {
                tempMap.put(color, getDarkerColor(color, 0.5f));
            }
        }
        int[] intarr = new int[mapSize.first * mapSize.second];
        for (int i = 0; i < mapSize.second; i++) {
            for (int j = 0; j < mapSize.first; j++) {
                Integer tempColor = tempMap.get(dataArray[i][j]);
                if (tempColor == null) {
                    intarr[i * mapSize.first + j] = 0;
                } else {
                    intarr[i * mapSize.first + j] = tempColor;
                }
            }
        }
        Bitmap bmp = Bitmap.createBitmap(intarr, mapSize.first, mapSize.second, Bitmap.Config.ARGB_8888);
        iSweeperMapUpdateListener.onMapUpdate(bmp, mapSize.first, mapSize.second);
    }

    /**
     * Adds deteValue to the HSV saturation, keeping hue and value; saturation 0.3 plus 0.5 becomes
     * 0.8.
     */
    private int getDarkerColor(int color, float deteValue) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] += deteValue;
        return Color.HSVToColor(hsv);
    }

    public void registerMapUpdateListener(ISweeperMapUpdateListener iSweeperMapUpdateListener) {
        this.iSweeperMapUpdateListener = iSweeperMapUpdateListener;
    }

    public void unregisterMapUpdateListener() {
        iSweeperMapUpdateListener = null;
    }

    /**
     * roomType 6 renders the clean-area highlights in selectAreaMap; any other value renders
     * selectedColorList.
     */
    public void refreshMap(int roomType) {
        if (roomType == 6) {
            refreshMap(selectAreaMap);
        } else {
            refreshMap();
        }
    }

    /**
     * Uses Bitmap.getPixel's exception on an out-of-range coordinate as the bounds test; a
     * recycled bitmap also throws and so also counts as out.
     */
    private boolean isOutofBitmap(Bitmap bitmap, int x, int y) {
        boolean isOut = false;
        try {
            int pixel = bitmap.getPixel(x, y);
        } catch (Exception e) {
            isOut = true;
        }
        return isOut;
    }

    /**
     * 获取分区或者合并的信息，做处理才有范围值。
     */
    public MapSplitData getMapPointsData() {
        // The data type mirrors the manager's split type for this map. Type 3 sends one entry, the
        // first selected color's room id with criticalMapPointList, only when a split exists and a
        // room is selected; type 2 sends an id-only entry per shown bean; any other type sends an
        // empty list.
        MapSplitData mapSplitData = new MapSplitData();
        mapSplitData.setType(SweeperMapStateManager.getInstance().getMapSplitType(mapId));
        List<MapSplitData.SplitData> listData = new ArrayList<>();
        mapSplitData.setData(listData);
        int splitType = SweeperMapStateManager.getInstance().getMapSplitType(mapId);
        switch (splitType) {
            case 3: {
                MapSplitData.SplitData splitData = new MapSplitData.SplitData<>();

                if (criticalMapPointList.size() >= 2 && selectedColorList.size() != 0) {
                    splitData.setPixel(findRoomIdByColor(selectedColorList.get(0)));
                    splitData.setPoints(criticalMapPointList);
                    listData.add(splitData);
                }
                break;
            }
            case 2:
                if (mIconInfoList != null) {
                    for (MergeInfoBean mergeInfoBean : mIconInfoList) {
                        if (mergeInfoBean.isShowing()) {
                            MapSplitData.SplitData splitData = new MapSplitData.SplitData<>();
                            splitData.setPixel(mergeInfoBean.getId());
                            listData.add(splitData);
                        }
                    }
                }
                break;

        }
        return mapSplitData;
    }
}
