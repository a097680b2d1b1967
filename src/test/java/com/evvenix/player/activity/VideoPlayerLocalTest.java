package com.evvenix.player.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evvenix.anzoplayer.R;
import com.evvenix.player.WQVideoManager;
import com.evvenix.player.video.StandardVideoLocalPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A downloaded video opened in the local player plays at once; its back button ends the screen and
 * the playback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerLocalTest {
    private static final String URL = "/sdcard/Video/v1_hd/v1";

    @Test
    public void theVideoHandedOverPlaysAndBackEndsIt() {
        // Robolectric's media player needs info registered for a data source before it can prepare
        // it. Here the video is 60000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent().putExtra("url", URL).putExtra("title", "Act 1").putExtra("itemid", "v1");

        ActivityController<VideoPlayerLocal> controller = Robolectric.buildActivity(VideoPlayerLocal.class, intent).setup();
        // Lets the posted prepare and start run before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        VideoPlayerLocal activity = controller.get();
        StandardVideoLocalPlayer player = (StandardVideoLocalPlayer) activity.findViewById(R.id.local_player);

        // Playback starts by itself, with no press.
        assertEquals(StandardVideoLocalPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals(URL, player.getPlayUrl());
        assertTrue(WQVideoManager.instance().getMediaPlayer().isPlaying());

        // Back must finish the screen and release the shared media player, leaving none behind.
        player.getBackButton().performClick();

        assertTrue(activity.isFinishing());
        assertNull(WQVideoManager.instance().getMediaPlayer());
    }
}
