/*
 * Groups host base URLs per backend, each keyed by the four environment names that
 * ViotConstants.HTTP_ENV selects between: RELEASE, PRE, DEV and DEBUG. ViotApi.getMsUrl picks an
 * MSHost entry by environment.
 */
package com.mimemex.iot.http;

public interface UrlConst {

    interface ViotHost {
        public static final String RELEASE = "https://core.cloud.example";
        public static final String PRE = "http://uat-core.cloud-uat.example";
        public static final String DEV = "http://dev-core.cloud-dev.example";
        public static final String DEBUG = "https://mstest.cloud.example";
    }

    /**
     * Indexed by the same names as the switch in ViotApi.getMsUrl; DEBUG here is the same host as
     * ViotHost.DEBUG.
     */
    interface MSHost {
        public static final String RELEASE = "https://ms.cloud.example";
        public static final String PRE = "http://uat-ms.cloud-uat.example";
        public static final String DEV = "https://dev-ms.cloud-dev.example";
        public static final String DEBUG = "https://mstest.cloud.example";
    }

    /**
     * PRE and DEV equal RELEASE here, so only DEBUG selects a different host.
     */
    interface DeviceHomeHost {
        public static final String RELEASE = "https://device-home.cloud.example";
        public static final String PRE = "https://device-home.cloud.example";
        public static final String DEV = "https://device-home.cloud.example";
        public static final String DEBUG = "https://device-home-test.cloud.example";
    }

    interface AppHomeHost {
        public static final String RELEASE = "https://app-home.cloud.example";
        public static final String PRE = "http://uat-app-home.cloud-uat.example";
        public static final String DEV = "http://dev-app-home.cloud-dev.example";
        public static final String DEBUG = "https://app-home-test.cloud.example";
    }
}
