// Stand-in for the cloud SDK's configuration centre ("tangram", not in the first commit): the cache slot
// com.tuya.smart.android.tangram.inner.ConfigToken in which ConfigManager keeps the item it loaded for a path.
package com.tuya.smart.android.tangram.inner;

public class ConfigToken {
    private volatile Object token;

    public Object getToken() {
        return token;
    }

    public void setToken(Object token) {
        this.token = token;
    }
}
