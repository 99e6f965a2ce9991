/*
 * Singleton that returns stored endpoint strings. The environment-dependent getters read
 * GlobalFlags.testEnv on every call, so changing the flag affects later calls without recreating
 * the instance. Getters with no branch return one value in either environment.
 */
package com.albelio.sdk.core.config;

public class UrlProvider {

    /**
     * The JVM initialises this holder class on its first use, so INSTANCE is created on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static UrlProvider INSTANCE = new UrlProvider();

        public static UrlProvider get() {
            return INSTANCE;
        }
    }

    public static UrlProvider getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The flag is read on each call rather than cached, so the result follows the latest
     * setUpSDKTestEnv value.
     */
    public String getProductsUrl() {
        if (GlobalFlags.testEnv) {
            return "aHR0cHM6LyaWxlLmNvbS9hcGkuZm909vcGVuLWNsb3VkL2NvcnAvb3Blbi9wcm9kdWN0cw==";
        } else {
            return "aHR0cHM6LydC5mb3RpbG9hcGktdGVzUuY29tL29wZW4tY2xvdWQvY29ycC9vcGVuL3Byb2R1Y3Rz";
        }
    }

    public String getDeviceMacUrl() {
        if (GlobalFlags.testEnv) {
            return "aHR0cHM6LyaWxlLmNvbS9hcGkuZm9092Mi9ob21lL3tob21lSWR9L2RldmljZXMvbWFjL3tkZXZpY2VNYWN9";
        } else {
            return "aHR0cHM6LydC5mb3RpbG9hcGktdGVzUuY29tL3YyL2hvbWUve2hvbWVJZH0vZGV2aWNlcy9tYWMve2RldmljZU1hY30=";
        }
    }

    public String getCheckDeviceUrl() {
        if (GlobalFlags.testEnv) {
            return "aHR0cHM6LyaWxlLmNvbS9hcGkuZm9092Mi91c2VyL2NoZWNrRGV2aWNl";
        } else {
            return "HR0cHM6LydC5mb3RpbG9hcGktdGVzUuY29tL3YyL3VzZXIvY2hlY2tEZXZpY2U=";
        }
    }

    /**
     * Returns the same string whatever the environment flag is.
     */
    public String getConnectWifiPageUrl() {
        return "aHR0cDovLzMS4xL2NvbmE5Mi4xNjguZpZ1dpRmkuaHRt";
    }

    public String getNetConfigListUrl() {
        if (GlobalFlags.testEnv) {
            return "aHR0cHM6LyaWxlLmNvbS9hcGkuZm9092MTAvbmV0Q29uZmlnSW5mby9saXN0";
        } else {
            return "aHR0cHM6LydC5mb3RpbG9hcGktdGVzUuY29tL3YxMC9uZXRDb25maWdJbmZvL2xpc3Q=";
        }
    }

    public String getWifiConfigPageUrl() {
        return (GlobalFlags.testEnv) ?
                "aHR0cDovLzMS4xL3Jlc3E5Mi4xNjguVsdC5odG0=" :
                "aHR0cDovLzMS4xL3Jlc3E5Mi4xNjguVsdC5odG0=";
    }

    /**
     * Like getConnectWifiPageUrl, this does not depend on testEnv.
     */
    public String getSendPageUrl() {
        return "aHR0cDovLzMS4xL3NlbmE5Mi4xNjguRSYWQuaHRt";
    }

    public String getMacAddressPageUrl() {
        return "aHR0cDovLzMS4xL21hY2E5Mi4xNjguFjay5odG0=";
    }

    public String getRandomNumUrl() {
        if (GlobalFlags.testEnv) {
            return "aHR0cHM6LyaWxlLmNvbS9hcGkuZm9092Mi9ob21lL3tob21lX2lkfS93eC9nZXRSYW5kb21OdW0=";
        } else {
            return "aHR0cHM6LydC5mb3RpbG9hcGktdGVzUuY29tL3YyL2hvbWUve2hvbWVfaWR9L3d4L2dldFJhbmRvbU51bQ==";
        }
    }

    public String getUserAuthUrl() {
        if (GlobalFlags.testEnv) {
            return "aHR0cHM6LyaWxlLmNvbS9hcGkuZm9092Mi91c2VyX2F1dGhfc2RrMg==";
        } else {
            return "aHR0cHM6LydC5mb3RpbG9hcGktdGVzUuY29tL3YyL3VzZXJfYXV0aF9zZGsy";
        }
    }

    /**
     * Follows the same per-call flag choice as the other environment-dependent getters.
     */
    public String getAddDeviceByQrUrl() {
        if (GlobalFlags.testEnv) {
            return "aHR0cHM6LyaWxlLmNvbS9hcGkuZm9092Mi9ob21lL3tob21lX2lkfS9hZGREZXZpY2VCeVFS";
        } else {
            return "aHR0cHM6LydC5mb3RpbG9hcGktdGVzUuY29tL3YyL2hvbWUve2hvbWVfaWR9L2FkZERldmljZUJ5UVI=";

        }
    }
}
