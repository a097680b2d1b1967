package com.tencent.x5gamesdk.download.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.x5gamesdk.core.download.engine.model.DownloadTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskManagerTest {

    private final byte[] body = new byte[3 * 1024 * 1024 + 7];
    private final AtomicInteger rangeRequests = new AtomicInteger();
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31 + (i >> 12));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves byte ranges ("bytes=a-" or "bytes=a-b") with 206.
        server.createContext("/game.zip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String range = exchange.getRequestHeaders().getFirst("Range");
                int from = 0;
                int to = body.length - 1;
                if (range != null) {
                    String[] parts = range.substring("bytes=".length()).split("-", -1);
                    from = Integer.parseInt(parts[0]);
                    if (parts[1].length() > 0) {
                        to = Integer.parseInt(parts[1]);
                    }
                    rangeRequests.incrementAndGet();
                }
                exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
                OutputStream out = exchange.getResponseBody();
                try {
                    out.write(body, from, to - from + 1);
                } catch (IOException ignored) {
                    // the probe closes its connection without reading
                }
                out.close();
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadTask2 runTask(String path, String fileName) throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        DownloadTask2 task = new DownloadTask2(app, url, fileName, app.getCacheDir().getAbsolutePath());
        DownloadTaskManager.getInstance(app).startTask(task);
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end
                && !(task.isFinished() && task.getState() != DownloadTask.STATE_STARTED
                        && task.getState() != DownloadTask.STATE_DOWNLOADING && task.isWriteComplete())) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    @Test
    public void fetchesALargeFileInThreeSegmentsAndWritesEachInPlace() throws Exception {
        DownloadTask2 task = runTask("/game.zip", "game.zip");

        assertEquals(DownloadTask.STATE_COMPLETED, task.getState());
        assertEquals(3, task.getSegments().size());
        // the probe, then one request a segment
        assertEquals(4, rangeRequests.get());
        File file = new File(app.getCacheDir(), "game.zip");
        assertEquals(body.length, file.length());
        byte[] got = new byte[body.length];
        RandomAccessFile in = new RandomAccessFile(file, "r");
        in.readFully(got);
        in.close();
        assertArrayEquals(body, got);
        assertTrue(DownloadTaskManager.getInstance(app).tasks.isEmpty());
    }

    @Test
    public void aMissingFileFailsTheTaskAndTakesItOffTheList() throws Exception {
        DownloadTask2 task = runTask("/missing.zip", "missing.zip");

        assertEquals(DownloadTask.STATE_FAILED, task.getState());
        assertTrue(task.getErrorCode() != 0);
        assertTrue(DownloadTaskManager.getInstance(app).tasks.isEmpty());
        assertFalse(new File(app.getCacheDir(), "missing.zip").length() > 0);
    }

    @Test
    public void aFileThatCannotBeWrittenFailsTheTaskRatherThanCompletingIt() throws Exception {
        // a folder stands where the file goes, so no buffer can be written
        File folder = new File(app.getCacheDir(), "folder.zip");
        assertTrue(folder.mkdirs());

        DownloadTask2 task = runTask("/game.zip", "folder.zip");

        assertEquals(DownloadTask.STATE_FAILED, task.getState());
        assertTrue(task.getErrorCode() != 0);
        assertTrue(DownloadTaskManager.getInstance(app).tasks.isEmpty());
        assertTrue(folder.isDirectory());
    }
}
