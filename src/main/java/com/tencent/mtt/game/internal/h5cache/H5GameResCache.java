/*
 * Maps game resource URLs to files unpacked in a per-package cache folder, and keeps the relative
 * paths each package may serve. getRelativePath strips a registered prefix from a URL.
 * getLocalFile then drops any query and returns the file only if it exists and is listed by
 * addResourceFiles. Lookups therefore succeed only after setUrlPrefixes and addResourceFiles have
 * run for that package. Directory helpers build paths from dataRoot or cacheRoot, which are set
 * from AppInfo when the singleton is first created.
 */
package com.tencent.mtt.game.internal.h5cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.AppInfo;
import com.tencent.mtt.game.base.api2.GameUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class H5GameResCache {
    private static H5GameResCache instance = null;
    /**
     * Both roots are set only on the first getInstance call, and only when AppInfo is available.
     */
    private static String dataRoot = "";
    private static String cacheRoot = "";
    /**
     * Maps a package name to the Set of relative paths it may serve from its cache folder.
     */
    private Map resourceFiles = new HashMap();
    /**
     * Maps a package name to its List of URL prefixes; only non-empty lists are stored.
     */
    private Map urlPrefixes = new HashMap();

    public static H5GameResCache getInstance() {
        H5GameResCache h5GameResCache;
        synchronized (H5GameResCache.class) {
            if (instance == null) {
                instance = new H5GameResCache();
                AppInfo info = GameFacade.getInstance().getAppInfo(GameUtils2.getContext());
                if (info != null) {
                    dataRoot = info.getExternalFilesDir();
                    cacheRoot = info.getFilesDir();
                }
            }
            h5GameResCache = instance;
        }
        return h5GameResCache;
    }

    /**
     * Returns the URL text after the first matching prefix, minus one leading slash. For example,
     * prefix cdn/g and url cdn/g/img/a.png?v=2 give img/a.png?v=2. An empty result means no prefix
     * matched or none is registered.
     */
    private synchronized String getRelativePath(String packageName, String url) {
        List prefixes = null;
        if (this.urlPrefixes.containsKey(packageName)) {
            prefixes = (List) this.urlPrefixes.get(packageName);
        }
        if (prefixes != null && !prefixes.isEmpty()) {
            for (String prefix : (List<String>) prefixes) {
                if (url.startsWith(prefix)) {
                    String path = url.substring(prefix.length());
                    if (path.startsWith("/")) {
                        path = path.substring(1);
                    }
                    return path;
                }
            }
            return "";
        }
        return "";
    }

    public String getCacheDir(String packageName) {
        // mkdirs creates .nomedia as a directory, together with h5cache/ if absent; the package
        // folder itself is not created here.
        File nomidia = new File(dataRoot + "h5cache/.nomedia");
        if (!nomidia.exists()) {
            nomidia.mkdirs();
        }
        return dataRoot + "h5cache/" + packageName + "/";
    }

    public void startDownload(Context context, String packageName, String url, int localVer, H5DownloadListener listener) {
        H5GameResPackage package_ = H5GameResPackage.getInstance(context, packageName, url);
        if (package_ != null) {
            package_.requestLoad(localVer, listener);
        }
    }

    /**
     * The list is copied, so later changes by the caller do not affect lookups. Null or empty
     * input leaves earlier prefixes in place.
     */
    public synchronized void setUrlPrefixes(String packageName, ArrayList urlPrefixes) {
        if (urlPrefixes != null) {
            if (!urlPrefixes.isEmpty()) {
                List list = new ArrayList();
                list.addAll(urlPrefixes);
                this.urlPrefixes.put(packageName, list);
            }
        }
    }

    /**
     * Merges into the package's existing set, so adding a path twice keeps one entry.
     */
    public synchronized void addResourceFiles(String packageName, Set files) {
        if (this.resourceFiles.containsKey(packageName) && this.resourceFiles.get(packageName) != null) {
            ((Set) this.resourceFiles.get(packageName)).addAll(files);
        } else {
            Set set = new HashSet();
            set.addAll(files);
            this.resourceFiles.put(packageName, set);
        }
    }

    public boolean hasResourceFile(String packageName, String filePath) {
        Set files;
        if (!this.resourceFiles.containsKey(packageName) || (files = (Set) this.resourceFiles.get(packageName)) == null) {
            return false;
        }
        return files.contains(filePath);
    }

    public File getResourceFile(String url, String packageName) {
        // A null or empty url or package name, or a URL that matches no prefix, yields null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        String filePath = getRelativePath(packageName, url);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return getLocalFile(packageName, filePath);
    }

    public String getUpdateDir() {
        return dataRoot + "h5cache/h5cache_update/";
    }

    public String getDirForPackage(String packageName) {
        return cacheRoot + "h5cache/" + packageName + "/";
    }

    public synchronized void removeResourceFiles(String packageName, Set files) {
        if (this.resourceFiles.containsKey(packageName) && this.resourceFiles.get(packageName) != null) {
            ((Set) this.resourceFiles.get(packageName)).removeAll(files);
        }
    }

    public File getLocalFile(String packageName, String filePath) {
        String newPath;
        // strip the query part of the path
        int qIndex = filePath.indexOf(63);
        // A '?' at index 0 does not count as a query, so such a path is kept whole.
        if (qIndex > 0) {
            newPath = filePath.substring(0, qIndex);
        } else {
            newPath = filePath;
        }
        File localFile = new File(getCacheDir(packageName) + newPath);
        // A file on disk that is not listed for the package is refused, so leftover files are not
        // served.
        if (localFile.exists() && localFile.isFile()) {
            if (hasResourceFile(packageName, newPath)) {
                try {
                    Log.d("H5GameResPackage", "use local resource for " + filePath);
                    return localFile;
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            }
            Log.d("H5GameResPackage", "path exist but not on the list: " + newPath);
            return null;
        }
        return null;
    }

    /**
     * The millisecond timestamp gives each call its own folder next to the package's cache folder.
     */
    public String createTempDir(String packageName) {
        return dataRoot + "h5cache/" + packageName + "_tmp" + System.currentTimeMillis() + "/";
    }

    public String createTempBaseDir(String packageName) {
        return cacheRoot + "h5cache/" + packageName + "_tmp" + System.currentTimeMillis() + "/";
    }
}
