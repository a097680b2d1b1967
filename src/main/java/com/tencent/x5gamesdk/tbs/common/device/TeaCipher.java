/*
 * Encrypts and decrypts byte arrays with a 16-round TEA block function over 8-byte blocks and a
 * 16-byte key. encrypt lays out one header byte whose low three bits give the pad count, then that
 * many random bytes, two random salt bytes, the data and seven zero bytes. It passes each full
 * 8-byte buffer to encryptBlock, which chains it to earlier blocks. decrypt reverses this through
 * decryptBlock and returns null on a bad length or a nonzero trailer. Each public call resets the
 * shared position, offset and iv fields, so calls on one instance must not overlap.
 */
package com.tencent.x5gamesdk.tbs.common.device;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

// 16-round TEA over 8-byte blocks, chained with the previous block, random prefix padding and a zero trailer.
public class TeaCipher {
  private int pos;
  private int padCount;
  private byte[] buffer;
  private byte[] output;
  private byte[] key;
  private byte[] iv;
  private boolean firstBlock = true;
  private int decryptedLen;
  private int prevOffset;
  private int offset;
  private Random random = new SecureRandom();

  /**
   * Reads up to eight bytes big-endian starting at offset. For the four-byte reads used here the
   * result is the unsigned 32-bit value: bytes 01 02 03 04 give 0x01020304.
   */
  public static long bytesToLong(byte[] v, int offset, int len) {
    if (len > 8) {
      len = 8;
      len += offset;
    } else {
      len += offset;
    }
    long ret = 0L;
    int cur = offset;
    while (cur < len) {
      ret <<= 8;
      ret |= v[cur] & 0xFF;
      cur++;
    }
    return ret & 0xFFFFFFFFL | ret >>> 32;
  }

  /**
   * Chains one 8-byte block. The buffer is XORed with the previous ciphertext block, or with the
   * zero iv on the first block, and then enciphered. The result is XORed with the previous buffer
   * held in iv and written at offset. The buffer is then saved into iv for the next block.
   */
  private void encryptBlock() {
    for (this.pos = 0; this.pos < 8; this.pos += 1) {
      if (this.firstBlock) {
        this.buffer[this.pos] = (this.buffer[this.pos] = (byte) (this.buffer[this.pos] ^ this.iv[this.pos]));
      } else {
        this.buffer[this.pos] = (this.buffer[this.pos] = (byte) (this.buffer[this.pos] ^ this.output[(this.prevOffset + this.pos)]));
      }

    }

    byte[] enciphered = encipher(this.buffer);
    System.arraycopy(enciphered, 0, this.output, this.offset, 8);

    for (this.pos = 0; this.pos < 8; this.pos += 1) {
      this.output[(this.offset + this.pos)] = (byte) (this.output[(this.offset + this.pos)] ^ this.iv[this.pos]);
    }

    System.arraycopy(this.buffer, 0, this.iv, 0, 8);

    this.prevOffset = this.offset;
    this.offset += 8;

    this.pos = 0;
    this.firstBlock = false;
  }

  private byte[] encipher(byte[] in) {
    try {
      long y = bytesToLong(in, 0, 4);
      long z = bytesToLong(in, 4, 4);

      long a = bytesToLong(this.key, 0, 4);
      long b = bytesToLong(this.key, 4, 4);
      long c = bytesToLong(this.key, 8, 4);
      long d = bytesToLong(this.key, 12, 4);
      long sum = 0L;
      long delta = 2654435769L;

      for (int n = 16; n-- > 0; ) {
        // Each round masks to 32 bits so that long arithmetic matches unsigned 32-bit overflow.
        sum = sum + delta & 0xFFFFFFFFL;
        y = y + ((z << 4) + a ^ z + sum ^ (z >>> 5) + b) & 0xFFFFFFFFL;
        z = z + ((y << 4) + c ^ y + sum ^ (y >>> 5) + d) & 0xFFFFFFFFL;
      }

      ByteArrayOutputStream mBaos = new ByteArrayOutputStream(8);
      DataOutputStream baos = new DataOutputStream(mBaos);
      // Only the low 32 bits of each half are written, big-endian, giving exactly 8 bytes.
      baos.writeInt((int) y);
      baos.writeInt((int) z);
      baos.close();
      return mBaos.toByteArray();
    } catch (IOException e) {
    }
    return null;
  }

