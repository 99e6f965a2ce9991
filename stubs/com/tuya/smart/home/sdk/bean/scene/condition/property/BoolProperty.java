// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.scene.condition.property.BoolProperty (not in
// the first commit): the names of a condition's true and false.
package com.tuya.smart.home.sdk.bean.scene.condition.property;

import java.util.HashMap;

public class BoolProperty implements IProperty {
    public HashMap<Boolean, String> boolMap = new HashMap<>();

    public HashMap<Boolean, String> getBoolMap() {
        return boolMap;
    }

    public void setBoolMap(HashMap<Boolean, String> boolMap) {
        this.boolMap = boolMap;
    }
}
