// Stand-in for the cloud's object-storage host as the app reaches it with an HTTP client of its own
// (not the SDK's, which CloudHttp answers in process): a loopback-only HTTP server started on first
// use on a free port of "localhost". A PUT to /storage/<key> keeps the object in OssApis under its
// address without the query, as a signed PUT through the SDK's client does; anything else answers 404.
package standin.cloud;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import standin.cloud.apis.OssApis;

public final class StorageHost {
    private static final String PATH = "/storage/";
    private static HttpServer server;

    private StorageHost() {
    }

    /** The address signed uploads go to: http://localhost:<port>/storage/ . */
    public static synchronized String base() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext(PATH, exchange -> {
                int code = 404;
                if ("PUT".equals(exchange.getRequestMethod())) {
                    try (InputStream in = exchange.getRequestBody()) {
                        OssApis.put(base() + exchange.getRequestURI().getPath().substring(PATH.length()),
                                in.readAllBytes());
                    }
                    code = 200;
                }
                exchange.sendResponseHeaders(code, -1);
                exchange.close();
            });
            server.start();
        }
        return "http://localhost:" + server.getAddress().getPort() + PATH;
    }

    /** Whether the address is on this host; false while it has not been started (no address can be). */
    public static synchronized boolean holds(String url) {
        return server != null && url.startsWith(base());
    }
}
