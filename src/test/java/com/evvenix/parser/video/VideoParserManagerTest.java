package com.evvenix.parser.video;

import android.app.Application;
import android.os.Looper;

import com.evvenix.base.BaseApplication;
import com.evvenix.bean.VideoQualityModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video address parsed as the players ask for it (VideoParserManager.parser, site parser first):
 * a direct media link becomes one standard-quality line, a page of an unsupported site an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoParserManagerTest {

    /**
     * Keeps whichever callback arrives. Both fields null means no answer yet.
     */
    private static class Result implements VideoParserStatusListener {
        VideoData data;
        Integer errorCode;

        @Override
        public void parserVideoData(VideoData videoData) {
            data = videoData;
        }

        @Override
        public void error(int code, String message) {
            errorCode = code;
        }
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper so callbacks posted there are
     * delivered. On timeout both fields stay null.
     */
    private static Result parse(String url) throws InterruptedException {
        Result result = new Result();
        VideoParserManager.getInstance().parser(url, result);
        long deadline = System.currentTimeMillis() + 10000;
        while (result.data == null && result.errorCode == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    /**
     * The config runs a plain Application, so the static context is set by hand.
     */
    @Before
    public void setUp() {
        // what the application does when it starts
        BaseApplication.mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The manager is one shared instance. It is destroyed after each test so nothing carries
        // into the next.
        VideoParserManager.getInstance().destroy();
    }

    @Test
    public void aDirectLinkBecomesOneStandardLine() throws InterruptedException {
        Result result = parse("http://cdn.example/v/a.mp4");

        assertNotNull(result.data);
        List<VideoQualityModel> qualities = result.data.getList();
        assertEquals(1, qualities.size());
        // A direct link gives one "sd" quality holding the link itself as its only line, titled
        // 线路1.
        assertEquals("sd", qualities.get(0).getQuality());
        assertEquals("http://cdn.example/v/a.mp4", qualities.get(0).getVideoLineUrls().get(0).getUrl());
        assertEquals("线路1", qualities.get(0).getVideoLineUrls().get(0).getTitle());
    }

    /**
     * An unsupported site's page yields no data, only error code 1001.
     */
    @Test
    public void aPageOfAnUnsupportedSiteIsAnError() throws InterruptedException {
        Result result = parse("http://www.example/watch?v=1");

        assertNull(result.data);
        assertEquals(Integer.valueOf(1001), result.errorCode);
    }

    @Test
    public void streamsAreSortedByQualityAndBackupsBecomeLines() {
        // Streams: superhd "s1" with backup "s2", HD "h1", and 720P "p1". There is no sd stream,
        // so the sd list stays empty.
        String answer = "{\"data\":{\"streams\":["
                + "{\"quality\":\"superhd\",\"segs\":[{\"url\":\"s1\",\"backupUrl\":[\"s2\"],\"duration\":12.5,\"size\":100}]},"
                + "{\"quality\":\"HD\",\"segs\":[{\"url\":\"h1\",\"duration\":12.5,\"size\":80}]},"
                + "{\"quality\":\"720P\",\"segs\":[{\"url\":\"p1\"}]}]}}";

        ParserResultData data = VideoParserManager.getInstance().dataOpration(answer, "k", false);

        assertEquals(0, data.getmSdList().size());
        assertEquals("h1", data.getmHdList().get(0).getUrl());
        // the 720P stream is used for shd only when there is no shd stream
        assertEquals(2, data.getmShdList().size());
        // A backup url becomes its own entry after the main one.
        assertEquals("s2", data.getmShdList().get(1).getUrl());
        // A duration of 12.5 s is kept as 12 whole seconds.
        assertEquals(12, data.getmShdList().get(0).getSeconds());
    }
}
