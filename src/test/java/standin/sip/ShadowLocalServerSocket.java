// Stand-in for Android's local (Unix domain) server socket, android.net.LocalServerSocket, under Robolectric
// (its native socket is not there: "socket not created"). A Robolectric shadow, registered for every run in
// src/test/resources/robolectric.properties: a server is a name in this process; accept() waits for the next
// connection a ShadowLocalSocket client made to that name and closed (the stand-in SIP stack,
// standin.sip.AtSipStack, sends each report so: connect, write, close). A name bound again takes over.
package standin.sip;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {
    static final Map<String, BlockingQueue<LocalSocket>> SERVERS = new ConcurrentHashMap<>();

    private String name;
    private final BlockingQueue<LocalSocket> pending = new LinkedBlockingQueue<>();

    @Implementation
    protected void __constructor__(String name) throws IOException {
        this.name = name;
        SERVERS.put(name, pending);
    }

    @Implementation
    protected LocalSocketAddress getLocalSocketAddress() {
        return new LocalSocketAddress(name);
    }

    @Implementation
    protected LocalSocket accept() throws IOException {
        try {
            return pending.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("accept interrupted");
        }
    }

    @Implementation
    protected void close() throws IOException {
        SERVERS.remove(name, pending);
    }
}