  private byte[] decipher(byte[] in) {
    return decipher(in, 0);
  }

  private byte[] decipher(byte[] in, int offset) {
    try {
      long y = bytesToLong(in, offset, 4);
      long z = bytesToLong(in, offset + 4, 4);

      long a = bytesToLong(this.key, 0, 4);
      long b = bytesToLong(this.key, 4, 4);
      long c = bytesToLong(this.key, 8, 4);
      long d = bytesToLong(this.key, 12, 4);
      // Starts at 16 times delta modulo 2^32, the sum encipher ends with, so the rounds run in
      // reverse order.
      long sum = 3816266640L;
      long delta = 2654435769L;

      for (int n = 16; n-- > 0; ) {
        z = z - ((y << 4) + c ^ y + sum ^ (y >>> 5) + d) & 0xFFFFFFFFL;
        y = y - ((z << 4) + a ^ z + sum ^ (z >>> 5) + b) & 0xFFFFFFFFL;
        sum = sum - delta & 0xFFFFFFFFL;
      }

      ByteArrayOutputStream mBaos = new ByteArrayOutputStream(8);
      DataOutputStream baos = new DataOutputStream(mBaos);
      baos.writeInt((int) y);
      baos.writeInt((int) z);
      baos.close();
      return mBaos.toByteArray();
    } catch (IOException e) {
    }
    return null;
  }

  private int nextRandomInt() {
    return this.random.nextInt();
  }

  /**
   * Advances by one block: XORs the deciphered previous block in iv with the next ciphertext block
   * and deciphers it. The result is the current plaintext XORed with the previous ciphertext
   * block. It returns early, without deciphering, once decryptedLen plus pos reaches len.
   */
  private boolean decryptBlock(byte[] in, int inOffset, int len) {
    for (this.pos = 0; this.pos < 8; this.pos += 1) {
      if (this.decryptedLen + this.pos >= len) {
        return true;
      }
      this.iv[this.pos] = (byte) (this.iv[this.pos] ^ in[(this.offset + inOffset + this.pos)]);
    }

    this.iv = decipher(this.iv);

    if (this.iv == null) {
      return false;
    }
    this.decryptedLen += 8;
    this.offset += 8;
    this.pos = 0;

    return true;
  }

