/*
 * Routes storage queries, copying, deletion, stream opening and text reading to the file-system
 * service from GameFacade, looked up on first use and kept once found. Without a service, calls
 * return false, 0, null or an empty string instead of failing, so callers of openOutput, openInput
 * and getStorageDir must check for null.
 */
package com.tencent.mtt.game.base.api2;

import android.content.Context;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.FileSystem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileFacade {
    private static FileSystem service;

    public static long getAvailableStorage(Context context) {
        ensureService();
        return service == null?0L:service.getFreeSpace(context);
    }

    private static void ensureService() {
        if(service == null) {
            service = GameFacade.getInstance().getFileSystem();
        }

    }

    /**
     * Unlike deleteFile, this lets an IOException from the service reach the caller.
     */
    public static boolean deleteFileOrThrow(File file) throws IllegalArgumentException, IOException {
        ensureService();
        return service == null?false:service.deleteFile(file);
    }

    public static boolean copyFile(File source, File target) {
        ensureService();
        return service == null?false:service.copyFile(source, target);
    }

    public static File getStorageDir(Context context) {
        ensureService();
        return service == null?null:service.getCacheDir(context);
    }

    public static OutputStream openOutput(File file) throws IOException {
        ensureService();
        return service == null?null:service.openOutput(file);
    }

    public static InputStream openInput(File file) throws IOException {
        ensureService();
        return service == null?null:service.openInput(file);
    }

    public static boolean deleteFile(File file) {
        ensureService();
        // An IOException from the service becomes false, so a failed delete and a missing service
        // look the same to the caller.
        try {
            return service == null?false:service.deleteFile(file);
        } catch (IOException e) {
            return false;
        }
    }

    public static String readText(File file) {
        ensureService();
        return service == null?"":service.readText(file);
    }
}
