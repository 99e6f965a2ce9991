/*
 * Holds one product's configuration as the product config list request returns it
 * (HBusiness.getProductConfig): the product id and a nested ConfigMetas with the 4G traffic
 * renewal value, all strings behind plain getters and setters.
 */
package com.tuya.smart.camera.base.bean;

/**
 * A camera product's configuration, e.g. whether its SIM data can be renewed (4G products).
 */
public class ProductConfigBean {
    private String productId;
    private ConfigMetas configMetas;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ConfigMetas getConfigMetas() {
        return configMetas;
    }

    public void setConfigMetas(ConfigMetas configMetas) {
        this.configMetas = configMetas;
    }

    /**
     * Static nested class, so its instances need no enclosing ProductConfigBean.
     */
    public static class ConfigMetas {
        /**
         * Kept as the string received; its meaning is left to callers.
         */
        private String trafficRenewal4g;

        public String getTrafficRenewal4g() {
            return trafficRenewal4g;
        }

        public void setTrafficRenewal4g(String trafficRenewal4g) {
            this.trafficRenewal4g = trafficRenewal4g;
        }
    }
}
