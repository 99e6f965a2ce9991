// Stand-in for the cloud SDK class com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule (not part of
// the first commit): a data point (or weather item) equals one of its values.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.List;

public class EnumRule extends Rule {
    public String code;
    public String value;

    public static EnumRule newInstance(String code, String value) {
        EnumRule rule = new EnumRule();
        rule.code = code;
        rule.value = value;
        return rule;
    }

    @Override
    public List<Object> getExpr() {
        return compare(code, "==", value);
    }
}
