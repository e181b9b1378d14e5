/*
 * Wraps an SSLSocketFactory so that each socket it creates has a chosen set of TLS protocol
 * versions enabled. Sockets come from the delegate and then get the protocols given to the
 * constructor, or, when none were given, a list picked once by Android API level. The delegate is
 * either supplied directly or built from a TLS SSLContext using the platform's default trust
 * manager, which RetrofitFactory also hands to OkHttp together with this factory.
 */
package com.quanotro.retrofit;

import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.Platform;

public class TLSSocketFactory extends SSLSocketFactory {
    /**
     * Public, static and shared by every instance. It must stay the same object the SSLContext is
     * initialised with, because OkHttp is given it alongside this factory.
     */
    public static X509TrustManager DEFAULT_TRUST_MANAGERS = Platform.get().platformTrustManager();
    private static String[] PROTOCOL_ARRAY;
    private SSLSocketFactory delegate;
    private String[] sslProtocols;

    static {
        // Below JELLY_BEAN only TLSv1 is enabled. From JELLY_BEAN upward, including O and later,
        // TLSv1 through TLSv1.2 are enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PROTOCOL_ARRAY = new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            PROTOCOL_ARRAY = new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"};
        } else {
            PROTOCOL_ARRAY = new String[]{"TLSv1"};
        }
    }

    public TLSSocketFactory(String[] protocols) {
        try {
            this.sslProtocols = protocols;
            // A GeneralSecurityException from getting or initialising the context becomes an
            // AssertionError without a cause. Being an Error, it is not caught by
            // RetrofitFactory's catch of Exception.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{DEFAULT_TRUST_MANAGERS}, new SecureRandom());
            this.delegate = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }


    public TLSSocketFactory(SSLSocketFactory delegate) {
        // sslProtocols stays null here, so sockets get the API-level PROTOCOL_ARRAY.
        this.delegate = delegate;
    }

    /**
     * Only protocols are set; cipher suites stay as the delegate chose them, and non-SSL sockets
     * are returned untouched. setEnabledProtocols throws IllegalArgumentException for a protocol
     * the socket does not support, so an unsupported name in sslProtocols makes socket creation
     * fail.
     */
    private void setSupportProtocolAndCipherSuites(Socket socket) {
        if (socket instanceof SSLSocket) {
            if (sslProtocols != null && sslProtocols.length > 0) {
                ((SSLSocket) socket).setEnabledProtocols(sslProtocols);
            } else {
                ((SSLSocket) socket).setEnabledProtocols(PROTOCOL_ARRAY);
            }
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Cipher suite queries go straight to the delegate, since this wrapper changes only
        // protocols.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket socket = delegate.createSocket(s, host, port, autoClose);
        setSupportProtocolAndCipherSuites(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        setSupportProtocolAndCipherSuites(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        setSupportProtocolAndCipherSuites(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        setSupportProtocolAndCipherSuites(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        setSupportProtocolAndCipherSuites(socket);
        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // The socket is not yet connected, so its protocols are set before any handshake takes
        // place.
        Socket socket = delegate.createSocket();
        setSupportProtocolAndCipherSuites(socket);
        return socket;
    }
}
