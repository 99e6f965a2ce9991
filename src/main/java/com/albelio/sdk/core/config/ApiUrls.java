/*
 * Holds the base and API URLs as static fields. resolveUrls overwrites them according to
 * GlobalFlags.testEnv, so they only hold resolved values after SdkManager.initSdk has run.
 */
package com.albelio.sdk.core.config;

public class ApiUrls {

    public static String baseUrl = "aHR0cDovL2FwaS10ZXN0LmZvdGlsZS5jb20=";

    public static String apiUrl = "aHR0cDovL2FwaS10ZXN0LmZvdGlsZS5jb20vYXBp";


    public static void resolveUrls() {
        if (GlobalFlags.testEnv) {
            baseUrl = "https://api.vendor.example";
            apiUrl = "https://api.vendor.example/api";
        } else {
            baseUrl = "https://api-test.vendor.example";
            apiUrl = "https://api-test.vendor.example/api";
        }
    }
}
