package com.tencent.x5gamesdk.common.utils.gzip;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers for reading a gzip header and building the Huffman tables of a DEFLATE stream.
 * The two code tables hold flat pairs: entry 2k is the number of extra bits and entry 2k+1 is the
 * base value for symbol k.
 */
public final class DeflateHelper {
    // Pairs of extra bits and base length
    public static final int[] LENGTH_CODES = {
            0, 3, 0, 4, 0, 5, 0, 6, 0, 7, 0, 8, 0, 9, 0, 10,
            1, 11, 1, 13, 1, 15, 1, 17, 2, 19, 2, 23, 2, 27, 2, 31,
            3, 35, 3, 43, 3, 51, 3, 59, 4, 67, 4, 83, 4, 99, 4, 115,
            5, 131, 5, 163, 5, 195, 5, 227, 0, 258
    };
    // Pairs of extra bits and base distance
    public static final int[] DISTANCE_CODES = {
            0, 1, 0, 2, 0, 3, 0, 4, 1, 5, 1, 7, 2, 9, 2, 13,
            3, 17, 3, 25, 4, 33, 4, 49, 5, 65, 5, 97, 6, 129, 6, 193,
            7, 257, 7, 385, 8, 513, 8, 769, 9, 1025, 9, 1537, 10, 2049, 10, 3073,
            11, 4097, 11, 6145, 12, 8193, 12, 12289, 13, 16385, 13, 24577
    };

    /**
     * 更新CRC
     * @param crcTable CRC表
     * @param inputCrc 输入的CRC
     * @param data 解压后的数据
     * @param offset 偏移量
     * @param length 数据块大小
     * @return 更新后的CRC
     */
    public static final int updateCrc(int[] crcTable, int inputCrc, byte[] data, int offset, int length) {
        // The caller owns the table and passes it in zeroed. Entry 0 is always 0 even when the
        // table is filled, so entry 2 is tested to tell whether it has been built.
        if (crcTable[2] == 0) {
            makeCrcTable(crcTable);
        }
        // The value is inverted before and after the loop as CRC-32 requires, so callers pass and
        // receive the final CRC value. Start a new checksum from 0 and feed chunks in stream
        // order.
        inputCrc = ~inputCrc;

        int i = 0;
        while (i < length) {
            // Masking with 0xff removes the sign extension of the byte, so the index always stays
            // within 0-255.
            inputCrc = crcTable[(inputCrc ^ data[i + offset]) & 0xff] ^ (inputCrc >>> 8);
            i++;
        }
        return ~inputCrc;
    }

    /**
     * 使用已生成Huffman Tree索引Decode
     * @param bitBuffer Gzip数据位
     * @param decodeTable LEN和Dist表值
     * @return Decode值
     * @throws IOException 找不到对应的符号时抛出
     */
    public static final int decodeSymbol(long[] bitBuffer, short[] decodeTable) throws IOException {
        // Each tree node is a pair of slots. A first slot of -1 marks a leaf, and the second slot
        // holds its symbol. Otherwise the slots are the child nodes for bit 0 and bit 1, consumed
        // least-significant bit first. Node 0 is the root and is never a child, so reaching 0
        // means the bits form no assigned code. Callers refill the bit buffer first, because a
        // code can be up to 15 bits long.
        int x = 0;
        long count = bitBuffer[1];
        do {
            if (decodeTable[x * 2] == -1) {
                return decodeTable[(x * 2) + 1];
            }
            x = decodeTable[(x * 2) + ((int) (bitBuffer[0] & 1))];
            bitBuffer[0] = bitBuffer[0] >>> 1;
            bitBuffer[1] = bitBuffer[1] - 1;
        } while (x != 0);
        throw new IOException("5");
    }

