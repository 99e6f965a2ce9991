/*
 * Serializable holder for a data-point property's type and its list of range values.
 */
package com.ralranor.zhcommon.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class PropertyDpBean implements Serializable {
    public String type;
    public List<String> range;

    public List<String> getRange() {
        return range;
    }

    public String getType() {
        return type;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }

    public void setType(String type) {
        this.type = type;
    }
}
