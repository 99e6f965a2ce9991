// Stand-in for the app cloud's object storage (not part of the first commit): the upload sign
// (tuya.m.storage.upload.sign) hands out a signed PUT address of the storage host (StorageHost) for
// the key <biz>/<uid>/<file>; a PUT to it through the SDK's request client (standin.cloud.CloudHttp)
// or any other HTTP client (StorageHost) keeps the bytes, which objects() then holds by the
// address without its query.
package standin.cloud.apis;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import standin.cloud.Cloud;
import standin.cloud.Store;

public final class OssApis {
    public static final String OSS_BASE = "https://oss.cloud.standin/storage/";
    private static final Map<String, byte[]> OBJECTS = new LinkedHashMap<>();

    private OssApis() {
    }

    public static void register() {
        Store.get().addResetListener(OBJECTS::clear);
        Cloud.register("tuya.m.storage.upload.sign", r -> {
            String uid = r.user().getString("uid");
            String name = r.required("uploadFileName");
            String type = r.required("type");
            String path = OSS_BASE + r.required("biz") + "/" + uid + "/" + name;
            JSONObject headers = new JSONObject();
            headers.put("Content-Type", "image".equals(type) ? (name.endsWith(".png") ? "image/png" : "image/jpeg") : "application/octet-stream");
            JSONObject sign = new JSONObject();
            sign.put("url", standin.cloud.StorageHost.base() + path.substring(OSS_BASE.length()) + "?signature=" + UUID.randomUUID().toString().replace("-", ""));
            sign.put("objectKey", path.substring(OSS_BASE.length()));
            sign.put("headers", headers);
            return sign;
        });
    }

    /** Keeps an uploaded object (called by CloudHttp for a signed PUT). */
    public static synchronized void put(String urlWithoutQuery, byte[] bytes) {
        OBJECTS.put(urlWithoutQuery, bytes);
    }

    /** The uploaded objects by their address. */
    public static synchronized Map<String, byte[]> objects() {
        return new LinkedHashMap<>(OBJECTS);
    }
}
