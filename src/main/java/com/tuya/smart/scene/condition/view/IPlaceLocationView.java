package com.tuya.smart.scene.condition.view;

/** A page showing the place picked on the map. */
public interface IPlaceLocationView {
    void updateCityName(String name, int color);
}