    /**
     * 跳过gzip头
     * @param gzipInputStream 输入流
     * @throws IOException 抛出IOException
     */
    public static final void skipGzipHeader(InputStream gzipInputStream) throws IOException {
        // A gzip stream starts with the bytes 0x1f 0x8b and compression method 8 (deflate). Any
        // other start is rejected before anything else is read.
        if (gzipInputStream.read() != 0x1f || gzipInputStream.read() != 0x8b || gzipInputStream.read() != 8) {
            throw new IOException("0");
        }
        int flags = gzipInputStream.read();
        // These six bytes are the modification time, the extra flags and the OS byte. The optional
        // fields below must be skipped in this order because they appear in this order.
        gzipInputStream.skip(6);
        if ((flags & 4) == 4) {
            // This is the FEXTRA field: a little-endian 2-byte length followed by that many bytes.
            gzipInputStream.skip(gzipInputStream.read() | (gzipInputStream.read() << 8));
        }
        if ((flags & 8) == 8) {
            // This is the FNAME field, terminated by a zero byte.
            while (gzipInputStream.read() != 0) {
            }
        }
        if ((flags & 16) == 16) {
            // This is the FCOMMENT field, terminated by a zero byte.
            while (gzipInputStream.read() != 0) {
            }
        }
        if ((flags & 2) == 2) {
            // This is FHCRC, a 2-byte header checksum that is skipped without being checked.
            gzipInputStream.skip(2);
        }
    }

    /**
     * 生成CRC表
     * @param crcTable CRC表
     */
    private static final void makeCrcTable(int[] crcTable) {
        int i = 0;
        while (i < 256) {
            int x = i;
            int j = 0;
            while (j < 8) {
                if ((x & 1) == 1) {
                    // This uses the reflected CRC-32 polynomial, processing each table index
                    // least-significant bit first over 8 shifts.
                    x = 0xedb88320 ^ (x >>> 1);
                } else {
                    x = x >>> 1;
                }
                j++;
            }
            crcTable[i] = x;
            i++;
        }
    }

    /**
     * 指定Huffman代码
     * @param codes 代码
     * @param codeLengths 代码长度
     */
    public static final void assignCodes(int[] codes, byte[] codeLengths) {
        // This builds canonical Huffman codes from the lengths alone. Codes are counted per
        // length, each length gets a starting code of (previous start + previous count) << 1, and
        // symbols of equal length receive consecutive codes in symbol order. Example: lengths
        // {2,1,3,3} give counts [0,1,1,2] and starts len1=0, len2=2, len3=6, so the codes are 10,
        // 0, 110, 111.
        int maxCodeLength = 0;
        for (byte codeLength : codeLengths) {
            if (maxCodeLength <= codeLength) {
                maxCodeLength = codeLength;
            }
        }
        int maxCodeLengthPlus1 = maxCodeLength + 1;
        short[] tempIndex = new short[maxCodeLengthPlus1];
        for (byte codeLength : codeLengths) {
            tempIndex[codeLength] = (short) (tempIndex[codeLength] + 1);
        }
        int[] newCodes = new int[maxCodeLengthPlus1];
        // Unused symbols (length 0) must not take part in the numbering.
        tempIndex[0] = (short) 0;
        int tempStartNum = 0;
        for (int i = 1; i < maxCodeLengthPlus1; i++) {
            tempStartNum = (tempStartNum + tempIndex[i - 1]) << 1;
            newCodes[i] = tempStartNum;
        }
        for (int i = 0; i < codes.length; i++) {
            byte codeLength = codeLengths[i];
            if (codeLength != (byte) 0) {
                // The codes come out most-significant bit first, so callers reverse them before
                // building a decode table.
                codes[i] = newCodes[codeLength];
                newCodes[codeLength] = newCodes[codeLength] + 1;
            }
        }
    }

