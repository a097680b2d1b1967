/*
 * Static helpers for Lua script files in the app's private internal storage: saving a string,
 * reading it back as text, deleting it, copying an asset into it and building its absolute path.
 * Failures are caught and printed, not thrown, so callers get no error signal, and readFile then
 * returns whatever text it collected, possibly an empty string.
 */
package com.mirono;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LuaFileUtils {

	/**
	 * 转换成txt保存到本地
	 *
	 * @param luaScript
	 *            脚本内容
	 */
	public static void saveFile(String luaScript, String fileName,
			Context context) {
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE replaces any existing file of the same name instead of appending to it.
			fos = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			// getBytes here and the reader in readFile both use the platform default charset, so
			// text written here reads back unchanged.
			fos.write(luaScript.getBytes());
			fos.flush();
			fos.close();
		} catch (Exception mE) {
			mE.printStackTrace();
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (Exception mE) {

				}
		}

	}

	/**
	 * 读取本地文件
	 *
	 * @param fileName
	 *            文件名称
	 * @return
	 */
	public static String readFile(String fileName, Context context) {
		StringBuffer sb = new StringBuffer();
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(fileName);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String temp = "";
			while ((temp = br.readLine()) != null) {
				// readLine drops line endings, so each line gets a plain newline appended: for
				// example, "a\r\nb" reads back as "a\nb\n".
				sb.append(temp);
				sb.append("\n");
			}
			fis.close();
			br.close();
		} catch (Exception mE) {
			mE.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception mE1) {
			}
		}

		return sb.toString();
	}

	public static void delete(Context context, String fileName) {
		File file = context.getFileStreamPath(fileName);
		file.delete();
	}

	/**
	 * 读取assets文件
	 * @param context 上下文
	 * @param fileName 读取后存在文件的key
	 * @param assetsName assets文件的名称
	 */
	public static void coppyAssert(Context context, String assetsName, String fileName){
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = context.getAssets().open(assetsName);
			out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			byte[] buffer = new byte[1024];
			int read = 0;
			while ((read = in.read(buffer)) !=-1) {
				out.write(buffer, 0 , read);
			}
			out.flush();
		} catch (Exception mE) {
			mE.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception mE) {

			}
			try {
				out.close();
			} catch (Exception mE) {

			}
		}

	}

	/**
	 * lua脚本存放路径
	 *
	 * @return
	 */
	public static String getLuaPath(Context context, String fileName) {
		return context.getFilesDir().getAbsolutePath() + "/" + fileName;
	}

}
