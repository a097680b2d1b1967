/*
 * Stores sound data as files named by the MD5 hex of their key and tracks them in an LRU map from
 * key to path, deleting files as their entries drop out. saveFile writes the bytes and then
 * records the path. getFile returns the path only while the file still exists on disk. clear
 * evicts every entry, which deletes each listed file. The map lives only in memory, so files
 * written by an earlier instance are not found through it.
 */
package com.evvenix.module.sns.tim.soundLoader;

import android.text.TextUtils;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

public class SoundCache {

    private LruSoundCache mCache;
    /**
     * Falls back to the app's internal files directory when the external folder can't be created.
     */
    private String mDir = GlobalDefine.APP_PATH + "sound_cache/";
    /**
     * Counts entries, not bytes: LruSoundCache keeps the default size of one per entry, so at most
     * 1024 paths stay listed.
     */
    public static final int MAX_FILE_SIZE = 1024;


    public SoundCache() {
        try {
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
                if (!dir.exists()) {
                    // 外部存储检查失败
                    mDir = AppEngine.getInstance().getApp().getFilesDir().getAbsolutePath() + "/sound_cache/";
                }
            }
        } catch (Exception e) {
        }


        mCache = new LruSoundCache(MAX_FILE_SIZE);
    }


    /**
     * 获取文件
     *
     * @param key 文件地址
     * @return 文件路径
     */
    public String getFile(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The lookup also marks the key as most recently used, which delays its eviction.
        String file = mCache.get(key);
        if (!TextUtils.isEmpty(file)) {
            File cachedFile = new File(file);
            if (cachedFile.exists() && cachedFile.isFile()) {
                return file;
            }
        }
        return null;
    }

    /**
     * 保存文件
     *
     * @param key  文件名
     * @param data 文件内容
     */
    public void saveFile(String key, byte[] data) {
        try {
            String fileName = generateFileName(key);
            File file = new File(fileName);
            // Recreates the folder if it has gone missing since construction.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            fos.close();
            // The path is recorded only after the write succeeds; a put that pushes the map past
            // its limit deletes the least recently used file.
            mCache.put(key, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 清空文件
     */
    public void clear() {
        mCache.evictAll();
    }


    /**
     * 生成文件名
     *
     * @param file 文件地址
     * @return 文件路径
     */
    private String generateFileName(String file) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Each of the 16 digest bytes becomes two lowercase hex digits. For example, byte 0x0A
            // gives value 10, which is below 16, so '0' and then 'a' are appended, and the name is
            // always 32 characters long.
            byte[] bytes = messageDigest.digest(file.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte aByte : bytes) {
                int value = aByte & 0xFF;
                if (value < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(value));
            }
            return mDir + sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
