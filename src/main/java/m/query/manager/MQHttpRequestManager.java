/*
 * Runs GET and form-encoded POST requests on a shared cached thread pool and answers on the main
 * looper. get and post both end in request, which opens the connection, writes any body, reads the
 * status, takes the text from the input or error stream, and then posts one onSuccess or onFailure
 * call. The result holder is filled on the worker thread and reaches the listener only through
 * that post; read turns a stream into UTF-8 text.
 */
package m.query.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP on a worker thread. The listener is called on the main looper: onSuccess for a 2xx answer,
 * onFailure for any other status or when no answer came (then the result text is null).
 */
public class MQHttpRequestManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Used for both connecting and reading, so a stalled server ends in onFailure with a null
     * result after about 15 seconds in either phase.
     */
    private static final int TIMEOUT_MS = 15000;

    public static MQHttpRequestManager instance() {
        return new MQHttpRequestManager();
    }

    public void get(String url, MQHttpRequestListener listener) {
        request("GET", url, null, listener);
    }

    /**
     * The params are sent as an application/x-www-form-urlencoded body.
     */
    public void post(String url, Map<String, String> params, MQHttpRequestListener listener) {
        // Null or empty params give an empty body, which is still non-null, so the request is sent
        // as POST with the form content type.
        StringBuilder body = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // Example: {a: "x y", b: "1"} becomes a=x+y&b=1, with pairs in the map's
                    // iteration order.
                    body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        request("POST", url, body.toString(), listener);
    }

    private void request(final String method, final String url, final String body, final MQHttpRequestListener listener) {
        // Created on the calling thread but bound to the main looper, so the callbacks land on the
        // main thread whichever thread calls get or post.
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final MQHttpResult result = new MQHttpResult();
                boolean success = false;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    success = code >= 200 && code < 300;
                    // A non-2xx answer still has its error body read, so onFailure can see the
                    // server's text; getErrorStream can return null, which read turns into a null
                    // result.
                    result.result = read(success ? connection.getInputStream() : connection.getErrorStream());
                } catch (Exception e) {
                    // A failure before the status arrives leaves success false and result null, so
                    // onFailure follows. A failure while reading a 2xx body keeps success true and
                    // calls onSuccess with a null result.
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                // Copied into a final local because the inner Runnable can only capture final
                // values, and success is reassigned above.
                final boolean succeeded = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailure(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * The stream's text (UTF-8), closing it; null for no stream.
     */
    public static String read(InputStream in) throws Exception {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding once, after all bytes are gathered, keeps a multi-byte UTF-8 character from
            // being split across two 4096-byte reads.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public interface MQHttpRequestListener {
        void onSuccess(MQHttpResult result);

        void onFailure(MQHttpResult result);
    }

    public static class MQHttpResult {
        private String result;

        /**
         * The answer's body text.
         */
        public String getResult() {
            return result;
        }
    }
}
