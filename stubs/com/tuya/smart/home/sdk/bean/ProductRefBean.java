// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.ProductRefBean (not in the first commit): a
// product's reference data, its configuration metas (feature keys the product has set).
package com.tuya.smart.home.sdk.bean;

import java.util.Map;

public class ProductRefBean {
    private String id;
    private Map<String, Object> configMetas;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, Object> getConfigMetas() {
        return configMetas;
    }

    public void setConfigMetas(Map<String, Object> configMetas) {
        this.configMetas = configMetas;
    }
}
