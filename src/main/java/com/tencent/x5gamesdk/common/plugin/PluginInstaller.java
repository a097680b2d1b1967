/*
 * Static helpers that install plugin files and answer whether a plugin is present. The install
 * paths share one pattern: place the plugin file in an install directory, hand it to
 * PluginVerifier, then write the install and unzip paths to the QBPluginItemInfo, to
 * PluginDbManager and to PluginConfig. Most outcomes are reported to PluginStats under
 * opTypeInstall as appendCode followed by finishOp with the same code, or 50 then codeSuccess on
 * success. installJarPlugin also unzips through extractPlugin. loadPluginInfos and buildPluginInfo
 * read installed jars back into PluginManifest and PluginInfo objects.
 */
package com.tencent.x5gamesdk.common.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.x5gamesdk.common.utils.FileStreams;
import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.common.utils.ZipExtractor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint({"NewApi"})
public class PluginInstaller
{
  // Returns null when the manifest or its path is missing, or when PluginParser finds no archive
  // info for the file at path; otherwise copies the manifest's identity and loading fields,
  // leaving status, version, author, priority and the flags at the PluginInfo defaults.
  public static PluginInfo buildPluginInfo(Context context, PluginManifest manifest)
  {
    if ((manifest == null) || (manifest.path == null))
      return null;
    PluginInfo info = null;
    if (PluginParser.getArchiveInfo(context, manifest.path, PackageManager.GET_PERMISSIONS) != null)
    {
      info = new PluginInfo();
      info.name = manifest.name;
      info.packageName = manifest.packageName;
      info.type = manifest.type;
      info.label = manifest.label;
      info.icon = manifest.icon;
      info.path = manifest.path;
      info.fileName = manifest.fileName;
      info.checksum = manifest.checksum;
      info.sdkVersion = manifest.sdkVersion;
      info.loaderClass = manifest.loaderClass;
    }
    return info;
  }

  // Looks for installPath + "/" + packageName + ".jar" for each item, e.g. "/data/p" and "a.b"
  // give "/data/p/a.b.jar". Items whose jar is absent, fails to parse or is marked ignored are
  // skipped. The map is keyed by the manifest's own packageName, so a later jar with the same key
  // replaces an earlier one; a null list gives an empty map.
  public static HashMap<String, PluginManifest> loadPluginInfos(Context context, ArrayList<QBPluginItemInfo> items)
  {
    HashMap manifests = new HashMap();
    if (items == null)
      return manifests;
    Iterator<QBPluginItemInfo> iterator = items.iterator();
    while (iterator.hasNext())
    {
      QBPluginItemInfo item = iterator.next();
      File jarFile = new File(item.installPath + "/" + item.packageName + ".jar");
      if (jarFile.exists())
      {
        PluginManifest manifest = new PluginManifest();
        boolean parsed = PluginParser.parseManifest(context, jarFile.getAbsolutePath(), manifest);
        if ((!manifest.ignored) && (parsed))
        {
          manifest.path = jarFile.getAbsolutePath();
          manifests.put(manifest.packageName, manifest);
        }
      }
    }
    return manifests;
  }

