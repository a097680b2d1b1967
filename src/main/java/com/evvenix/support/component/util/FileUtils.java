package com.evvenix.support.component.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.evvenix.GlobalDefine;
import com.evvenix.bean.MultiVideoBean;
import com.evvenix.support.lib.facewidget.EmojiModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Files of the app: text in assets, in the unpacked data package and on the storage card, the
 * index files of videos split in parts, download logs, copies and caches.
 */
public class FileUtils {

    private static final String UTF8 = "UTF-8";

    /* ---------- reading ---------- */

    private static String readStream(InputStream in) throws Exception {
        // Decodes as UTF-8 whatever the platform default is. readLine drops "\n" and "\r\n" alike,
        // and lines are joined with "\n" only between them, so "a\r\nb\n" comes back as "a\nb".
        BufferedReader br = new BufferedReader(new InputStreamReader(in, UTF8));
        StringBuilder sb = new StringBuilder();
        String line;
        boolean first = true;
        while ((line = br.readLine()) != null) {
            if (!first) sb.append('\n');
            sb.append(line);
            first = false;
        }
        br.close();
        return sb.toString();
    }

    /**
     * Text of an asset, "" when it is missing.
     */
    public static String getTextFromAssets(Context context, String name) {
        // Any failure to open or read the asset yields "", not only a missing one.
        try {
            return readStream(context.getAssets().open(name));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Text of a data file: the copy in the unpacked data package (GlobalDefine.DATA_DIR_ROM) when
     * there is one, else the one shipped in assets.
     */
    public static String getTextFromLocal(Context context, String path) {
        // Null until a data package is known; path is then taken relative to that folder.
        if (GlobalDefine.DATA_DIR_ROM != null) {
            File f = new File(GlobalDefine.DATA_DIR_ROM, path);
            if (f.isFile()) {
                String s = getStringFromSd(f.getAbsolutePath());
                // An empty or unreadable file in the package also falls back to the asset, since
                // getStringFromSd gives "" for both.
                if (s != null && s.length() > 0) {
                    return s;
                }
            }
        }
        return getTextFromAssets(context, path);
    }

    /**
     * Text of a file, "" when it cannot be read.
     */
    public static String getStringFromSd(String path) {
        try {
            return readStream(new FileInputStream(path));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Text of the file at path, or of the asset assetName when that file is missing or empty.
     */
    public static String getStringFormSdcard(Context context, String path, String assetName) {
        String s = getStringFromSd(path);
        // getStringFromSd never returns null, so the length check alone covers a missing file.
        if (s.length() == 0) {
            s = getTextFromAssets(context, assetName);
        }
        return s;
    }

    /**
     * The emoji lists of the categories, in their order: for each, the lines of its list file
     * (assets EMOJI_GENERAL_PATH + dirname + "/emoji", lines "file.png,[code]"); an empty list
     * when a category has no file.
     */
    public static List<List<String>> getEmojiFile(Context context, List<EmojiModel> models) {
        List<List<String>> result = new ArrayList<List<String>>();
        for (EmojiModel model : models) {
            List<String> lines = new ArrayList<String>();
            String text = getTextFromAssets(context, GlobalDefine.EMOJI_GENERAL_PATH + model.getDirname() + "/emoji");
            // Blank lines and surrounding spaces are dropped. A missing file gives "", which
            // splits into one empty line, so that category gets an empty list and the result keeps
            // one entry per model, in order.
            for (String line : text.split("\n")) {
                if (line.trim().length() > 0) {
                    lines.add(line.trim());
                }
            }
            result.add(lines);
        }
        return result;
    }

    /* ---------- writing ---------- */

    /**
     * Writes content as the file dir/name, replacing it; false on failure.
     */
    public static boolean saveStringToFile(String content, String dir, String name) {
        try {
            File d = new File(dir);
            if (!d.exists()) {
                d.mkdirs();
            }
            OutputStream out = new FileOutputStream(new File(d, name));
            // Null content writes an empty file instead of failing.
            out.write((content == null ? "" : content).getBytes(UTF8));
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean writeString2Sd(String content, String dir, String name) {
        return saveStringToFile(content, dir, name);
    }

    private static void appendLine(String dir, String name, String line) {
        try {
            File d = new File(dir);
            if (!d.exists()) {
                d.mkdirs();
            }
            // The true flag appends, so each call adds to the file instead of replacing it.
            FileWriter w = new FileWriter(new File(d, name), true);
            w.write(line + "\n");
            w.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a line to the download log of one video (APP_PATH/log/download_<id>.log); nothing
     * before the app folder is known.
     */
    public static void saveDownloadLogToFile(String msg, String videoId) {
        // Without the app folder, "log/" would be a relative path.
        if (GlobalDefine.APP_PATH == null || GlobalDefine.APP_PATH.length() == 0) {
            return;
        }
        // Each line is the time in milliseconds since the epoch, a space, then msg.
        appendLine(GlobalDefine.APP_PATH + "log/", "download_" + videoId + ".log", System.currentTimeMillis() + " " + msg);
    }

    /**
     * Adds the summary of a finished download to the same log.
     */
    public static void saveDownloadInfoToFile(String info, String videoId) {
        saveDownloadLogToFile(info, videoId);
    }

    /**
     * Writes the index file (ffconcat) of a video split into parts, so the player plays the parts
     * one after the other; returns the index file's path, "" on failure.
     * The file is PLAY_INDEX_DIR/key/sub_fileName.
     */
    public static String saveMultiVideoDownloadUrl(List<MultiVideoBean> list, String sub, String key, String fileName) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        // This header line must come first so the file is read as ffconcat.
        StringBuilder sb = new StringBuilder("ffconcat version 1.0\n");
        for (MultiVideoBean bean : list) {
            sb.append("file '").append(bean.getUrl()).append("'\n");
            // Parts without seconds get no duration line.
            if (bean.getSeconds() != null && bean.getSeconds().length() > 0) {
                sb.append("duration ").append(bean.getSeconds()).append('\n');
            }
        }
        String dir = GlobalDefine.PLAY_INDEX_DIR + key + "/";
        // For example, sub "hd" and fileName "a.txt" give "hd_a.txt". A null or empty sub leaves
        // fileName as it is.
        String name = (sub == null || sub.length() == 0 ? "" : sub + "_") + fileName;
        return saveStringToFile(sb.toString(), dir, name) ? dir + name : "";
    }

    /* ---------- copies ---------- */

    private static boolean copyStream(InputStream in, File to) {
        // Callers hand over in; it is closed in every case, even when the target cannot be opened.
        OutputStream out = null;
        try {
            File parent = to.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean copyFile(String from, String to) {
        try {
            // FileInputStream throws when from is missing, which ends here as false.
            return copyStream(new FileInputStream(from), new File(to));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies a file, or a folder with all it holds.
     */
    public static boolean copyFiles(File from, File to) {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] children = from.listFiles();
            boolean ok = true;
            for (int i = 0; children != null && i < children.length; i++) {
                // &= goes on after a failed child, so the rest is still copied, and false comes
                // back if any copy failed.
                ok &= copyFiles(children[i], new File(to, children[i].getName()));
            }
            return ok;
        }
        return copyFile(from.getAbsolutePath(), to.getAbsolutePath());
    }

    public static boolean copyAssets(Context context, String assetName, String to) {
        try {
            return copyStream(context.getAssets().open(assetName), new File(to));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies a picture into the phone's picture folder and tells the gallery about it.
     */
    public static File copyFileToAlbums(Context context, File file, boolean deleteSource) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A name without a dot gets ".jpg": "a" becomes "a.jpg", and "a.png" stays as it is.
        File target = new File(dir, file.getName().contains(".") ? file.getName() : file.getName() + ".jpg");
        if (!copyFile(file.getAbsolutePath(), target.getAbsolutePath())) {
            throw new Exception("copy failed: " + file);
        }
        // The source is deleted only after a successful copy, because a failed copy has already
        // thrown.
        if (deleteSource) {
            file.delete();
        }
        // The media scan broadcast makes the gallery list the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        return target;
    }

    /* ---------- other ---------- */

    /**
     * Shows the picture assetDir + name from assets in the view; nothing when it is missing.
     */
    public static void loadImageFromAsset(Context context, String name, ImageView view, String assetDir) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetDir + name);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            // no such picture
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static long getDirectorySize(String path) {
        return size(new File(path));
    }

    private static long size(File f) {
        // A missing path is not a file and lists no children, so it counts 0.
        if (f.isFile()) {
            return f.length();
        }
        long total = 0;
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            total += size(children[i]);
        }
        return total;
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        // Children go first, since a folder is deleted only once it is empty.
        for (int i = 0; children != null && i < children.length; i++) {
            deleteAll(children[i]);
        }
        f.delete();
    }

    /**
     * Empties the app's cache folders: the system cache and GlobalDefine.CACHE_DIR.
     */
    public static void cleanCaches(Context context) {
        // Only the contents are removed; the cache folders themselves stay.
        File[] children = context.getCacheDir().listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteAll(children[i]);
        }
        if (GlobalDefine.CACHE_DIR != null) {
            File cache = new File(GlobalDefine.CACHE_DIR);
            children = cache.listFiles();
            for (int i = 0; children != null && i < children.length; i++) {
                deleteAll(children[i]);
            }
        }
    }

    /**
     * A file name for a URL: the hex of its hash, so that one URL always maps to one cache file.
     */
    public static String urlToName(String url) {
        // The length lowers the chance that two URLs share a name. For example, "abc" gives
        // "17862_3". A negative hash gives eight hex digits.
        return url == null ? "" : Integer.toHexString(url.hashCode()) + "_" + url.length();
    }
}
