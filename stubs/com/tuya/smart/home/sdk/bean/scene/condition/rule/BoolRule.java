// Stand-in for the cloud SDK class com.tuya.smart.home.sdk.bean.scene.condition.rule.BoolRule (not part of
// the first commit): a data point equals true or false.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.List;

public class BoolRule extends Rule {
    public String code;
    public boolean value;

    public static BoolRule newInstance(String code, boolean value) {
        BoolRule rule = new BoolRule();
        rule.code = code;
        rule.value = value;
        return rule;
    }

    @Override
    public List<Object> getExpr() {
        return compare(code, "==", value);
    }
}
