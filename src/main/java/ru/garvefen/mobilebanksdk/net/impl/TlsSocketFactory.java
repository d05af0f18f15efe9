/*
 * Wraps another SSLSocketFactory and routes cipher-suite queries and socket creation to it. Each
 * createSocket override returns the delegate's socket, wrapped as a TlsOnlySocket when it is an
 * SSLSocket; other sockets pass through unchanged. On a TlsOnlySocket, every setEnabledProtocols
 * call leaves TLSv1.2 as the single enabled protocol. OkHttpClientProvider builds this factory
 * around its SSLContext's socket factory.
 */
package ru.garvefen.mobilebanksdk.net.impl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    /**
     * The no-arg form wraps the platform default from HttpsURLConnection instead of a caller's
     * SSLContext factory.
     */
    public TlsSocketFactory() {
        this.delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    private Socket wrapSocket(Socket socket) {
        // The instanceof check lets a delegate return a plain Socket; only SSLSockets receive the
        // protocol restriction.
        return socket instanceof SSLSocket ? new TlsOnlySocket((SSLSocket) socket) : socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already connected socket s, and passes autoClose through unchanged.
        return wrapSocket(delegate.createSocket(s, host, port, autoClose));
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
    public Socket createSocket(String host, int port) throws IOException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return wrapSocket(delegate.createSocket(host, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return wrapSocket(delegate.createSocket(address, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return wrapSocket(delegate.createSocket(address, port, localAddress, localPort));
    }

    private class TlsOnlySocket extends DelegatingSSLSocket {
        @Override
        public void setEnabledProtocols(String[] protocols) {
            // The branch is entered only when exactly one protocol, SSLv3, is requested; a null or
            // longer array skips it.
            if (protocols != null && protocols.length == 1 && "SSLv3".equals(protocols[0])) {
                // delegate here is the wrapped socket inherited from DelegatingSSLSocket
                List<String> socketProtocols = new ArrayList<>(Arrays.asList(delegate.getEnabledProtocols()));
                if (socketProtocols.size() > 1) {
                    socketProtocols.remove("SSLv3");
                    System.out.println("Removed SSLv3 from enabled protocols");
                } else {
                    System.out.println("SSL stuck with protocol available for " + socketProtocols);
                }
                protocols = socketProtocols.toArray(new String[socketProtocols.size()]);
            }
            // Whatever array was passed in, the wrapped socket is given TLSv1.2 as its single
            // enabled protocol.
            super.setEnabledProtocols(new String[]{"TLSv1.2"});
        }

        /**
         * The constructor is private, so within this code only wrapSocket creates these sockets.
         */
        private TlsOnlySocket(SSLSocket socket) {
            super(socket);
        }
    }

}
