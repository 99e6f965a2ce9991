package com.tuya.reactnativesweeper.bean;

import java.util.List;

/**
 * A sweeper map's split or merge request: its mode and, per room, the room id and (for a split)
 * the line's points in map cells.
 */
public class MapSplitData {
    public int type;
    public List<SplitData> data;

    public static class SplitData<T> {
        public String pixel;
        public List<T> points;

        public void setPixel(String pixel) {
            this.pixel = pixel;
        }

        public void setPoints(List<T> points) {
            this.points = points;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(List<SplitData> data) {
        this.data = data;
    }
}
