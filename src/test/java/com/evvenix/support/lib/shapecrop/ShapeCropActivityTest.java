package com.evvenix.support.lib.shapecrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.evvenix.module.user.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** A picture made here goes in; the round crop along the mask's edge comes out as a file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShapeCropActivityTest {

    @Test
    public void showsThePictureAndWritesItsRoundCrop() throws Exception {
        Bitmap crop = BitmapFactory.decodeFile(cropOfAPicture().getPath());
        assertNotNull(crop);
        // inside the round mask the picture (saved as JPEG, so nearly its colour), outside nothing of it
        int inside = crop.getPixel(crop.getWidth() / 2, crop.getHeight() / 2);
        assertTrue(Math.abs(Color.green(inside) - 120) <= 3 && Math.abs(Color.blue(inside) - 200) <= 3);
        assertTrue(Color.blue(crop.getPixel(2, 2)) < 20);
    }

    /** On a tall screen the mask's ring lies above the middle of the picture; the crop still finishes. */
    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi")
    public void aTallScreenStillGivesItsCrop() throws Exception {
        assertNotNull(BitmapFactory.decodeFile(cropOfAPicture().getPath()));
    }

    /** Opens the crop screen on a blue picture, touches its button and gives the crop it answers. */
    private static Uri cropOfAPicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(20, 120, 200));
        File in = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(in)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShapeCropActivity.class).putExtra("image_uri", Uri.fromFile(in));
        ShapeCropActivity activity = Robolectric.buildActivity(ShapeCropActivity.class, intent).setup().visible().get();
        long end = System.currentTimeMillis() + 10000;
        while (activity.findViewById(R.id.content_layout).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_layout).getVisibility());

        activity.findViewById(R.id.operate).performClick();
        end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("crop_image_uri");
    }
}
