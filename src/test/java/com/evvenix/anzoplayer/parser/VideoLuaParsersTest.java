package com.evvenix.anzoplayer.parser;

import android.app.Application;

import com.evvenix.anzoplayer.exception.ParseException;
import com.evvenix.anzoplayer.type.VideoLuaParserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The answers of the Lua parse scripts read into play addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoLuaParsersTest {

    @Test
    public void aSingleFileAnswerSetsTheUrlOfItsQualityOnly() throws ParseException {
        // type names the one quality field that gets url.
        VideoLuaParserModel model = (VideoLuaParserModel) new SingleVideoLuaBaseParser()
                .parse("{\"code\":0,\"type\":\"hd\",\"url\":\"http://v/1.mp4\",\"size\":\"42\"}");

        assertEquals("http://v/1.mp4", model.getHd_url());
        assertNull(model.getSd_url());
        assertNull(model.getShd_url());
        assertEquals("42", model.getSize());
    }

    @Test
    public void theListAnswerMapsEachVdToItsQualityAndKeepsTheSegments() throws ParseException {
        // vd 1, 2 and 3 pick sd, hd and shd; vd 9 matches none, so its hd_url comes after "h" yet
        // leaves it in place.
        VideoLuaParserModel model = (VideoLuaParserModel) new VideoLuaBaseParser().parse(
                "{\"list\":[{\"vd\":\"1\",\"sd_url\":\"s\"},{\"vd\":\"3\",\"shd_url\":\"x\"},{\"vd\":\"2\",\"hd_url\":\"h\"},"
                        + "{\"vd\":\"9\",\"hd_url\":\"ignored\"}],"
                        + "\"multiShdUrls\":[{\"time\":\"10\",\"url\":\"p1\"},{\"time\":\"12\",\"url\":\"p2\"}]}");

        assertEquals("s", model.getSd_url());
        assertEquals("h", model.getHd_url());
        assertEquals("x", model.getShd_url());
        assertEquals(2, model.getMulti_mp4_shd().size());
        // Each segment's time reads as its seconds.
        assertEquals("12", model.getMulti_mp4_shd().get(1).getSeconds());
    }

    @Test
    public void anAnswerThatIsNoJsonOrHasNoListIsAParseError() {
        try {
            // A bare number is not a JSON object; the error carries code "0".
            new SingleVideoLuaBaseParser().parse("800");
            fail();
        } catch (ParseException expected) {
            assertEquals("0", expected.getCode());
        }
        try {
            // Valid JSON without a list still fails.
            new VideoLuaBaseParser().parse("{\"code\":0}");
            fail();
        } catch (ParseException expected) {
        }
    }
}
