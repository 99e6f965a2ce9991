// Stand-in for the DSL library's com.tuya.smart.dsl.base.ErrorInfo (not in the first commit): the error the
// login-sdk bridge (BridgeEntityAdapter) hands to the DSL side, with the fields it sets.
package com.tuya.smart.dsl.base;

import java.util.Map;

public class ErrorInfo {
    public String code;
    public String message;
    public Map<String, Object> userInfo;
}
