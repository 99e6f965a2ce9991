package com.tuya.smart.scene.logs.bean;

/** How the scene tab's function pop-up lays out its items: few (icon and title in a row) or many. */
public enum Style {
    TYPE_FEW,
    TYPE_MANY
}
