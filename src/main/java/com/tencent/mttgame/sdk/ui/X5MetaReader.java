/*
 * Extracts the metadata string from a file's zip comment as UTF-8 text. It returns an empty string
 * when the file is null, when any signature or length check fails, or when an I/O error occurs.
 * Each read seeks back from the end of the file.
 */
package com.tencent.mttgame.sdk.ui;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class X5MetaReader {

    public static final byte[] x5MetaMagic =
        new byte[] {0x21, 0x58, 0x35, 0x4D, 0x45, 0x54, 0x41, 0x21};

    public static final byte[] eocdMagic = {0x50, 0x4b, 0x05, 0x06};

    // The meta string sits in the zip comment, followed by its 2-byte length and the magic trailer.
    public static String readX5Meta(final File file) {
        if (file == null) {
            return "";
        }
        System.out.println("readX5Meta: " + file.getAbsolutePath());
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            long length = raf.length();
            // A file shorter than the trailer makes this offset negative; seek then throws
            // IOException and the method returns empty.
            raf.seek(length - x5MetaMagic.length);
            byte[] magic = new byte[x5MetaMagic.length];
            raf.readFully(magic);
            for (int i = 0; i < x5MetaMagic.length; i++) {
                if (magic[i] != x5MetaMagic[i]) {
                    System.out.println("x5meta magic not match");
                    return "";
                }
            }

            raf.seek(length - x5MetaMagic.length - 2);
            // readShort reads the two bytes high byte first.
            short commentLength = raf.readShort();
            // 22 is the fixed size of the end-of-central-directory record; e.g. a 1000-byte file
            // with a 30-byte meta puts the record at 1000 - 8 - 2 - 30 - 22 = 938.
            if (length - x5MetaMagic.length - 2 - commentLength - 22 <= 0) {
                System.out.println("invalid x5meta length");
                return "";
            }

            raf.seek(length - x5MetaMagic.length - 2 - commentLength - 22);
            byte[] eocd = new byte[eocdMagic.length];
            raf.readFully(eocd);
            for (int i = 0; i < eocdMagic.length; i++) {
                if (eocd[i] != eocdMagic[i]) {
                    System.out.println("EOCD magic not match");
                    return "";
                }
            }
            // Skipping 16 bytes past the 4-byte signature lands on the record's comment-length
            // field, which is read low byte first and must equal meta plus length plus trailer,
            // e.g. 30 + 2 + 8 = 40.
            raf.skipBytes(16);
            int cl = raf.readUnsignedByte() | (raf.readUnsignedByte() << 8);
            if (cl != (commentLength + 2 + x5MetaMagic.length)) {
                System.out.println("comment length not match");
                return "";
            }

            // The meta starts right after that field, so in the example it fills bytes 960 to 989.
            byte[] x5Meta = new byte[commentLength];
            raf.readFully(x5Meta);
            return new String(x5Meta, "UTF-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
