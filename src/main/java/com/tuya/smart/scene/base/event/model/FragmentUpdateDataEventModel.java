/*
 * Event asking a fragment to reload; the flag marks a recommendation refresh.
 */
package com.tuya.smart.scene.base.event.model;

public class FragmentUpdateDataEventModel {
    public boolean isRecommend = false;

    public FragmentUpdateDataEventModel(boolean b) {
        isRecommend = b;
    }

    public boolean isRecommend() {
        return isRecommend;
    }
}
