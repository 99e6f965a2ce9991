// Stand-in for the cloud SDK class com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule (not part of the
// first commit): a scene condition's rule, which gives the condition's expression.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.ArrayList;
import java.util.List;

public abstract class Rule {
    /** The condition's expression: a list of [variable, operator, value] lists (or the timer's map). */
    public abstract List<Object> getExpr();

    static List<Object> compare(String code, String operator, Object value) {
        List<Object> one = new ArrayList<>();
        one.add(code.startsWith("$") ? code : "$" + code);
        one.add(operator);
        one.add(value);
        List<Object> expr = new ArrayList<>();
        expr.add(one);
        return expr;
    }
}
