package com.tuya.smart.scene.model.condition;

/** The conditions a home offers (answer type). */
public class ConditionItemList {
}
