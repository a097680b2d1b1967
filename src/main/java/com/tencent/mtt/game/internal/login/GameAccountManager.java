/*
 * Keeps a process-wide cache of game accounts in three synchronized maps and mirrors each map to
 * its own file in the app's files directory. The constructor, reached once through getInstance,
 * fills the maps from GameUserInfo.dat, GameIdMap.dat and GameQBIdMap.dat. setLoginInfo updates
 * all three maps and rewrites all three files, while logout rewrites only the user-info file.
 * Account lookups go from guid to qbOpenId through openIdMap, then from qbOpenId to GameUserInfo
 * through userInfoMap. The listener set and the ready flag are shared state that
 * TokenRefreshManager reads and sets after a refresh result arrives.
 */
package com.tencent.mtt.game.internal.login;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mtt.game.base.api2.GameUtils2;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.SecurityFacade;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class GameAccountManager {
	public interface AccountChangeListener {
		void onAccountChanged(String qbId, String guid, String nickName);
	}

	private static GameAccountManager instance;

	/**
	 * Maps qbOpenId to its GameUserInfo and is saved as GameUserInfo.dat, with each account stored
	 * as a nested JSON string.
	 */
	private Map userInfoMap = Collections.synchronizedMap(new HashMap());
	/**
	 * Maps guid to qbOpenId and is saved as GameIdMap.dat.
	 */
	private Map openIdMap = Collections.synchronizedMap(new HashMap());
	/**
	 * Maps tencentUin to qbId, is filled by setLoginInfo and is saved as GameQBIdMap.dat.
	 */
	private Map qbIdMap = Collections.synchronizedMap(new HashMap());
	/**
	 * The insertion-ordered set makes notifyListeners call listeners in the order they were added,
	 * and it keeps one copy of each listener.
	 */
	private Set listeners = Collections.synchronizedSet(new LinkedHashSet());
	/**
	 * Volatile, so a value set on one thread (such as the setReady(true) in TokenRefreshManager)
	 * is seen by readers on other threads.
	 */
	private volatile boolean ready;
	private Context context;

	/**
	 * A missing or unreadable file leaves its map empty and does not stop construction.
	 */
	private GameAccountManager() {
		context = GameUtils2.getContext();
		loadUserInfos();
		loadIdMap();
		loadQBIdMap();
	}

	/**
	 * Synchronized, so concurrent first calls construct the instance and read the files only once.
	 */
	public static synchronized GameAccountManager getInstance() {
		if (instance == null) {
			instance = new GameAccountManager();
		}
		return instance;
	}

	public void addListener(AccountChangeListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void clearListeners() {
		listeners.clear();
	}

	/**
	 * The argument is looked up among the tencentUin keys written by setLoginInfo; the result is
	 * null when nothing was stored for it.
	 */
	public String getCachedQBId(String guid) {
		String key = (String) qbIdMap.get(guid);
		LogFacade.logEvent("GameAccountManager",
				"getCachedQBId " + String.format("tencentId:%s - qbId:%s", guid, key));
		return key;
	}

	public GameUserInfo getGameAccountByQbOpenId(String openId) {
		GameUserInfo accountInfo = (GameUserInfo) userInfoMap.get(openId);
		LogFacade.logEvent("GameAccountManager",
				"getGameAccountByQbOpenId " + String.format("qbOpenId:%s - GameUserInfo:%s", openId, accountInfo));
		return accountInfo;
	}

	/**
	 * An unknown guid gives a null qbOpenId, and the result is then null because userInfoMap is
	 * only ever filled with non-null keys.
	 */
	public GameUserInfo getGameAuthInfo(String guid) {
		GameUserInfo info = getGameAccountByQbOpenId((String) openIdMap.get(guid));
		LogFacade.logEvent("GameAccountManager", "getGameAuthInfo: " + guid + " - " + info);
		return info;
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Null entries are skipped, and the arguments are passed on in their given order.
	 * TokenRefreshManager supplies qbId, qbOpenId and nickName.
	 */
	public void notifyListeners(String openAppId, String openId, String qbId) {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			AccountChangeListener l = (AccountChangeListener) it.next();
			if (l != null)
				l.onAccountChanged(openAppId, openId, qbId);
		}
	}

	/**
	 * The cached accounts and the files are left untouched; only the flag and the listeners are
	 * cleared.
	 */
	public void reset() {
		ready = false;
		clearListeners();
	}

	/**
	 * An empty guid, a null userInfo or an account without a qbOpenId is ignored silently. The
	 * token is blanked on the passed object itself before it is cached, so this save does not
	 * write it, and the caller's object loses its token too.
	 */
	public void setLoginInfo(String guid, GameUserInfo userInfo) {
		LogFacade.logEvent("GameAccountManager", "setLoginInfo: " + guid + " - " + userInfo);
		if (TextUtils.isEmpty(guid) || userInfo == null)
			return;
		if (TextUtils.isEmpty(userInfo.qbOpenId))
			return;

		userInfo.tencentToken = "";

		openIdMap.put(guid, userInfo.qbOpenId);
		userInfoMap.put(userInfo.qbOpenId, userInfo);
		// A later login with the same tencentUin overwrites the earlier qbId.
		qbIdMap.put(userInfo.tencentUin, userInfo.qbId);

		// All three maps are updated before any file is written, and each save rewrites its whole
		// file from the current map.
		saveUserInfos();
		saveIdMap();
		saveQBIdMap();
	}

	public void setReady(boolean b) {
		ready = b;
	}

	/**
	 * Logout specified account
	 * 
	 * @param guid
	 *            GUID
	 */
	public void logout(String guid) {
		LogFacade.logEvent("GameAccountManager", "logout: " + guid);
		// The account stays in the cache with valid set to 1, and the guid mapping is kept, so
		// getGameAuthInfo still returns it afterwards.
		GameUserInfo accountInfo = getGameAuthInfo(guid);
		if (accountInfo != null) {
			accountInfo.valid = 1;
			saveUserInfos();
		}
	}

	public void removeListener(AccountChangeListener listener) {
		listeners.remove(listener);
	}

	private void loadIdMap() {
		final byte[] contents = readFromFile("GameIdMap.dat");
		if (contents != null) {
			// new String uses the platform default charset, which matches the getBytes calls in
			// the save methods.
			openIdMap.putAll(parseIdMap(new String(contents)));
		}
		LogFacade.logEvent("GameAccountManager", "readIdMapFromFile: " + openIdMap);
	}

	private void loadQBIdMap() {
		final byte[] contents = readFromFile("GameQBIdMap.dat");
		if (contents != null) {
			qbIdMap.putAll(parseIdMap(new String(contents)));
		}
		LogFacade.logEvent("GameAccountManager", "readQBIdMapFromFile: " + qbIdMap);
	}

	private void loadUserInfos() {
		final byte[] contents = readFromFile("GameUserInfo.dat");
		if (contents != null) {
			userInfoMap.putAll(parseUserInfos(new String(contents)));
		}
		LogFacade.logEvent("GameAccountManager", "readGameUserInfoFromFile: " + userInfoMap);
	}

	/**
	 * The whole string is parsed before the loop runs, so damaged content is printed and gives an
	 * empty map instead of an exception.
	 */
	private Map parseIdMap(String str) {
		Map map = new HashMap();
		try {
			JSONObject jsonObj = new JSONObject(str);
			Iterator it = jsonObj.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				String value = jsonObj.optString(key);
				map.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Each value is itself a JSON string and is parsed a second time into a GameUserInfo. If one
	 * value fails to parse, the loop stops there and only the entries read before it are kept.
	 */
	private Map parseUserInfos(String str) {
		Map map = new HashMap();
		try {
			JSONObject jsonObj = new JSONObject(str);
			Iterator it = jsonObj.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				String value = jsonObj.optString(key);
				map.put(key, new GameUserInfo(new JSONObject(value)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Synchronized with writeToFile so a read never overlaps a write. Content is passed through
	 * decrypt, since it was stored through encrypt. Returns null when the file is
	 * missing or on any error.
	 */
	private synchronized byte[] readFromFile(String filename) {
		LogFacade.logEvent("GameAccountManager", "readFromFile: " + filename);
		byte[] data = null;
		try {
			File file = new File(context.getFilesDir(), filename);
			if (!file.exists())
				return null;

			FileInputStream is = new FileInputStream(file);
			final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = -1;
			// read returns -1 only at end of file, so every chunk, including a short final one, is
			// copied.
			while ((length = is.read(buffer)) >= 0) {
				byteStream.write(buffer, 0, length);
			}

			byteStream.close();
			is.close();

			data = byteStream.toByteArray();
			data = SecurityFacade.decrypt(data);
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	private void saveIdMap() {
		LogFacade.logEvent("GameAccountManager", "writeIdMapToFile: " + openIdMap);
		writeToFile(serializeIdMap(openIdMap).getBytes(), "GameIdMap.dat");
	}

	private void saveQBIdMap() {
		LogFacade.logEvent("GameAccountManager", "writeQBIdMapToFile: " + qbIdMap);
		writeToFile(serializeIdMap(qbIdMap).getBytes(), "GameQBIdMap.dat");
	}

	/**
	 * Writes each entry as a top-level string field, which is the shape parseIdMap reads back. An
	 * entry whose put throws is printed and left out.
	 */
	private String serializeIdMap(Map map) {
		Iterator it = null;
		JSONObject jsonObj = new JSONObject();
		for (it = map.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			try {
				jsonObj.put(key, map.get(key));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObj.toString();
	}

	/**
	 * Stores each account as a string rather than a nested object, which is why parseUserInfos
	 * parses every value twice.
	 */
	private String serializeUserInfos(Map map) {
		Iterator it = null;
		JSONObject jsonObj = new JSONObject();
		for (it = map.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			try {
				jsonObj.put(key, ((GameUserInfo) map.get(key)).composeJSON().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObj.toString();
	}

	private void saveUserInfos() {
		LogFacade.logEvent("GameAccountManager", "writeGameUserInfoToFile: " + userInfoMap);
		writeToFile(serializeUserInfos(userInfoMap).getBytes(), "GameUserInfo.dat");
	}

	/**
	 * Uses the same instance lock as readFromFile. FileOutputStream truncates the file, so each
	 * call replaces its whole content. Errors are only printed, so the file can then differ from
	 * the map in memory.
	 */
	private synchronized void writeToFile(byte[] data, String filename) {
		LogFacade.logEvent("GameAccountManager", "writeToFile file:" + filename);
		try {
			File file = new File(context.getFilesDir(), filename);
			FileOutputStream os = new FileOutputStream(file);
			data = SecurityFacade.encrypt(data);
			os.write(data);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
