// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.authorize.AuthorizeCallback (not served by any registry).
package com.jd.smartcloudmobilesdk.authorize;

public interface AuthorizeCallback {
    void onResponse(String code, String state);
}
