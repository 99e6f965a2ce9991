/*
 * Builds a three-element equality expression: "$" joined to bizId, the operator "==", and the
 * given string enum value.
 */
package com.tuya.iotfusion.api.scene.rule;

public class EnumRule extends Rule {
    public EnumRule(String bizId, String value) {
        expr.clear();
        expr.add("$" + bizId);
        expr.add("==");
        expr.add(value);
    }

    public static EnumRule newInstance(String bizId, String enumValue) {
        return new EnumRule(bizId, enumValue);
    }

}
