/*
 * Serves a generated 48 KiB voice file from a JDK HttpServer and downloads it through the
 * DownloadManager returned by DownloadService.getInstance. The server handler records each
 * request's Range header and answers 404 while available is false. Result collects the callbacks
 * and idles the main looper until a download ends. The tests check the saved bytes, the
 * DownloadInfo row stored per URL, resuming from a partial file by its length, and resuming a
 * stored failure.
 */
package cn.com.priratra.xionghaizi.http.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Voice and photo downloads through DownloadService's manager, against a file server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * 48 × 1024 = 49152 bytes, filled in startServer.
     */
    private final byte[] voice = new byte[48 * 1024];
    /**
     * String.valueOf records a missing Range header as the text "null", so each request adds one
     * entry.
     */
    private final List<String> ranges = new ArrayList<>();
    /**
     * volatile because the server's handler thread reads it while the test thread changes it.
     */
    private volatile boolean available = true;
    private HttpServer server;
    private String url;  // the file server's folder; each test downloads its own file

    @Before
    public void startServer() throws Exception {
        // The cast keeps the low eight bits of i × 31, so the content varies from byte to byte;
        // for example i = 9 gives 279, which is stored as 23.
        for (int i = 0; i < voice.length; i++) voice[i] = (byte) (i * 31);
        // Port 0 lets the system pick a free port, which is read back into url after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/voice/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            if (!available) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // The regex takes the first number of a header such as "bytes=1000-", giving 1000; no
            // header means the download starts at 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            // 200 for a whole file, 206 for a range, and the length is what remains, for example
            // 49152 − 1000 = 48152.
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, voice.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(voice, from, voice.length - from);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/voice/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Collects what the download reports and idles the main looper until it ends. */
    private static final class Result extends RequestCallBack<File> {
        /**
         * Written by the callbacks when the main looper is idled on the test thread, and read back
         * by the assertions.
         */
        File file;
        HttpException error;
        long lastTotal;

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Only the latest total is kept; the test expects it to equal the full file size.
            lastTotal = total;
        }

        @Override
        public void onSuccess(ResponseInfo<File> info) {
            file = info.result;
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            error = e;
        }

        Result await() throws InterruptedException {
            // Ends on success, on failure or after about five seconds, and returns this in every
            // case so the caller's assertions decide the outcome.
            for (int i = 0; i < 500 && file == null && error == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Test
    public void downloadKeepsItsRowUntilDeleted() throws Exception {
        DownloadManager manager = DownloadService.getInstance(RuntimeEnvironment.getApplication());
        String target = new File(folder.getRoot(), "1.spx").getPath();

        Result result = new Result();
        manager.addTask(url + "1.spx", "1.spx", target, result);
        result.await();

        assertNull(result.error);
        assertArrayEquals(voice, Files.readAllBytes(result.file.toPath()));
        assertEquals(voice.length, result.lastTotal);
        // The manager keeps a row for the URL after success, holding its state, progress and save
        // path.
        DownloadInfo stored = manager.findByUrl(url + "1.spx");
        assertNotNull(stored);
        assertEquals(HttpHandler.State.SUCCESS, stored.state);
        assertEquals(voice.length, stored.progress);
        assertEquals(target, stored.savePath);

        // delete removes the row, so a lookup by the same URL then returns null.
        manager.delete(stored);
        assertNull(manager.findByUrl(url + "1.spx"));
    }

    @Test
    public void partFileIsResumedFromItsLength() throws Exception {
        DownloadManager manager = DownloadService.getInstance(RuntimeEnvironment.getApplication());
        File target = new File(folder.getRoot(), "2.spx");
        // The first 1000 bytes are written beforehand to act as an interrupted download.
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(voice, 0, 1000);
        }

        Result result = new Result();
        manager.addTask(url + "2.spx", "2.spx", target.getPath(), result);
        result.await();

        // The first request asked for bytes from 1000 onward, so the resume offset is the existing
        // file's length, and the finished file equals the whole source.
        assertEquals("bytes=1000-", ranges.get(0));
        assertArrayEquals(voice, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void failedDownloadIsStoredAndCanBeResumed() throws Exception {
        DownloadManager manager = DownloadService.getInstance(RuntimeEnvironment.getApplication());
        String target = new File(folder.getRoot(), "3.spx").getPath();
        // While false, every request gets a 404, so the first attempt fails.
        available = false;

        Result failed = new Result();
        manager.addTask(url + "3.spx", "3.spx", target, failed);
        failed.await();

        assertNotNull(failed.error);
        DownloadInfo stored = manager.findByUrl(url + "3.spx");
        // The failure is stored with FAILURE state, and that stored row is what resume is given
        // below.
        assertEquals(HttpHandler.State.FAILURE, stored.state);

        available = true;
        Result resumed = new Result();
        // The stored DownloadInfo is resumed with a fresh callback once the server serves the file
        // again.
        manager.resume(stored, resumed);
        resumed.await();

        assertTrue(resumed.file != null && resumed.file.length() == voice.length);
        assertEquals(HttpHandler.State.SUCCESS, manager.findByUrl(url + "3.spx").state);
    }
}
