package com.evvenix.module.sns.topic.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvenix.module.sns.R;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks up to "max_pic" images of the device. The chosen images are copied into the picker's cache
 * folder and their paths handed back as "image_path_array" (with "isFinish" true); deleteCacheFile
 * removes the copies once
 * the caller is done with them.
 */
public class PhotoChooseActivity extends BaseActivity {

    private static final String CACHE_DIR_NAME = "photo_choose";
    /**
     * This is static so that deleteCacheFile works without an instance. It stays null until a
     * picker is created in this process, and then deleteCacheFile does nothing.
     */
    private static File sCacheDir;

    private final ArrayList<Uri> mImages = new ArrayList<Uri>();
    private final ArrayList<Uri> mChosen = new ArrayList<Uri>();
    private int mMaxPic;
    private ImageAdapter mAdapter;
    private Button mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_choose);
        setActionBar();
        // Defaults to 9 when the caller gives no limit.
        mMaxPic = getIntent().getIntExtra("max_pic", 9);
        sCacheDir = new File(getCacheDir(), CACHE_DIR_NAME);

        loadImages();
        GridView grid = (GridView) findViewById(R.id.photo_grid);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mImages.get(position));
            }
        });
        mDone = (Button) findViewById(R.id.photo_done);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChosen();
            }
        });
        updateDone();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                // Column 0 is _ID, the only column projected, and each image becomes a content Uri
                // from it.
                mImages.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(cursor.getLong(0))));
            }
        } finally {
            cursor.close();
        }
    }

    /** Chooses or un-chooses an image; no more than mMaxPic can be chosen. */
    void toggle(Uri uri) {
        // Uris are compared by equality. mChosen keeps tap order, and copies are made in that
        // order.
        if (mChosen.contains(uri)) {
            mChosen.remove(uri);
        } else if (mChosen.size() >= mMaxPic) {
            ToastUtil.showToast(this, getString(R.string.photo_choose_max, mMaxPic));
            return;
        } else {
            mChosen.add(uri);
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        mDone.setText(getString(R.string.photo_choose_done, mChosen.size(), mMaxPic));
        // Done stays disabled until at least one image is chosen.
        mDone.setEnabled(!mChosen.isEmpty());
    }

    private void finishWithChosen() {
        ArrayList<String> paths = new ArrayList<String>();
        sCacheDir.mkdirs();
        for (int i = 0; i < mChosen.size(); i++) {
            // Time plus index keeps names distinct within one finish, for example <millis>_0.jpg
            // and <millis>_1.jpg.
            File copy = new File(sCacheDir, System.currentTimeMillis() + "_" + i + ".jpg");
            try {
                copyTo(mChosen.get(i), copy);
                paths.add(copy.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("image_path_array", paths);
        data.putExtra("isFinish", true);
        setResult(RESULT_OK, data);
        finish();
    }

    private void copyTo(Uri uri, File target) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /** Deletes the copies of the images chosen so far. */
    public static void deleteCacheFile() {
        // Every file in the folder goes, including copies from earlier picks.
        if (sCacheDir == null || !sCacheDir.isDirectory()) {
            return;
        }
        File[] files = sCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_photo_choose, parent, false);
            }
            Uri uri = mImages.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.photo_image);
            Glide.with(PhotoChooseActivity.this).load(uri).into(image);
            // The check mark follows mChosen. toggle calls notifyDataSetChanged so visible cells
            // redraw.
            convertView.findViewById(R.id.photo_check).setSelected(mChosen.contains(uri));
            return convertView;
        }
    }
}
