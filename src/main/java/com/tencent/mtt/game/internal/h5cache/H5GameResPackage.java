/*
 * Keeps one on-disk copy of an H5 game's resource files for each package name and tag, and updates
 * it from a signed zip package. A load request either asks the server for update info through
 * RequestDispatcher or uses a LoadResult it is given. It then downloads the zip or reuses one
 * whose hash matches, checks the zip's hash and signature, and records each file's SHA-1 from the
 * JAR manifest into a ResourceIndex. Next it extracts to a temp dir, copies the files into the
 * resource dir and writes the index JSON. Each step is started by setState, which posts a message
 * code to a StatusHandler on its own HandlerThread; the same code stays in the state field, so
 * requestLoad can tell whether to attach a caller to a running task.
 */
package com.tencent.mtt.game.internal.h5cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.LoadCallback;
import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.api.WebBridge;
import com.tencent.mtt.game.base.api2.FileFacade;
import com.tencent.mtt.game.base.api2.RequestDispatcher;
import com.tencent.mtt.game.base.model.ResourceRequest;
import com.tencent.mtt.game.base.model.ResourceResponse;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5GameResPackage
  implements LoadCallback, ResultCallback
{
  /**
   * These message codes double as values of the state field: requestLoad treats 0 to 4 as a task
   * still in progress and 5 as a verified package.
   */
  public static final int MSG_FILE_READY = 4;
  static final int MSG_LOCAL_ZIP_READY = 2;
  static final int MSG_PACKAGE_ERROR = 1000;
  static final int MSG_PACKAGE_VERIFIED = 5;
  static final int MSG_START_INSTALL = 3;
  static final int MSG_START_DOWNLOAD = 1;
  static final int MSG_CHECK_UPDATE = 0;
  public static final String TAG = "H5GameResPackage";
  /**
   * Instances keyed by CacheKey; getInstance adds entries and no shown code removes them.
   */
  private static Map sInstances = new HashMap();
  /**
   * Two keys are equal only when both fields match and this key's fields are non-null. A key with
   * a null field matches nothing, so getInstance builds a fresh instance on every call with it.
   */
  public static class CacheKey {
    String packageName;
    String tag;

    CacheKey(String packageName, String tag) {
      this.packageName = packageName;
      this.tag = tag;
    }

    @Override
    public int hashCode() {
      // For example, ("pkg", "main") hashes the string "pkg_main"; ("a_b", "c") and ("a", "b_c")
      // share a hash, but equals still tells them apart.
      return (this.packageName + "_" + this.tag).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
      if ((obj != null) && ((obj instanceof CacheKey))) {
        CacheKey cacheKey = (CacheKey)obj;
        if ((this.packageName == null) || (this.tag == null)) {
          return false;
        }
        return (this.packageName.equals(cacheKey.packageName)) && (this.tag.equals(cacheKey.tag));
      }
      return false;
    }
  }
  /**
   * Update info that applyResult copies into newVersion, zipUrl and zipSha1; it comes either from
   * the caller of requestLoad or from a ResourceResponse.
   */
  public static class LoadResult {
    public boolean clearExisting;
    public String sha1;
    public String url;
    public int version;
  }
  /**
   * Maps each resource's relative path to its SHA-1 string; version -1 means no usable index has
   * been loaded or installed.
   */
  public static class ResourceIndex {
    Map<String, String> resources = new HashMap<String, String>();
    int version = -1;

    /**
     * Produces {"version":n,"resources":[{"path":p,"sha1":h},...]}, dropping pairs with an empty
     * path or hash.
     */
    JSONObject toJson() throws JSONException {
      JSONObject json = new JSONObject();
      json.put("version", this.version);
      JSONArray entries = new JSONArray();
      Set<String> keySet = this.resources.keySet();
      for (String path : keySet) {
        String sha1 = this.resources.get(path);
        if ((!TextUtils.isEmpty(path)) && (!TextUtils.isEmpty(sha1))) {
          JSONObject entry = new JSONObject();
          entry.put("path", path);
          entry.put("sha1", sha1);
          entries.put(entry);
        }
      }
      json.put("resources", entries);
      return json;
    }

    /**
     * Missing keys make the JSON getters throw; pairs with an empty path or hash are skipped, the
     * same way toJson skips them.
     */
    void fromJson(JSONObject json) throws JSONException {
      this.version = json.getInt("version");
      JSONArray entries = json.getJSONArray("resources");
      this.resources.clear();
      for (int i = 0; i < entries.length(); i++) {
        JSONObject entry = entries.getJSONObject(i);
        String path = entry.getString("path");
        String sha1 = entry.getString("sha1");
        if ((!TextUtils.isEmpty(path)) && (!TextUtils.isEmpty(sha1))) {
          this.resources.put(path, sha1);
        }
      }
    }

    public void reset() {
      this.version = -1;
      this.resources.clear();
    }
  }
  /**
   * -1 until the first load; otherwise the last code passed to setState, or MSG_PACKAGE_ERROR
   * after reportError.
   */
  private int state = -1;
  /**
   * Version of the package being fetched; installPackage only proceeds once index.version has been
   * set to it.
   */
  int newVersion = -1;
  private Context appContext;
  WebBridge downloader;
  private Handler handler;
  private HandlerThread handlerThread;
  /**
   * Starts as the index read from disk and gains the new package's paths while its manifest is
   * read.
   */
  ResourceIndex index;
  String indexDir = "";
  /**
   * Download callbacks are passed to listeners only when their key equals this value; empty keys
   * are dropped first.
   */
  String key = "";
  /**
   * When positive, onLocalZipReady reports the time since it was set, then zeroes it so the cost
   * is reported once.
   */
  long loadStartTime;
  /**
   * The version from the last requestLoad, with any non-positive request stored as 0.
   */
  int requestedVersion;
  List<H5DownloadListener> listeners = new ArrayList<H5DownloadListener>();
  String localZipPath = "";
  /**
   * Version of the installed index; it is sent with update requests and raised only after the new
   * index file is copied into place.
   */
  int localVersion;
  String packageName;
  String packageTag;
  /**
   * resDir, unzipDir and indexDir are joined to relative paths by plain string concatenation, so
   * "resDir + key" lands inside resDir only when the value ends with a separator.
   */
  String resDir = "";
  /**
   * Attached to the next error stat, then cleared.
   */
  String statExpand = "";
  String unzipDir = "";
  long unzipStartTime;
  String workDir = "";
  String zipSha1 = "";
  String zipUrl = "";

  /**
   * On a miss this builds a new instance, whose constructor reads the local index from disk, and
   * stores it under the name and tag.
   */
  public static H5GameResPackage getInstance(Context context, String packageName, String packageTag) {
    H5GameResPackage instance = null;
    CacheKey key = new CacheKey(packageName, packageTag);
    if (sInstances.containsKey(key)) {
      instance = (H5GameResPackage) sInstances.get(key);
    }
    if (instance == null) {
      synchronized (H5GameResPackage.class) {
        instance = new H5GameResPackage(context, packageName, packageTag);
        sInstances.put(key, instance);
      }
    }
    return instance;
  }

  private H5GameResPackage(Context context, String packageName, String packageTag) {
    // The static map keeps the instance alive, so the application context is held where one
    // exists; otherwise the given context is used.
    Context appContext = context.getApplicationContext();
    this.appContext = appContext != null ? appContext : context;

    this.packageName = packageName;
    this.packageTag = packageTag;

    // The work and unzip dirs are temporary and are deleted in release.
    this.indexDir = H5GameResCache.getInstance().getDirForPackage(packageName);
    this.resDir = H5GameResCache.getInstance().getCacheDir(packageName);
    this.workDir = H5GameResCache.getInstance().createTempBaseDir(packageName);
    this.unzipDir = H5GameResCache.getInstance().createTempDir(packageName);

    this.state = -1;

    // Reads the index now, so localVersion is known before the first update request is sent.
    loadLocalIndex();
  }

  /**
   * Null and duplicate listeners are ignored, so each listener gets each event once.
   */
  private void addListener(H5DownloadListener listener) {
    if (listener == null)
      return;
    if (this.listeners.contains(listener))
      return;
    this.listeners.add(listener);
  }

  /**
   * Reports a trigger stat carrying the tag, then makes sure the handler exists. It then either
   * asks for update info (MSG_CHECK_UPDATE) or goes straight to download with the supplied result.
   * initHandler has to come first, because setState only posts when a handler exists.
   */
  private void startLoading(LoadResult result) {
    GameStatEventInfo info = GameStatEventInfo.createTriggerStatEvent(13);
    info.expand = this.packageTag;
    this.statExpand = "";
    GamePlayerStatistics.getInstance().statGameQuality(info);

    initHandler();

    if (result == null) {
      setState(MSG_CHECK_UPDATE);
    } else {
      applyResult(result);
    }
  }

  /**
   * Extracts every file entry of the zip into out, skipping names that begin with META-INF; length
   * is the manifest's entry count and is used only for progress. Reaching the end sets the index
   * version and moves to install. Any exception reports code 30, and the state stays at error.
   */
  private void unzipPackage(File file, File out, int length) {
    this.unzipStartTime = System.currentTimeMillis();

    {
      // onDownloadFinish fires before extraction starts. onUnzipFinished fires after the last entry.
      Iterator iterator = this.listeners.iterator();
      while (iterator.hasNext()) {
        H5DownloadListener listener = (H5DownloadListener)iterator.next();
        listener.onDownloadFinish();
      }
    }

    ZipInputStream zis = null;
    try {
      zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
      FileOutputStream fos;
      int count = 0;
      do {
        ZipEntry entry = zis.getNextEntry();
        if (entry == null) {
          // The index takes the new version only after every entry is written, so installPackage's
          // version check fails for a partial extraction.
          this.index.version = this.newVersion;
          GameStatEventInfo info = GameStatEventInfo.createCostStatEvent(13, 1, System.currentTimeMillis() - this.unzipStartTime);
          GamePlayerStatistics.getInstance().statGameQuality(info);
          {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
              H5DownloadListener listener = (H5DownloadListener)iterator.next();
              listener.onUnzipFinished();
            }
          }
          setState(MSG_START_INSTALL);
          break;
        }

        // skip entries that would escape the target directory
        if ((entry.getName() != null) && entry.getName().contains("../")) {
          continue;
        }

        if (!entry.isDirectory()) {
          String name = entry.getName();
          if (!TextUtils.isEmpty(name)) {
            if (!name.startsWith("META-INF")) {
              File entryFile = new File(out, name);
              // Parent dirs are made here because a file entry can come before, or without, its
              // directory entry.
              entryFile.getParentFile().mkdirs();
              fos = new FileOutputStream(entryFile, false);
              byte[] buffer = new byte[32768];
              try {
                int read;
                while ((read = zis.read(buffer)) != -1) {
                  fos.write(buffer, 0, read);
                }
                // Counts only written files; directories and skipped entries don't advance
                // progress.
                count++;
                // With fewer than 10 manifest entries, progress fires after every file. Otherwise
                // it fires when the remaining count is a multiple of length/10. For example, with
                // length 25 the step is 2, so it fires at counts 1, 3, 5… and reports 4, 12, 20…
                if ((length < 10) || ((length - count) % (length / 10) == 0)) {
                  for (H5DownloadListener listener : this.listeners) {
                    listener.onUnzipProgress(count * 100 / length);
                  }
                }
              } catch (IOException e) {
                e.printStackTrace();
                // Rethrown so the outer catch reports error 30; the finally block still closes the
                // output stream, and a failure there also reaches the outer catch.
                throw e;
              } finally {
                try {
                  fos.close();
                } catch (Exception e) {
                  e.printStackTrace();
                  throw e;
                }
              }
            }
          } else {
            continue;
          }
        } else {
          File dir = new File(out, entry.getName());
          dir.mkdirs();
        }
      } while (true);
    } catch (Exception e) {
      e.printStackTrace();

      reportError(30);
    } finally {
      if (zis != null) {
        try {
          zis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * For each manifest entry other than resources.list, uses its SHA1-Digest attribute. If that is
   * absent, it takes the first attribute whose name contains "sha1" in any case, such as "X-Sha1".
   * Non-empty values are added to the existing map rather than replacing it, so paths from the old
   * index stay until pruned. All index paths are then registered with H5GameResCache.
   */
  private void readManifestSha1(Manifest manifest) {
    Map<String, Attributes> entries = manifest.getEntries();
    Attributes.Name name = new Attributes.Name("SHA1-Digest");
    for (String resource : entries.keySet()) {
      if ("resources.list".equals(resource))
        continue;
      Attributes attrs = entries.get(resource);
      if (attrs == null) {
        continue;
      }
      String sha1 = "";
      if (!attrs.containsKey(name)) {
        for (Iterator it = attrs.keySet().iterator(); it.hasNext(); ) {
          Object key = it.next();
          if ((key != null) && ((key instanceof Attributes.Name))) {
            String s = key.toString();
            if (s.toLowerCase().contains("sha1")) {
              sha1 = attrs.getValue((Attributes.Name)key);
              break;
            }
          }
        }
      } else {
        sha1 = attrs.getValue(name);
      }

      if ((TextUtils.isEmpty(sha1)) || (TextUtils.isEmpty(resource))) {
        continue;
      }
      this.index.resources.put(resource, sha1);
    }
    H5GameResCache.getInstance().addResourceFiles(this.packageName, this.index.resources.keySet());
  }

  /**
   * Sets the error state before posting, so a later requestLoad falls to the default branch and
   * starts over. The stat code is 1500 plus the step code, so 30 becomes 1530. If no handler
   * exists yet, as with code 2 from requestLoad, only the stat is recorded.
   */
  void reportError(int code) {
    this.state = MSG_PACKAGE_ERROR;
    GameStatEventInfo info = GameStatEventInfo.createErrorStatEvent(13, 1500 + code);
    info.expand = this.statExpand;
    this.statExpand = "";
    GamePlayerStatistics.getInstance().statGameQuality(info);
    if (this.handler != null) {
      this.handler.obtainMessage(this.state, code, 0, null).sendToTarget();
    }
  }

  /**
   * When clearExisting is set, the installed files and index are removed before the new version's
   * fields are copied in and the download step is posted.
   */
  private void applyResult(LoadResult result) {
    if (result.clearExisting) {
      deleteLocalFiles();
    }
    this.newVersion = result.version;
    this.zipUrl = result.url;
    this.zipSha1 = result.sha1;

    setState(MSG_START_DOWNLOAD);
  }

  /**
   * Does nothing while a thread exists; release nulls the thread and handler so the next load
   * creates new ones.
   */
  private void initHandler() {
    if (this.handlerThread != null) {
      return;
    }

    this.handlerThread = new HandlerThread("H5GameResPackageHandler");
    this.handlerThread.start();

    this.handler = new StatusHandler(this, this.handlerThread.getLooper());
  }

  private boolean canLoad() {
    return (!TextUtils.isEmpty(this.packageName)) && (!TextUtils.isEmpty(this.packageTag)) && (this.appContext != null);
  }
  /**
   * A newVersion of 0 passes the version check, and a positive one must be above localVersion. For
   * example, with localVersion 3, 3 is rejected while 4 and 0 are accepted. The dirs, URL and hash
   * must also be non-empty.
   */
  private boolean isPackageValid() {
    if (!canLoad()) {
      return false;
    }
    if (this.index == null) {
      return false;
    }
    if (this.newVersion < 0) {
      return false;
    }

    if ((this.newVersion > 0) && (this.newVersion <= this.localVersion)) {
      return false;
    }

    if ((TextUtils.isEmpty(this.resDir)) || (TextUtils.isEmpty(this.indexDir)) || (TextUtils.isEmpty(this.unzipDir)) || (TextUtils.isEmpty(this.workDir))) {
      return false;
    }
    if (TextUtils.isEmpty(this.zipUrl)) {
      return false;
    }
    if (TextUtils.isEmpty(this.zipSha1)) {
      return false;
    }
    return true;
  }
  /**
   * Stages the index as workDir/<tag>.json. It returns null when the package checks fail or the
   * write throws an IOException.
   */
  private File writeIndexFile() throws JSONException {
    if (!isPackageValid()) {
      return null;
    }

    File workDir = new File(this.workDir);
    if (!workDir.exists()) {
      workDir.mkdirs();
    }

    File indexFile = new File(workDir, this.packageTag + ".json");

    FileOutputStream fos = null;
    try {
      JSONObject json = this.index.toJson();
      byte[] bytes = json.toString().getBytes();

      fos = new FileOutputStream(indexFile);
      fos.write(bytes);
      return indexFile;
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException ignored) {
        }
      }
    }
    return null;
  }

  /**
   * Deletes every indexed file under resDir and the installed index JSON, then resets the index to
   * version -1 with no entries.
   */
  private void deleteLocalFiles() {
    if (this.index == null) {
      return;
    }

    for (String key : this.index.resources.keySet()) {
      File file = new File(this.resDir + key);
      FileFacade.deleteFile(file);
    }

    FileFacade.deleteFile(new File(this.indexDir, this.packageTag + ".json"));

    this.index.reset();
  }

  public int getLocalVersion() {
    return this.localVersion;
  }

  /**
   * Without a handler the state field still changes, but no step is posted.
   */
  void setState(int newState) {
    if (this.handler != null) {
      this.handler.obtainMessage(newState).sendToTarget();
    }
    this.state = newState;
  }

  public void requestLoad(int versionRequired, H5DownloadListener listener) {
    requestLoad(versionRequired, null, listener);
  }

  /**
   * States 0 to 4 mean a task is running, so the listener just joins it. In state 5, a request at
   * or below the installed version completes at once; for example, with index version 7, a request
   * for 5 gets onComplete(7) and a request for 8 starts a new load. Other states (-1, 1000) start
   * a new load, which reports code 2 if name, tag or context is missing.
   */
  public void requestLoad(int reqVersion, LoadResult result, H5DownloadListener listener) {
    if (reqVersion > 0)
      this.requestedVersion = reqVersion;
    else {
      this.requestedVersion = 0;
    }
    switch (this.state) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
        // A listener that joins after the files are ready has missed the ready event, so it is
        // told the version directly.
        if ((this.state == MSG_FILE_READY) && (listener != null)) {
          Log.d(TAG, "notify additional ready");
          listener.onVersionReady(this.index.version);
        }
        Log.d(TAG, "attach to exist task");

        addListener(listener);
        return;
      case 5:
        if ((this.index != null) && (reqVersion <= this.index.version)) {
          Log.d(TAG, "task already finished");
          if (listener != null) {
            listener.onComplete(this.index.version);
          }
          return;
        }
        break;
      default:
        break;
    }

    addListener(listener);

    if (!canLoad()) {
      reportError(2);
      return;
    }

    startLoading(result);
  }

  public void onRequestFailed(ResourceRequest request) {
    reportError(10);
  }

  public void onRequestError(ResourceRequest request, int error, String errInfo) {
    reportError(10);
  }

  /**
   * A null response is reported as 11; otherwise the response's fields become a LoadResult, with
   * any non-zero clearExisting treated as true.
   */
  public void onRequestSucceeded(ResourceRequest request, ResourceResponse response) {
    if (response == null) {
      reportError(11);
      return;
    }

    LoadResult result = new LoadResult();
    result.version = response.version;
    result.url = response.url;
    result.sha1 = response.sha1;
    result.clearExisting = (response.clearExisting != 0);
    applyResult(result);
  }

  /**
   * The Object-typed request callbacks below cast their arguments and forward to the typed
   * handlers, which report codes 10, 10 and 12 or apply the result.
   */
  @Override
  public void onCancelled(Object result) {
    onRequestFailed((ResourceRequest)result);
  }

  @Override
  public void onFailure(Object request, int error, String errInfo) {
    onRequestError((ResourceRequest)request, error, errInfo);
  }

  @Override
  public void onResult(Object request, Object result) {
    onRequestSucceeded((ResourceRequest)request, (ResourceResponse)result);
  }

  /**
   * onStart, onProgress, onFileReady and onError(String) ignore events whose key is empty or
   * differs from this.key.
   */
  @Override
  public void onStart(String key) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    if (!key.equals(this.key)) {
      return;
    }

    for (H5DownloadListener listener : this.listeners) {
      listener.onStart();
    }
  }

  @Override
  public void onProgress(String key, int progress) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    if (!key.equals(this.key)) {
      return;
    }
    for (H5DownloadListener listener : this.listeners) {
      listener.onDownloadProgress(progress);
    }
  }

  /**
   * An empty path or filename reports 21 and a missing file reports 22; otherwise listeners hear
   * onCached and the zip goes to the unzip step.
   */
  @Override
  public void onFileReady(String key, String path, String filename) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    if (!key.equals(this.key)) {
      return;
    }
    if ((TextUtils.isEmpty(path)) || (TextUtils.isEmpty(filename))) {
      reportError(21);
      return;
    }

    File file = new File(path, filename);
    if (!file.exists()) {
      reportError(22);
      return;
    }

    for (H5DownloadListener listener : this.listeners) {
      listener.onCached();
    }

    onLocalZipReady(file.getAbsolutePath());
  }

  /**
   * Reads indexDir + tag + ".json" by concatenation, while other methods use new File(indexDir,
   * tag + ".json"); these name the same file only when indexDir ends with a separator. An index
   * file that exists but yields a negative version is deleted.
   */
  void loadLocalIndex() {
    File indexFile = new File(this.indexDir + this.packageTag + ".json");
    this.index = readIndex(indexFile);
    this.localVersion = this.index.version;

    if ((this.localVersion < 0) && (indexFile.exists()))
      FileFacade.deleteFile(indexFile);
  }

  /**
   * Never returns null. A missing file gives an empty index with version -1; parse errors are
   * logged, and the object is returned in whatever state parsing left it.
   */
  private ResourceIndex readIndex(File file) {
    ResourceIndex index = new ResourceIndex();
    if ((!file.exists()) || (!file.isFile()))
      return index;
    try
    {
      String jsonTxt = FileFacade.readText(file);
      JSONObject json = new JSONObject(jsonTxt);
      index.fromJson(json);

      H5GameResCache.getInstance().addResourceFiles(this.packageName, index.resources.keySet());

      return index;
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return index;
  }

  public void onRequestCancelled(ResourceRequest request, int error, String errInfo) {
    reportError(12);
  }
  @Override
  public void onError(Object request, int error, String errInfo) {
    onRequestCancelled((ResourceRequest)request, error, errInfo);
  }

  /**
   * A download failure for this package's key is reported as 20.
   */
  @Override
  public void onError(String key) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    if (!key.equals(this.key)) {
      return;
    }
    reportError(20);
  }

  /**
   * Sends the installed version with the name and tag; the reply comes back through this object's
   * result callbacks.
   */
  void sendRequest() {
    ResourceRequest request = new ResourceRequest();
    request.packageName = this.packageName;
    request.localVersion = this.localVersion;
    request.packageTag = this.packageTag;
    RequestDispatcher.submit(request, this);
  }

  /**
   * Records the path of a zip that has been downloaded or reused, then posts the unzip step.
   */
  void onLocalZipReady(String path) {
    if (this.loadStartTime > 0L) {
      GameStatEventInfo info = GameStatEventInfo.createCostStatEvent(13, 0, System.currentTimeMillis() - this.loadStartTime);
      GamePlayerStatistics.getInstance().statGameQuality(info);
      this.loadStartTime = 0L;
    }

    this.localZipPath = path;
    setState(MSG_LOCAL_ZIP_READY);
  }

  /**
   * Looks for the zip in the update dir under <name>_<tag>_<version>.zip, for example
   * pkg_main_7.zip. A file there whose hash matches zipSha1 is reused without downloading; a
   * mismatched one is deleted first. The downloader is fetched lazily, and DownloadCallback
   * receives the target file and URL. Codes 4, 3 and 13 cover a failed package check, an update
   * dir that can't be created, and an empty URL.
   */
  void downloadPackage() {
    if (!isPackageValid()) {
      reportError(4);
      return;
    }

    File updateDir = new File(H5GameResCache.getInstance().getUpdateDir());
    if ((!updateDir.exists()) && (!updateDir.mkdirs())) {
      reportError(3);
      return;
    }

    String url = this.zipUrl;
    if (TextUtils.isEmpty(url)) {
      reportError(13);
      return;
    }
    String dir = H5GameResCache.getInstance().getUpdateDir();
    String filename = this.packageName + "_" + this.packageTag + "_" + this.newVersion + ".zip";
    File file = new File(dir, filename);

    if ((file.exists()) && (file.isFile())) {
      if (ResourceVerifier.matchesHash(file, this.zipSha1)) {
        for (H5DownloadListener listener : this.listeners) {
          listener.onCached();
        }

        onLocalZipReady(file.getAbsolutePath());
        return;
      }
      FileFacade.deleteFile(file);
    }

    if (this.downloader == null) {
      this.downloader = GameFacade.getInstance().getDownloader();
    }
    this.downloader.findDownloadedFile(url, new DownloadCallback(this, file, url, filename, dir));
  }

  /**
   * Runs its checks in order: package fields (4), a path is set (31), the file exists (32), the
   * zip hash matches (33), the signature is valid (34). Only after all pass is the manifest read.
   * A manifest that is missing or unreadable makes the block throw, which is reported as 38.
   */
  void unzipLocalPackage() {
    if (!isPackageValid()) {
      reportError(4);
      return;
    }

    if (TextUtils.isEmpty(this.localZipPath)) {
      reportError(31);
      return;
    }

    File file = new File(this.localZipPath);
    if (!file.exists()) {
      reportError(32);
      return;
    }

    if (!ResourceVerifier.matchesHash(file, this.zipSha1)) {
      reportError(33);
      return;
    }

    if (!ResourceVerifier.hasValidSignature(file)) {
      reportError(34);
      return;
    }

    int entryCount = 0;
    JarFile jarFile = null;
    try {
      jarFile = new JarFile(this.localZipPath);
      Manifest manifest = jarFile.getManifest();
      if (manifest.getEntries() != null) {
        entryCount = manifest.getEntries().size();
      }
      readManifestSha1(manifest);
    } catch (Throwable e) {
      e.printStackTrace();
      reportError(38);
      return;
    } finally {
      if (jarFile != null) {
        try {
          jarFile.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
    }
    unzipPackage(file, new File(this.unzipDir), entryCount);
  }

  /**
   * Reads resources.list from the unzip dir, one path per line with LF or CRLF endings, trimmed.
   * It deletes any indexed path not listed; for example, index {a, b} with list "a\r\n" removes b.
   * Paths leave the index only when their delete succeeds, but all listed removals are passed to
   * the cache. Returns false when there is no index, no list, or an error.
   */
  boolean pruneStaleResources() {
    if (this.index == null) {
      return false;
    }

    File file = new File(this.unzipDir + "resources.list");
    if (!file.exists()) {
      return false;
    }

    try {
      String string = FileFacade.readText(file);
      String[] split = string.split("\\r?\\n");
      Set<String> resSet = new HashSet();
      for (String s : split) {
        resSet.add(s.trim());
      }

      Set<String> toRemove = new HashSet<String>();
      Set<String> keySet = this.index.resources.keySet();
      for (String resource : keySet) {
        if (!resSet.contains(resource)) {
          toRemove.add(resource);
        }
      }

      for (String file2Delete : toRemove) {
        if (FileFacade.deleteFile(new File(this.resDir + file2Delete))) {
          Log.d("H5GameResPackage", "file not in list anymore: " + this.resDir + file2Delete);
          this.index.resources.remove(file2Delete);
        }
      }
      H5GameResCache.getInstance().removeResourceFiles(this.packageName, toRemove);
    } catch (Throwable e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * Needs index.version to equal newVersion, which unzipPackage sets only after a full extraction.
   * Indexed files missing from the unzip dir are skipped, so an old copy in resDir stays. The
   * index is staged in workDir and then copied to indexDir, and localVersion rises only after that
   * copy succeeds.
   */
  void installPackage() {
    if ((this.index == null) || (this.index.version != this.newVersion)) {
      reportError(40);
      return;
    }

    for (String key : this.index.resources.keySet()) {
      File file = new File(this.unzipDir + key);
      if (file.exists())
      {
        File dst = new File(this.resDir + key);
        File dstDir = dst.getParentFile();
        if (!dstDir.exists()) {
          dstDir.mkdirs();
        }
        FileFacade.copyFile(file, dst);
      }
    }
    try {
      File indexFile = writeIndexFile();
      if ((indexFile != null) && (indexFile.exists())) {
        File localIndexFile = new File(this.indexDir, this.packageTag + ".json");
        File indexDir = localIndexFile.getParentFile();
        if (!indexDir.exists()) {
          indexDir.mkdirs();
        }
        if (FileFacade.copyFile(indexFile, localIndexFile)) {
          this.localVersion = this.index.version;
          setState(MSG_FILE_READY);
          return;
        }
        reportError(41);
      } else {
        reportError(42);
      }
    } catch (JSONException ex) {
      ex.printStackTrace();
      reportError(41);
    }
  }

  /**
   * Deletes each indexed file that is missing or whose hash differs, then passes if at least half
   * the entries match, using integer division. For example, with 10 entries, 5 matches pass and 4
   * fail; with 3 entries, 1 match is enough; an empty index passes. On failure, error 50 is
   * reported and all local files and the index are wiped.
   */
  void verifyFiles() {
    if (this.index == null) {
      reportError(51);
      return;
    }

    int pass = 0;
    Set<String> keySet = this.index.resources.keySet();
    for (String resPath : keySet) {
      String sha1 = this.index.resources.get(resPath);
      File fPath = new File(this.resDir + resPath);
      if ((!fPath.exists()) || (!ResourceVerifier.matchesSha1(fPath, sha1))) {
        Log.d("H5GameResPackage", "sha1 doesn't match: " + fPath.getAbsolutePath());
        FileFacade.deleteFile(fPath);
      } else {
        pass++;
      }
    }

    if (pass < this.index.resources.size() / 2) {
      reportError(50);
      deleteLocalFiles();
    } else {
      setState(MSG_PACKAGE_VERIFIED);
    }
  }

  /**
   * Clears listeners, deletes the temp dirs, drops pending step messages and quits the looper. The
   * instance stays in sInstances, and its next load builds a new thread through initHandler.
   */
  void release() {
    this.listeners.clear();

    FileFacade.deleteFile(new File(this.workDir));
    FileFacade.deleteFile(new File(this.unzipDir));

    if (this.handlerThread != null)
    {
      try {
        this.handler.removeMessages(-1);
        this.handler.removeMessages(MSG_CHECK_UPDATE);
        this.handler.removeMessages(MSG_START_DOWNLOAD);
        this.handler.removeMessages(MSG_LOCAL_ZIP_READY);
        this.handler.removeMessages(MSG_START_INSTALL);
        this.handler.removeMessages(MSG_FILE_READY);
        this.handler.removeMessages(MSG_PACKAGE_ERROR);
        this.handlerThread.getLooper().quit();
        Log.d("H5GameResPackage", "quit handler thread");
      } catch (Throwable ignored) {
      }
      this.handlerThread = null;
      this.handler = null;
    }
  }
}
