/*
 * Callback that receives either a failure code and message, or a success result string.
 */
package com.albelio.sdk.mini.api;

public interface FiksCommonListener {

    void onFailure(int code, String msg);

    void onSuccess(String result);

}
