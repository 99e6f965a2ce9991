// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.net.ResponseCallback (not served by any registry;
// the first commit names only its subclasses): the answer of one request to the JD cloud, on the main looper.
package com.jd.smartcloudmobilesdk.net;

public abstract class ResponseCallback {
    public abstract void onSuccess(String response);

    public abstract void onFailure(String response);
}
