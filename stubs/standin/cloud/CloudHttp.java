// Stand-in for the app cloud's HTTP side (not part of the first commit): the request client that
// the SDK hands out answers in process, with no network. A PUT to the face-photo upload address
// (HomePageApis.UPLOAD_BASE + faceId + "/" + file name) stores the photo; any other address is
// not known here and answers 404. A PUT to a signed object-storage address (OssApis, StorageHost) keeps the object;
// a GET of a kept object's address answers its bytes.
package standin.cloud;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import standin.cloud.apis.HomePageApis;

public final class CloudHttp {

    private static OkHttpClient client;

    private CloudHttp() {
    }

    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return answer(chain.request());
                }
            }).build();
        }
        return client;
    }

    static Response answer(Request request) throws IOException {
        String url = request.url().toString();
        int code = 404;
        if ("PUT".equals(request.method()) && url.startsWith(HomePageApis.UPLOAD_BASE) && request.body() != null) {
            String faceId = url.substring(HomePageApis.UPLOAD_BASE.length()).split("/")[0];
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            synchronized (Store.get()) {
                HomePageApis.photoUploaded(faceId, buffer.readByteArray());
            }
            code = 200;
        } else if ("PUT".equals(request.method()) && (url.startsWith(standin.cloud.apis.OssApis.OSS_BASE) || StorageHost.holds(url))
                && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            standin.cloud.apis.OssApis.put(url.contains("?") ? url.substring(0, url.indexOf('?')) : url, buffer.readByteArray());
            code = 200;
        }
        if ("GET".equals(request.method()) && StorageHost.holds(url)) {
            byte[] object = standin.cloud.apis.OssApis.objects().get(url.contains("?") ? url.substring(0, url.indexOf('?')) : url);
            if (object != null) {
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/octet-stream"), object)).build();
            }
        }
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message(code == 200 ? "OK" : "Not Found")
                .body(ResponseBody.create(MediaType.parse("text/plain"), ""))
                .build();
    }
}
