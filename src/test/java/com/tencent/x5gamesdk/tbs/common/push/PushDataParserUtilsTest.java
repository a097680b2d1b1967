package com.tencent.x5gamesdk.tbs.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.x5gamesdk.tbs.common.MTT.TrashTalk;
import com.tencent.x5gamesdk.tbs.common.MTT.TrashTalkRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

/**
 * Robolectric builds a plain Application here, not the one named in the manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushDataParserUtilsTest {

    @Test
    public void parsesFromTheBufferPositionAndRejectsAnUnmovedBuffer() {
        TrashTalk talk = new TrashTalk();
        talk.range = new TrashTalkRange();
        talk.range.low = 5;
        talk.range.high = 600;
        byte[] bytes = PushDataParserUtils.serialize(talk);

        ByteBuffer buffer = ByteBuffer.allocate(bytes.length + 1);
        // One leading byte, then the serialized object. Moving the position past that byte means
        // parsing must start at the buffer's position, not at index 0.
        buffer.put((byte) 0x7F).put(bytes);
        buffer.position(1);
        TrashTalk back = (TrashTalk) PushDataParserUtils.parseFromBuffer(TrashTalk.class, buffer);
        assertEquals(5, back.range.low);
        assertEquals(600, back.range.high);

        // A wrapped array has position 0, the same bytes unmoved, and this is answered with null
        // rather than parsed.
        assertNull(PushDataParserUtils.parseFromBuffer(TrashTalk.class, ByteBuffer.wrap(bytes)));
        assertNull(PushDataParserUtils.parseFromBuffer(TrashTalk.class, null));
        assertNull(PushDataParserUtils.serialize(null));
    }
}
