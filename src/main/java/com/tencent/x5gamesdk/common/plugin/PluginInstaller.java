package com.tencent.x5gamesdk.common.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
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
  // Builds a PluginInfo from a manifest. The fields are copied only when
  // PluginParser.getArchiveInfo accepts the archive at manifest.path. A null manifest, a null path
  // or a rejected archive all give null.
  public static PluginInfo buildPluginInfo(Context paramContext, PluginManifest paramPluginManifest)
  {
    if ((paramPluginManifest == null) || (paramPluginManifest.path == null))
      return null;
    PluginInfo localPluginInfo = null;
    if (PluginParser.getArchiveInfo(paramContext, paramPluginManifest.path, 4096) != null)
    {
      localPluginInfo = new PluginInfo();
      localPluginInfo.name = paramPluginManifest.name;
      localPluginInfo.packageName = paramPluginManifest.packageName;
      localPluginInfo.type = paramPluginManifest.type;
      localPluginInfo.label = paramPluginManifest.label;
      localPluginInfo.icon = paramPluginManifest.icon;
      localPluginInfo.path = paramPluginManifest.path;
      localPluginInfo.fileName = paramPluginManifest.fileName;
      localPluginInfo.checksum = paramPluginManifest.checksum;
      localPluginInfo.sdkVersion = paramPluginManifest.sdkVersion;
      localPluginInfo.loaderClass = paramPluginManifest.loaderClass;
    }
    return localPluginInfo;
  }

  // Looks for "<packageName>.jar" under each item's installPath and parses its manifest. Never
  // returns null; a null list gives an empty map. Items are left out when the jar is missing, the
  // parse fails or the manifest is marked ignored. Keys are the manifest's package name, so a
  // later item with the same package replaces an earlier one.
  public static HashMap<String, PluginManifest> loadPluginInfos(Context paramContext, ArrayList<QBPluginItemInfo> paramArrayList)
  {
    HashMap localHashMap = new HashMap();
    if (paramArrayList == null)
      return localHashMap;
    Iterator<QBPluginItemInfo> localIterator = paramArrayList.iterator();
    while (localIterator.hasNext())
    {
      QBPluginItemInfo localQBPluginItemInfo = localIterator.next();
      File localFile = new File(localQBPluginItemInfo.installPath + "/" + localQBPluginItemInfo.packageName + ".jar");
      if (localFile.exists())
      {
        PluginManifest localPluginManifest = new PluginManifest();
        boolean bool2 = PluginParser.parseManifest(paramContext, localFile.getAbsolutePath(), localPluginManifest);
        if ((!localPluginManifest.ignored) && (bool2))
        {
          // path is set only after a successful parse, so every entry in the map carries the jar's
          // absolute path.
          localPluginManifest.path = localFile.getAbsolutePath();
          localHashMap.put(localPluginManifest.packageName, localPluginManifest);
        }
      }
    }
    return localHashMap;
  }

  // Installs a single-file plugin by copying paramString1 into the install directory and verifying
  // the copy. Each early exit records a code with PluginStats and finishes the op. Any Exception
  // is logged and gives false.
  public static boolean installCopyTypePlugin(Context paramContext1, Context paramContext2, String paramString1, String paramString2, int paramInt, QBPluginItemInfo paramQBPluginItemInfo, PluginInstallHandler paramPluginInstallCallback)
  {
    try
    {
      LogUtils.debug(LogTags.TAG, "installCopyTypePlugin installListener=" + paramPluginInstallCallback);
      File localFile1 = new File(paramString1);
      PluginConfig.PluginRecord localPluginRecord = PluginConfig.getInstance().getRecord(paramString2);
      String str2 = null;
      File localFile2;
      boolean bool2;
      // A directory recorded in PluginConfig takes priority over the default one and is created if
      // it is missing.
      if ((localPluginRecord != null) && (!TextUtils.isEmpty(localPluginRecord.dir)))
      {
        localFile2 = new File(localPluginRecord.dir);
        if (!localFile2.exists())
          localFile2.mkdirs();
        bool2 = true;
      }
      else
      {
        bool2 = false;
        localFile2 = null;
      }
      // no recorded directory: use the default install directory
      if (!bool2)
        localFile2 = PluginConfig.getInstallDir(paramContext1, paramString2, false);
      LogUtils.debug(LogTags.TAG, "installCopyTypePlugin installDirName=" + localFile2.getAbsolutePath());
      if ((localFile2 != null) && (localFile2.exists()))
      {
        PluginStats.setChannel(paramString2, PluginStats.opTypeInstall, localFile2.getAbsolutePath());
        // The file name recorded in PluginConfig wins over the item's own. With neither, the
        // install fails before any file is touched.
        if ((localPluginRecord != null) && (!TextUtils.isEmpty(localPluginRecord.fileName)))
          str2 = localPluginRecord.fileName;
        LogUtils.debug("QBPluginServiceImpl_TBS", "installCopyTypePlugin installFileName=" + str2);
        if (TextUtils.isEmpty(str2))
          str2 = paramQBPluginItemInfo.fileName;
        if (TextUtils.isEmpty(str2))
        {
          PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 525);
          PluginStats.finishOp(paramString2, PluginStats.opTypeInstall, 525);
          return false;
        }
        File localFile3 = new File(localFile2, str2);
        // A stale target is removed first so the copy starts fresh. The comparison ignores case,
        // so a target that differs from the source only in letter case is not deleted. The
        // case-sensitive check below still copies onto it.
        if ((!localFile1.getAbsolutePath().equalsIgnoreCase(localFile3.getAbsolutePath())) && (localFile3.exists()))
          localFile3.delete();
        boolean bool5;
        // When source and target are the same path, nothing is copied and the file counts as
        // already in place.
        if (!localFile1.getAbsolutePath().equals(localFile3.getAbsolutePath()))
          bool5 = FileStreams.copyPath(localFile1.getAbsolutePath(), localFile3.getAbsolutePath());
        else
          bool5 = true;
        // A failed copy deletes the whole install directory, including anything else in it. bool5
        // is false here, so false is returned.
        if (!bool5)
        {
          try
          {
            PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 563);
            FileStreams.deleteDir(localFile2);
          }
          catch (Exception localException)
          {
            ThrowableExtension.printStackTrace(localException);
          }
          PluginStats.finishOp(paramString2, PluginStats.opTypeInstall, 563);
          return bool5;
        }
        // The source is deleted only after a successful copy, and only when it is a different
        // file. From here the install owns only the copy.
        if (!localFile1.getAbsolutePath().equalsIgnoreCase(localFile3.getAbsolutePath()))
          FileStreams.deleteFile(localFile1);
        // Only the copied file is handed to the verifier, not the whole directory.
        File[] arrayOfFile = new File[1];
        arrayOfFile[0] = localFile3;
        if (!PluginVerifier.getInstance().verify(localFile2.getAbsoluteFile(), paramInt, paramString2, arrayOfFile))
        {
          PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 567);
          PluginStats.finishOp(paramString2, PluginStats.opTypeInstall, 567);
          return false;
        }
        // State is saved only after verification passes, in this order: config, item fields,
        // database paths, then the installed flag. Both paths name the same directory for this
        // plugin type.
        PluginConfig.getInstance().saveInstallDir(localFile2.getAbsolutePath(), paramString2, paramInt);
        paramQBPluginItemInfo.unzipPath = localFile2.getAbsolutePath();
        paramQBPluginItemInfo.installPath = localFile2.getAbsolutePath();
        PluginDbManager.getInstance(paramContext2).updateInstallPath(paramString2, paramQBPluginItemInfo.installPath);
        PluginDbManager.getInstance(paramContext2).updateUnzipPath(paramString2, paramQBPluginItemInfo.unzipPath);
        PluginConfig.getInstance().setInstalled(paramString2, true);
        PluginStats.setChannel(paramString2, PluginStats.opTypeInstall, paramQBPluginItemInfo.installPath);
        PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 50);
        PluginStats.finishOp(paramString2, PluginStats.opTypeInstall, PluginStats.codeSuccess);
        return true;
      }
      PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 518);
      PluginStats.finishOp(paramString2, PluginStats.opTypeInstall, 518);
      return false;
    }
    catch (Exception localException)
    {
      ThrowableExtension.printStackTrace(localException);
      return false;
    }
  }

  // Unzips the archive at paramString1 into the plugin directory's subdirectory named
  // paramString2. When paramBoolean is set, an existing subdirectory is cleared first.
  public static boolean extractPlugin(Context paramContext, String paramString1, String paramString2, boolean paramBoolean)
  {
    if ((TextUtils.isEmpty(paramString2)) || (TextUtils.isEmpty(paramString1)))
    {
      PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 511);
      return false;
    }
    File localFile1 = PluginDirs.getPluginDir(paramContext);
    File localFile2 = FileStreams.getSubDir(localFile1, paramString2);
    if (localFile2 == null)
    {
      PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 523);
      return false;
    }
    if (paramBoolean)
    {
      // The directory is kept when the archive path contains it (a substring test), because
      // deleting it would remove the archive being extracted. Cleanup and prepare failures only
      // record a code, and extraction is still tried.
      if ((localFile2.exists()) && (!paramString1.contains(localFile2.getAbsolutePath())))
      {
        try
        {
          FileStreams.deleteDir(localFile2);
        }
        catch (Exception localException)
        {
          ThrowableExtension.printStackTrace(localException);
          PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 519);
        }
      }
      try
      {
        FileStreams.prepareDir(localFile2);
      }
      catch (IOException localIOException1)
      {
        ThrowableExtension.printStackTrace(localIOException1);
        PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 520);
      }
    }
    if (FileStreams.getSubDir(localFile2, paramString2) == null)
    {
      PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 520);
      return false;
    }
    try
    {
      FileStreams.prepareDir(localFile2);
    }
    catch (IOException localIOException2)
    {
      ThrowableExtension.printStackTrace(localIOException2);
    }
    return ZipExtractor.unzip(paramString1, localFile2.getAbsolutePath(), false, null);
  }

  // Reloads PluginConfig before the lookup, so the answer follows the stored config. True only
  // when a path is recorded and that file exists.
  public static boolean hasPluginFile(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return false;
    PluginConfig.getInstance().refresh();
    PluginInfo localPluginInfo = PluginConfig.getInstance().getPluginInfo(paramString, 2);
    if (localPluginInfo == null)
      return false;
    String str = localPluginInfo.path;
    if (str == null)
      return false;
    return new File(str).exists();
  }

  // Installs a .jar plugin in four steps: copy it into the install directory as
  // "<paramString2>.jar", extract it, verify, then save the paths. The extension check ignores
  // case. Only OutOfMemoryError is caught; it returns false without finishing the stats op, and
  // other exceptions propagate.
  public static boolean installJarPlugin(Context paramContext1, Context paramContext2, String paramString1, String paramString2, int paramInt1, int paramInt2, String paramString3, QBPluginItemInfo paramQBPluginItemInfo, boolean paramBoolean)
  {
    if (!paramString1.toLowerCase().endsWith(".jar"))
    {
      PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 524);
      PluginStats.finishOp(paramString2, PluginStats.opTypeInstall, 524);
      return false;
    }
    try
    {
      PluginConfig.getInstance().beginInstall(paramString2);
      File localFile1 = PluginConfig.getInstallDir(paramContext1, paramString2, true);
      if ((localFile1 != null) && (localFile1.exists()))
      {
        File localFile3 = new File(paramString1);
        File localFile2 = new File(localFile1, paramString2 + ".jar");
        // An existing jar at the target is deleted unless it is the source itself, since that
        // would leave nothing to copy.
        if ((localFile2.exists()) && (!localFile3.getAbsolutePath().equalsIgnoreCase(localFile2.getAbsolutePath())))
        {
          try
          {
            FileStreams.deleteDir(localFile2);
          }
          catch (Exception localException)
          {
            PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 525);
            PluginStats.finishOp(paramString2, PluginStats.opTypeInstall, 525);
            return false;
          }
        }
        if ((!localFile3.getAbsolutePath().equals(localFile2.getAbsolutePath())) && (!FileStreams.copyFile(localFile3, localFile2)))
        {
          PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 526);
          PluginStats.finishOp(paramString2, PluginStats.opTypeInstall, 526);
          return false;
        }
        String str1 = localFile2.getAbsolutePath();
        // Extraction reads the copied jar, not the original.
        if (!extractPlugin(paramContext1, str1, paramString2, true))
        {
          PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 527);
          PluginStats.finishOp(paramString2, PluginStats.opTypeInstall, 527);
          return false;
        }
        File localFile4 = FileStreams.getSubDir(PluginDirs.getPluginDir(paramContext1), paramString2);
        new PluginLibraryFilter();
        // Unlike the copy-type install, the verifier here sees every entry in the install
        // directory.
        File[] arrayOfFile = localFile1.listFiles();
        if (!PluginVerifier.getInstance().verify(localFile1.getAbsoluteFile(), paramInt2, paramString2, arrayOfFile))
        {
          PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 567);
          PluginStats.finishOp(paramString2, PluginStats.opTypeInstall, 567);
          return false;
        }
        // Here the two paths differ: unzipPath is the extracted subdirectory and installPath is
        // the directory holding the jar.
        paramQBPluginItemInfo.unzipPath = localFile4.getAbsolutePath();
        paramQBPluginItemInfo.installPath = localFile1.getAbsolutePath();
        PluginDbManager.getInstance(paramContext2).updateInstallPath(paramString2, paramQBPluginItemInfo.installPath);
        PluginDbManager.getInstance(paramContext2).updateUnzipPath(paramString2, paramQBPluginItemInfo.unzipPath);
        PluginConfig.getInstance().setJarPath(localFile2.getAbsolutePath());
        PluginConfig.getInstance().setInstalled(paramString2, true);
        PluginStats.setChannel(paramString2, PluginStats.opTypeInstall, localFile1.getAbsolutePath());
        PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 50);
        PluginStats.finishOp(paramString2, PluginStats.opTypeInstall, PluginStats.codeSuccess);
        return true;
      }
      PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 518);
      PluginStats.finishOp(paramString2, PluginStats.opTypeInstall, 518);
      return false;
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      System.gc();
      return false;
    }
  }

  // Installs a plugin file where it already lies. Its parent directory becomes the install
  // directory and nothing is copied.
  public static boolean installPluginInPlace(Context paramContext1, Context paramContext2, String paramString1, String paramString2, int paramInt, QBPluginItemInfo paramQBPluginItemInfo, PluginInstallHandler paramPluginInstallCallback)
  {
    try
    {
      File localFile1 = new File(paramString1);
      File localFile2 = localFile1.getParentFile();
      PluginStats.setChannel(paramString2, PluginStats.opTypeInstall, localFile2.getAbsolutePath());
      if (TextUtils.isEmpty(paramQBPluginItemInfo.fileName))
      {
        PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 525);
        PluginStats.finishOp(paramString2, PluginStats.opTypeInstall, 525);
        return false;
      }
      // A missing file deletes its parent directory and returns false.
      boolean bool2 = localFile1.exists();
      if (!bool2)
      {
        try
        {
          PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 563);
          FileStreams.deleteDir(localFile2);
        }
        catch (Exception localException1)
        {
          ThrowableExtension.printStackTrace(localException1);
        }
        PluginStats.finishOp(paramString2, PluginStats.opTypeInstall, 563);
        return bool2;
      }
      File[] arrayOfFile = new File[1];
      arrayOfFile[0] = localFile1;
      if (!PluginVerifier.getInstance().verify(localFile2.getAbsoluteFile(), paramInt, paramString2, arrayOfFile))
      {
        PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 567);
        PluginStats.finishOp(paramString2, PluginStats.opTypeInstall, 567);
        return false;
      }
      PluginConfig.getInstance().saveInstallDir(localFile2.getAbsolutePath(), paramString2, paramInt);
      paramQBPluginItemInfo.unzipPath = localFile2.getAbsolutePath();
      paramQBPluginItemInfo.installPath = localFile2.getAbsolutePath();
      PluginDbManager.getInstance(paramContext2).updateInstallPath(paramString2, paramQBPluginItemInfo.installPath);
      PluginDbManager.getInstance(paramContext2).updateUnzipPath(paramString2, paramQBPluginItemInfo.unzipPath);
      PluginConfig.getInstance().setInstalled(paramString2, true);
      PluginStats.setChannel(paramString2, PluginStats.opTypeInstall, paramQBPluginItemInfo.installPath);
      PluginStats.appendCode(paramString2, PluginStats.opTypeInstall, 50);
      PluginStats.finishOp(paramString2, PluginStats.opTypeInstall, PluginStats.codeSuccess);
      return true;
    }
    catch (Exception localException2)
    {
      ThrowableExtension.printStackTrace(localException2);
      return false;
    }
  }

  // Hands the install to the callback. A null callback or a RemoteException gives false.
  public static boolean invokeInstallListener(Context paramContext1, Context paramContext2, String paramString1, String paramString2, int paramInt, QBPluginItemInfo paramQBPluginItemInfo, PluginInstallHandler paramPluginInstallCallback)
  {
    if (paramPluginInstallCallback == null)
      return false;
    try
    {
      boolean bool = paramPluginInstallCallback.userInstallPlugin(paramString2, paramQBPluginItemInfo, paramInt);
      return bool;
    }
    catch (RemoteException localRemoteException)
    {
      ThrowableExtension.printStackTrace(localRemoteException);
    }
    return false;
  }

  // True only when the stored item's installState equals 1. An empty name or an unknown package
  // gives false.
  public static boolean isPluginInstalled(Context paramContext, String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return false;
    QBPluginItemInfo localQBPluginItemInfo = PluginDbManager.getInstance(paramContext).getPluginItem(paramString);
    if (localQBPluginItemInfo == null)
      return false;
    return localQBPluginItemInfo.installState == 1;
  }
}
