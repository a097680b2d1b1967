/*
 * Turns a DEFLATE stream, optionally preceded by a gzip header, into a byte stream that is decoded
 * on demand. Reads take bytes from outBuffer, and when it runs low, decode() moves the unread
 * bytes to the front and decodes more until fewer than 300 bytes of room remain, the input runs
 * dry or the end state is reached. Bits are kept least-significant first in a 64-bit buffer, and
 * every produced byte is also written to a circular 32 KB window so back-references can copy
 * earlier output. The state field carries progress across calls, and after the last block the gzip
 * trailer's CRC32 and length are checked against what was produced.
 */
package com.tencent.x5gamesdk.common.utils.gzip;

import java.io.IOException;
import java.io.InputStream;

public class InflateInputStream extends InputStream {
    //与gzip尾部校验的结果
    private boolean checksumOk;
    //是否为最后一块
    private boolean lastBlock;
    //压缩数据块的类型：0 存储，1 固定霍夫曼，2 动态霍夫曼
    private int blockType;
    /**
     * Source of compressed bytes, read through refillBits for coded data and read directly by
     * decode() for the body of stored blocks.
     */
    private InputStream input;
    /**
     * Only the value 1 changes behaviour: the constructor then skips a gzip header before any bits
     * are read.
     */
    private int headerMode;
    /**
     * When false, the CRC is neither computed nor compared, and only the trailer's length check
     * decides checksumOk.
     */
    private boolean verifyChecksum;
    //解码状态：0 读块头，1 解码块数据，2 校验尾部，3 结束
    private byte state;
    //滑动窗口，循环使用的32KB历史数据
    private byte[] window = new byte[32768];
    //窗口中的当前写入位置
    private int windowPos = 0;
    /**
     * 解压出的总字节数，按32位取模，与gzip尾部记录的长度比较。
     */
    private long bytesWritten = 0;
    //输出缓冲区中有效数据的结束位置，以及本次解码新数据的起始位置
    int bufferLimit = 0;
    /**
     * Set by decode() to the first byte it produces, so the length count and CRC are advanced only
     * over bytes produced in that call and never counted twice.
     */
    int blockStart = 0;
    //输出缓冲区中已被读走的位置
    int readPos = 0;
    //位缓冲：[0]为缓存的位，[1]为其中的位数
    long[] bitBuffer = new long[2];
    //补充位缓冲时使用的读缓冲区
    byte[] readBuf = new byte[8];
    //CRC32校验用的表
    private int[] crcTable = new int[256];
    //存储块中剩余未读的字节数
    private int storedRemaining;
    //字面量/长度与距离的霍夫曼解码树
    short[] literalLengthTable;
    /**
     * Filled by readBlockHeader for each coded block and read by DeflateHelper.decodeSymbol for
     * the distance that follows every length symbol.
     */
    short[] distanceTable;
    //校验和计算出的CRC码
    private int crc;
    //缓冲区的大小
    private int bufferSize;
    //解压数据的输出缓冲区
    byte[] outBuffer;
    //输入流是否已到达结尾
    private boolean endOfInput;

    /**
     * With the default size of 1024, outBuffer is 1324 bytes long.
     */
    public InflateInputStream(InputStream inputStream, int bufferSize, int headerMode, boolean verifyChecksum) throws IOException {
        this.input = inputStream;
        this.endOfInput = false;
        this.state = 0;
        this.verifyChecksum = verifyChecksum;
        this.headerMode = headerMode;
        this.bitBuffer = new long[2];
        this.literalLengthTable = new short[1152];
        this.distanceTable = new short[128];
        this.bufferSize = bufferSize;
        this.outBuffer = new byte[bufferSize + 300]; // 300 spare bytes so a run never overflows the buffer
        //headerMode为1时先跳过gzip头
        if (this.headerMode == 1) {
            // The header is consumed before the first refill, so the bit buffer starts at the
            // first byte of DEFLATE data.
            DeflateHelper.skipGzipHeader(inputStream);
        }
        this.crc = 0;
    }

    public InflateInputStream(InputStream inputStream, int headerMode, boolean verifyChecksum) throws IOException {
        this(inputStream, 1024, headerMode, verifyChecksum);
    }

