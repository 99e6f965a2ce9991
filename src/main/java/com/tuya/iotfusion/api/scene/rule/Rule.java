/*
 * Base for condition rules: each subclass clears and fills the public expr list, and getExpr
 * returns it directly.
 */
package com.tuya.iotfusion.api.scene.rule;

import java.util.ArrayList;
import java.util.List;

public abstract class Rule {
    public List<Object> expr = new ArrayList<>(3);

    public List<Object> getExpr() {
        return expr;
    }
}
