/*
 * Builds one session-bound cloud request for a signed storage upload address and hands it to
 * Business's asyncRequest, which delivers the parsed StorageSign to the listener.
 */
package unnamed;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

/** Asks the cloud for a signed storage address to upload an avatar picture to. */
public class AvatarBusiness extends Business {

    public void getStorageUploadSign(String uploadFileName, String type, String method, String biz,
                                     ResultListener<StorageSign> listener) {
        TuyaApiParams params = new TuyaApiParams("tuya.m.storage.upload.sign", "2.0");
        // Requires a logged-in session; the four arguments go into the post body exactly as given.
        params.setSessionRequire(true);
        params.putPostData("uploadFileName", uploadFileName);
        params.putPostData("type", type);
        params.putPostData("method", method);
        params.putPostData("biz", biz);
        asyncRequest(params, StorageSign.class, listener);
    }
}