    /**
     * 构造固定Huffman编码
     * @param litLenCodes LEN的Huffman代码编码
     * @param litLenCodeLengths LEN的Huffman代码长度
     * @param distCodes Dist的Huffman代码编码
     * @param distCodeLengths Dist的Huffman代码长度
     */
    public static final void buildFixedTables(int[] litLenCodes, byte[] litLenCodeLengths, int[] distCodes, byte[] distCodeLengths) {
        // These are the fixed Huffman codes. 0-143 use 8 bits from 48, 144-255 use 9 bits from
        // 400, 256-279 use 7 bits from 0, and 280-285 use 8 bits from 192. Every distance symbol
        // uses 5 bits with its own index as the code.
        int i;
        for (i = 0; i <= 143; i++) {
            litLenCodes[i] = i + 48;
            litLenCodeLengths[i] = (byte) 8;
        }
        while (i <= 255) {
            litLenCodes[i] = (i + 400) - 144;
            litLenCodeLengths[i] = (byte) 9;
            i++;
        }
        while (i <= 279) {
            litLenCodes[i] = i - 256;
            litLenCodeLengths[i] = (byte) 7;
            i++;
        }
        while (i < 286) {
            litLenCodes[i] = (i + 192) - 280;
            litLenCodeLengths[i] = (byte) 8;
            i++;
        }
        // Huffman codes are sent most-significant bit first, while bits are read least-significant
        // bit first, so the codes are reversed here.
        reverseBits(litLenCodes, litLenCodeLengths);
        for (i = 0; i < distCodes.length; i++) {
            distCodes[i] = i;
            distCodeLengths[i] = (byte) 5;
        }
        reverseBits(distCodes, distCodeLengths);
    }

    /**
     * 构造LEN/LITs和Dist的解码表
     * @param codes 代码
     * @param codeLengths 代码长度
     * @param values 代码值范围 0-286 | 0-29
     * @param decodeTable LEN或者Dist解码表
     */
    public static final void buildDecodeTable(int[] codes, byte[] codeLengths, int[] values, short[] decodeTable) {
        // This fills a binary tree in a flat array: node n occupies slots 2n and 2n+1, with the
        // root at node 0. Internal nodes are allocated in pairs starting at node 1, and a slot
        // value of 0 means no child yet. Codes must already be bit-reversed, because bit treeDepth
        // selects the child.
        int i;
        for (i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = (short) 0;
        }
        short index = (short) 1;
        for (short symbol = (short) 0; symbol < codes.length; symbol = (short) (symbol + 1)) {
            if (codeLengths[symbol] != (byte) 0) {
                short treeLoc = (short) 0;
                for (short treeDepth = (short) 0; treeDepth < codeLengths[symbol]; treeDepth = (short) (treeDepth + 1)) {
                    // A path that runs through a leaf means one code is a prefix of another.
                    if (decodeTable[treeLoc * 2] == (short) -1) {
                        throw new IllegalArgumentException();
                    }
                    if (decodeTable[treeLoc * 2] == (short) 0) {
                        // Both new child nodes must fit in the table. Otherwise the lengths
                        // describe more nodes than the table holds.
                        if ((index + 1) * 2 + 1 >= decodeTable.length) {
                            throw new IllegalArgumentException();
                        }
                        short s = (short) (index + 1);
                        decodeTable[treeLoc * 2] = index;
                        decodeTable[(treeLoc * 2) + 1] = (short) s;
                        index = (short) (s + 1);
                    }
                    treeLoc = decodeTable[(treeLoc * 2) + ((codes[symbol] >>> treeDepth) & 1)];
                }
                // A code must end on an unused node. Landing on an internal node or an existing
                // leaf means the codes overlap.
                if (decodeTable[treeLoc * 2] != (short) 0) {
                    throw new IllegalArgumentException();
                }
                decodeTable[(treeLoc * 2)] = (short) -1;
                decodeTable[(treeLoc * 2) + 1] = (short) values[symbol];
            }
        }
    }

    /**
     * 翻转Huffman代码
     * @param codes 代码
     * @param codeLengths 每个代码的长度
     */
    public static final void reverseBits(int[] codes, byte[] codeLengths) {
        // This reverses the low codeLengths[i] bits of each code. Example: length 3 and code 110
        // give 011. A length of 0 yields 0.
        for (int i = 0; i < codes.length; i++) {
            int curCode = codes[i];
            int reverseCode = 0;
            for (int j = 0; j < codeLengths[i]; j++) {
                int value = ((curCode >>> j) & 1) | reverseCode;
                reverseCode = value << 1;
            }
            codes[i] = reverseCode >>> 1;
        }
    }

}
