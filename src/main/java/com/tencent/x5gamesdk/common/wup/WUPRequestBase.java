package com.tencent.x5gamesdk.common.wup;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One WUP call: the servant (server) and function names and the named parameters, each a JCE
 * struct or plain value. {@link #encode()} packs it as a WUP packet: a 4-byte length, then the
 * packet struct whose buffer maps each parameter name to its Java class name and its JCE bytes.
 * {@link WUPTransport#queue(WUPRequestBase)} sends it; the callbacks hear how it ended.
 */
public class WUPRequestBase {

    public static final int ERROR_NONE = 0;
    public static final int ERROR_NO_SERVER = -1;
    public static final int ERROR_NETWORK = -2;
    public static final int ERROR_BAD_RESPONSE = -3;

    static final short PACKET_VERSION = 2;
    static final String ENCODING = "UTF-8";
    private static final AtomicInteger sequence = new AtomicInteger();

    private String serverName;
    private String funcName;
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();
    private WUPRequestCallback requestCallback;
    private WUPRequestListener requestListener;
    private ClassLoader classLoader = WUPRequestBase.class.getClassLoader();
    private boolean needResponse;
    private byte type;
    private Object bindObject;
    private int errorCode;
    private String failedReason;

    public WUPRequestBase() {
    }

    public WUPRequestBase(String serverName, String funcName) {
        this.serverName = serverName;
        this.funcName = funcName;
    }

    public WUPRequestBase(String serverName, String funcName, WUPRequestCallback callback) {
        this(serverName, funcName);
        this.requestCallback = callback;
    }

    // --- setup ---

    /** Sets the servant (server) name. */
    public void setServerName(String name) {
        this.serverName = name;
    }

    /** Sets the function name. */
    public void setFuncName(String name) {
        this.funcName = name;
    }

    /** Puts a named parameter. */
    public void put(String name, Object value) {
        params.put(name, value);
    }

    /** Keeps an object with the request for its callback. */
    public void setBindObject(Object object) {
        this.bindObject = object;
    }

    public Object getBindObject() {
        return bindObject;
    }

    /** Sets the listener, told before the request callback. */
    public void setRequestListener(WUPRequestListener listener) {
        this.requestListener = listener;
    }

    /** Sets whether the caller waits for the server's answer. */
    public void setNeedResponse(boolean wait) {
        this.needResponse = wait;
    }

    /** Sets the class loader that finds the classes of the response's values. */
    public void setClassLoader(ClassLoader loader) {
        this.classLoader = loader;
    }

    public void setRequestCallback(WUPRequestCallback cb) {
        this.requestCallback = cb;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }

    public String getServerName() {
        return serverName;
    }

    public String getFuncName() {
        return funcName;
    }

    ClassLoader getClassLoader() {
        return classLoader;
    }

    // --- outcome ---

    public int getErrorCode() {
        return errorCode;
    }

    public String getFailedReason() {
        return failedReason;
    }

    void setFailed(int code, String reason) {
        this.errorCode = code;
        this.failedReason = reason;
    }

    void notifyFailed() {
        if (requestListener != null) {
            requestListener.onRequestFailed(this);
        }
        if (requestCallback != null) {
            requestCallback.onRequestFailed(this);
        }
    }

    void notifyFinished(WUPResponseBase response) {
        if (requestListener != null) {
            requestListener.onRequestFinished(this, response);
        }
        if (requestCallback != null) {
            requestCallback.onRequestFinished(this, response);
        }
    }

    // --- wire format ---

    /** Packs this request as a length-prefixed WUP packet. */
    public byte[] encode() {
        HashMap<String, HashMap<String, byte[]>> data = new HashMap<String, HashMap<String, byte[]>>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            f out = new f();
            out.a(ENCODING);
            out.a(value, 0);
            HashMap<String, byte[]> typed = new HashMap<String, byte[]>();
            typed.put(value.getClass().getName(), out.c());
            data.put(entry.getKey(), typed);
        }
        f body = new f();
        body.a(ENCODING);
        body.a(data, 0);

        Packet packet = new Packet();
        packet.version = PACKET_VERSION;
        packet.requestId = sequence.incrementAndGet();
        packet.servantName = serverName == null ? "" : serverName;
        packet.funcName = funcName == null ? "" : funcName;
        packet.buffer = body.c();
        return Packet.frame(packet);
    }

    /**
     * The WUP packet: version, packet type, message type, request id, servant and function names,
     * the parameter buffer, a timeout and two string maps (context and status).
     */
    static final class Packet extends g {
        static final byte[] BUFFER_SAMPLE = new byte[1];
        static final HashMap<String, String> MAP_SAMPLE = new HashMap<String, String>();

        static {
            MAP_SAMPLE.put("", "");
        }

        short version;
        byte packetType;
        int messageType;
        int requestId;
        String servantName = "";
        String funcName = "";
        byte[] buffer = new byte[0];
        int timeout;
        Map<String, String> context = new HashMap<String, String>();
        Map<String, String> status = new HashMap<String, String>();

        @Override
        public void a(f out) {
            out.a(version, 1);
            out.b(packetType, 2);
            out.a(messageType, 3);
            out.a(requestId, 4);
            out.a(servantName, 5);
            out.a(funcName, 6);
            out.a(buffer, 7);
            out.a(timeout, 8);
            out.a(context, 9);
            out.a(status, 10);
        }

        @Override
        public void a(e in) {
            version = in.a(version, 1, true);
            packetType = in.a(packetType, 2, true);
            messageType = in.a(messageType, 3, true);
            requestId = in.a(requestId, 4, true);
            servantName = in.a(5, true);
            funcName = in.a(6, true);
            buffer = in.a(BUFFER_SAMPLE, 7, true);
            timeout = in.a(timeout, 8, true);
            context = (Map<String, String>) in.a((Object) MAP_SAMPLE, 9, true);
            status = (Map<String, String>) in.a((Object) MAP_SAMPLE, 10, true);
        }

        static byte[] frame(Packet packet) {
            f out = new f();
            out.a(ENCODING);
            packet.a(out);
            byte[] payload = out.c();
            ByteBuffer framed = ByteBuffer.allocate(payload.length + 4);
            framed.putInt(payload.length + 4);
            framed.put(payload);
            return framed.array();
        }

        static Packet unframe(byte[] data) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            int length = buffer.getInt();
            if (length < 4 || length > data.length) {
                throw new IllegalStateException("bad packet length " + length);
            }
            e in = new e(data, 4);
            in.a(ENCODING);
            Packet packet = new Packet();
            packet.a(in);
            return packet;
        }
    }
}
