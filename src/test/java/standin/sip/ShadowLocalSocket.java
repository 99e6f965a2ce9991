// Stand-in for Android's local (Unix domain) socket, android.net.LocalSocket, under Robolectric (its native
// socket is not there). A Robolectric shadow, registered in src/test/resources/robolectric.properties: a
// client connects to a ShadowLocalServerSocket by name (none bound: "Connection refused"), writes, and on
// close() the server's accept() gets the other end, which reads what was written and then the end.
package standin.sip;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;

@Implements(LocalSocket.class)
public class ShadowLocalSocket {
    private BlockingQueue<LocalSocket> server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private InputStream in = new ByteArrayInputStream(new byte[0]);

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        server = ShadowLocalServerSocket.SERVERS.get(endpoint.getName());
        if (server == null) {
            throw new IOException("Connection refused");
        }
    }

    @Implementation
    protected InputStream getInputStream() {
        return in;
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        if (server == null) {
            throw new IOException("not connected");
        }
        return out;
    }

    @Implementation
    protected void close() {
        if (server != null) {
            LocalSocket peer = new LocalSocket();
            ((ShadowLocalSocket) Shadow.extract(peer)).in = new ByteArrayInputStream(out.toByteArray());
            server.add(peer);
            server = null;
        }
    }
}
