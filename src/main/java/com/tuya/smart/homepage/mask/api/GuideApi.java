package com.tuya.smart.homepage.mask.api;

/**
 * The first-run guide mask of one home page fragment.
 */
public interface GuideApi {
    void requestShowGuideMaskLayer();
}
