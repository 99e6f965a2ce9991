/*
 * Groups three lists of strings for a scene's cover: colours, icons and pictures, each with a
 * plain getter and setter.
 */
package com.tuya.iotfusion.api.scene.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization requires each list implementation and its elements to be serializable; String
 * elements are.
 */
public class SceneAppearance implements Serializable {
    public List<String> coverColors;
    public List<String> coverIconList;
    public List<String> coverPics;

    public List<String> getCoverColors() {
        return coverColors;
    }

    public List<String> getCoverIconList() {
        return coverIconList;
    }

    public List<String> getCoverPics() {
        return coverPics;
    }

    public void setCoverColors(List<String> coverColors) {
        this.coverColors = coverColors;
    }

    public void setCoverIconList(List<String> coverIconList) {
        this.coverIconList = coverIconList;
    }

    public void setCoverPics(List<String> coverPics) {
        this.coverPics = coverPics;
    }
}
