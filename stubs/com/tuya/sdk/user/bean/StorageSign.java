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
}
