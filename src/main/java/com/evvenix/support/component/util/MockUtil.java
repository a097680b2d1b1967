/*
 * Reads text files from the app's assets: mock responses under mock/, config files under config/,
 * test video URLs under test/, plus server/serverApiTime.json and version.json. Each reader
 * decodes the asset as UTF-8 and closes the stream in finally. On an I/O error it prints the stack
 * trace and returns what was read so far, which is empty if the file is missing.
 */
package com.evvenix.support.component.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class MockUtil {

	public static final boolean MOCK = false;
	/**
	 * 读取Mock文件
	 */
	public static String readMockResponse(Context context, String url) {
		AssetManager assetManager = context.getAssets();
		
		StringBuffer sb = new StringBuffer();
		String str = null;
		InputStream is = null;
		BufferedReader br = null;
		// url is appended as a relative path, so 'user/info.json' opens
		// assets/mock/user/info.json.
		try {
			is = assetManager.open(new StringBuffer("mock").append("/")
					.append(url).toString());
			br = new BufferedReader(new InputStreamReader(is,
					Charset.forName("UTF-8")));
			// readLine strips line endings and lines are joined with no separator. Example: the
			// lines '{"a":' and '1}' give '{"a":1}'.
			while ((str = br.readLine()) != null) {
				sb.append(str);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}

			}
		}
		return sb.toString();
	}

	/**
	 * 读取配置文件
	 */
	public static String readConfig(Context context, String url) {

		StringBuffer sb = new StringBuffer();
		String str = null;
		InputStream is = null;
		BufferedReader br = null;
		try {
			is = context.getAssets().open(
					new StringBuffer("config").append("/").append(url)
							.toString());
			br = new BufferedReader(new InputStreamReader(is,
					Charset.forName("UTF-8")));
			while ((str = br.readLine()) != null) {
				sb.append(str);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Unlike readMockResponse, this also catches runtime exceptions, such as a null
			// context, and still returns the empty or partial string.
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}

			}
		}
		return sb.toString();
	}
	
	public static List<String> readTestVideoUrls(Context context, String url) {

		List<String> urls = new ArrayList<>();
		String str = null;
		InputStream is = null;
		BufferedReader br = null;
		try {
			is = context.getAssets().open(
					new StringBuffer("test").append("/").append(url).toString());
			br = new BufferedReader(new InputStreamReader(is,
					Charset.forName("UTF-8")));
			while ((str = br.readLine()) != null) {
				// Each line becomes one entry, in file order, with blank lines kept as empty
				// strings.
				urls.add(str);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}

			}
		}
		return urls;
	}
	
	/**
	 * 读取服务器接口时间文件
	 */
	public static String readServerApiTime(Context context) {
		AssetManager assetManager = context.getAssets();
		
		StringBuffer sb = new StringBuffer();
		String str = null;
		InputStream is = null;
		BufferedReader br = null;
		try {
			is = assetManager.open(new StringBuffer("server").append("/")
					.append("serverApiTime.json").toString());
			br = new BufferedReader(new InputStreamReader(is,
					Charset.forName("UTF-8")));
			while ((str = br.readLine()) != null) {
				sb.append(str);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}

			}
		}
		return sb.toString();
	}

	/**
	 * 读取数据版本文件
	 */
	public static String readDataVersion(Context context) {
		AssetManager assetManager = context.getAssets();

		StringBuffer sb = new StringBuffer();
		String str = null;
		InputStream is = null;
		BufferedReader br = null;
		// This reader opens its file from the assets root rather than from a subfolder.
		try {
			is = assetManager.open("version.json");
			br = new BufferedReader(new InputStreamReader(is,
					Charset.forName("UTF-8")));
			while ((str = br.readLine()) != null) {
				sb.append(str);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}

			}
		}
		return sb.toString();
	}
}
