package com.tencent.x5gamesdk.tbs.common.guid;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.x5gamesdk.common.utils.HexUtils;
import com.tencent.x5gamesdk.common.utils.Md5Utils;
import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPRequestCallback;
import com.tencent.x5gamesdk.common.wup.WUPResponseBase;
import com.tencent.x5gamesdk.tbs.common.config2.TbsPublicSettings;

import android.os.IBinder;

import com.tencent.x5gamesdk.tbs.common.MTT.GuidRsp;

import java.security.SecureRandom;

/**
 * Keeps the guid in the sdk's preferences. The guid server is not reachable from here, so a
 * device without a stored guid gets a new random one, kept from then on. It also hears how a
 * reported guid reset ended: a failed report keeps the guid for a later try.
 */
class GuidLoader implements WUPRequestCallback {

    private static final String PREFS = "mgame_tbs_guid";
    private static final String KEY_GUID = "guid";
    private static final String KEY_SECONDARY = "guid_secondary";
    private static final String KEY_TERTIARY = "guid_tertiary";

    final Context context;
    final GuidManager manager;
    private SharedPreferences prefs;

    GuidLoader(Context context, GuidManager manager) {
        this.context = context;
        this.manager = manager;
    }

    /**
     * The tertiary check string: the MD5 of the guid's hex text, so it changes with any byte of
     * the guid.
     */
    static String checksum(byte[] guid) {
        return Md5Utils.stringMd5(HexUtils.toHexString(guid));
    }

    void prepare() {
        // Preferences are opened once. Without a context prefs stays null and fetch gives null.
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    /** The stored guid, or a new one (saved at once) when none is stored. */
    GuidRsp fetch() {
        if (prefs == null) {
            return null;
        }
        String hex = prefs.getString(KEY_GUID, null);
        // Only a 32-character value is read back, at two hex digits a byte. Any other stored value
        // is replaced by a new guid.
        if (hex != null && hex.length() == 32) {
            byte[] guid = new byte[16];
            for (int i = 0; i < 16; i++) {
                // parseInt gives 0 to 255 and the cast keeps the low 8 bits, so "ff" becomes -1.
                guid[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            // The check strings are taken as stored, not recomputed; validateGuid decides whether
            // they fit.
            return new GuidRsp(guid, prefs.getString(KEY_SECONDARY, ""), prefs.getString(KEY_TERTIARY, ""));
        }
        byte[] guid = new byte[16];
        new SecureRandom().nextBytes(guid);
        // A new guid comes with its check strings already made, so it validates unless all 16
        // bytes are zero.
        GuidRsp rsp = new GuidRsp(guid, HexUtils.toHexString(guid), checksum(guid));
        // Saved before it is returned, so the next start reads the same guid.
        save(rsp);
        return rsp;
    }

    void save(GuidRsp rsp) {
        prepare();
        if (prefs == null || rsp == null) {
            return;
        }
        // One edit holds all three keys, so the guid is never stored without its check strings.
        prefs.edit().putString(KEY_GUID, HexUtils.toHexString(rsp.tbsGuid))
                .putString(KEY_SECONDARY, rsp.guidSecondary)
                .putString(KEY_TERTIARY, rsp.guidTertiary).commit();
    }

    void apply(GuidRsp rsp) {
        manager.tbsGuid = rsp.tbsGuid;
        manager.guidSecondary = rsp.guidSecondary;
        manager.guidTertiary = rsp.guidTertiary;
        // Validity is computed from the same three values just assigned.
        manager.guidValid = manager.validateGuid(rsp.tbsGuid, rsp.guidSecondary, rsp.guidTertiary);
    }

    @Override
    public void onRequestFailed(WUPRequestBase request) {
        Object guid = request.getBindObject();
        // The failed guid is kept only when the request's bound object is a String.
        if (guid instanceof String && context != null) {
            TbsPublicSettings.getInstance(context).setReportFailedTbsGuid((String) guid);
        }
    }

    @Override
    public void onRequestFinished(WUPRequestBase request, WUPResponseBase response) {
        if (context != null) {
            // A finished report clears the stored failed guid, whatever the response holds.
            TbsPublicSettings.getInstance(context).setReportFailedTbsGuid("");
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
