package com.tuya.smart.scene.model.condition;

/** One condition a device data point offers (answer type). */
public class ConditionItemDetail {
}
