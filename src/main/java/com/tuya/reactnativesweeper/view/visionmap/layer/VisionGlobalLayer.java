package com.tuya.reactnativesweeper.view.visionmap.layer;

/**
 * The vision map's whole-map layer; its listener hears when the map is first drawn.
 */
public class VisionGlobalLayer {

    public interface MapInitListener {
        void onMapInit();
    }
}
