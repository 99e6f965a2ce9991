/*
 * Turns grid cells into an outline. Each cell becomes a square of side dia with four edges, and
 * any edge shared by two listed cells is dropped. Only the boundary of the covered area remains,
 * returned as one Path. Edges are matched by a string key built from the edge's midpoint in cell
 * units, so neighbouring cells produce the same key for their common side.
 */
package com.tuya.reactnativesweeper.view.visionmap;

import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;

import com.tuya.reactnativesweeper.bean.MapLineInfo;
import com.tuya.reactnativesweeper.bean.PointInfo;
import com.tuya.reactnativesweeper.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VisionHistoryPointParse {

    public static final String TAG = "VisionHistoryPointParse";

    public static Path parsePoint(List<PointInfo> positionsList, float dia) {
        // Returns null for an empty list or a non-positive dia, so callers must handle a null
        // Path.
        if (CollectionUtils.isEmpty(positionsList) || dia <= 0) {
            return null;
        }

        //过滤重复点
        LinkedHashSet<PointInfo> infoHashSet = new LinkedHashSet<>(positionsList.size());
        infoHashSet.addAll(positionsList);

        List<MapLineInfo> allLine = new ArrayList<>();
        Map<String, MapLineInfo> lineMap = new HashMap<>();
        for (PointInfo info : infoHashSet) {
            List<MapLineInfo> lineInfoList = generateLines(info, dia);
            if (!CollectionUtils.isEmpty(lineInfoList)) {
                allLine.addAll(lineInfoList);
            }
        }

        for (MapLineInfo lineInfo : allLine) {
            String key = lineInfo.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            // A key seen a second time flags the edge stored first, and flagged edges are skipped
            // when drawing. For example, cells (0,0) and (1,0) both produce the key for x 0.5, y
            // 0, so their common side is not drawn.
            MapLineInfo container = lineMap.get(key);
            if (container == null) {
                lineMap.put(key, lineInfo);
                continue;
            }
            container.setFlag(true);
        }

        Set<Map.Entry<String, MapLineInfo>> entries = lineMap.entrySet();

        int size = 0;
        Path basePath = new Path();
        for (Map.Entry<String, MapLineInfo> lineInfoEntry : entries) {
            MapLineInfo lineInfo = lineInfoEntry.getValue();
            if (lineInfo.isFlag()) {
                continue;
            }

            size++;
            PointF start = lineInfo.getStart();
            PointF end = lineInfo.getEnd();
            basePath.moveTo(start.x,start.y);
            basePath.lineTo(end.x,end.y);
        }

        return basePath;
    }

    public static List<MapLineInfo> generateLines(PointInfo point, float dia) {

        //上下左右4个点
        float leftX = point.getX() * dia - dia / 2;
        float leftY = point.getY() * dia - dia / 2;


        float rightX = point.getX() * dia + dia / 2;
        float rightY = point.getY() * dia + dia / 2;

        PointF leftTop = new PointF(leftX, leftY);

        PointF rightTop = new PointF(rightX, leftY);

        PointF rightBottom = new PointF(rightX, rightY);

        PointF leftBottom = new PointF(leftX, rightY);

        // Keys are in cell units, not pixels, so they do not depend on dia. Each key is the
        // midpoint of that edge.
        String topKey = point.getX() + "_" + (point.getY() - 0.5f);
        String rightKey = point.getX() + 0.5f + "_" + point.getY();
        String bottomKey = point.getX() + "_" + (point.getY() + 0.5f);
        String leftKey = point.getX() - 0.5f + "_" + point.getY();

        List<MapLineInfo> lines = new ArrayList<>();
        // Edges are added clockwise: top, right, bottom, left.
        lines.add(generateLine(leftTop, rightTop, topKey));
        lines.add(generateLine(rightTop, rightBottom, rightKey));
        lines.add(generateLine(rightBottom, leftBottom, bottomKey));
        lines.add(generateLine(leftBottom, leftTop, leftKey));
        return lines;
    }

    public static MapLineInfo generateLine(PointF start, PointF end, String key) {
        MapLineInfo info = new MapLineInfo(start, end);
        info.setKey(key);
        return info;
    }
}
