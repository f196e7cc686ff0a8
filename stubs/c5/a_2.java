// Stand-in for c5.a_2, the obfuscated client class of an async HTTP client library; written from its
// callers. Real HTTP over HttpURLConnection.
package c5;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import e5.e_2;

/** Sends requests on a background thread and reports to the handler on the main thread. */
public class a_2 {
    static final int TIMEOUT_MS = 10000;

    /** POSTs the params form-encoded to the url. */
    public void m(final String url, final q_2 params, final c_2 handler) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                post(url, params, handler);
            }
        }, "a_2 " + url);
        worker.setDaemon(true);
        worker.start();
    }

    private void post(String url, q_2 params, final c_2 handler) {
        Handler main = new Handler(Looper.getMainLooper());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = (params == null ? "" : params.encode()).getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            final int status = connection.getResponseCode();
            final e_2[] headers = headers(connection);
            final byte[] reply = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (status >= 200 && status < 300) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.x(status, headers, reply);
                    }
                });
            } else {
                final IOException error = new IOException("HTTP " + status + " " + connection.getResponseMessage());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.s(status, headers, reply, error);
                    }
                });
            }
        } catch (final Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.s(0, null, null, e);
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static e_2[] headers(HttpURLConnection connection) {
        List<e_2> headers = new ArrayList<e_2>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() == null) {
                continue; // the status line
            }
            for (String value : field.getValue()) {
                headers.add(new e_2(field.getKey(), value));
            }
        }
        return headers.toArray(new e_2[0]);
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
