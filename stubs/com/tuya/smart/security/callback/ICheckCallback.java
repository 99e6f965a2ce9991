// Stand-in for the security SDK's com.tuya.smart.security.callback.ICheckCallback (the callback of
// the native signature check, not in the first commit): written from com.tuya.check.SecretToolUtil.
package com.tuya.smart.security.callback;

public interface ICheckCallback {
    enum CheckStatus { CHECK_FAILED }

    void onCheck(CheckStatus checkStatus);
}
