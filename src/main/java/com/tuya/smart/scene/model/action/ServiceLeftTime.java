package com.tuya.smart.scene.model.action;

/** What is left of a paid notice package (answer type). */
public class ServiceLeftTime {
}
