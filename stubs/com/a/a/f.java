package com.a.a;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the obfuscated outside JCE codec: the output stream. It writes the tagged JCE wire
 * format, big-endian: each field starts with a head, one byte {@code tag << 4 | type} for tags
 * below 15, else {@code 0xF0 | type} followed by the tag byte. Integers take the smallest type
 * that holds them (0 takes no body at all), strings a 1- or 4-byte length, byte arrays a simple
 * list, lists and maps their size (tag 0) and then their elements (key tag 0, value tag 1), and
 * structs a begin head, their fields and an end head. {@link e} reads it back.
 */
public class f {

    static final int BYTE = 0;
    static final int SHORT = 1;
    static final int INT = 2;
    static final int LONG = 3;
    static final int FLOAT = 4;
    static final int DOUBLE = 5;
    static final int STRING1 = 6;
    static final int STRING4 = 7;
    static final int MAP = 8;
    static final int LIST = 9;
    static final int STRUCT_BEGIN = 10;
    static final int STRUCT_END = 11;
    static final int ZERO_TAG = 12;
    static final int SIMPLE_LIST = 13;

    private ByteBuffer bs;
    private String encoding = "GBK";

    public f() {
        this(128);
    }

    public f(int capacity) {
        this.bs = ByteBuffer.allocate(capacity);
    }

    /** Sets the charset of the strings written after this call. */
    public int a(String charset) {
        this.encoding = charset;
        return 0;
    }

    /** The bytes written so far. */
    public byte[] c() {
        byte[] out = new byte[bs.position()];
        System.arraycopy(bs.array(), 0, out, 0, out.length);
        return out;
    }

    private void reserve(int len) {
        if (bs.remaining() < len) {
            ByteBuffer bigger = ByteBuffer.allocate((bs.capacity() + len) * 2);
            bigger.put(bs.array(), 0, bs.position());
            bs = bigger;
        }
    }

    private void writeHead(int type, int tag) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("tag " + tag);
        }
        if (tag < 15) {
            reserve(1);
            bs.put((byte) (tag << 4 | type));
        } else {
            reserve(2);
            bs.put((byte) (0xF0 | type));
            bs.put((byte) tag);
        }
    }

    // --- numbers ---

    public void a(boolean value, int tag) {
        b((byte) (value ? 1 : 0), tag);
    }

    /** Writes a byte. */
    public void b(byte value, int tag) {
        if (value == 0) {
            writeHead(ZERO_TAG, tag);
        } else {
            writeHead(BYTE, tag);
            reserve(1);
            bs.put(value);
        }
    }

    public void a(short value, int tag) {
        if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
            b((byte) value, tag);
        } else {
            writeHead(SHORT, tag);
            reserve(2);
            bs.putShort(value);
        }
    }

    public void a(int value, int tag) {
        if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            a((short) value, tag);
        } else {
            writeHead(INT, tag);
            reserve(4);
            bs.putInt(value);
        }
    }

    public void a(long value, int tag) {
        if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            a((int) value, tag);
        } else {
            writeHead(LONG, tag);
            reserve(8);
            bs.putLong(value);
        }
    }

    public void a(float value, int tag) {
        writeHead(FLOAT, tag);
        reserve(4);
        bs.putFloat(value);
    }

    public void a(double value, int tag) {
        writeHead(DOUBLE, tag);
        reserve(8);
        bs.putDouble(value);
    }

    // --- strings, bytes, structs and containers ---

    public void a(String value, int tag) {
        byte[] raw;
        try {
            raw = value.getBytes(encoding);
        } catch (UnsupportedEncodingException ex) {
            raw = value.getBytes();
        }
        if (raw.length > 255) {
            writeHead(STRING4, tag);
            reserve(4 + raw.length);
            bs.putInt(raw.length);
        } else {
            writeHead(STRING1, tag);
            reserve(1 + raw.length);
            bs.put((byte) raw.length);
        }
        bs.put(raw);
    }

    public void a(byte[] value, int tag) {
        writeHead(SIMPLE_LIST, tag);
        writeHead(BYTE, 0);
        a(value.length, 0);
        reserve(value.length);
        bs.put(value);
    }

    public void a(g value, int tag) {
        writeHead(STRUCT_BEGIN, tag);
        value.a(this);
        writeHead(STRUCT_END, 0);
    }

    public void a(Collection value, int tag) {
        writeHead(LIST, tag);
        a(value == null ? 0 : value.size(), 0);
        if (value != null) {
            for (Object element : value) {
                a(element, 0);
            }
        }
    }

    public void a(Map value, int tag) {
        writeHead(MAP, tag);
        a(value == null ? 0 : value.size(), 0);
        if (value != null) {
            Iterator it = value.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                a(entry.getKey(), 0);
                a(entry.getValue(), 1);
            }
        }
    }

    /** Writes any value that the typed methods take, chosen by its class; arrays as lists. */
    public void a(Object value, int tag) {
        if (value instanceof Byte) {
            b((Byte) value, tag);
        } else if (value instanceof Boolean) {
            a(((Boolean) value).booleanValue(), tag);
        } else if (value instanceof Short) {
            a(((Short) value).shortValue(), tag);
        } else if (value instanceof Integer) {
            a(((Integer) value).intValue(), tag);
        } else if (value instanceof Long) {
            a(((Long) value).longValue(), tag);
        } else if (value instanceof Float) {
            a(((Float) value).floatValue(), tag);
        } else if (value instanceof Double) {
            a(((Double) value).doubleValue(), tag);
        } else if (value instanceof String) {
            a((String) value, tag);
        } else if (value instanceof g) {
            a((g) value, tag);
        } else if (value instanceof byte[]) {
            a((byte[]) value, tag);
        } else if (value instanceof Map) {
            a((Map) value, tag);
        } else if (value instanceof Collection) {
            a((Collection) value, tag);
        } else if (value != null && value.getClass().isArray()) {
            int len = Array.getLength(value);
            writeHead(LIST, tag);
            a(len, 0);
            for (int n = 0; n < len; n++) {
                a(Array.get(value, n), 0);
            }
        } else {
            throw new IllegalArgumentException("cannot write " + (value == null ? "null" : value.getClass().getName()));
        }
    }
}
