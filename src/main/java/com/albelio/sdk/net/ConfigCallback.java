/*
 * Reports a status code and message on success or failure, plus completion.
 */
package com.albelio.sdk.net;

public interface ConfigCallback {
    void onSuccess(int code,String msg);

    void onFailure(int code,String msg);

    void onComplete();
}
