// Stand-in for the small HTTP client's net.http.RequestClient: sends an HttpRequest with
// HttpURLConnection on the calling thread and parses the reply with Gson into the given class.
package net.http;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class RequestClient {

    private static final int TIMEOUT_MILLIS = 15000;

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    /** Replaces the headers sent with each request. */
    public RequestClient setHeader(Map<String, ?> newHeaders) {
        headers.clear();
        if (newHeaders != null) {
            for (Map.Entry<String, ?> entry : newHeaders.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    headers.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return this;
    }

    /** The parsed reply, or null when the request fails, the status is not 2xx or the body doesn't parse. */
    public <T> T execute(HttpRequest request, Class<T> type) {
        HttpURLConnection connection = null;
        try {
            String method = request.getHttpMethod();
            boolean get = method == null || HttpRequest.GET.equalsIgnoreCase(method);
            URL url = new URL(get ? request.toGetUrl() : request.baseUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(get ? HttpRequest.GET : method.toUpperCase());
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            if (!get) {
                JSONObject json = request.toJson();
                byte[] body = (json == null ? "{}" : json.toString()).getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            String text;
            try {
                text = readAll(in);
            } finally {
                in.close();
            }
            return new Gson().fromJson(text, type);
        } catch (IOException e) {
            return null;
        } catch (RuntimeException e) {
            // Malformed url or a reply that is not the expected JSON.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
