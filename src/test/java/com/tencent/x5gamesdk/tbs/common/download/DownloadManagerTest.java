package com.tencent.x5gamesdk.tbs.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.x5gamesdk.common.app.CommonContext;
import com.tencent.x5gamesdk.common.utils.FileStreams;
import com.tencent.x5gamesdk.core.download.engine.model.DownloadTask;
import com.tencent.x5gamesdk.download.task.DownloadRequest;
import com.tencent.x5gamesdk.task.event.DownloadEvent;
import com.tencent.x5gamesdk.task.event.DownloadObserver;
import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    @Test
    public void downloadsTheRequestedFileAndTellsTheObservers() throws Exception {
        final byte[] body = new byte[40000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        HttpServer server = serve("/game.zip", body);
        try {
            Application app = RuntimeEnvironment.getApplication();
            TbsEnvironment.init(app);
            CommonContext.init(app);
            DownloadManager manager = DownloadManager.getInstance();
            final CountDownLatch done = new CountDownLatch(1);
            final DownloadTask[] completed = new DownloadTask[1];
            manager.addObserver(new DownloadObserver() {
                @Override
                public void onTaskCreated(DownloadEvent event) {
                }

                @Override
                public void onTaskStarted(DownloadEvent event) {
                }

                @Override
                public void onTaskProgress(DownloadEvent event) {
                }

                @Override
                public void onTaskCompleted(DownloadEvent event) {
                    completed[0] = (DownloadTask) event;
                    done.countDown();
                }

                @Override
                public void onTaskFailed(DownloadEvent event) {
                    done.countDown();
                }
            });

            assertEquals(-1, manager.startDownloadTask(new DownloadRequest()));

            DownloadRequest request = new DownloadRequest();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.zip";
            request.url = url;
            request.flags = DownloadTask.FLAG_MOBILE_ALLOWED;
            int id = manager.startDownloadTask(request);
            assertTrue(id >= 0);
            assertTrue(done.await(20, TimeUnit.SECONDS));

            DownloadTask task = completed[0];
            assertEquals(DownloadTask.STATE_COMPLETED, task.getStatus());
            assertEquals(id, manager.getTaskIdByUrl(url));
            File file = new File(task.getFileFolderPath(), task.getFileName());
            assertEquals("game.zip", file.getName());
            assertEquals(body.length, file.length());
            byte[] got = FileStreams.readAll(file).array();
            byte[] exact = new byte[body.length];
            System.arraycopy(got, 0, exact, 0, body.length);
            assertArrayEquals(body, exact);
            assertEquals(100, task.getProgress());
        } finally {
            server.stop(0);
        }
    }

    /** Starts a local server that answers the path with the body. */
    private static HttpServer serve(String path, final byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    /** Counts down on completion; the first one unregisters itself there, as the game's task manager does. */
    private static DownloadObserver completionObserver(final CountDownLatch completed, final boolean unregister) {
        return new DownloadObserver() {
            @Override
            public void onTaskCreated(DownloadEvent event) {
            }

            @Override
            public void onTaskStarted(DownloadEvent event) {
            }

            @Override
            public void onTaskProgress(DownloadEvent event) {
            }

            @Override
            public void onTaskCompleted(DownloadEvent event) {
                if (unregister) {
                    DownloadManager.getInstance().removeObserver(this);
                }
                completed.countDown();
            }

            @Override
            public void onTaskFailed(DownloadEvent event) {
            }
        };
    }

    @Test
    public void theOtherObserversStillHearACompletionThatOneUnregistersIn() throws Exception {
        final byte[] body = new byte[1000];
        HttpServer server = serve("/engine.zip", body);
        try {
            Application app = RuntimeEnvironment.getApplication();
            TbsEnvironment.init(app);
            CommonContext.init(app);
            DownloadManager manager = DownloadManager.getInstance();
            CountDownLatch leaving = new CountDownLatch(1);
            CountDownLatch staying = new CountDownLatch(2);
            DownloadObserver second = completionObserver(staying, false);
            DownloadObserver third = completionObserver(staying, false);
            manager.addObserver(completionObserver(leaving, true));
            manager.addObserver(second);
            manager.addObserver(third);

            DownloadRequest request = new DownloadRequest();
            request.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/engine.zip";
            request.flags = DownloadTask.FLAG_MOBILE_ALLOWED;
            assertTrue(manager.startDownloadTask(request) >= 0);

            assertTrue(leaving.await(20, TimeUnit.SECONDS));
            assertTrue(staying.await(5, TimeUnit.SECONDS));
            manager.removeObserver(second);
            manager.removeObserver(third);
        } finally {
            server.stop(0);
        }
    }
}
