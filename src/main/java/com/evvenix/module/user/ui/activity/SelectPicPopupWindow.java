package com.evvenix.module.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.evvenix.base.ImageUtil;
import com.evvenix.module.user.R;
import com.evvenix.support.component.imagecrop.PhotoCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The picture picker that web pages' file inputs open by name: take a picture or choose one, crop
 * it through PhotoCropActivity, and hand its result (CROP_IMAGE_URL) back to the caller. Cancelling
 * at any step hands back none.
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {

    private static final int REQUEST_TAKE = 1;
    private static final int REQUEST_CHOOSE = 2;
    /** The request code with which PhotoCropActivity.showCrop starts the crop. */
    private static final int REQUEST_CROP = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic_popup);
        findViewById(R.id.select_pic_take).setOnClickListener(this);
        findViewById(R.id.select_pic_choose).setOnClickListener(this);
        findViewById(R.id.select_pic_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_pic_take) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE);
        } else if (id == R.id.select_pic_choose) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    .setType("image/*"), REQUEST_CHOOSE);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        // A cancelled or empty result at any step leaves path null, and the page ends with
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK && data != null) {
            // The crop's result intent is handed back as it is, CROP_IMAGE_URL included.
            if (requestCode == REQUEST_CROP) {
                setResult(RESULT_OK, data);
                finish();
                return;
            } else if (requestCode == REQUEST_CHOOSE && data.getData() != null) {
                // The crop needs a file path, so the content URI is resolved to one. A null path
                // counts as cancelled.
                path = ImageUtil.getRealPathFromContentURI(this, data.getData());
            } else if (requestCode == REQUEST_TAKE && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                // Without an output target the camera returns only a small bitmap in the "data"
                // extra. It is written to a file because the crop takes a path.
                path = save((Bitmap) data.getExtras().get("data"));
            }
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // This activity stays open; the crop's result comes back here under REQUEST_CROP.
            PhotoCropActivity.showCrop(this, path, 0, 0);
        }
    }

    /** The camera's picture, kept as a file for the crop; null when it can't be written. */
    private String save(Bitmap bitmap) {
        // The time in the name keeps each picture apart, e.g. select_pic_1500000000000.jpg.
        File file = new File(getCacheDir(), "select_pic_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95. Only an IOException makes this return null; otherwise the path
            // is returned once compress has run.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
