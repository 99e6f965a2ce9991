/*
 * Keeps the Alexa auth parameters and a leave-to-login flag in KeyValueCache across the trip to
 * the login screen, through static set, get and clear methods. AlexaAuthWithAppLinksFlow writes
 * all five parameters and the flag before opening login. AlexaAuthAfterLoginFlow reads each
 * parameter and clears it straight away. The cache keys are the same strings as the app link query
 * parameter names in Constants.Alexa.
 */
package com.tuya.social.amazon.triple;

import com.tuya.social.amazon.constant.Constants;

import unnamed.KeyValueCache;

public class ParamsStorage {

    /**
     * The argument is passed to KeyValueCache as given; the link flow stores the values that its
     * conditionMatch requires to be non-null.
     */
    public static void setFromAlexaAuthParamsClientId(String params) {
        KeyValueCache.putString(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_CLIENT_ID, params);
    }

    public static String getFromAlexaAuthParamsClientId() {
        return KeyValueCache.getString(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_CLIENT_ID);
    }

    /**
     * Clearing removes the key rather than writing an empty value.
     */
    public static void clearFromAlexaAuthParamsClientId() {
        KeyValueCache.remove(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_CLIENT_ID);
    }

    public static void setFromAlexaAuthParamsResponseType(String params) {
        KeyValueCache.putString(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_RESPONSE_TYPE, params);
    }

    public static String getFromAlexaAuthParamsResponseType() {
        return KeyValueCache.getString(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_RESPONSE_TYPE);
    }

    public static void clearFromAlexaAuthParamsResponseType() {
        KeyValueCache.remove(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_RESPONSE_TYPE);
    }

    /**
     * The state key is the same string as the bind redirect's state parameter name, but that
     * redirect reads state from the link, not from this store.
     */
    public static void setFromAlexaAuthParamsState(String params) {
        KeyValueCache.putString(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_STATE, params);
    }

    public static String getFromAlexaAuthParamsState() {
        return KeyValueCache.getString(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_STATE);
    }

    public static void clearFromAlexaAuthParamsState() {
        KeyValueCache.remove(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_STATE);
    }

    public static void setFromAlexaAuthParamsScope(String params) {
        KeyValueCache.putString(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_SCOPE, params);
    }

    public static String getFromAlexaAuthParamsScope() {
        return KeyValueCache.getString(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_SCOPE);
    }

    public static void clearFromAlexaAuthParamsScope() {
        KeyValueCache.remove(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_SCOPE);
    }

    public static void setFromAlexaAuthParamsRedirectUri(String params) {
        KeyValueCache.putString(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_REDIRECT_URI, params);
    }

    public static String getFromAlexaAuthParamsRedirectUri() {
        return KeyValueCache.getString(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_REDIRECT_URI);
    }

    public static void clearFromAlexaAuthParamsRedirectUri() {
        KeyValueCache.remove(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_REDIRECT_URI);
    }

    /**
     * The flag uses its own key, ALEXA_AUTH_IS_REDIRECT_TO_LOGIN, which is separate from the
     * is_from_login intent extra that AlexaAuthAfterLoginFlow checks.
     */
    public static void setFromAlexaAuthLeaveToLogin(boolean isLeaveToLogin) {
        KeyValueCache.putBoolean(Constants.Alexa.ALEXA_AUTH_IS_REDIRECT_TO_LOGIN, isLeaveToLogin);
    }

    public static boolean isFromAlexaAuthLeaveToLogin() {
        return KeyValueCache.getBoolean(Constants.Alexa.ALEXA_AUTH_IS_REDIRECT_TO_LOGIN);
    }

    public static void clearFromAlexaAuthLeaveToLogin() {
        KeyValueCache.remove(Constants.Alexa.ALEXA_AUTH_IS_REDIRECT_TO_LOGIN);
    }

}
