// Stand-in for the cloud SDK's com.tuya.smart.android.network.business.BusinessResult (not in the first
// commit): the answer of a synchronous request, its parsed result and the response it came in.
package com.tuya.smart.android.network.business;

import com.tuya.smart.android.network.http.BusinessResponse;

public class BusinessResult<T> {
    private final T bizResult;
    private final BusinessResponse bizResponse;

    public BusinessResult(T bizResult, BusinessResponse bizResponse) {
        this.bizResult = bizResult;
        this.bizResponse = bizResponse;
    }

    public T getBizResult() {
        return bizResult;
    }

    public BusinessResponse getBizResponse() {
        return bizResponse;
    }
}