    /**
     * Returns the lowest bitNum bits and shifts them out. For example, with buffer 0b1011 holding
     * 4 bits, readBits(3) returns 0b011 = 3 and leaves 0b1 with 1 bit. Asking for 0 bits returns 0
     * without touching the buffer, which covers zero extra bits and byte alignment when already
     * aligned. It refills at most once per call.
     */
    private int readBits(long bitNum) throws IOException {
        if (bitNum == 0) {
            return 0;
        }
        if (this.bitBuffer[1] < bitNum) {
            refillBits();
        }
        int bitVal = (int) (this.bitBuffer[0] & ((1 << (int) bitNum) - 1));
        this.bitBuffer[0] = this.bitBuffer[0] >>> (int) bitNum;
        this.bitBuffer[1] = this.bitBuffer[1] - bitNum;
        return bitVal;
    }

    private void decode() throws IOException {
        byte[] output;
        byte[] history = this.window;
        output = this.outBuffer;
        // Compaction: with readPos 900 and bufferLimit 1000, the 100 unread bytes move to 0..99
        // and bufferLimit becomes 100, freeing the rest of the buffer for new output.
        System.arraycopy(output, this.readPos, output, 0, this.bufferLimit - this.readPos);
        this.bufferLimit -= this.readPos;
        this.readPos = 0;
        this.blockStart = this.bufferLimit;
        // Inside a stored block the bytes come straight from input, so the bit buffer is topped up
        // only when no stored bytes are pending.
        if (this.storedRemaining == 0 && this.bitBuffer[1] < 15) {
            refillBits();
        }
        // Keeping more than 300 bytes free means a whole match can be written without a bounds
        // check. The loop also stops when no bits and no stored bytes are left, or once the end
        // state is reached.
        while (output.length - this.bufferLimit > 300 && ((this.bitBuffer[1] > 0 || this.storedRemaining > 0) && this.state != 3)) {
            int read;
            int distance;
            int toCopy;
            if (this.state == 0) {
                readBlockHeader();
            }
            if (this.state == 1) {
                int symbol;
                if (this.blockType == 0) {
                    if (this.storedRemaining > 0) {
                        // Copies the smaller of the remaining stored length and the free space;
                        // the rest is handled on a later pass or a later call.
                        if (output.length - this.bufferLimit > this.storedRemaining) {
                            toCopy = this.storedRemaining;
                        } else {
                            toCopy = output.length - this.bufferLimit;
                        }
                        // The read may return fewer bytes than asked; the loop comes back for the
                        // remainder because storedRemaining only drops by what was actually read.
                        read = this.input.read(output, this.bufferLimit, toCopy);
                        copyToWindow(this.windowPos, read, output, this.bufferLimit);
                        this.bufferLimit += read;
                        this.windowPos = (this.windowPos + read) & 32767;
                        this.storedRemaining -= read;
                    } else {
                        // A finished stored block leads to the trailer check if it was the final
                        // block, and otherwise to the next block header.
                        if (this.lastBlock) {
                            this.state = 2;
                        } else {
                            this.state = 0;
                        }
                        if (this.bitBuffer[1] < 15) {
                            refillBits();
                        }
                    }
                } else {
                    if (this.bitBuffer[1] < 15) {
                        refillBits();
                    }
                    symbol = DeflateHelper.decodeSymbol(this.bitBuffer, this.literalLengthTable);
                    // Symbols 0 to 255 are literal bytes, 256 ends the block, and 257 to 285 are
                    // lengths that must be followed by a distance.
                    if (symbol < 256) {
                        byte literal = history[this.windowPos] = (byte) symbol;
                        this.windowPos = (this.windowPos + 1) & 32767;
                        output[this.bufferLimit] = literal;
                        this.bufferLimit++;
                    } else if (symbol != 256) {
                        if (symbol > 285) {
                            throw new IOException("1");
                        }
                        int wrap;
                        int done;
                        // LENGTH_CODES and DISTANCE_CODES are read as pairs of (extra-bit count,
                        // base value), indexed by twice the symbol offset.
                        int codeIndex = (symbol - 257) * 2;
                        int length = readBits((long) DeflateHelper.LENGTH_CODES[codeIndex]) + DeflateHelper.LENGTH_CODES[codeIndex + 1];
                        if (this.bitBuffer[1] < 15) {
                            refillBits();
                        }
                        int distanceSymbol = DeflateHelper.decodeSymbol(this.bitBuffer, this.distanceTable);
                        codeIndex = distanceSymbol * 2;
                        distance = readBits(DeflateHelper.DISTANCE_CODES[codeIndex]) + DeflateHelper.DISTANCE_CODES[codeIndex + 1];
                        // A negative start wraps around the window: with windowPos 10 and distance
                        // 30, start is -20 and the source becomes 32748.
                        int start = this.windowPos - distance;
                        if (start < 0) {
                            wrap = history.length;
                        } else {
                            wrap = 0;
                        }
                        int source = start + wrap;
                        // A match may overlap its own output, so it is copied as whole periods of
                        // distance bytes from the same source, then a remainder. With length 10
                        // and distance 3 this gives 3 repeats of 3 bytes plus toCopy 1.
                        int repeats = length / distance;
                        toCopy = length - (distance * repeats);
                        // the run repeats with period "distance", so every copy starts at the same source
                        done = 0;
                        while (done < repeats) {
                            copyFromWindow(source, distance, output, this.bufferLimit);
                            // Output and window are written together so the window always mirrors
                            // the output and later matches see these bytes.
                            copyToWindow(this.windowPos, distance, output, this.bufferLimit);
                            this.bufferLimit += distance;
                            this.windowPos = (this.windowPos + distance) & 32767;
                            done++;
                        }
                        copyFromWindow(source, toCopy, output, this.bufferLimit);
                        copyToWindow(this.windowPos, toCopy, output, this.bufferLimit);
                        this.bufferLimit += toCopy;
                        this.windowPos = (this.windowPos + toCopy) & 32767;
                    } else if (this.lastBlock) {
                        this.state = 2;
                    } else {
                        this.state = 0;
                    }
                    if (this.bitBuffer[1] < 15) {
                        refillBits();
                    }
                }
            }
            if (this.state == 2) {
                this.state = 3;
                // The count is masked to 32 bits so it can be compared with the trailer's size
                // field, which holds the length modulo 2^32.
                this.bytesWritten = (this.bytesWritten + this.bufferLimit - this.blockStart) & 4294967295L;
                if (this.verifyChecksum) {
                    this.crc = DeflateHelper.updateCrc(this.crcTable, this.crc, output, this.blockStart, this.bufferLimit - this.blockStart);
                }
                // skip to the byte boundary, then read CRC32 and ISIZE of the trailer
                readBits(this.bitBuffer[1] & 7);
                // The trailer is read as two little-endian 32-bit values, the CRC first and then
                // the uncompressed size, after dropping the bits left before the next byte
                // boundary.
                int low = readBits(8);
                int next = readBits(8) << 8;
                int storedCrc = (low | next) | (readBits(8) << 16);
                low = readBits(8);
                storedCrc |= low << 24;
                low = readBits(8);
                next = readBits(8) << 8;
                int storedSize = (low | next) | (readBits(8) << 16);
                int high = readBits(8);
                // A length mismatch, or with verifyChecksum a CRC mismatch, ends decoding with
                // IOException "2".
                this.checksumOk = (storedSize | (high << 24)) == this.bytesWritten;
                if (this.verifyChecksum) {
                    this.checksumOk &= this.crc == storedCrc;
                }
                if (!this.checksumOk) {
                    throw new IOException("2");
                }
            }
        }
        // In the end state these totals were already updated before the trailer was read, so they
        // are updated here only when decoding is still in progress.
        if (this.state != 3) {
            this.bytesWritten = (this.bytesWritten + this.bufferLimit - this.blockStart) & 4294967295L;
            if (this.verifyChecksum) {
                this.crc = DeflateHelper.updateCrc(this.crcTable, this.crc, output, this.blockStart, this.bufferLimit - this.blockStart);
            }
        }
    }

