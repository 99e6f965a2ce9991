/*
 * Wraps another SSL socket factory. Each createSocket variant asks the wrapped factory for a
 * socket and passes it through enableTlsProtocols before returning it. That step keeps only TLSv1,
 * TLSv1.1 and TLSv1.2 among the socket's supported protocols. Cipher suite queries go straight to
 * the wrapped factory.
 */
package com.tuya.iotfusion.mqtt;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps an SSLSocketFactory and limits the enabled protocols of every created socket to TLSv1, TLSv1.1 and TLSv1.2.
 */
public class TlsProtocolSocketFactory extends SSLSocketFactory {
    /**
     * Every socket and cipher suite list comes from this factory; the constructor stores it
     * without a null check.
     */
    public SSLSocketFactory delegate;

    public TlsProtocolSocketFactory(SSLSocketFactory factory) throws KeyManagementException, NoSuchAlgorithmException{
        delegate = factory;
    }

    /**
     * Null and non-SSL sockets come back untouched. If none of the three versions is supported,
     * the socket keeps the protocols it already had enabled.
     */
    public static Socket enableTlsProtocols(final Socket socket){
        if(socket != null && socket instanceof SSLSocket){
            final SSLSocket sslSocket = (SSLSocket)socket;
            String[] strongProtocols = filterTlsProtocols(sslSocket);
            if(strongProtocols != null && strongProtocols.length > 0) {
                sslSocket.setEnabledProtocols(strongProtocols);
            }
        }
        return socket;
    }

    /**
     * Returns null when the socket reports no supported protocols, and otherwise a possibly empty
     * array in the socket's own order. For example, {SSLv3, TLSv1, TLSv1.2, TLSv1.3} gives {TLSv1,
     * TLSv1.2}.
     */
    public static String[] filterTlsProtocols(final SSLSocket sslSocket) {
        String[] supportedProtocols = sslSocket.getSupportedProtocols();
        if(supportedProtocols == null || supportedProtocols.length == 0){
            return null;
        }else {
            final List<String> strongProtocols = new ArrayList<String>();
            for(final String protocol: supportedProtocols) {
                if ("TLSv1.1".equals(protocol) || "TLSv1.2".equals(protocol) || "TLSv1".equals(protocol)) {
                    strongProtocols.add(protocol);
                }
            }
            return strongProtocols.toArray(new String[strongProtocols.size()]);
        }
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // A socket layered over the existing connection s is filtered too.
        return enableTlsProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // An unconnected socket has its protocols restricted before the caller connects it.
        return enableTlsProtocols(delegate.createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return enableTlsProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTlsProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

}
