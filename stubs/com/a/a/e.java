package com.a.a;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the obfuscated outside JCE codec: the input stream. It decodes the tagged JCE wire
 * format that {@link f} writes (big-endian; each field is a head of tag and type, see {@link f}).
 * Every read takes the default value, the tag and whether the field is required: a field that is
 * absent gives the default back, or throws {@link IllegalStateException} when it is required.
 */
public class e {

    private ByteBuffer bs;
    private String encoding = "GBK";

    // Decoded by readHead/peekHead.
    private int headType;
    private int headTag;

    public e(ByteBuffer buffer) {
        this.bs = buffer;
    }

    public e(byte[] data) {
        this.bs = ByteBuffer.wrap(data);
    }

    public e(byte[] data, int position) {
        this.bs = ByteBuffer.wrap(data);
        this.bs.position(position);
    }

    /** Sets the charset of the strings read after this call. */
    public int a(String charset) {
        this.encoding = charset;
        return 0;
    }

    // --- heads and skipping ---

    private int readHead() {
        int b = bs.get() & 0xFF;
        headType = b & 0x0F;
        headTag = b >> 4;
        if (headTag == 15) {
            headTag = bs.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    private int peekHead() {
        int pos = bs.position();
        int len = readHead();
        bs.position(pos);
        return len;
    }

    private void skip(int len) {
        bs.position(bs.position() + len);
    }

    /** Moves to the field of this tag; false when the struct ends or the data runs out first. */
    private boolean skipToTag(int tag) {
        try {
            while (bs.hasRemaining()) {
                int len = peekHead();
                // A struct-end head with the wanted tag gives false here, so the field counts as
                // absent. JCE answers true there, and the read then fails on the type.
                if (tag <= headTag || headType == f.STRUCT_END) {
                    return tag == headTag && headType != f.STRUCT_END;
                }
                skip(len);
                skipField(headType);
            }
        } catch (BufferUnderflowException ex) {
            return false;
        }
        return false;
    }

    private void skipToStructEnd() {
        while (true) {
            readHead();
            int type = headType;
            if (type == f.STRUCT_END) {
                return;
            }
            skipField(type);
        }
    }

    private void skipField(int type) {
        switch (type) {
        case f.BYTE:
            skip(1);
            break;
        case f.SHORT:
            skip(2);
            break;
        case f.INT:
        case f.FLOAT:
            skip(4);
            break;
        case f.LONG:
        case f.DOUBLE:
            skip(8);
            break;
        case f.STRING1:
            skip(bs.get() & 0xFF);
            break;
        case f.STRING4:
            skip(bs.getInt());
            break;
        case f.MAP: {
            int size = a(0, 0, true);
            for (int n = 0; n < size * 2; n++) {
                readHead();
                skipField(headType);
            }
            break;
        }
        case f.LIST: {
            int size = a(0, 0, true);
            for (int n = 0; n < size; n++) {
                readHead();
                skipField(headType);
            }
            break;
        }
        case f.SIMPLE_LIST: {
            readHead();
            if (headType != f.BYTE) {
                throw new IllegalStateException("simple list of type " + headType);
            }
            skip(a(0, 0, true));
            break;
        }
        case f.STRUCT_BEGIN:
            skipToStructEnd();
            break;
        case f.STRUCT_END:
        case f.ZERO_TAG:
            break;
        default:
            throw new IllegalStateException("unknown type " + type);
        }
    }

    /**
     * Decode faults throw IllegalStateException in this stub, while JCE throws its own decode
     * exception.
     */
    private static IllegalStateException missing(int tag) {
        return new IllegalStateException("required field " + tag + " is missing");
    }

    private static IllegalStateException mismatch(int tag, int type) {
        return new IllegalStateException("field " + tag + " has unexpected type " + type);
    }

    // --- numbers ---

    public boolean a(boolean value, int tag, boolean required) {
        return a((byte) (value ? 1 : 0), tag, required) != 0;
    }

    public byte a(byte value, int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) throw missing(tag);
            return value;
        }
        readHead();
        switch (headType) {
        case f.ZERO_TAG:
            return 0;
        case f.BYTE:
            return bs.get();
        default:
            throw mismatch(tag, headType);
        }
    }