    /**
     * Splits the copy in two when the range reaches the end of the window, the second part
     * continuing from index 0. A range ending exactly at the window end takes the split path with
     * an empty second copy.
     */
    private void copyFromWindow(int windowOffset, int length, byte[] dest, int destOffset) {
        if (windowOffset + length < this.window.length) {
            System.arraycopy(this.window, windowOffset, dest, 0 + destOffset, length);
        } else {
            System.arraycopy(this.window, windowOffset, dest, 0 + destOffset, this.window.length - windowOffset);
            System.arraycopy(this.window, 0, dest, (this.window.length - windowOffset) + destOffset, length - (this.window.length - windowOffset));
        }
    }

    /**
     * Reads the final-block flag and the 2-bit block type, prepares the decode tables or the
     * stored-block length, and always leaves state at 1 unless it throws.
     */
    private void readBlockHeader() throws IOException {
        int[] distCodes = new int[30];
        int[] distValues = new int[30];
        byte[] distLengths = new byte[30];
        int[] litLenCodes = new int[286];
        int[] litLenValues = new int[286];
        byte[] litLenLengths = new byte[286];
        this.lastBlock = readBits(1) == 1;
        this.blockType = readBits(2);
        // Type 3 is rejected with IllegalArgumentException rather than IOException.
        if (this.blockType == 3) {
            throw new IllegalArgumentException();
        } else if (this.blockType == 1) {
            DeflateHelper.buildFixedTables(litLenCodes, litLenLengths, distCodes, distLengths);
            for (int i = 0; i < litLenValues.length; i++) {
                litLenValues[i] = i;
            }
            for (int i = 0; i < distValues.length; i++) {
                distValues[i] = i;
            }
            DeflateHelper.buildDecodeTable(litLenCodes, litLenLengths, litLenValues, this.literalLengthTable);
            DeflateHelper.buildDecodeTable(distCodes, distLengths, distValues, this.distanceTable);
        } else if (this.blockType == 2) {
            int hlit = readBits(5);
            int hdist = readBits(5);
            int hclen = readBits(4);
            hclen += 4;
            // At most 286 literal/length and 30 distance code lengths fit the arrays, so larger
            // counts are rejected with IOException "4".
            if (hlit + 257 > litLenLengths.length || hdist + 1 > distLengths.length) {
                throw new IOException("4");
            }
            // The 3-bit code-length lengths arrive in this order; entries beyond hclen stay 0 and
            // so get no code.
            int[] codeLengthOrder = new int[]{16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15};
            int[] codeLengthValues = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
            byte[] codeLengthLengths = new byte[19];
            int[] codeLengthCodes = new int[19];
            for (int i = 0; i < hclen; i++) {
                codeLengthLengths[codeLengthOrder[i]] = (byte) readBits(3);
            }
            DeflateHelper.assignCodes(codeLengthCodes, codeLengthLengths);
            DeflateHelper.reverseBits(codeLengthCodes, codeLengthLengths);
            short[] codeLengthTable = new short[76];
            DeflateHelper.buildDecodeTable(codeLengthCodes, codeLengthLengths, codeLengthValues, codeLengthTable);
            for (int i = 0; i < litLenLengths.length; i++) {
                litLenLengths[i] = (byte) 0;
            }
            for (int i = 0; i < distLengths.length; i++) {
                distLengths[i] = (byte) 0;
            }
            int index = 0;
            byte value = (byte) 0;
            while (true) {
                int litLenCount = hlit + 257;
                if (index >= litLenCount + hdist + 1) {
                    break;
                }
                if (this.bitBuffer[1] < 15) {
                    refillBits();
                }
                int count = DeflateHelper.decodeSymbol(this.bitBuffer, codeLengthTable);
                // Symbols below 16 are lengths themselves and become the remembered value. Symbol
                // 16 repeats that value 3 to 6 times, 17 writes 3 to 10 zeros, and 18 writes 11 to
                // 138 zeros; for example, 18 with extra bits 5 gives 16 zeros.
                if (count < 16) {
                    value = (byte) count;
                    count = 1;
                } else if (count == 16) {
                    count = readBits(2) + 3;
                } else if (count == 17) {
                    count = readBits(3) + 3;
                    value = (byte) 0;
                } else if (count == 18) {
                    count = readBits(7) + 11;
                    value = (byte) 0;
                }
                // A run that would go past the declared number of lengths is rejected.
                if (index + count > litLenCount + hdist + 1) {
                    throw new IOException("4");
                }
                for (int j = 0; j < count; j++) {
                    // One running index fills the literal/length lengths and then continues into
                    // the distance lengths, so a single run may cross from one table into the
                    // other.
                    if (index < litLenCount) {
                        litLenLengths[index] = value;
                    } else {
                        distLengths[index - litLenCount] = value;
                    }
                    index++;
                }
            }
            DeflateHelper.assignCodes(litLenCodes, litLenLengths);
            for (int i = 0; i < litLenValues.length; i++) {
                litLenValues[i] = i;
            }
            DeflateHelper.reverseBits(litLenCodes, litLenLengths);
            DeflateHelper.buildDecodeTable(litLenCodes, litLenLengths, litLenValues, this.literalLengthTable);
            for (int i = 0; i < distValues.length; i++) {
                distValues[i] = i;
            }
            DeflateHelper.assignCodes(distCodes, distLengths);
            DeflateHelper.reverseBits(distCodes, distLengths);
            DeflateHelper.buildDecodeTable(distCodes, distLengths, distValues, this.distanceTable);
        } else {
            // Stored block: the bits are aligned to a byte boundary, then LEN and its complement
            // are read. Their sum must be 65535, for example LEN 5 with 65530.
            readBits(this.bitBuffer[1] & 7);
            int low = readBits(8);
            this.storedRemaining = (readBits(8) << 8) | low;
            if (this.bitBuffer[1] < 15) {
                refillBits();
            }
            low = readBits(8);
            if (this.storedRemaining + (low | (readBits(8) << 8)) != 65535) {
                throw new IOException("3");
            }
            // Bytes already held in the bit buffer are taken first; decode() then reads whatever
            // remains directly from input.
            while (this.bitBuffer[1] != 0 && this.storedRemaining > 0) {
                byte value = this.window[this.windowPos] = (byte) readBits(8);
                this.windowPos = (this.windowPos + 1) & 32767;
                this.outBuffer[this.bufferLimit] = value;
                this.bufferLimit++;
                this.storedRemaining--;
            }
        }
        this.state = 1;
    }

