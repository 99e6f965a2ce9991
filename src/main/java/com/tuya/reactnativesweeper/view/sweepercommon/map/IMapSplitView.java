package com.tuya.reactnativesweeper.view.sweepercommon.map;

/**
 * The view of a sweeper map's split line and picked rooms.
 */
public interface IMapSplitView {
    void updateLocation(float startX, float startY, float endX, float endY);

    void refresh();
}
