/*
 * A buffered encoder that writes protocol-buffer-style values (base-128 varints, ZigZag integers,
 * little-endian fixed 32-bit floats and length-prefixed byte blocks) into a 4096-byte array and
 * drains it to an OutputStream when the array fills or flush is called. The static size methods
 * mirror the write methods byte for byte, so callers can compute a length before writing it. Every
 * write goes through d(int), a(byte[]) or the body copy in a(int, d), and these three keep the
 * shared count c between zero and the capacity b. Each field write starts with g, which emits as a
 * varint whatever ae.a returns for its arguments.
 */
package com.crashlytics.android;

import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class h
    implements Flushable
{

    /**
     * The buffer is a, its fixed capacity is b, and c counts bytes buffered but not yet written to
     * d.
     */
    private final byte a[];
    private final int b;
    private final OutputStream d;
    private int c;

    /**
     * Only this factory builds instances, so the buffer is always 4096 bytes.
     */
    public static h a(OutputStream outputStream)
    {
        return new h(outputStream, new byte[4096]);
    }

    public static int b(int i, float f)
    {
        // The four extra bytes match the raw float bits that a(int, float) writes after g(1, 5).
        return a(1) + 4;
    }

    public static int b(int i, long l)
    {
        int k = a(i);
        byte varintSize;
        // Each test checks whether any bit above the next 7-bit group is set; for example, 300
        // fails the 1-byte mask but passes the 2-byte mask, so it takes 2 bytes.
        if((-128L & l) == 0L)
        {
            varintSize = 1;
        } else
        if((0xffffffffffffc000L & l) == 0L)
        {
            varintSize = 2;
        } else
        if((0xffffffffffe00000L & l) == 0L)
        {
            varintSize = 3;
        } else
        if((0xfffffffff0000000L & l) == 0L)
        {
            varintSize = 4;
        } else
        if((0xfffffff800000000L & l) == 0L)
        {
            varintSize = 5;
        } else
        if((0xfffffc0000000000L & l) == 0L)
        {
            varintSize = 6;
        } else
        if((0xfffe000000000000L & l) == 0L)
        {
            varintSize = 7;
        } else
        if((0xff00000000000000L & l) == 0L)
        {
            varintSize = 8;
        } else
        if((l & 0x8000000000000000L) == 0L)
        {
            varintSize = 9;
        } else
        {
            varintSize = 10;
        }
        return k + varintSize;
    }

    public static int b(int i, boolean value)
    {
        return a(i) + 1;
    }

    public static int b(int i, d body)
    {
        int j = a(i);
        int k = body.a();
        // Length-delimited size is the header, plus the varint of body.a(), plus body.a() bytes of
        // payload.
        return j + (k + c(body.a()));
    }

    public static int d(int i, int j)
    {
        return a(i) + c(j);
    }

    /**
     * This matches b(int, int), which widens negatives to long, where the sign bits fill all ten
     * 7-bit groups.
     */
    public static int e(int i, int j)
    {
        int k = a(i);
        // Negative values are always written as ten bytes
        if(j >= 0)
        {
            j = c(j);
        } else
        {
            j = 10;
        }
        return k + j;
    }

    public static int f(int i, int j)
    {
        return a(2) + c(e(j));
    }

    private h(OutputStream outputStream, byte bytes[])
    {
        d = outputStream;
        a = bytes;
        c = 0;
        b = bytes.length;
    }

    /**
     * Throws i when there is no stream; otherwise it writes the buffered bytes and empties the
     * buffer.
     */
    private void a()
        throws IOException
    {
        if(d == null)
        {
            throw new i();
        } else
        {
            d.write(a, 0, c);
            c = 0;
            return;
        }
    }

    @Override
    public final void flush()
        throws IOException
    {
        // Guarding on d means flush never throws i, unlike a().
        if(d != null)
        {
            a();
        }
    }

    private void d(int i)
        throws IOException
    {
        byte value = (byte)i;
        // Draining only when the buffer is exactly full keeps c at or below b.
        if(c == b)
        {
            a();
        }
        byte bytes[] = a;
        i = c;
        c = i + 1;
        bytes[i] = value;
    }

    public final void a(byte bytes[])
        throws IOException
    {
        int i = bytes.length;
        // With b = 4096, c = 4000 and 300 bytes, 96 bytes fill the buffer, it is drained, and the
        // other 204 are buffered, leaving c = 204.
        if(b - c >= i)
        {
            System.arraycopy(bytes, 0, a, c, i);
            c = c + i;
            return;
        }
        int l = b - c;
        System.arraycopy(bytes, 0, a, c, l);
        // j is the offset of the first byte not yet copied.
        int j = l + 0;
        i -= l;
        c = b;
        a();
        if(i <= b)
        {
            System.arraycopy(bytes, j, a, 0, i);
            c = i;
            return;
        } else
        {
            // A remainder larger than the whole buffer goes straight to the stream and leaves c at
            // 0.
            d.write(bytes, j, i);
            return;
        }
    }

    public final void g(int i, int j)
        throws IOException
    {
        b(ae.a(i, j));
    }

    public static int a(int i)
    {
        return c(ae.a(i, 0));
    }

    // Writes the value as a base-128 varint, low groups first
    public final void b(int i)
        throws IOException
    {
        do
        {
            // For example, 300 becomes 0xAC (low 7 bits 0x2C plus the continuation bit) followed
            // by 0x02.
            if((i & 0xffffff80) == 0)
            {
                d(i);
                return;
            }
            d(i & 0x7f | 0x80);
            i >>>= 7;
        } while(true);
    }

    private void a(long l)
        throws IOException
    {
        // Because >>> shifts in zeros, a negative long needs ten bytes; -1 gives nine 0xFF bytes
        // and then 0x01.
        do
        {
            if((0xffffffffffffff80L & l) == 0L)
            {
                d((int)l);
                return;
            }
            d((int)l & 0x7f | 0x80);
            l >>>= 7;
        } while(true);
    }

    // Number of bytes the value takes as a varint
    public static int c(int i)
    {
        // For example, 300 returns 2, and any negative int returns 5 because its top bits are set.
        if((i & 0xffffff80) == 0)
        {
            return 1;
        }
        if((i & 0xffffc000) == 0)
        {
            return 2;
        }
        if((i & 0xffe00000) == 0)
        {
            return 3;
        }
        return (i & 0xf0000000) == 0 ? 4 : 5;
    }

    // ZigZag encoding of a signed value
    private static int e(int i)
    {
        // For example, 0 maps to 0, -1 to 1, 1 to 2 and -2 to 3, so small magnitudes of either
        // sign stay short.
        return i >> 31 ^ i << 1;
    }

    public final void a(int i, float f)
        throws IOException
    {
        g(1, 5);
        i = Float.floatToRawIntBits(f);
        // The bytes go out lowest first, which is little-endian order.
        d(i & 0xff);
        d(i >> 8 & 0xff);
        d(i >> 16 & 0xff);
        d(i >>> 24);
    }

    public final void a(int i, long l)
        throws IOException
    {
        g(i, 0);
        a(l);
    }

    public final void a(int i, boolean value)
        throws IOException
    {
        g(i, 0);
        d(value ? 1 : 0);
    }

    public final void a(int i, String s)
        throws IOException
    {
        g(1, 2);
        // The length prefix counts UTF-8 bytes, not chars, so non-ASCII text is measured
        // correctly.
        byte bytes[] = s.getBytes("UTF-8");
        b(bytes.length);
        a(bytes);
    }

    public final void a(int i, d body)
        throws IOException
    {
        g(i, 2);
        b(body.a());
        i = body.a();
        // The body is copied into the buffer with the same three-way split as a(byte[]).
        if(b - c >= i)
        {
            body.a(a, 0, c, i);
            c = c + i;
            return;
        }
        int l = b - c;
        body.a(a, 0, c, l);
        int j = l + 0;
        i -= l;
        c = b;
        a();
        if(i <= b)
        {
            body.a(a, j, 0, i);
            c = i;
            return;
        }
        // Remainder does not fit the buffer: stream it directly
        InputStream stream = body.b();
        // The first j bytes are already on the stream through the buffer, so they are skipped
        // before reading the rest.
        if(j != stream.skip(j))
        {
            throw new IllegalStateException("Skip failed.");
        }
        while(i > 0) 
        {
            // The buffer is reused as scratch space for chunks of at most b bytes, which are
            // written directly to the stream.
            l = Math.min(i, b);
            int k = stream.read(a, 0, l);
            if(k != l)
            {
                throw new IllegalStateException("Read failed.");
            }
            d.write(a, 0, k);
            i -= k;
        }
    }

    public final void a(int i, int j)
        throws IOException
    {
        g(i, 0);
        b(j);
    }

    public final void b(int i, int j)
        throws IOException
    {
        g(i, 0);
        // Non-negative values use the 32-bit varint, while negatives are sign-extended and take
        // ten bytes, as e(int, int) counts.
        if(j >= 0)
        {
            b(j);
            return;
        } else
        {
            a((long)j);
            return;
        }
    }

    public final void c(int i, int j)
        throws IOException
    {
        // ZigZag keeps small negative numbers to a byte or two instead of ten.
        g(2, 0);
        b(e(j));
    }
}
