package br.com.norrilia.teamvillasboas;

import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host only (robolectric.properties): android-all brings its own legacy
 * org.apache.http.conn.ssl.SSLSocketFactory, which httpclient 4.5's default "https" scheme cannot
 * use, so every DefaultHttpClient call fails with IncompatibleClassChangeError. This gives
 * DefaultHttpClient a default registry whose https scheme is the JVM's TLS with host-name checking.
 */
@Implements(className = "org.apache.http.impl.conn.SchemeRegistryFactory", isInAndroidSdk = false)
public class ShadowSchemeRegistryFactory {

    @Implementation
    public static SchemeRegistry createDefault() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        registry.register(new Scheme("https", 443, new Tls()));
        return registry;
    }

    static class Tls implements SchemeLayeredSocketFactory {
        private final SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();

        @Override
        public Socket createSocket(HttpParams params) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(Socket sock, InetSocketAddress remote, InetSocketAddress local, HttpParams params)
                throws java.io.IOException {
            Socket s = sock != null ? sock : new Socket();
            if (local != null) {
                s.bind(local);
            }
            s.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
            s.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
            return s instanceof SSLSocket ? s : createLayeredSocket(s, remote.getHostName(), remote.getPort(), params);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params)
                throws java.io.IOException {
            SSLSocket ssl = (SSLSocket) factory.createSocket(socket, target, port, true);
            SSLParameters p = ssl.getSSLParameters();
            p.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(p);
            ssl.startHandshake();
            return ssl;
        }

        @Override
        public boolean isSecure(Socket sock) {
            return true;
        }
    }
}