    /**
     * Same split as copyFromWindow, but writing into the window; the part past the end continues
     * at index 0.
     */
    private void copyToWindow(int windowOffset, int length, byte[] src, int srcOffset) {
        if (length + windowOffset < this.window.length) {
            System.arraycopy(src, srcOffset, this.window, windowOffset, length);
        } else {
            System.arraycopy(src, srcOffset, this.window, windowOffset, this.window.length - windowOffset);
            System.arraycopy(src, (this.window.length - windowOffset) + srcOffset, this.window, 0, length - (this.window.length - windowOffset));
        }
    }

    private void refillBits() throws IOException {
        if (!this.endOfInput) {
            // Reads at most 7 minus the whole bytes already held, so the total stays under 64
            // bits. With 3 bits held it reads up to 7 bytes, giving up to 59 bits.
            int toRead = (int) (8 - this.bitBuffer[1] / 8 - 1);
            int read = this.input.read(this.readBuf, 0, toRead);
            if (read == -1) {
                this.endOfInput = true;
            }
            for (int index = 0; index < read; index++) {
                // The 8-bit slot is cleared before the new byte is ORed in at the current bit
                // count, and negative bytes are shifted by 256 to be treated as unsigned.
                this.bitBuffer[0] = this.bitBuffer[0] & (~(255L << ((int) this.bitBuffer[1])));
                if (this.readBuf[index] < (byte) 0) {
                    this.bitBuffer[0] = this.bitBuffer[0] | (((long) (this.readBuf[index] + 256)) << ((int) this.bitBuffer[1]));
                } else {
                    this.bitBuffer[0] = this.bitBuffer[0] | (((long) this.readBuf[index]) << ((int) this.bitBuffer[1]));
                }
                this.bitBuffer[1] = this.bitBuffer[1] + 8;
            }
        }
    }

