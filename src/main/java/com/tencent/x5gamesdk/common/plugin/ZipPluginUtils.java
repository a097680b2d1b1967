/*
 * Installs a plugin package by unzipping it into the app's plugin directory, verifying the
 * extracted files, and recording paths, version and install statistics. installPlugin drives the
 * flow: it resolves the target directory, saves paths to the database, calls unzipPluginEntry,
 * which resets the directory and hands the stream to unzipStream, then runs the verifier and marks
 * the plugin installed. Some failures are sent through the manager's handler when notifyListeners
 * is set, and each is recorded as a numeric code in PluginStats. A finally block then deletes or
 * archives the source package.
 */
package com.tencent.x5gamesdk.common.plugin;

import android.content.Context;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.x5gamesdk.common.utils.FileStreams;
import com.tencent.x5gamesdk.common.utils.LinuxToolsJni;
import com.tencent.x5gamesdk.common.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipPluginUtils {
	private static String TAG = "ZipPluginUtils";


	/**
	 * @param duplicate 是否在插件指定目录创建zip压缩文件
	 */
	public static int installPlugin(Context context, Context dbContext, File plugin_path, String appId, boolean duplicate,
			boolean notifyListeners, int version, String md5, QBPluginItemInfo info, boolean isUpdateInstall) throws RemoteException{
		String PluginKeyValue = PluginConfig.toKey(appId);
		if(isUpdateInstall){
			PluginConfig.LOGGER.log(PluginStats.installKey2+PluginKeyValue);
		}else{
			PluginConfig.LOGGER.log(PluginStats.installKey1+PluginKeyValue);
		}
		// The message is prepared before any work so each failure branch below only sets what, and
		// for a missing directory arg1, before sending it; obj carries the appId.
		Message msg = PluginConfig.getManager().getHandler().obtainMessage();
		msg.obj = appId;
		msg.arg1 = 0;
		FileInputStream inputStream = null;
		int ret = 0;
		String pluginPathStr = plugin_path.getAbsolutePath();
		boolean isMovePlugin = false;
		// 安装插件
		try {
			// A source path containing the base directory counts as a temporary copy, and the
			// finally block deletes it whatever the outcome.
			isMovePlugin = pluginPathStr.contains(FileStreams.getBaseDir(context).getAbsolutePath());
			inputStream = new FileInputStream(pluginPathStr);
			File pluginDir = PluginConfig.getPluginFile(context, appId, false);
			// With no plugin directory nothing is extracted; the caller gets ERR_GENERIC while
			// statistics get code 518.
			if (pluginDir == null) {
				if (notifyListeners) {
					msg.what = PluginConfig.MSG_FAILED;
					msg.arg1 = PluginConfig.ERR_GENERIC;
					PluginConfig.getManager().getHandler().sendMessage(msg);
				}
				if(isUpdateInstall){
					PluginConfig.LOGGER.log(PluginStats.installKey7+PluginKeyValue);
				}else{
					PluginConfig.LOGGER.log(PluginStats.installKey5+PluginKeyValue);
				}
				PluginStats.appendCode(appId, PluginStats.opTypeInstall,518);
				PluginStats.finishOp(appId, PluginStats.opTypeInstall,518);
				return PluginConfig.ERR_GENERIC;
			}

			// Both paths start as the extraction directory; the duplicate branch in finally may
			// later repoint pluginPath to the source's folder.
			info.pluginPath = pluginDir.getAbsolutePath();
			info.qbPath = pluginDir.getAbsolutePath();
			PluginDbManager.getInstance(dbContext).savePath(appId, info.pluginPath);

			PluginDbManager.getInstance(dbContext).saveQbPath(appId, info.qbPath);
			PluginStats.setChannel(appId, PluginStats.opTypeInstall,info.pluginPath);

			// Extraction replaces earlier contents of pluginDir; when the unzip itself fails,
			// unzipPluginEntry has already removed the partial directory.
			if ( ! unzipPluginEntry(inputStream, pluginDir, appId, pluginPathStr)) {
				if(isUpdateInstall){
					PluginConfig.LOGGER.log(PluginStats.installKey12+PluginKeyValue);
				}else{
					PluginConfig.LOGGER.log(PluginStats.installKey11+PluginKeyValue);
				}
				PluginStats.finishOp(appId, PluginStats.opTypeInstall,521);
				if (notifyListeners) {
					msg.what = PluginConfig.MSG_FAILED;
					PluginConfig.getManager().getHandler().sendMessage(msg);
				}
				// This path returns MSG_FAILED, like the verify and missing-file failures, while
				// only the missing-directory case returns ERR_GENERIC.
				return PluginConfig.MSG_FAILED;
			}

			PluginConfig.getManager().recordVersion(pluginDir.getAbsolutePath(), appId, version);		
			// 校验
			File[] files = pluginDir.listFiles(new PluginFileFilter());
			// The version is recorded just above, before verify receives it together with the .so,
			// .jar and .zip files that PluginFileFilter keeps.
			if(PluginVerifier.getInstance().verify(pluginDir.getAbsoluteFile(), version, appId, files)){
				PluginConfig.getManager().setInstalled(appId, true);
				if(isUpdateInstall){
					PluginConfig.LOGGER.log(PluginStats.installKey14+PluginKeyValue);
				}else{
					PluginConfig.LOGGER.log(PluginStats.installKey13+PluginKeyValue);
				}
			}else{
				// zip包校验失败，不删除dat文件
				PluginStats.appendCode(appId, PluginStats.opTypeInstall,567);
				PluginStats.finishOp(appId, PluginStats.opTypeInstall,567);
				ret = PluginConfig.MSG_FAILED;
				return ret;
			}
			// The test is a substring match on absolute paths, so a directory nested inside the
			// internal plugin directory also counts as internal.
			if (pluginDir != null && pluginDir.getAbsolutePath() != null &&
					!pluginDir.getAbsolutePath().contains(PluginDirs.getPluginDir(context).getAbsolutePath())) {
				// 插件不在内部插件目录时，删除内部目录中的dat文件
				File url = new File(FileStreams.getSubDir(PluginDirs.getPluginDir(context), appId), appId + "_plugins.dat");
				if (url.exists()) {
					FileStreams.removeFile(url);
				}
			}
		} catch (FileNotFoundException e) {
			// Only a missing source file lands here; ret becomes MSG_FAILED and the finally block
			// still runs.
			ret = PluginConfig.MSG_FAILED;
			PluginStats.appendCode(appId, PluginStats.opTypeInstall,513);
			PluginStats.finishOp(appId, PluginStats.opTypeInstall,513);
		} finally {
			if(isMovePlugin){
				PluginStats.appendCode(appId, PluginStats.opTypeInstall,560);
				try {
					FileStreams.deleteFile(new File(pluginPathStr));
				}catch (Exception e){
					e.printStackTrace();
				}
			}else{
				// For a package kept in place, a copy named after the version is placed beside it,
				// e.g. version 7 makes 7.zip in the same folder, replacing an older 7.zip.
				if(duplicate){
					File plugin = new File(pluginPathStr);
					if(plugin.exists()){
						PluginStats.appendCode(appId, PluginStats.opTypeInstall,561);
						// The name uses the verifier's version, not the version argument.
						int plugin_version = PluginVerifier.getInstance().getVersion(appId);
						String fileName = plugin_version + ".zip";
						File dest = new File(FileStreams.getParentDir(pluginPathStr) + File.separator + fileName);
						// A plugin already named after that version is left where it is.
						if(!fileName.equals(plugin.getName())){
							try {
								if(dest.exists()){
									FileStreams.deleteFile(dest);
								}
							}catch (Exception e){
								e.printStackTrace();
							}
							FileStreams.copyFile(plugin, dest);
						}
						// The database then points at the source folder and the copied file name
						// instead of the extraction directory saved earlier.
						if(info != null){
							info.pluginPath = FileStreams.getParentDir(pluginPathStr);
							PluginDbManager.getInstance(dbContext).savePath(appId, info.pluginPath);

							PluginDbManager.getInstance(dbContext).saveName(appId, fileName);							
						}						
					}					
				}
			}
			PluginStats.appendCode(appId, PluginStats.opTypeInstall,50);
			PluginStats.finishOp(appId, PluginStats.opTypeInstall,PluginStats.installEndCode);
		}
		return ret;
	}

	/**
	 * Resets pluginDir, recreates it with PluginConfig.PERMISSIONS and extracts every entry;
	 * returns false on a null directory, a failed directory creation or a failed unzip.
	 */
	private static boolean unzipPluginEntry(InputStream inputStream, File pluginDir, String appId, String plugin_path) {
		if (pluginDir == null) {
			return false;
		}
		try {
		if (pluginDir.exists()) {
			// The old directory is kept when the source package lives inside it, since deleting it
			// would also delete the package being read.
			if (! plugin_path.contains(pluginDir.getAbsolutePath())) {
				FileStreams.deleteFile(pluginDir);
			}
		}
		} catch (Exception e) {
			PluginStats.appendCode(appId, PluginStats.opTypeInstall,519);
			e.printStackTrace();
		}

		// A null result means the directory could not be created, so nothing is extracted.
		if (PluginDirs.ensureSubDir(pluginDir.getParentFile(),
				pluginDir.getName(), PluginConfig.PERMISSIONS) == null) {
			PluginStats.appendCode(appId, PluginStats.opTypeInstall,520);
			LogUtils.debug(TAG, "unzipPlugin=" + pluginDir.getName()
					+ " to 755 failed");
			return false;
		}

		// Files are chmodded unless PluginConfig.SKIP_CHMOD is set; a null specialEntry means
		// every entry is extracted.
		boolean chmodResult = unzipStream(inputStream, pluginDir,null, appId, !PluginConfig.SKIP_CHMOD);

		// A failed unzip removes the partially extracted directory so no half-written plugin is
		// left behind.
		if ( ! chmodResult) {
			try {
				PluginStats.appendCode(appId, PluginStats.opTypeInstall,521);
				FileStreams.deleteFile(pluginDir);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return chmodResult;
	}

	/**
	 * 解压zip包核心方法
	 * @param inputStream 解压的文件流
	 * @param fileDir 解压路径
	 * @param specialEntry 只需要解压特定文件
	 */
	public static boolean unzipStream(InputStream inputStream,File fileDir, String specialEntry, String appId,  boolean bChmodFile){
		// Returns true only when every entry was written and both streams closed without error; a
		// failure stops extraction and leaves already written files in place.
		final LinuxToolsJni tool = new LinuxToolsJni();

		// When chmod is requested the native tool must be loaded, otherwise the call fails before
		// reading the stream.
		if (bChmodFile && ! LinuxToolsJni.isLoaded) {
			return false;
		}

		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new BufferedInputStream(
					inputStream));
			// The trailing separator keeps a sibling such as /data/p2 from passing the prefix test
			// for /data/p; an entry ../x resolves to /data/x and is skipped.
			String rootPath = fileDir.getCanonicalPath() + File.separator;
			ZipEntry ze;
			while ( (ze = zis.getNextEntry()) != null) {
				if (ze.isDirectory()) {
					File folder = new File(fileDir, ze.getName());
					// 跳过路径落在解压目录之外的条目
					if (!folder.getCanonicalPath().startsWith(rootPath)) {
						continue;
					}
					folder.mkdirs();
					if (bChmodFile ) {
						tool.Chmod(folder.getAbsolutePath(), PluginConfig.PERMISSIONS);
					}

					continue;
				}
				byte[] buf;
				// With specialEntry set, only the entry whose full name matches is written;
				// directory entries above are still created.
				if (specialEntry != null && ! specialEntry.equals(ze.getName())) {
					continue;
				}

				File outFile = new File(fileDir, ze.getName());
				// 跳过路径落在解压目录之外的条目
				if (!outFile.getCanonicalPath().startsWith(rootPath)) {
					continue;
				}
				// 若文件路径不存在，则创建路径
				File parent = outFile.getParentFile();
				// Needed for archives that list a file without its directory entry first.
				parent.mkdirs();

				// 解压文件
				FileOutputStream fos = new FileOutputStream(outFile, false);
				buf = new byte[32 * 1024];
				int len;
				try {
					// zis.read returns -1 at the end of the current entry, not the whole archive,
					// so this loop copies one file.
					while ( (len = zis.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				} finally {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
				if (bChmodFile) {
					tool.Chmod(outFile.getAbsolutePath(), PluginConfig.PERMISSIONS);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} catch (Error e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				zis.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A failed close makes the method return false even when every entry was written.
				return false;
			}
		}
		return true;
	}

	public static  boolean isPluginFile(String name) {
		// Unlike PluginFileFilter, this accepts .dat and .apk but not .zip; matching is
		// case-sensitive.
		if (name.endsWith(".so") || name.endsWith(".jar") || name.endsWith(".dat")) {
			return true;
		}
		if (name.endsWith(".apk")) {
			return true;
		}
		return false;
	}
}
