package com.evvenix.module.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.evvenix.module.user.ui.activity.SelectPicPopupWindow;
import com.evvenix.support.component.imagecrop.PhotoCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A picture chosen in SelectPicPopupWindow goes through PhotoCropActivity, and the cropped file
 * comes back to the caller as CROP_IMAGE_URL; cancelling hands back none.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPicPopupWindowTest {

    @Test
    public void aChosenPictureIsCroppedAndHandedBack() throws Exception {
        // A real PNG is written because the crop screen loads the picture from its path.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        SelectPicPopupWindow picker = Robolectric.buildActivity(SelectPicPopupWindow.class).setup().get();
        ShadowActivity shadow = shadowOf(picker);
        picker.findViewById(R.id.select_pic_choose).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick comes back as a file Uri. The crop intent must carry the plain path under
        // IMAGE_URI.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = shadow.getNextStartedActivity();
        assertEquals(picture.getPath(), crop.getStringExtra(PhotoCropActivity.IMAGE_URI));
        ActivityController<PhotoCropActivity> cropper = Robolectric.buildActivity(PhotoCropActivity.class, crop).setup().visible();
        // Lets the crop screen's posted work start before the presses.
        shadowOf(Looper.getMainLooper()).idle();
        // The picture loads in the background; "使用" crops once it is shown, so it is pressed again until then.
        for (int i = 0; i < 10 && !cropper.get().isFinishing(); i++) {
            cropper.get().findViewById(R.id.operate).performClick();
            // Each round advances the main looper by 20 ms and sleeps 20 ms of real time, so both
            // posted tasks and background loading move on. The worst case is 10 presses × 100
            // rounds × 20 ms, about 20 s of sleep.
            for (int t = 0; t < 100 && !cropper.get().isFinishing(); t++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }
        assertTrue(cropper.get().isFinishing());
        ShadowActivity cropShadow = shadowOf(cropper.get());
        assertEquals(Activity.RESULT_OK, cropShadow.getResultCode());

        // Separately built activities are not linked, so the crop result is handed to the picker
        // by hand.
        shadow.receiveResult(crop, Activity.RESULT_OK, cropShadow.getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String cropped = shadow.getResultIntent().getStringExtra("CROP_IMAGE_URL");
        assertTrue(new File(cropped).length() > 0);
        // The cropped image is a new, non-empty file, never the picked one.
        assertTrue(!cropped.equals(picture.getPath()));
    }

    @Test
    public void cancellingHandsBackNone() {
        SelectPicPopupWindow picker = Robolectric.buildActivity(SelectPicPopupWindow.class).setup().get();
        picker.findViewById(R.id.select_pic_cancel).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // Cancelling sets RESULT_CANCELED and hands back no data intent at all.
        assertEquals(null, shadowOf(picker).getResultIntent());
    }
}
