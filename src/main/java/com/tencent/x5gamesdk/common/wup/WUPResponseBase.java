package com.tencent.x5gamesdk.common.wup;

import com.a.a.e;
import com.a.a.g;

import java.util.HashMap;
import java.util.Map;

/**
 * A decoded WUP answer: the packet's named values, each decoded on demand as the Java class that
 * the packet names for it, found through the request's class loader.
 */
public class WUPResponseBase {

    private static final HashMap<String, HashMap<String, byte[]>> DATA_SAMPLE = new HashMap<String, HashMap<String, byte[]>>();

    static {
        HashMap<String, byte[]> typed = new HashMap<String, byte[]>();
        typed.put("", new byte[1]);
        DATA_SAMPLE.put("", typed);
    }

    private Map<String, Map<String, byte[]>> data = new HashMap<String, Map<String, byte[]>>();
    private ClassLoader classLoader = WUPResponseBase.class.getClassLoader();
    private String servantName;
    private String funcName;

    /** Reads a length-prefixed WUP packet. */
    public void decode(byte[] packetBytes, ClassLoader loader) {
        WUPRequestBase.Packet packet = WUPRequestBase.Packet.unframe(packetBytes);
        servantName = packet.servantName;
        funcName = packet.funcName;
        if (loader != null) {
            classLoader = loader;
        }
        e in = new e(packet.buffer);
        in.a(WUPRequestBase.ENCODING);
        data = (Map<String, Map<String, byte[]>>) in.a((Object) DATA_SAMPLE, 0, true);
    }

    public String getServantName() {
        return servantName;
    }

    public String getFuncName() {
        return funcName;
    }

    public Object getResponseValue(String name) {
        return getResponseData(name);
    }

    /** The value stored under this name, or null when there is none or it cannot be decoded. */
    public Object getResponseData(String name) {
        Map<String, byte[]> typed = data.get(name);
        if (typed == null || typed.isEmpty()) {
            return null;
        }
        Map.Entry<String, byte[]> entry = typed.entrySet().iterator().next();
        try {
            Object sample = sampleOf(Class.forName(entry.getKey(), true, classLoader));
            e in = new e(entry.getValue());
            in.a(WUPRequestBase.ENCODING);
            return in.a(sample, 0, true);
        } catch (Exception ex) {
            return null;
        }
    }

    private static Object sampleOf(Class<?> type) throws Exception {
        if (type == String.class) return "";
        if (type == Integer.class) return 0;
        if (type == Long.class) return 0L;
        if (type == Short.class) return (short) 0;
        if (type == Byte.class) return (byte) 0;
        if (type == Boolean.class) return false;
        if (type == Float.class) return 0f;
        if (type == Double.class) return 0d;
        if (type == byte[].class) return new byte[0];
        if (g.class.isAssignableFrom(type)) {
            java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        }
        throw new IllegalArgumentException("no sample for " + type.getName());
    }
}
