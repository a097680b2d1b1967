package com.tencent.x5gamesdk.tbs.common.guid;

import com.tencent.x5gamesdk.common.utils.HexUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The device's guid for the game sdk: loaded (or first made) by the {@link GuidLoader} on a worker
 * thread when {@link #init()} runs, and valid when it is 16 bytes, not all zero, and both check
 * strings match it.
 */
public class GuidManager {

    /**
     * One worker thread, so guid loads run one at a time, in order.
     */
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static GuidManager instance;

    final Object initLock = new Object();
    final Object guidLock = new Object();
    boolean initFinished;
    boolean guidValid;
    /**
     * Empty, not null, until loaded, so getGuid gives "" instead of failing.
     */
    byte[] tbsGuid = new byte[0];
    String guidSecondary = "";
    String guidTertiary = "";
    final GuidLoader loader;

    private GuidManager() {
        loader = new GuidLoader(TbsEnvironment.getContext(), this);
    }

    /** Creates the manager and starts loading the guid. */
    public static synchronized void init() {
        if (instance == null) {
            instance = new GuidManager();
            // The load starts after the instance is set, so callers may see the empty guid until
            // it ends.
            EXECUTOR.execute(new GuidFetchTask(instance));
        }
    }

    public static synchronized GuidManager getInstance() {
        if (instance == null) {
            // Both methods lock the class, so the nested init call re-enters the same lock.
            init();
        }
        return instance;
    }

    /** The guid's bytes; empty until it is loaded. */
    public byte[] getGuidBytes() {
        synchronized (guidLock) {
            // The array itself is returned, not a copy.
            return tbsGuid == null ? new byte[0] : tbsGuid;
        }
    }

    /** The guid as hex text; "" until it is loaded. */
    public String getGuid() {
        return HexUtils.toHexString(getGuidBytes());
    }

    boolean validateGuid(byte[] guid, String secondary, String tertiary) {
        if (guid == null || guid.length != 16) {
            return false;
        }
        boolean allZero = true;
        for (byte b : guid) {
            // Every byte is checked; there is no early exit.
            allZero &= b == 0;
        }
        String hex = HexUtils.toHexString(guid);
        // Secondary must equal the hex text and tertiary its checksum, as GuidLoader makes them.
        return !allZero && hex.equals(secondary) && GuidLoader.checksum(guid).equals(tertiary);
    }
}
