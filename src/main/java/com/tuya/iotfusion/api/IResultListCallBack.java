/*
 * Like the single-result callback, except that success delivers a list of results.
 */
package com.tuya.iotfusion.api;

import java.util.List;

public interface IResultListCallBack<T> {

    void onSuccess(List<T> result);

    void onError(String errorCode, String errorMessage);

}
