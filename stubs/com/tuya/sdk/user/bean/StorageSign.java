// Stand-in for the cloud SDK bean com.tuya.sdk.user.bean.StorageSign (not in the first commit): a signed
// address a file (the avatar) is uploaded to.
package com.tuya.sdk.user.bean;

public class StorageSign {
    private String url;
    private String objectKey;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    private java.util.Map<String, String> headers;

    /** The headers the upload must be sent with (Content-Type among them). */
    public java.util.Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(java.util.Map<String, String> headers) {
        this.headers = headers;
    }
}