    @Override
    public int available() throws IOException {
        // Decodes more whenever the unread bytes are fewer than the buffer's capacity minus the
        // 300 spare bytes.
        if (this.bufferLimit - this.readPos < this.outBuffer.length - 300) {
            decode();
        }
        return this.bufferLimit - this.readPos;
    }

    @Override
    public void close() throws IOException {
        // Closes the source as well and drops the bit buffer and decode tables.
        this.input.close();
        this.bitBuffer = null;
        this.literalLengthTable = null;
        this.distanceTable = null;
    }

    @Override
    public int read() throws IOException {
        if (this.bufferLimit - this.readPos == 0) {
            decode();
        }
        // End of stream is reported only when nothing is buffered and either the input has ended
        // or the trailer has been checked.
        if (this.bufferLimit - this.readPos == 0 && (this.endOfInput || this.state == 3)) {
            return -1;
        }
        byte[] buffer = this.outBuffer;
        int pos = this.readPos;
        this.readPos = pos + 1;
        // Converts the signed byte to the range 0 to 255.
        return (buffer[pos] + 256) & 255;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count;
        // Decodes, then takes available(), which may decode again, and copies at most that many
        // bytes. It returns -1 when no bytes were copied.
        if (this.bufferLimit - this.readPos < this.outBuffer.length - 300) {
            decode();
        }
        int available = available();
        count = length;
        if (count > available) {
            count = available;
        }
        System.arraycopy(this.outBuffer, this.readPos, buffer, offset, count);
        this.readPos += count;
        return count == 0 ? -1 : count;
    }

    @Override
    public long skip(long n) throws IOException {
        // Reads into a scratch buffer of bufferSize bytes and stops at the end state, at -1, or
        // once n bytes are passed, returning the count actually skipped.
        byte[] buffer = new byte[this.bufferSize];
        long skipped = 0;
        while (skipped < n && this.state != 3) {
            int read = read(buffer, 0, (int) Math.min(n - skipped, (long) buffer.length));
            if (read < 0) {
                break;
            }
            skipped += (long) read;
        }
        return skipped;
    }
}
