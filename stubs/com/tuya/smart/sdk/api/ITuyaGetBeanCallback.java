// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.ITuyaGetBeanCallback (not in the first commit): handed one bean.
package com.tuya.smart.sdk.api;

public interface ITuyaGetBeanCallback<T> {
    void onResult(T bean);
}
