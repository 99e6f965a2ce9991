/*
 * Builds a sunrise or sunset condition whose expr holds a single map instead of a three-part
 * comparison. The map stores the place's cityId, the value under a key equal to the sun type's
 * string, and that same string again under "type".
 */
package com.tuya.iotfusion.api.scene.rule;

import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;

import java.util.HashMap;
import java.util.Map;

public class SunSetRiseRule extends Rule {
    public static enum SunType {
        SUNRISE("sunrise"),
        SUNSET("sunset");
        public final String sunType;

        private SunType(String sunType) {
            this.sunType = sunType;
        }

        public String getSunType() {
            return this.sunType;
        }
    }

    /**
     * placeFacadeBean and sunType are dereferenced without checks, so both must be non-null.
     */
    public SunSetRiseRule(PlaceFacadeBean placeFacadeBean, SunType sunType, Integer value) {
        expr.clear();
        Map<String, Object> exprMap = new HashMap<>();
        exprMap.put("cityId", placeFacadeBean.getCityId());
        // The key depends on sunType: SUNSET with value 30 gives entries sunset=30 and
        // type=sunset.
        exprMap.put(sunType.getSunType(), value);
        exprMap.put("type", sunType.getSunType());
        expr.add(exprMap);
    }

    public static SunSetRiseRule newInstance(PlaceFacadeBean placeFacadeBean, SunType sunType, Integer value) {
        return new SunSetRiseRule(placeFacadeBean, sunType, value);
    }
}
