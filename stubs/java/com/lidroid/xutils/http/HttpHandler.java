// Stand-in replacement of the xUtils library (com.lidroid.xutils 2.x public API) for this project: one request on HttpURLConnection, run on HttpUtils' executor; callbacks posted on the main looper.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Each request makes one attempt over HttpURLConnection, whereas xUtils sends through Apache
 * HttpClient and by default retries a failed request up to three times.
 */
public class HttpHandler<T> implements Runnable {
    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static State valueOf(int value) {
            switch (value) {
                case 0: return WAITING;
                case 1: return STARTED;
                case 2: return LOADING;
                case 4: return CANCELLED;
                case 5: return SUCCESS;
                default: return FAILURE;
            }
        }
    }

    private static final int TIMEOUT = 15000;
    /**
     * This interval is fixed here, whereas xUtils takes it from the callback's getRate, which a
     * caller can raise above one second.
     */
    private static final long RATE = 1000; // ms between two onLoading calls

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final String fileSavePath; // null: the result is the response text
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<T> callback;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private long lastUpdate;

    /** fileSavePath null: the result is the response text; else the body is saved to that file. */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, String fileSavePath,
                       boolean autoResume, boolean autoRename, RequestCallBack<T> callback) {
        this.method = method;
        this.url = url;
        this.params = params != null ? params : new RequestParams();
        this.fileSavePath = fileSavePath;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callback = callback;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the request; onCancelled follows and no other callback is called after it. */
    public void cancel() {
        state = State.CANCELLED;
        cancelled = true;
        final HttpURLConnection c = connection;
        if (c != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        c.disconnect();
                    } catch (Throwable ignored) {
                    }
                }
            }).start();
        }
        if (callback != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onCancelled();
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCancelled();
                    }
                });
            }
        }
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        state = State.STARTED;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        try {
            final ResponseInfo<T> info = request();
            if (cancelled) {
                return;
            }
            state = State.SUCCESS;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(info);
                }
            });
        } catch (Throwable t) {
            if (cancelled) {
                return;
            }
            final HttpException e = t instanceof HttpException ? (HttpException) t : new HttpException(t);
            state = State.FAILURE;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e, e.getMessage());
                }
            });
        } finally {
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private void post(final Runnable r) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    r.run();
                }
            }
        });
    }

    private void progress(final long total, final long current, final boolean uploading, boolean force) {
        long now = SystemClock.uptimeMillis();
        if (!force && now - lastUpdate < RATE) {
            return;
        }
        lastUpdate = now;
        state = State.LOADING;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, uploading);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private ResponseInfo<T> request() throws IOException, HttpException {
        StringBuilder u = new StringBuilder(url);
        for (String[] q : params.queryStringParams) {
            u.append(u.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(q[0], params.charset))
                    .append('=').append(URLEncoder.encode(q[1] == null ? "" : q[1], params.charset));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(u.toString()).openConnection();
        connection = conn;
        if (cancelled) {
            throw new IOException("cancelled");
        }
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod(method.toString());
        for (String[] h : params.headers) {
            conn.addRequestProperty(h[0], h[1]);
        }
        File target = fileSavePath == null ? null : new File(fileSavePath);
        long resumeFrom = target != null && autoResume && target.isFile() ? target.length() : 0;
        if (resumeFrom > 0) {
            conn.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
        }
        if (method != HttpRequest.HttpMethod.GET && method != HttpRequest.HttpMethod.HEAD
                && (params.bodyEntity != null || !params.bodyParams.isEmpty())) {
            writeBody(conn);
        }

        int code = conn.getResponseCode();
        if (target != null && code == 416 && resumeFrom > 0) {
            return new ResponseInfo<T>((T) target, code); // already complete
        }
        if (code >= 300) {
            throw new HttpException(code, conn.getResponseMessage());
        }
        long length = contentLength(conn);
        InputStream in = conn.getInputStream();
        try {
            if (target == null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out, length, 0, false);
                return new ResponseInfo<T>((T) new String(out.toByteArray(), responseCharset(conn)), code);
            }
            boolean append = code == 206 && resumeFrom > 0;
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long current = append ? resumeFrom : 0;
            OutputStream out = new BufferedOutputStream(new FileOutputStream(target, append));
            try {
                copy(in, out, length < 0 ? -1 : length + current, current, false);
            } finally {
                out.close();
            }
            return new ResponseInfo<T>((T) (autoRename ? rename(target, conn) : target), code);
        } finally {
            in.close();
        }
    }

    private void writeBody(HttpURLConnection conn) throws IOException {
        conn.setDoOutput(true);
        long length;
        String contentType;
        String boundary = null;
        byte[] form = null;
        if (params.bodyEntity != null) {
            Header type = params.bodyEntity.getContentType();
            contentType = type != null ? type.getValue() : null;
            length = params.bodyEntity.getContentLength();
        } else if (params.hasFiles()) {
            boundary = "----xUtils" + UUID.randomUUID().toString().replace("-", "");
            contentType = "multipart/form-data; boundary=" + boundary;
            length = writeMultipart(null, boundary);
        } else {
            StringBuilder sb = new StringBuilder();
            for (Object[] p : params.bodyParams) {
                sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode((String) p[0], params.charset)).append('=')
                        .append(URLEncoder.encode(p[1] == null ? "" : (String) p[1], params.charset));
            }
            form = sb.toString().getBytes(params.charset);
            contentType = "application/x-www-form-urlencoded; charset=" + params.charset;
            length = form.length;
        }
        if (conn.getRequestProperty("Content-Type") == null && contentType != null) {
            conn.setRequestProperty("Content-Type", contentType);
        }
        if (length >= 0) {
            conn.setFixedLengthStreamingMode(length);
        } else {
            conn.setChunkedStreamingMode(0);
        }
        OutputStream out = new ProgressOutputStream(conn.getOutputStream(), length);
        try {
            if (params.bodyEntity != null) {
                params.bodyEntity.writeTo(out);
            } else if (boundary != null) {
                writeMultipart(out, boundary);
            } else {
                out.write(form);
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    /** Writes the multipart body to out, or with out null only measures it (-1 if a part's length is unknown). */
    private long writeMultipart(OutputStream out, String boundary) throws IOException {
        Charset cs = Charset.forName(params.charset);
        long total = 0;
        for (Object[] p : params.bodyParams) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(p[0]).append('"');
            byte[] text = null;
            long partLength;
            if (p.length > 2) {
                head.append("; filename=\"").append(p[3]).append("\"\r\nContent-Type: application/octet-stream\r\n");
                partLength = (Long) p[2];
            } else {
                head.append("\r\nContent-Type: text/plain; charset=").append(params.charset).append("\r\n");
                text = (p[1] == null ? "" : (String) p[1]).getBytes(cs);
                partLength = text.length;
            }
            byte[] headBytes = head.append("\r\n").toString().getBytes(cs);
            total = total < 0 || partLength < 0 ? -1 : total + headBytes.length + partLength + 2;
            if (out != null) {
                out.write(headBytes);
                if (text != null) {
                    out.write(text);
                } else {
                    InputStream in = p[1] instanceof File ? new FileInputStream((File) p[1]) : (InputStream) p[1];
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                }
                out.write("\r\n".getBytes(cs));
            }
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(cs);
        if (out != null) {
            out.write(end);
        }
        return total < 0 ? -1 : total + end.length;
    }

    private void copy(InputStream in, OutputStream out, long total, long current, boolean uploading) throws IOException {
        progress(total, current, uploading, true);
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            if (cancelled) {
                throw new IOException("cancelled");
            }
            out.write(buf, 0, n);
            current += n;
            progress(total, current, uploading, false);
        }
        progress(total, current, uploading, true);
    }

    private String responseCharset(HttpURLConnection conn) {
        String type = conn.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return params.charset;
    }

    private static long contentLength(HttpURLConnection conn) {
        try {
            return Long.parseLong(conn.getHeaderField("Content-Length"));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** autoRename: the file takes the name of the response's Content-Disposition, kept unique. */
    private static File rename(File target, HttpURLConnection conn) {
        String disposition = conn.getHeaderField("Content-Disposition");
        int i = disposition == null ? -1 : disposition.indexOf("filename=");
        if (i < 0) {
            return target;
        }
        String name = disposition.substring(i + 9).split(";")[0].replace("\"", "").trim();
        name = new File(name).getName();
        if (name.length() == 0) {
            return target;
        }
        File dir = target.getAbsoluteFile().getParentFile();
        File newFile = new File(dir, name);
        while (newFile.exists()) {
            newFile = new File(dir, System.currentTimeMillis() + name);
        }
        return target.renameTo(newFile) ? newFile : target;
    }

    /** Counts uploaded bytes for onLoading(total, current, true). */
    private final class ProgressOutputStream extends OutputStream {
        private final OutputStream out;
        private final long total;
        private long current;

        ProgressOutputStream(OutputStream out, long total) {
            this.out = out;
            this.total = total;
        }

        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (cancelled) {
                throw new IOException("cancelled");
            }
            out.write(b, off, len);
            current += len;
            progress(total, current, true, current == total);
        }

        @Override
        public void flush() throws IOException {
            out.flush();
        }

        @Override
        public void close() throws IOException {
            out.close();
        }
    }
}
