package com.tencent.x5gamesdk.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * The sdk's file helpers: its directories, streams, copies and deletions.
 */
public class FileStreams {

    private FileStreams() {
    }

    // --- directories ---

    /** The sdk's private base directory: the app's files dir. */
    public static File getBaseDir(Context context) {
        return context.getFilesDir();
    }

    public static File getDataDir(Context context) {
        return context.getFilesDir();
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /** The shared storage root, or null when it is not mounted. */
    public static File getSdcardDir() {
        return isStorageAvailable() ? Environment.getExternalStorageDirectory() : null;
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The directory that the log files go to, or null without a context. */
    public static File getLogDir() {
        Context context = TbsEnvironment.getContext();
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir("logs");
        return dir != null ? dir : new File(context.getFilesDir(), "logs");
    }

    /** The named child directory, made when it is missing; null when it cannot be made. */
    public static File createDir(File parent, String name) {
        return getSubDir(parent, name);
    }

    public static File getSubDir(File parent, String name) {
        if (parent == null || name == null) {
            return null;
        }
        File dir = new File(parent, name);
        if (dir.isDirectory() || dir.mkdirs()) {
            return dir;
        }
        return null;
    }

    /** Makes sure the directory exists. */
    public static void prepareDir(File dir) throws IOException {
        if (dir.isDirectory()) {
            return;
        }
        if (dir.exists() && !dir.delete()) {
            throw new IOException("cannot replace " + dir);
        }
        if (!dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
    }

    public static String getParentDir(String path) {
        return new File(path).getParent();
    }

    public static boolean isSamePath(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        try {
            return new File(a).getCanonicalPath().equals(new File(b).getCanonicalPath());
        } catch (IOException ex) {
            return new File(a).getAbsolutePath().equals(new File(b).getAbsolutePath());
        }
    }

    /** Bytes free in the app's data directory. */
    public static long getFreeSpace(Context context) {
        StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    // --- streams ---

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static InputStream open(File file) throws FileNotFoundException {
        return new BufferedInputStream(new FileInputStream(file));
    }

    public static InputStream openInputStream(File file) throws IOException {
        return open(file);
    }

    /** A stream that writes the file from its start, its directory made first. */
    public static OutputStream openOutputStream(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new BufferedOutputStream(new FileOutputStream(file));
    }

    /** Everything the stream holds, the buffer's position at its end; the stream is closed. */
    public static ByteBuffer readFully(InputStream in) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(8192);
        byte[] chunk = new byte[8192];
        try {
            int n;
            while ((n = in.read(chunk)) > 0) {
                if (buffer.remaining() < n) {
                    ByteBuffer bigger = ByteBuffer.allocate((buffer.capacity() + n) * 2);
                    bigger.put(buffer.array(), 0, buffer.position());
                    buffer = bigger;
                }
                buffer.put(chunk, 0, n);
            }
        } finally {
            in.close();
        }
        return buffer;
    }

    /** The file's bytes, the buffer's position at their end; an empty buffer when it can't be read. */
    public static ByteBuffer readAll(File file) {
        try {
            return readFully(open(file));
        } catch (IOException ex) {
            return ByteBuffer.allocate(0);
        }
    }

    // --- copies ---

    public static boolean copyFile(File src, File dest) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = open(src);
            out = openOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            return true;
        } catch (IOException ex) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Copies a file, or a directory with everything in it. */
    public static boolean copyPath(String srcPath, String destPath) {
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (src.isDirectory()) {
            if (!dest.isDirectory() && !dest.mkdirs()) {
                return false;
            }
            String[] names = src.list();
            if (names != null) {
                for (String name : names) {
                    if (!copyPath(new File(src, name).getPath(), new File(dest, name).getPath())) {
                        return false;
                    }
                }
            }
            return true;
        }
        return copyFile(src, dest);
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    // --- deletions ---

    /** Deletes a file or a whole directory; throws when something stays. */
    public static void delete(File file) throws IOException {
        if (file == null) {
            throw new IllegalArgumentException("file is null");
        }
        deleteDir(file);
        if (file.exists()) {
            throw new IOException("cannot delete " + file);
        }
    }

    /** Deletes a directory with everything in it (or a plain file). */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    public static boolean deleteFile(File file) {
        return deleteDir(file);
    }

    public static boolean removeFile(File file) {
        return file != null && (!file.exists() || file.delete());
    }
}
