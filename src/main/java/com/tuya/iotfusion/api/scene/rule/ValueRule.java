/*
 * Builds a three-element comparison: "$" joined to bizId, the caller's operator string exactly as
 * passed, and an int value.
 */
package com.tuya.iotfusion.api.scene.rule;

public class ValueRule extends Rule {
    public ValueRule(String bizId, String operator, int value) {
        expr.clear();
        expr.add("$" + bizId);
        expr.add(operator);
        expr.add(value);
    }

    public static ValueRule newInstance(String bizId, String operator, int value) {
        return new ValueRule(bizId, operator, value);
    }

}