  // Installs a single-file plugin by copying sourcePath into the install directory and verifying
  // the copy. Each early exit records a code with PluginStats and finishes the op. Any Exception
  // is logged and gives false.
  public static boolean installCopyTypePlugin(Context context, Context dbContext, String sourcePath, String packageName, int version, QBPluginItemInfo item, PluginInstallHandler installListener)
  {
    try
    {
      LogUtils.debug(LogTags.TAG, "installCopyTypePlugin installListener=" + installListener);
      File sourceFile = new File(sourcePath);
      PluginConfig.PluginRecord record = PluginConfig.getInstance().getRecord(packageName);
      String fileName = null;
      File installDir;
      boolean hasRecordedDir;
      // A directory recorded in PluginConfig is reused, and is created again if it has gone
      // missing.
      if ((record != null) && (!TextUtils.isEmpty(record.dir)))
      {
        installDir = new File(record.dir);
        if (!installDir.exists())
          installDir.mkdirs();
        hasRecordedDir = true;
      }
      else
      {
        hasRecordedDir = false;
        installDir = null;
      }
      // no recorded directory: use the default install directory
      if (!hasRecordedDir)
        installDir = PluginConfig.getInstallDir(context, packageName, false);
      LogUtils.debug(LogTags.TAG, "installCopyTypePlugin installDirName=" + installDir.getAbsolutePath());
      // If there is still no existing directory, the method skips to the end and reports 518.
      if ((installDir != null) && (installDir.exists()))
      {
        PluginStats.setChannel(packageName, PluginStats.opTypeInstall, installDir.getAbsolutePath());
        // The file name comes from the PluginConfig record first, then from item.fileName; with
        // neither, the install stops with 525.
        if ((record != null) && (!TextUtils.isEmpty(record.fileName)))
          fileName = record.fileName;
        LogUtils.debug("QBPluginServiceImpl_TBS", "installCopyTypePlugin installFileName=" + fileName);
        if (TextUtils.isEmpty(fileName))
          fileName = item.fileName;
        if (TextUtils.isEmpty(fileName))
        {
          PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 525);
          PluginStats.finishOp(packageName, PluginStats.opTypeInstall, 525);
          return false;
        }
        File targetFile = new File(installDir, fileName);
        // Removes a stale target only when it is a different file from the source; this comparison
        // ignores case, while the copy check below is case-sensitive.
        if ((!sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath())) && (targetFile.exists()))
          targetFile.delete();
        boolean copied;
        // When source and target are the same path the file is already in place, so no copy is
        // made and copied counts as true.
        if (!sourceFile.getAbsolutePath().equals(targetFile.getAbsolutePath()))
          copied = FileStreams.copyPath(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());
        else
          copied = true;
        // A failed copy deletes the whole install directory, including anything else in it. copied
        // is false here, so false is returned.
        if (!copied)
        {
          try
          {
            PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 563);
            FileStreams.deleteDir(installDir);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          PluginStats.finishOp(packageName, PluginStats.opTypeInstall, 563);
          return copied;
        }
        // After a copy the source is deleted, so the plugin file is moved rather than duplicated.
        if (!sourceFile.getAbsolutePath().equalsIgnoreCase(targetFile.getAbsolutePath()))
          FileStreams.deleteFile(sourceFile);
        // Only the placed file is verified; a failed check reports 567 and leaves the file and
        // directory where they are.
        File[] files = new File[1];
        files[0] = targetFile;
        if (!PluginVerifier.getInstance().verify(installDir.getAbsoluteFile(), version, packageName, files))
        {
          PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 567);
          PluginStats.finishOp(packageName, PluginStats.opTypeInstall, 567);
          return false;
        }
        // On success, stores the directory and version in PluginConfig, sets both unzipPath and
        // installPath to the install directory, mirrors them into the database, marks the plugin
        // installed, then reports 50 and codeSuccess.
        PluginConfig.getInstance().saveInstallDir(installDir.getAbsolutePath(), packageName, version);
        item.unzipPath = installDir.getAbsolutePath();
        item.installPath = installDir.getAbsolutePath();
        PluginDbManager.getInstance(dbContext).updateInstallPath(packageName, item.installPath);
        PluginDbManager.getInstance(dbContext).updateUnzipPath(packageName, item.unzipPath);
        PluginConfig.getInstance().setInstalled(packageName, true);
        PluginStats.setChannel(packageName, PluginStats.opTypeInstall, item.installPath);
        PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 50);
        PluginStats.finishOp(packageName, PluginStats.opTypeInstall, PluginStats.codeSuccess);
        return true;
      }
      PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 518);
      PluginStats.finishOp(packageName, PluginStats.opTypeInstall, 518);
      return false;
    }
    catch (Exception e)
    {
      // An exception ends the install without a finishOp call.
      e.printStackTrace();
      return false;
    }
  }

  // Unzips the archive at archivePath into the plugin directory's subdirectory named
  // packageName. When clearFirst is set, an existing subdirectory is cleared first.
  public static boolean extractPlugin(Context context, String archivePath, String packageName, boolean clearFirst)
  {
    // An empty package name or archive path appends 511 and returns false; extractPlugin never
    // calls finishOp, so its callers close the stats op.
    if ((TextUtils.isEmpty(packageName)) || (TextUtils.isEmpty(archivePath)))
    {
      PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 511);
      return false;
    }
    // The target is the packageName subdirectory of the plugin directory; a null from getSubDir
    // stops with 523.
    File pluginDir = PluginDirs.getPluginDir(context);
    File targetDir = FileStreams.getSubDir(pluginDir, packageName);
    if (targetDir == null)
    {
      PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 523);
      return false;
    }
    if (clearFirst)
    {
      // The existing directory is deleted only when archivePath does not contain its path, so an
      // archive stored inside the target is not deleted before it is unzipped. Delete and prepare
      // failures only append 519 or 520 and do not stop the method.
      if ((targetDir.exists()) && (!archivePath.contains(targetDir.getAbsolutePath())))
      {
        try
        {
          FileStreams.deleteDir(targetDir);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 519);
        }
      }
      try
      {
        FileStreams.prepareDir(targetDir);
      }
      catch (IOException e)
      {
        e.printStackTrace();
        PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 520);
      }
    }
    if (FileStreams.getSubDir(targetDir, packageName) == null)
    {
      PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 520);
      return false;
    }
    // The directory is prepared again whether or not clearFirst ran; a failure here is only
    // printed, and the unzip result becomes the return value.
    try
    {
      FileStreams.prepareDir(targetDir);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return ZipExtractor.unzip(archivePath, targetDir.getAbsolutePath(), false, null);
  }

  // Reloads PluginConfig before the lookup, then returns true only when an info is found, has a
  // path, and that path exists on disk.
  public static boolean hasPluginFile(String packageName)
  {
    if (TextUtils.isEmpty(packageName))
      return false;
    PluginConfig.getInstance().refresh();
    PluginInfo info = PluginConfig.getInstance().getPluginInfo(packageName, 2);
    if (info == null)
      return false;
    String path = info.path;
    if (path == null)
      return false;
    return new File(path).exists();
  }

  // Installs a .jar plugin in four steps: copy it into the install directory as
  // "<packageName>.jar", extract it, verify, then save the paths. The extension check ignores
  // case. Only OutOfMemoryError is caught; it returns false without finishing the stats op, and
  // other exceptions propagate.
  public static boolean installJarPlugin(Context context, Context dbContext, String jarPath, String packageName, int paramInt1, int version, String paramString3, QBPluginItemInfo item, boolean paramBoolean)
  {
    // The extension check runs before the try, so a rejected path reports 524 without beginInstall
    // being called.
    if (!jarPath.toLowerCase().endsWith(".jar"))
    {
      PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 524);
      PluginStats.finishOp(packageName, PluginStats.opTypeInstall, 524);
      return false;
    }
    try
    {
      PluginConfig.getInstance().beginInstall(packageName);
      File installDir = PluginConfig.getInstallDir(context, packageName, true);
      if ((installDir != null) && (installDir.exists()))
      {
        File sourceFile = new File(jarPath);
        File targetJar = new File(installDir, packageName + ".jar");
        // An old target jar at a different path is removed; any failure there reports 525.
        if ((targetJar.exists()) && (!sourceFile.getAbsolutePath().equalsIgnoreCase(targetJar.getAbsolutePath())))
        {
          try
          {
            FileStreams.deleteDir(targetJar);
          }
          catch (Exception e)
          {
            PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 525);
            PluginStats.finishOp(packageName, PluginStats.opTypeInstall, 525);
            return false;
          }
        }
        // The copy is skipped when jarPath already is the target; a failed copy reports 526.
        if ((!sourceFile.getAbsolutePath().equals(targetJar.getAbsolutePath())) && (!FileStreams.copyFile(sourceFile, targetJar)))
        {
          PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 526);
          PluginStats.finishOp(packageName, PluginStats.opTypeInstall, 526);
          return false;
        }
        String copiedJarPath = targetJar.getAbsolutePath();
        // The copied jar, not the original, is extracted with clearFirst set, so the packageName
        // subdirectory is cleared before unzipping; failure reports 527.
        if (!extractPlugin(context, copiedJarPath, packageName, true))
        {
          PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 527);
          PluginStats.finishOp(packageName, PluginStats.opTypeInstall, 527);
          return false;
        }
        // Recomputes the directory extractPlugin unzipped into; unlike the copy-type install,
        // unzipPath and installPath differ here.
        File unzipDir = FileStreams.getSubDir(PluginDirs.getPluginDir(context), packageName);
        new PluginLibraryFilter();
        // Every file in the install directory is verified, not only the jar; a failed check
        // reports 567.
        File[] files = installDir.listFiles();
        if (!PluginVerifier.getInstance().verify(installDir.getAbsoluteFile(), version, packageName, files))
        {
          PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 567);
          PluginStats.finishOp(packageName, PluginStats.opTypeInstall, 567);
          return false;
        }
        item.unzipPath = unzipDir.getAbsolutePath();
        item.installPath = installDir.getAbsolutePath();
        PluginDbManager.getInstance(dbContext).updateInstallPath(packageName, item.installPath);
        PluginDbManager.getInstance(dbContext).updateUnzipPath(packageName, item.unzipPath);
        // Records the copied jar's path in PluginConfig before marking the plugin installed; this
        // path does not call saveInstallDir.
        PluginConfig.getInstance().setJarPath(targetJar.getAbsolutePath());
        PluginConfig.getInstance().setInstalled(packageName, true);
        PluginStats.setChannel(packageName, PluginStats.opTypeInstall, installDir.getAbsolutePath());
        PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 50);
        PluginStats.finishOp(packageName, PluginStats.opTypeInstall, PluginStats.codeSuccess);
        return true;
      }
      PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 518);
      PluginStats.finishOp(packageName, PluginStats.opTypeInstall, 518);
      return false;
    }
    catch (OutOfMemoryError e)
    {
      System.gc();
      return false;
    }
  }

  // Installs a plugin already sitting in its final place: the file's parent directory becomes the
  // install directory and nothing is copied. item.fileName must be non-empty (else 525) even
  // though the file is found through pluginPath. A missing file deletes that parent directory and
  // reports 563; otherwise the same verify and save steps as installCopyTypePlugin run, and any
  // Exception gives false.
  public static boolean installPluginInPlace(Context context, Context dbContext, String pluginPath, String packageName, int version, QBPluginItemInfo item, PluginInstallHandler installListener)
  {
    try
    {
      File pluginFile = new File(pluginPath);
      File installDir = pluginFile.getParentFile();
      PluginStats.setChannel(packageName, PluginStats.opTypeInstall, installDir.getAbsolutePath());
      if (TextUtils.isEmpty(item.fileName))
      {
        PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 525);
        PluginStats.finishOp(packageName, PluginStats.opTypeInstall, 525);
        return false;
      }
      boolean exists = pluginFile.exists();
      if (!exists)
      {
        try
        {
          PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 563);
          FileStreams.deleteDir(installDir);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        PluginStats.finishOp(packageName, PluginStats.opTypeInstall, 563);
        return exists;
      }
      File[] files = new File[1];
      files[0] = pluginFile;
      if (!PluginVerifier.getInstance().verify(installDir.getAbsoluteFile(), version, packageName, files))
      {
        PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 567);
        PluginStats.finishOp(packageName, PluginStats.opTypeInstall, 567);
        return false;
      }
      PluginConfig.getInstance().saveInstallDir(installDir.getAbsolutePath(), packageName, version);
      item.unzipPath = installDir.getAbsolutePath();
      item.installPath = installDir.getAbsolutePath();
      PluginDbManager.getInstance(dbContext).updateInstallPath(packageName, item.installPath);
      PluginDbManager.getInstance(dbContext).updateUnzipPath(packageName, item.unzipPath);
      PluginConfig.getInstance().setInstalled(packageName, true);
      PluginStats.setChannel(packageName, PluginStats.opTypeInstall, item.installPath);
      PluginStats.appendCode(packageName, PluginStats.opTypeInstall, 50);
      PluginStats.finishOp(packageName, PluginStats.opTypeInstall, PluginStats.codeSuccess);
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }

  // Hands the install to the listener's userInstallPlugin and returns its answer; a null listener
  // or a RemoteException gives false.
  public static boolean invokeInstallListener(Context context, Context dbContext, String pluginPath, String packageName, int version, QBPluginItemInfo item, PluginInstallHandler installListener)
  {
    if (installListener == null)
      return false;
    try
    {
      return installListener.userInstallPlugin(packageName, item, version);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return false;
  }

  // Reads the plugin's row from PluginDbManager; true only when its installState equals 1, false
  // for an empty name or a missing row.
  public static boolean isPluginInstalled(Context context, String packageName)
  {
    if (TextUtils.isEmpty(packageName))
      return false;
    QBPluginItemInfo item = PluginDbManager.getInstance(context).getPluginItem(packageName);
    if (item == null)
      return false;
    return item.installState == 1;
  }
}
