// Stand-in for the cloud SDK class com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule (not part of
// the first commit): a number compared with "<", "==" (or "=") or ">".
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.List;

public class ValueRule extends Rule {
    public String code;
    public String operator;
    public int value;

    public static ValueRule newInstance(String code, String operator, int value) {
        ValueRule rule = new ValueRule();
        rule.code = code;
        rule.operator = operator;
        rule.value = value;
        return rule;
    }

    @Override
    public List<Object> getExpr() {
        return compare(code, operator, value);
    }
}
