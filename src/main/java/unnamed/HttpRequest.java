package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking GET requests to the catalogue server at AppConfig.baseUrl.
 */
public class HttpRequest {

    /**
     * Told the outcome of one request, on the thread that sent it.
     */
    public interface Callback {
        /** A 2xx answer: its code and body. */
        void onSuccess(int response, String body);

        /**
         * Any other answer with its code and body, or code -1 and the error message when the server
         * can't be reached.
         */
        void onFailure(int response, String body);
    }

    private static final int TIMEOUT_MS = 15000;

    private HttpRequest() {
    }

    /**
     * Sends a GET for path under AppConfig.baseUrl at once, on the caller's thread, and tells the
     * callback before returning. The callers pass "" and false for the first and third arguments,
     * and nothing they do gives those a meaning, so both are unused.
     */
    public static void send(String unused, String path, boolean unusedFlag, Callback callback) {
        int code;
        String body;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(AppConfig.baseUrl + path).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            body = in == null ? "" : readAll(in);
        } catch (IOException e) {
            callback.onFailure(-1, String.valueOf(e));
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        if (code >= 200 && code < 300) {
            callback.onSuccess(code, body);
        } else {
            callback.onFailure(code, body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