  public byte[] decrypt(byte[] in, int inOfffset, int len, byte[] key) {
    this.prevOffset = 0;
    this.offset = 0;
    this.key = key;

    // tmp is all zeros, so for the first block plaintext equals the deciphered block, matching
    // encryption against a zero iv.
    byte[] tmp = new byte[inOfffset + 8];
    if (len % 8 != 0) {
      return null;
    }
    // Valid input holds at least the header, two salt bytes and seven trailer bytes, rounded up to
    // two blocks.
    if (len < 16) {
      return null;
    }

    this.iv = decipher(in, inOfffset);
    if (this.iv != null) {
      // The low three bits of the first plaintext byte give the number of random pad bytes.
      this.pos = (this.iv[0] & 0x7);
    }

    // For example, len 16 with pad 1 leaves 16 - 1 - 10 = 5 data bytes.
    int outlen = len - this.pos - 10;
    if (outlen < 0) {
      return null;
    }

    for (int i = inOfffset; i < tmp.length; i++) {
      tmp[i] = 0;
    }

    this.output = new byte[outlen];
    this.prevOffset = 0;
    this.offset = 8;

    this.decryptedLen = 8;

    // Skips the header byte. The loop then skips both salt bytes, deciphering the next block when
    // pos reaches 8.
    this.pos += 1;

    int count = 1;

    while (count <= 2)
    {
      if (this.pos < 8) {
        this.pos += 1;
        count++;
      }
      if (this.pos == 8)
      {
        if (!decryptBlock(in, inOfffset, len))
        {
          return null;
        }
        // From the second block on, plaintext is recovered by XORing with the real previous
        // ciphertext block in in.
        tmp = in;
      }
    }

    int i = 0;

    while (outlen != 0)
    {
      if (this.pos < 8) {
        this.output[i] = (byte)(tmp[(this.prevOffset + inOfffset + this.pos)] ^ this.iv[this.pos]);
        i++;
        outlen--;
        this.pos += 1;
      }
      if (this.pos == 8)
      {
        // Points at the ciphertext block just consumed, which the next block's plaintext is XORed
        // with.
        this.prevOffset = (this.offset - 8);
        if (!decryptBlock(in, inOfffset, len))
        {
          return null;
        }
        tmp = in;
      }
    }

    count = 1;
    // The seven trailer bytes must decrypt to zero. Any other value means a wrong key or damaged
    // data, and the method returns null.
    while (count < 8)
    {
      if (this.pos < 8) {
        if ((tmp[(this.prevOffset + inOfffset + this.pos)] ^ this.iv[this.pos]) != 0)
        {
          return null;
        }
        this.pos += 1;
      }
      if (this.pos == 8) {
        this.prevOffset = this.offset;
        if (!decryptBlock(in, inOfffset, len))
        {
          return null;
        }
        tmp = in;
      }
      count++;
    }

    return this.output;
  }

  public byte[] decrypt(byte[] in, byte[] key) {
    return decrypt(in, 0, in.length, key);
  }

  public byte[] encrypt(byte[] in, int inOfffset, int len, byte[] key) {
    this.buffer = new byte[8];
    this.iv = new byte[8];
    this.pos = 1;
    this.padCount = 0;
    this.prevOffset = 0;
    this.offset = 0;
    this.key = key;
    this.firstBlock = true;

    // For example, len 5 gives (5+10)%8 = 7, so pos becomes 1 pad byte and output is 5+1+10 = 16
    // bytes, a multiple of 8.
    this.pos = ((len + 10) % 8);
    if (this.pos != 0) {
      this.pos = (8 - this.pos);
    }
    this.output = new byte[len + this.pos + 10];
    // The high five bits are random and the low three bits carry the pad count.
    this.buffer[0] = ((byte)(nextRandomInt() & 0xF8 | this.pos));

    for (int i = 1; i <= this.pos; i++) {
      this.buffer[i] = ((byte)(nextRandomInt() & 0xFF));
    }

    this.pos += 1;
    for (int i = 0; i < 8; i++) {
      this.iv[i] = 0;
    }
    // Adds two random salt bytes. Whenever the buffer fills, encryptBlock runs and resets pos to
    // 0.
    for (int count = 1; count <= 2; ) {
      if (this.pos < 8) {
        this.buffer[(this.pos++)] = ((byte)(nextRandomInt() & 0xFF));
        count++;
      }
      if (this.pos == 8) {
        encryptBlock();
      }

    }

    int inputoffset = inOfffset;
    while (len > 0) {
      if (this.pos < 8) {
        this.buffer[(this.pos++)] = in[(inputoffset++)];
        len--;
      }
      if (this.pos == 8) {
        encryptBlock();
      }
    }

    // Appends seven zero bytes, which decrypt checks.
    for (int count = 1; count <= 7; ) {
      if (this.pos < 8) {
        this.buffer[(this.pos++)] = 0;
        count++;
      }
      if (this.pos == 8) {
        encryptBlock();
      }

    }

    return this.output;
  }

  public byte[] encrypt(byte[] in, byte[] key) {
    return encrypt(in, 0, in.length, key);
  }
}
