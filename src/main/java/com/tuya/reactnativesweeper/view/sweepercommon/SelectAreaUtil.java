package com.tuya.reactnativesweeper.view.sweepercommon;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;

import com.tuya.reactnativesweeper.bean.RoomColorInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds a sweeper map's rooms by their colour.
 */
public class SelectAreaUtil {

    /** The room of that colour and its id, or null. */
    public static Pair<String, RoomColorInfo> getRoomIdByColor(int color, Map<String, RoomColorInfo> roomInfo) {
        if (roomInfo == null) {
            return null;
        }
        for (Map.Entry<String, RoomColorInfo> entry : roomInfo.entrySet()) {
            RoomColorInfo info = entry.getValue();
            if (info != null && !TextUtils.isEmpty(info.getColor()) && Color.parseColor(info.getColor()) == color) {
                return new Pair<>(entry.getKey(), info);
            }
        }
        return null;
    }

    /** The highlight colour of the room of that colour, or null. */
    public static Integer getHightLightColor(int color, Map<String, RoomColorInfo> roomInfo) {
        Pair<String, RoomColorInfo> room = getRoomIdByColor(color, roomInfo);
        if (room == null || TextUtils.isEmpty(room.second.getHighlightColor())) {
            return null;
        }
        return Color.parseColor(room.second.getHighlightColor());
    }

    /** The selected rooms' colours, each to its highlight colour. */
    public static Map<Integer, Integer> getSelectAreaColorMap(Map<String, RoomColorInfo> roomInfo) {
        Map<Integer, Integer> map = new HashMap<>();
        if (roomInfo == null) {
            return map;
        }
        for (RoomColorInfo info : roomInfo.values()) {
            if (info != null && info.isSelected() && !TextUtils.isEmpty(info.getColor())
                    && !TextUtils.isEmpty(info.getHighlightColor())) {
                map.put(Color.parseColor(info.getColor()), Color.parseColor(info.getHighlightColor()));
            }
        }
        return map;
    }
}
