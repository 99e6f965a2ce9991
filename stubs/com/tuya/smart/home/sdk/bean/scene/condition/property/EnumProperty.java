// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty (not in
// the first commit): enum values of a condition and their names.
package com.tuya.smart.home.sdk.bean.scene.condition.property;

import java.util.HashMap;

public class EnumProperty implements IProperty {
    public HashMap<Object, String> enums = new HashMap<>();

    public HashMap<Object, String> getEnums() {
        return enums;
    }

    public void setEnums(HashMap<Object, String> enums) {
        this.enums = enums;
    }
}
