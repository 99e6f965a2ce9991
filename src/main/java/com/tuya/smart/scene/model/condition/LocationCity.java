package com.tuya.smart.scene.model.condition;

/** A city of the weather conditions (answer type). */
public class LocationCity {
}