    public short a(short value, int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) throw missing(tag);
            return value;
        }
        readHead();
        switch (headType) {
        case f.ZERO_TAG:
            return 0;
        case f.BYTE:
            return bs.get();
        case f.SHORT:
            return bs.getShort();
        default:
            throw mismatch(tag, headType);
        }
    }

    public int a(int value, int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) throw missing(tag);
            return value;
        }
        readHead();
        switch (headType) {
        case f.ZERO_TAG:
            return 0;
        case f.BYTE:
            return bs.get();
        case f.SHORT:
            return bs.getShort();
        case f.INT:
            return bs.getInt();
        default:
            throw mismatch(tag, headType);
        }
    }

    public long a(long value, int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) throw missing(tag);
            return value;
        }
        readHead();
        switch (headType) {
        case f.ZERO_TAG:
            return 0;
        case f.BYTE:
            return bs.get();
        case f.SHORT:
            return bs.getShort();
        case f.INT:
            return bs.getInt();
        case f.LONG:
            return bs.getLong();
        default:
            throw mismatch(tag, headType);
        }
    }

    public float a(float value, int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) throw missing(tag);
            return value;
        }
        readHead();
        switch (headType) {
        case f.ZERO_TAG:
            return 0;
        case f.FLOAT:
            return bs.getFloat();
        default:
            throw mismatch(tag, headType);
        }
    }

    public double a(double value, int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) throw missing(tag);
            return value;
        }
        readHead();
        switch (headType) {
        case f.ZERO_TAG:
            return 0;
        case f.FLOAT:
            return bs.getFloat();
        case f.DOUBLE:
            return bs.getDouble();
        default:
            throw mismatch(tag, headType);
        }
    }

    // --- strings ---

    /** Reads the string of this tag; null when it is absent and not required. */
    public String a(int tag, boolean required) {
        return a((String) null, tag, required);
    }

    public String a(String value, int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) throw missing(tag);
            return value;
        }
        readHead();
        int len;
        switch (headType) {
        case f.STRING1:
            len = bs.get() & 0xFF;
            break;
        case f.STRING4:
            len = bs.getInt();
            // The only limit here is the bytes left, while JCE also refuses lengths above a fixed
            // cap.
            if (len < 0 || len > bs.remaining()) {
                throw new IllegalStateException("string length " + len);
            }
            break;
        default:
            throw mismatch(tag, headType);
        }
        byte[] raw = new byte[len];
        bs.get(raw);
        try {
            return new String(raw, encoding);
        } catch (UnsupportedEncodingException ex) {
            return new String(raw);
        }
    }

    // --- bytes ---

    public byte[] a(byte[] value, int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) throw missing(tag);
            return value;
        }
        readHead();
        switch (headType) {
        case f.SIMPLE_LIST: {
            readHead();
            if (headType != f.BYTE) {
                throw mismatch(tag, headType);
            }
            int size = a(0, 0, true);
            if (size < 0 || size > bs.remaining()) {
                throw new IllegalStateException("byte array length " + size);
            }
            byte[] out = new byte[size];
            bs.get(out);
            return out;
        }
        case f.LIST: {
            int size = a(0, 0, true);
            byte[] out = new byte[size];
            for (int n = 0; n < size; n++) {
                out[n] = a(out[0], 0, true);
            }
            return out;
        }
        default:
            throw mismatch(tag, headType);
        }
    }

    // --- structs ---

    /** Reads a struct of the sample's class: a fresh instance filled from the stream. */
    public g a(g sample, int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) throw missing(tag);
            return null;
        }
        g struct = newStruct(sample);
        readHead();
        if (headType != f.STRUCT_BEGIN) {
            throw mismatch(tag, headType);
        }
        struct.a(this);
        skipToStructEnd();
        return struct;
    }

    private static g newStruct(g sample) {
        try {
            // This also accepts a non-public no-argument constructor. JCE creates the struct with
            // Class.newInstance, which needs an accessible one.
            Constructor<? extends g> ctor = sample.getClass().getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception ex) {
            throw new IllegalStateException("cannot create " + sample.getClass().getName(), ex);
        }
    }

    // --- containers and anything else, chosen by the sample value ---

    /**
     * Reads a value of the sample's kind: a boxed number, string, struct, byte array, array, list
     * (elements like the list's first element) or map (keys and values like its first entry).
     */
    public Object a(Object sample, int tag, boolean required) {
        if (sample instanceof Byte) {
            return a(((Byte) sample).byteValue(), tag, required);
        } else if (sample instanceof Boolean) {
            return a(((Boolean) sample).booleanValue(), tag, required);
        } else if (sample instanceof Short) {
            return a(((Short) sample).shortValue(), tag, required);
        } else if (sample instanceof Integer) {
            return a(((Integer) sample).intValue(), tag, required);
        } else if (sample instanceof Long) {
            return a(((Long) sample).longValue(), tag, required);
        } else if (sample instanceof Float) {
            return a(((Float) sample).floatValue(), tag, required);
        } else if (sample instanceof Double) {
            return a(((Double) sample).doubleValue(), tag, required);
        } else if (sample instanceof String) {
            return a((String) sample, tag, required);
        } else if (sample instanceof g) {
            return a((g) sample, tag, required);
        } else if (sample instanceof byte[]) {
            return a((byte[]) null, tag, required);
        } else if (sample instanceof Map) {
            return readMap((Map) sample, tag, required);
        } else if (sample instanceof List) {
            return readList((List) sample, tag, required);
        } else if (sample != null && sample.getClass().isArray()) {
            return readArray(sample, tag, required);
        }
        throw new IllegalStateException("cannot read a value like " + sample);
    }

    private int readListHead(int tag) {
        readHead();
        if (headType != f.LIST) {
            throw mismatch(tag, headType);
        }
        int size = a(0, 0, true);
        if (size < 0) {
            throw new IllegalStateException("list size " + size);
        }
        return size;
    }

    private Object readList(List sample, int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) throw missing(tag);
            return null;
        }
        int size = readListHead(tag);
        ArrayList out = new ArrayList();
        if (size == 0) {
            return out;
        }
        if (sample.isEmpty()) {
            throw new IllegalStateException("no element sample for list " + tag);
        }
        Object element = sample.get(0);
        for (int n = 0; n < size; n++) {
            out.add(a(element, 0, true));
        }
        return out;
    }

    private Object readArray(Object sample, int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) throw missing(tag);
            return null;
        }
        int size = readListHead(tag);
        Class<?> component = sample.getClass().getComponentType();
        Object out = Array.newInstance(component, size);
        if (size == 0) {
            return out;
        }
        Object element = Array.getLength(sample) > 0 ? Array.get(sample, 0) : null;
        if (element == null) {
            throw new IllegalStateException("no element sample for array " + tag);
        }
        for (int n = 0; n < size; n++) {
            Array.set(out, n, a(element, 0, true));
        }
        return out;
    }

    private Object readMap(Map sample, int tag, boolean required) {
        if (!skipToTag(tag)) {
            if (required) throw missing(tag);
            return null;
        }
        readHead();
        if (headType != f.MAP) {
            throw mismatch(tag, headType);
        }
        int size = a(0, 0, true);
        HashMap out = new HashMap();
        if (size == 0) {
            return out;
        }
        if (sample.isEmpty()) {
            throw new IllegalStateException("no entry sample for map " + tag);
        }
        Iterator it = sample.entrySet().iterator();
        Map.Entry entry = (Map.Entry) it.next();
        for (int n = 0; n < size; n++) {
            Object key = a(entry.getKey(), 0, true);
            Object val = a(entry.getValue(), 1, true);
            out.put(key, val);
        }
        return out;
    }
}
