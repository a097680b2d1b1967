package com.evvenix.dowaload.multiplex;

import android.app.Application;

import com.evvenix.component.data.VideoDownloadInfo;
import com.evvenix.dowaload.multiplex.download.DownloadTask;
import com.evvenix.dowaload.multiplex.task.Task;
import com.evvenix.dowaload.multiplex.task.TaskObserver;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A video downloaded by the engine as DownLoadLogicCtrl starts it, from a local HTTP server that
 * answers Range requests: the file arrives whole, also when the download is paused and resumed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloadTest {
    /**
     * Matches "bytes=N-" and "bytes=N-M" only. Any other Range header, such as a suffix range,
     * gets the whole file with 200.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private HttpServer server;
    /**
     * 300 KiB (307200 bytes) is well over the 64 KiB first chunk, so a pause can fall between the
     * two chunks.
     */
    private final byte[] video = new byte[300 * 1024];
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The latches are volatile because the test thread replaces them while server threads read
     * them.
     */
    private volatile CountDownLatch firstBytesSent = new CountDownLatch(1);
    /**
     * A count of 0 lets every body through at once. Only the pause test sets it to 1.
     */
    private volatile CountDownLatch releaseBody = new CountDownLatch(0);

    @Before
    public void startServer() throws IOException {
        for (int i = 0; i < video.length; i++) {
            // Each byte depends on its offset, e.g. index 1 gives 38, so data written at the wrong
            // offset changes the file.
            video[i] = (byte) (i * 31 + 7);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/v.mp4", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String range = exchange.getRequestHeaders().getFirst("Range");
                // A missing header is recorded as the string "null".
                ranges.add(String.valueOf(range));
                int start = 0;
                int end = video.length - 1;
                Matcher m = range == null ? null : RANGE.matcher(range);
                if (m != null && m.matches()) {
                    start = Integer.parseInt(m.group(1));
                    if (m.group(2).length() > 0) {
                        // The end is clipped to the last byte, e.g. "bytes=1000-999999" is served
                        // as 1000-307199.
                        end = Math.min(end, Integer.parseInt(m.group(2)));
                    }
                    exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + video.length);
                    exchange.getResponseHeaders().add("ETag", "\"v1\"");
                    exchange.sendResponseHeaders(206, end - start + 1);
                } else {
                    exchange.sendResponseHeaders(200, video.length);
                }
                OutputStream out = exchange.getResponseBody();
                try {
                    // Each answer is split after its first 64 KiB, so a served range must cover at
                    // least that much.
                    out.write(video, start, 64 * 1024);
                    out.flush();
                    firstBytesSent.countDown();
                    // await returns false after 10 seconds, and the rest of the body is sent
                    // anyway.
                    releaseBody.await(10, TimeUnit.SECONDS);
                    out.write(video, start + 64 * 1024, end - start + 1 - 64 * 1024);
                } catch (Exception e) {
                    // the client went away (paused)
                } finally {
                    exchange.close();
                }
            }
        });
        // A pooled executor lets a resumed request be served while the paused one is still
        // blocked.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/v.mp4";
    }

    /**
     * Records 0 to 3 for created, started, progress and completed. A failure records the task's
     * own status, so a pause appears as 6.
     */
    private static class Recorder implements TaskObserver {
        final List<Integer> statuses = Collections.synchronizedList(new ArrayList<Integer>());
        volatile CountDownLatch completed = new CountDownLatch(1);
        volatile CountDownLatch stopped = new CountDownLatch(1);

        @Override
        public void onTaskCreated(Task task) {
            statuses.add(0);
        }

        @Override
        public void onTaskStarted(Task task) {
            statuses.add(1);
        }

        @Override
        public void onTaskProgress(Task task) {
            statuses.add(2);
        }

        @Override
        public void onTaskCompleted(Task task) {
            statuses.add(3);
            completed.countDown();
        }

        @Override
        public void onTaskFailed(Task task) {
            statuses.add((int) task.mStatus);
            stopped.countDown();
        }

        @Override
        public void onTaskExtEvent(Task task) {
        }
    }

    private VideoDownloadInfo info(String videoId) {
        VideoDownloadInfo info = new VideoDownloadInfo();
        info.setmVideoId(videoId);
        info.setURL(url());
        return info;
    }

    private byte[] fileOf(DownloadTask task) throws IOException {
        RandomAccessFile file = new RandomAccessFile(new File(task.getFileFolderPath(), task.getFileName()), "r");
        byte[] data = new byte[(int) file.length()];
        file.readFully(data);
        file.close();
        return data;
    }

    @Test
    public void aVideoIsDownloadedWholeIntoItsFolder() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Video/v1_hd");
        Recorder recorder = new Recorder();

        DownloadTask task = FileDownload.startDownloadFile(url(), folder.getPath(), "v1", 0, 0, null, info("v1"), recorder);

        assertTrue(recorder.completed.await(20, TimeUnit.SECONDS));
        assertEquals(3, task.getStatus());
        assertEquals(video.length, task.getTotalSize());
        assertEquals(100, task.getProgress());
        assertArrayEquals(video, fileOf(task));
        // Created then started must come first. Progress events follow in any number.
        assertEquals(Arrays.asList(0, 1), recorder.statuses.subList(0, 2));
        // A fresh download asks with an open-ended range from 0.
        assertEquals("bytes=0-", ranges.get(0));
        assertTrue(FileDownload.getDownloadTask("v1") == task);
    }

    @Test
    public void aPausedDownloadGoesOnFromWhereItStopped() throws Exception {
        releaseBody = new CountDownLatch(1);
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Video/v2_hd");
        Recorder recorder = new Recorder();

        DownloadTask task = FileDownload.startDownloadFile(url(), folder.getPath(), "v2", 0, 0, null, info("v2"), recorder);
        assertTrue(firstBytesSent.await(10, TimeUnit.SECONDS));
        long deadline = System.currentTimeMillis() + 10000;
        // Waits up to 10 seconds until the first chunk is on disk, so the pause keeps a non-empty
        // part.
        while (task.getDownloadedSize() < 64 * 1024 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        // The same call pauses a running task and resumes a paused one.
        FileDownload.downloadTaskToNext(task, recorder); // pause
        assertTrue(recorder.stopped.await(10, TimeUnit.SECONDS));
        assertEquals(6, task.getStatus());
        long kept = task.getDownloadedSize();
        assertTrue(kept >= 64 * 1024);

        // Released before resuming, so the blocked first exchange ends and the resumed body is not
        // held.
        releaseBody.countDown();
        FileDownload.downloadTaskToNext(task, recorder); // resume

        assertTrue(recorder.completed.await(20, TimeUnit.SECONDS));
        // The resume asks from exactly the kept size to the last byte, e.g. "bytes=65536-307199".
        assertEquals("bytes=" + kept + "-" + (video.length - 1), ranges.get(ranges.size() - 1));
        assertArrayEquals(video, fileOf(task));
    }
}
