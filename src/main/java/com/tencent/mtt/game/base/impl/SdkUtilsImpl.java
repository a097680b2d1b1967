/*
 * Implements many host-facing interfaces in one singleton created on first use, and each method
 * forwards to a static SDK helper. The helpers cover file streams, hashing, TEA encryption,
 * network state, device info, settings and event reporting. Methods that need a Context but take
 * none use getContext(), the application context from TbsEnvironment. The only state kept is the
 * instance itself and the cached Signature.
 */
package com.tencent.mtt.game.base.impl;

import android.content.Context;
import android.content.pm.Signature;

import com.tencent.h5game.sdk.interfaces.HostStaticUtilsFactory;
import com.tencent.mtt.game.base.api.Account;
import com.tencent.mtt.game.base.api.Config;
import com.tencent.mtt.game.base.api.CrashReporter;
import com.tencent.mtt.game.base.api.EventListener;
import com.tencent.mtt.game.base.api.FileSystem;
import com.tencent.mtt.game.base.api.HostInfo;
import com.tencent.mtt.game.base.api.PackageUtil;
import com.tencent.mtt.game.base.api.PieceManager;
import com.tencent.mtt.game.base.api.ResourceInfo;
import com.tencent.x5gamesdk.common.http.NetworkUtil;
import com.tencent.x5gamesdk.common.utils.BytesConverter;
import com.tencent.x5gamesdk.common.utils.FileStreams;
import com.tencent.x5gamesdk.common.utils.HexUtils;
import com.tencent.x5gamesdk.common.utils.LinuxToolsJni;
import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.common.utils.Md5Utils;
import com.tencent.x5gamesdk.common.utils.SignatureUtils;
import com.tencent.x5gamesdk.common.utils.StringUtils;
import com.tencent.x5gamesdk.tbs.common.config2.TbsPublicSettings;
import com.tencent.x5gamesdk.tbs.common.config.FeatureSwitches;
import com.tencent.x5gamesdk.tbs.common.guid.GuidManager;
import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;
import com.tencent.x5gamesdk.tbs.common.pageload.StatisticsManager;
import com.tencent.x5gamesdk.tbs.common.task.EventReporter;
import com.tencent.x5gamesdk.tbs.common.device.AndroidVersion;
import com.tencent.x5gamesdk.tbs.common.device.DeviceInfo;
import com.tencent.x5gamesdk.tbs.common.device.TeaUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SdkUtilsImpl implements PackageUtil, CrashReporter, ResourceInfo,
        HostInfo, FileSystem, Account, Config, EventListener, PieceManager {
    /**
     * Built on the first getSignature call and reused for the life of the process; being static,
     * it is shared by every instance.
     */
    private static Signature signature;
    private static SdkUtilsImpl instance;

    private SdkUtilsImpl() {

    }

    public static SdkUtilsImpl getInstance() {
        if (instance == null)
            instance = new SdkUtilsImpl();
        return instance;
    }

    @Override
    public long getFreeSpace(Context context) {
        return FileStreams.getFreeSpace(context);
    }

    @Override
    public String computeHash(File file) {
        return Md5Utils.fileMd5(file);
    }

    @Override
    public String combineSignature(byte[] data, byte[] salt) {
        BytesConverter converter = new BytesConverter(data);
        return converter.convert(salt);
    }

    @Override
    public void chmod(File file, String mode) {
        LinuxToolsJni jni = new LinuxToolsJni();
        // Passes the file's absolute path and the mode string unchanged to LinuxToolsJni.Chmod.
        jni.Chmod(file.getAbsolutePath(), mode);
    }

    @Override
    public void removePiece(String id) {
        // The id is removed from StatisticsManager only when a context is available; the context
        // itself is not passed on.
        Context context = getContext();
        if (context != null) {
            StatisticsManager.getInstance().remove(id);
        }
    }

    @Override
    public void onEvent(String label, String behavior) {
        LogUtils.debug(label, behavior);
    }

    @Override
    public void updatePieces(String name, List stats, boolean deduplicate) {
        LogUtils.debug("QBGameStat", "doStat eventName:" + name + " params:" + stats);
        Context context = getContext();
        if (context != null) {
            // Folds the list into a key/value map, so when two entries share a key the later value
            // wins, e.g. (a,1),(a,2) sends a=2. Every element must be a PieceStaticInfo, or the
            // loop throws ClassCastException.
            Map params = new HashMap<>();
            for (PieceManager.PieceStaticInfo stat : (List<PieceManager.PieceStaticInfo>) stats) {
                params.put(stat.key, stat.value);
            }

            EventReporter.getInstance(context).reportEvent(name, params, true);
        }
    }

    @Override
    public boolean copyFile(File file, File dest) {
        return FileStreams.copyFile(file, dest);
    }

    @Override
    public void mergeConfig(JSONObject config, JSONObject webConfig) {

    }

    @Override
    public byte[] decrypt(byte[] data) {

        // A null array returns null without calling TeaUtil.
        if (data == null)
            return null;
        return TeaUtil.decrypt(data);
    }

    @Override
    public Context getContext() {
        // Every method here that needs a context gets it through this call, so results are not
        // tied to an Activity.
        return TbsEnvironment.getContext().getApplicationContext();
    }

    @Override
    public File getCacheDir(Context context) {
        return FileStreams.getCacheDir(context);
    }

    @Override
    public String md5(String str) {
        return Md5Utils.stringMd5(str);
    }

    @Override
    public boolean deleteFile(File file) throws IllegalArgumentException, IOException {
        // The result is true whenever FileStreams.delete returns, so a failure can only show up as
        // a thrown exception.
        FileStreams.delete(file);
        return true;
    }

    @Override
    public byte[] encrypt(byte[] data) {
        return TeaUtil.encrypt(data);
    }

    @Override
    public int getServiceEnv() {
        int env = com.tencent.x5gamesdk.tbs.common.config2.TbsPublicSettings.getInstance(getContext())
                .getTbsGameFwServiceEnv();
        // Only 0, 1 and 2 are kept; any other setting, e.g. 5 or -1, falls back to 0.
        if (!(env <= 2 && env >= 0)) {
            env = 0;
        }
        return env;
    }

    @Override
    public OutputStream openOutput(File file) throws IOException {
        return FileStreams.openOutputStream(file);
    }

    @Override
    public String toHexString(byte[] data) {
        return HexUtils.toHexString(data);
    }

    @Override
    public void init(Context context) {
        NetworkUtil.init(context);
    }

    @Override
    public Signature[] getSignatures(String pkg) {
        return SignatureUtils.getSignatures(pkg);
    }

    @Override
    public InputStream openInput(File file) throws IOException {
        return FileStreams.openInputStream(file);
    }

    @Override
    public String getQua() {
        return DeviceInfo.getDeviceId();
    }

    @Override
    public String digestString(String str) {
        return StringUtils.digest(str);
    }

    @Override
    public void openAdUrl(String url) {
        HostStaticUtilsFactory.getHostStaticUtils().openAdUrl(url);
    }

    @Override
    public boolean isSandboxReady() {
        Context context = getContext();
        // Both the feature switch and the public setting must be on; if either is off, the result
        // is false.
        return FeatureSwitches.getInstance(context).isSandboxEnabled() && TbsPublicSettings.getInstance(context).isTbsGameFwSandbox();
    }

    @Override
    public boolean exists(File file) {
        return FileStreams.exists(file);
    }

    @Override
    public String getGuid() {
        return GuidManager.getInstance().getGuid();
    }

    @Override
    public String readText(File file) {
        ByteBuffer bb = FileStreams.readAll(file);
        // Decodes only the bytes before the buffer's position, using the platform default charset;
        // anything after the position is ignored.
        return new String(bb.array(), 0, bb.position());
    }

    @Override
    public int getAndroidVersion() {
        return AndroidVersion.getSdkVersion();
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable();
    }

    @Override
    public boolean isMobileNetwork() {
        return NetworkUtil.isMobileNetwork();
    }

    @Override
    public boolean isWifiNetwork() {
        return NetworkUtil.isWifiNetwork();
    }

    @Override
    public boolean isGpuEnabled() {
        // Answers with NetworkUtil.isFastNetwork, the same value isHardwareAccelerated returns.
        return NetworkUtil.isFastNetwork();
    }

    @Override
    public boolean isHardwareAccelerated() {
        return NetworkUtil.isFastNetwork();
    }

    @Override
    public boolean isAdSupported() {
        return HostStaticUtilsFactory.getHostStaticUtils().isAdSupported();
    }

    @Override
    public Signature getSignature() {
        if (signature == null) {
            // The certificate is given as a hex string, which the Signature constructor takes as
            // hex-encoded bytes.
            signature = new Signature(
                    "30820257308201c0a00302010202044e9d598c300d06092a864886f70d01010505003070310b30090603550406130238363110300e060355040813075369436875616e3110300e060355040713074368656e6744753110300e060355040a130754656e63656e743110300e060355040b130754656e63656e743119301706035504031310506c7567696e20515142726f77736572301e170d3131313031383130343834345a170d3431313031303130343834345a3070310b30090603550406130238363110300e060355040813075369436875616e3110300e060355040713074368656e6744753110300e060355040a130754656e63656e743110300e060355040b130754656e63656e743119301706035504031310506c7567696e20515142726f7773657230819f300d06092a864886f70d010101050003818d00308189028181008c48633deb6c0f4876ec16f8955ee0b773f320d3aa3e7339f0469e40730d0251d1d26c85fd5e39ddc8ecca5a98c1493ce52c9fb1bda6b3e015ccf71a8ebb0817f60c4c523269ecd0afdef21c9faf862bc69bbb8df6e88376f9f87f0139e323b73dc1b59172de5a2789f1895a3cc65d784ad3dd0919231d90f8f19c778698d1210203010001300d06092a864886f70d010105050003818100210e39580e198469e63f6fc43557295c94ebb60f0a4c81b3c15749b69f85ad8d9a0ef006137c5a1f624cc535fa30d54052477a9246266973f09b3189818a77f7a1039de32b74777e2838c4c5f81b2198531f3cf8a0b4a4fecbaf9ee3536e1b15dee7f28e389e2aff656afa6f4bb408f1910c75180250be64b720a1179df64b20");
        }
        return signature;
    }

    @Override
    public float getScreenDensity() {
        // Density, width and height are all read through the application context, not an
        // Activity's.
        return AndroidVersion.getDensity(getContext());
    }

    @Override
    public int getScreenWidth() {
        return AndroidVersion.getScreenWidth(getContext());
    }

    @Override
    public int getScreenHeight() {
        return AndroidVersion.getScreenHeight(getContext());
    }

    @Override
    public void reset() {
    }
}
