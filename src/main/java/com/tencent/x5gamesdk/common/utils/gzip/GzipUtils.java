/*
 * Converts byte arrays to and from the gzip format entirely in memory; the two static methods
 * share no state, and passing gzip's output to gunzip yields the original bytes.
 */
package com.tencent.x5gamesdk.common.utils.gzip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * Input without a valid gzip header makes the GZIPInputStream constructor throw before any
     * data is read.
     */
    public static byte[] gunzip(byte[] compressed)
            throws Throwable {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(compressed);
        GZIPInputStream gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (true) {
            // Copies at most 1024 decompressed bytes per pass until read returns -1 at end of
            // stream, so output length is not limited by the buffer.
            int read = gZIPInputStream.read(buffer, 0, buffer.length);
            if (read == -1) {
                break;
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
        byte[] result = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.flush();
        byteArrayOutputStream.close();
        gZIPInputStream.close();
        byteArrayInputStream.close();
        return result;
    }

    public static byte[] gzip(byte[] primBytes)
            throws Throwable {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(primBytes);
        // Writes the remaining compressed data and the gzip trailer, so bos holds a complete
        // stream before toByteArray.
        gzip.finish();
        gzip.close();
        byte[] ret = bos.toByteArray();
        bos.close();
        return ret;
    }

}
