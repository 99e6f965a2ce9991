// Stand-in for the partner (FIKS/albelio) SDK's com.albelio.sdk.net.ResponseCallback (not in the first
// commit): the answer of an HttpClient request, its text on success, the status (or -1) and the error otherwise.
package com.albelio.sdk.net;

import okhttp3.Call;

public interface ResponseCallback {
    void onSuccess(Call call, String responseString);

    void onError(int code, Exception e);
}
