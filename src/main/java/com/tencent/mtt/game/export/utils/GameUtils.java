/*
 * Static helpers for the game player: a main-thread check, an icon download with a file cache,
 * pay-server selection, case-insensitive query parameter lookup, string cleanup, main-thread
 * toasts and a version-aware background setter. The helpers share no state except the on-disk icon
 * cache under the app's external files directory. downloadIconSync uses isInsideDir to decide
 * whether a cache file may be read or written. getGamePayServer relies on isSandbox to choose
 * between the two configured servers.
 */
package com.tencent.mtt.game.export.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.SecurityFacade;
import com.tencent.mtt.game.base.api2.ServerConfig;
import com.tencent.mtt.game.export.GameStartInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameUtils {
	public final static String TAG = "GameUtils";

	public final static int REQUEST_LOGIN = 1;
	public final static int REQUEST_PAY = 2;
	public final static int REQUEST_SHARE = 3;

	/**
	 * Returns true only when the caller runs on the main looper; an exception is logged and
	 * treated as not main.
	 */
	public static boolean checkThread() {
		try {
			if (Looper.getMainLooper() == Looper.myLooper())
				return true;
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return false;
	}

	/**
	 * Blocking network and file I/O, so callers should keep it off the main thread. It returns
	 * null when the cache directory cannot be created or the download or decode fails.
	 */
	public static Bitmap downloadIconSync(Context context, String url) {
		File dir = new File(GameFacade.getInstance().getAppInfo(context).getExternalFilesDir() + "game_icon/");
		boolean isSucc = true;
		if (!dir.exists()) {
			isSucc = dir.mkdirs();
			if (isSucc) {
				try {
					(new File(dir, ".nomedia")).createNewFile();
				} catch (IOException e) {
				    e.printStackTrace();
				}
			}
		}

		if (!isSucc) {
			return null;
		}

		// The cache name is the md5 of the url. When it
		// resolves outside dir, the icon is downloaded every time and never saved.
		String fileName = SecurityFacade.md5(url);

		// The cache file is named after the md5 of the url.
		File file = new File(dir, fileName + ".ico");
		boolean cacheable = isInsideDir(dir, file);
		InputStream inputStream = null;
		Bitmap bmp = null;

		// A cache hit returns right away without touching the network, even when the decode fails
		// and gives null.
		if (cacheable && file.exists()) {
            try {
                inputStream = new FileInputStream(file);
                bmp = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                LogFacade.logEvent(TAG, "Load GameIcon from Cache file");
			} catch (Exception e) {
			    bmp = null;
			    e.printStackTrace();
			}
			return bmp;
		}

		// A malformed url leaves iconUrl null; openConnection below then throws, and that catch
		// turns it into a null return.
		URL iconUrl = null;
		try {
			iconUrl = new URL(url);
		} catch (MalformedURLException e) {
		    e.printStackTrace();
		}

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) iconUrl.openConnection();
			conn.setDoInput(true);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			conn.connect();
			inputStream = conn.getInputStream();
			bmp = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (Exception e) {
		    e.printStackTrace();
		    return null;
		}

        try {
            conn.disconnect();

            // Only a decoded bitmap whose path passed isInsideDir is written, re-encoded as PNG at
            // quality 100 and not as the original bytes.
            if (bmp != null && cacheable) {
                OutputStream outputStream = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            }

            LogFacade.logEvent(TAG, "Load GameIcon from http, and saved to cache file");
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. Adding the separator stops
	 * a sibling such as ".../game_icon2/a" from matching ".../game_icon". An IOException counts as
	 * outside, which disables caching.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Index 1 of ServerConfig.servers is used for sandbox starts and index 0 for all others,
	 * including a null start info.
	 */
	public static String getGamePayServer(GameStartInfo gameStartInfo) {
		String server = null;
		if (isSandbox(gameStartInfo)) {
			server = ServerConfig.servers[1];
		} else {
			server = ServerConfig.servers[0];
		}
		return server;
	}

	public static String getParamIgnoreCase(String url, String name) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
			return "";
		}

		Uri parseObj = Uri.parse(url);
		if (parseObj != null) {
			String ret = parseObj.getQueryParameter(name);
			if (!TextUtils.isEmpty(ret)) {
				return ret;
			} else {
				try {
					Set<String> keys = parseObj.getQueryParameterNames();
					for (String key : keys) {
						if (!name.equalsIgnoreCase(key)) {
							continue;
						}
						ret = parseObj.getQueryParameter(key);
						if (!TextUtils.isEmpty(ret)) {
							return ret;
						}
					}
				} catch (Throwable t) {
				    t.printStackTrace();
				}
				return "";
			}
		}
		return "";
	}

	/**
	 * A null start info is treated as not sandbox.
	 */
	public static boolean isSandbox(GameStartInfo gameStartInfo) {
		// sandboxEnv 1 is the sandbox environment
		return gameStartInfo != null && gameStartInfo.sandboxEnv == 1;
	}

	/**
	 * 替换特殊字符串
	 */
	public static String normalize(String name) {
		// Removes newline, carriage return, tab, form feed, backspace and both quote marks, then
		// trims, so " a'b\n " becomes "ab". A null name makes the matcher throw; the catch logs it
		// and null is returned.
		String pureName = name;
		try {
			Matcher m = Pattern.compile("[\n\r\t\f\b'\"]").matcher(name);
			pureName = m.replaceAll("").trim();
		} catch (Exception e) {
		    e.printStackTrace();
		}
		LogFacade.logEvent(TAG, "String normalize input:" + name + " output:" + pureName);
		return pureName;
	}

	/**
	 * Posting to the main looper lets any thread call this. Null context or empty text returns
	 * without showing anything.
	 */
	public static void postToast(final Context context, final String toastInfo) {
		if (context == null) {
			return;
		}

		if (TextUtils.isEmpty(toastInfo)) {
			return;
		}

		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, toastInfo, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * setBackground exists from API 16 (Jelly Bean), so older devices use the deprecated
	 * setBackgroundDrawable.
	 */
	public static void setViewBackgroundComp(View v, Drawable drawable) {
		if (v == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackground(drawable);
		} else {
			v.setBackgroundDrawable(drawable);
		}
	}
}
