// Stand-in for the zh partner SDK's request logger unnamed.OkHttpLoggingInterceptor (not in the first
// commit): OkHttp's logging interceptor writing through ZhLog, one for the application level and one for
// the network level.
package unnamed;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpLoggingInterceptor {
    private static Interceptor app;
    private static Interceptor network;

    private OkHttpLoggingInterceptor() {
    }

    public static synchronized Interceptor getInstance() {
        if (app == null) {
            app = new HttpLoggingInterceptor(message -> ZhLog.d("Zh_Http", message)).setLevel(HttpLoggingInterceptor.Level.BASIC);
        }
        return app;
    }

    public static synchronized Interceptor getNetworkInstance() {
        if (network == null) {
            network = new HttpLoggingInterceptor(message -> ZhLog.d("Zh_Http_Net", message)).setLevel(HttpLoggingInterceptor.Level.HEADERS);
        }
        return network;
    }
}
