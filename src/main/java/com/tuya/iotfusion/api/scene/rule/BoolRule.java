/*
 * Builds a three-element equality expression: "$" joined to bizId, the operator "==", and a
 * boolean value.
 */
package com.tuya.iotfusion.api.scene.rule;

public class BoolRule extends Rule {
    public BoolRule(String bizId, boolean value) {
        expr.clear();
        expr.add("$" + bizId);
        expr.add("==");
        expr.add(value);
    }

    public static BoolRule newInstance(String bizId, boolean value) {
        return new BoolRule(bizId, value);
    }
}
