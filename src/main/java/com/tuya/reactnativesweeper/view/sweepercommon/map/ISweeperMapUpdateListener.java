package com.tuya.reactnativesweeper.view.sweepercommon.map;

import android.graphics.Bitmap;

/**
 * Told the picked rooms' overlay of a sweeper map, a bitmap of width by height cells.
 */
public interface ISweeperMapUpdateListener {
    void onMapUpdate(Bitmap bitmap, int width, int height);
}
