/*
 * Sets up and runs checks for a sandbox around game code. enableSandbox records the game loader as
 * trusted and the allowed directories, loads a helper through the host loader or a child-first
 * loader over a sandbox jar, and hands it SandboxHooksImpl so its callbacks reach the static
 * checks here. auditFileAccess returns true to block a path, and isCallerTrusted classifies stack
 * frames by the loader of their class. All state lives in shared static fields, and only
 * enableSandbox, disableSandbox and loadSandboxHelper are synchronized. disableSandbox clears the
 * engine and directories but keeps trusted loaders, cached class names, sdk and the initialized
 * flag.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine.sandbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.AppInfo;
import com.tencent.mtt.game.base.api2.GameUtils2;
import com.tencent.mtt.game.export.GamePlayerEngine;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.internal.gameplayer.GameEngine;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SandboxManager {
	private static final String TAG = "SandboxManager";

	/**
	 * Results of classifyClass: OTHER for null, system or app-parent classes; DANGEROUS for
	 * unknown loaders; SELF for this code's loader or hostLoader; TRUSTED for game loaders.
	 */
	public static final int CLASS_SRC_OTHER = 0;
	public static final int CLASS_SRC_DANGEROUS = 1;
	public static final int CLASS_SRC_SELF = 2;
	public static final int CLASS_SRC_TRUSTED = 3;

	static Context appContext;
	private static boolean initialized;
	private static GameEngine engine;
	private static boolean enabled;
	private static String dataDir = "";
	private static ClassLoader parentLoader;
	private static ClassLoader hostLoader;
	private static SandboxSdk sdk;

	/**
	 * Names of classes already found in trusted loaders, so classifyClassName can answer without a
	 * lookup; nothing ever removes entries.
	 */
	private static Set loadedClassNames = new HashSet();
	/**
	 * Canonical game_token, game_cache and game_dex directories under the app files dir; paths
	 * inside them pass checks of file types 1 and 2.
	 */
	private static Set allowedDirs = new HashSet();
	private static Set trustedLoaders = new HashSet();

	/**
	 * Returns -1 while the sandbox is not ready, -2 if no helper could be loaded, -3 if the helper reports
	 * itself unavailable, and 0 if usable. initSandbox proceeds only on a non-negative result.
	 */
	public static int getSandboxStatus() {
		if (!GameUtils2.isSandboxReady()) {
			return -1;
		}

		loadSandboxHelper();

		if (sdk == null) {
			return -2;
		}

		if (!sdk.isSdkAvailable()) {
			return -3;
		}

		return 0;
	}

	/**
	 * Checks run in order. A RestrictedClassLoader wins first, then registered loaders, which also
	 * cache the class name, then this code's loader and hostLoader as SELF. For example, a class
	 * from an unregistered DexClassLoader falls through to DANGEROUS.
	 */
	static int classifyClass(Class<?> cls) {
		if (cls == null) {
			return CLASS_SRC_OTHER;
		}
		ClassLoader self = RestrictedClassLoader.class.getClassLoader();
		ClassLoader where = cls.getClassLoader();
		if (where instanceof RestrictedClassLoader) {
			return CLASS_SRC_TRUSTED;
		} else if (trustedLoaders.contains(where)) {
			loadedClassNames.add(cls.getName());
			return CLASS_SRC_TRUSTED;
		} else if (where == self || where == hostLoader) {
			return CLASS_SRC_SELF;
		} else if (where == ClassLoader.getSystemClassLoader()) {
			return CLASS_SRC_OTHER;
		} else if (where == parentLoader) {
			return CLASS_SRC_OTHER;
		} else {
			return CLASS_SRC_DANGEROUS;
		}
	}

	/**
	 * Only success sets initialized. A negative status is reported and leaves the flag false, so a
	 * later call retries, and appContext is overwritten on every attempt.
	 */
	private static void initSandbox(Context context) {
		if (initialized) {
			return;
		}
		appContext = context.getApplicationContext();
		int c = getSandboxStatus();
		if (c >= 0) {
			Log.d(TAG, "can use sandbox");
			initialized = true;
		} else {
			GamePlayerStatistics.getInstance().reportSandboxStatus(false, c);
			return;
		}
	}

	public static synchronized void enableSandbox(GameEngine engine,
												  ClassLoader clsLoader) {
		if (enabled) {
			return;
		}

		Context ctx = GameUtils2.getContext();
		// The app loader's parent, whose classes classifyClass treats as OTHER rather than
		// dangerous.
		parentLoader = ctx.getClassLoader().getParent();
		// The loader is registered before any check, so it stays trusted even when initialization
		// or hooking then fails.
		trustedLoaders.add(clsLoader);
		SandboxManager.engine = engine;

		try {
			// The parent of the files dir is the data root that bounds checks of file types 1 and
			// 2; the fallback builds it from the package name.
			dataDir = ctx.getFilesDir().getParent();
		} catch (Throwable th) {
			dataDir = "/data/data/" + ctx.getApplicationInfo().packageName + "/";
		}

		AppInfo appInfo = GameFacade.getInstance().getAppInfo(ctx);
		if (appInfo != null) {
			// Each name ends with a separator, which canonicalDir keeps, so a prefix test on
			// game_cache/ does not also match a sibling such as game_cache2.
			allowedDirs.add(canonicalDir(appInfo.getFilesDir() + "game_token/"));
			allowedDirs.add(canonicalDir(appInfo.getFilesDir() + "game_cache/"));
			allowedDirs.add(canonicalDir(appInfo.getFilesDir() + "game_dex/"));
		}

		initSandbox(GameUtils2.getContext());
		if (!initialized) {
			return;
		}
		// enabled is set only if the helper accepts the hooks, so a failed hookJava leaves
		// enableSandbox able to run again.
		if (hookJava()) {
			enabled = true;
			GamePlayerStatistics.getInstance().reportSandboxStatus(true, 0);
		}
	}

	static void addTrustedLoader(ClassLoader clsLoader) {
		trustedLoaders.add(clsLoader);
	}

	/**
	 * Only the last path component reaches the native hook; for example, /x/y/libgame.so becomes
	 * libgame.so. Empty paths and paths with no name, such as the root, are ignored.
	 */
	protected static void hookSoFile(String fullPath) {
		if (TextUtils.isEmpty(fullPath)) {
			return;
		}

		File f = new File(fullPath);
		String soName = f.getName();
		if (TextUtils.isEmpty(soName)) {
			return;
		}

		GameSoHook.getInstance().hookSo(soName);
	}

	/**
	 * Returns true to block and false to allow, and allows everything when there is no engine or
	 * the path is empty. For type 3 it allows an empty so dir, paths under the so or jar dir, and,
	 * from native code, the bare name libc.so. For types 1 and 2, paths outside dataDir pass;
	 * inside it, only the allowed dirs, the jar dir and, for type 1, the so dir pass. For example,
	 * a type 2 path under dataDir/shared_prefs is blocked unless the jar dir covers it. Other
	 * types and paths that fail canonicalization are blocked.
	 */
	static boolean auditFileAccess(String path, int fileType, boolean isNative) {

		if (engine == null) {
			return false;
		}

		if (TextUtils.isEmpty(path)) {
			return false;
		}

		Log.d(TAG, "Auditing file access" + (isNative ? " from native " : "") + ": " + path + " ; " + fileType);

		if (fileType == 3) {
			if (isNative) {
				if ("libc.so".equals(path)) {
					return false;
				}
			}

			String soDir = engine.getSoDir();
			if (TextUtils.isEmpty(soDir)) {
				return false;
			}
			String absPath = canonicalPath(path);
			if (absPath != null) {
				if (absPath.startsWith(canonicalDir(soDir))) {
					return false;
				} else {
					if (absPath.startsWith(canonicalDir(engine.getJarDir()))) {
						return false;
					}
				}
			}
		} else if (fileType == 1 || fileType == 2) {
			String absPath = canonicalPath(path);
			if (absPath != null) {
				if (!absPath.startsWith(canonicalDir(dataDir))) {
					return false;
				}
				Iterator it = allowedDirs.iterator();
				while (it.hasNext()) {
					String prefix = (String) it.next();
					if (absPath.startsWith(prefix)) {
						return false;
					}
				}
				if (absPath.startsWith(canonicalDir(engine.getJarDir()))) {
					return false;
				} else {
					if (fileType == 1 && absPath.startsWith(canonicalDir(engine.getSoDir()))) {
						return false;
					}
				}
			}
		}

		// The exception is created only to attach the current stack to the log entry before the
		// block is reported to statistics.
		RuntimeException ex = new RuntimeException();
		Log.e(TAG, "Blocking file access" + (isNative ? " from native " : "") + ": " + path + " ; " + fileType, ex);
		GamePlayerStatistics.getInstance().reportBlockedFileAccess(path, fileType, isNative);
		return true;
	}

	private static String canonicalPath(String path) {
		try {
			return new File(path).getCanonicalPath();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Restores a trailing separator the caller gave, because getCanonicalPath drops it; /a/b/
	 * stays slash-terminated, so prefix checks match only inside b. Empty input and I/O failure
	 * return the input unchanged.
	 */
	private static String canonicalDir(String dir) {
		if (TextUtils.isEmpty(dir)) {
			return dir;
		}
		try {
			String canonical = new File(dir).getCanonicalPath();
			if (dir.endsWith(File.separator) && !canonical.endsWith(File.separator)) {
				canonical = canonical + File.separator;
			}
			return canonical;
		} catch (IOException e) {
			return dir;
		}
	}

	/**
	 * Tries this code's loader, then hostLoader, then each trusted loader, and classifies the
	 * first hit. Class.forName with true also initializes the class. A name no loader can find is
	 * DANGEROUS.
	 */
	private static int classifyClassName(String clsName) {
		if (loadedClassNames.contains(clsName)) {
			return CLASS_SRC_TRUSTED;
		}
		try {
			Class<?> cls = Class.forName(clsName, true, RestrictedClassLoader.class.getClassLoader());
			return classifyClass(cls);
		} catch (ClassNotFoundException e) {
		}
		try {
			Class<?> cls = Class.forName(clsName, true, hostLoader);
			return classifyClass(cls);
		} catch (ClassNotFoundException e) {
		}
		Iterator it = trustedLoaders.iterator();
		while (it.hasNext()) {
			ClassLoader cl = (ClassLoader) it.next();
			try {
				cl.loadClass(clsName);
				loadedClassNames.add(clsName);
				return CLASS_SRC_TRUSTED;
			} catch (ClassNotFoundException e) {
			}
		}
		return CLASS_SRC_DANGEROUS;
	}

	/**
	 * Only NoSuchMethodException is caught, so any other exception thrown by the helper propagates
	 * to enableSandbox.
	 */
	public static boolean hookJava() {
		if (sdk == null) {
			return false;
		}
		try {
			sdk.doHookJava(new SandboxHooksImpl());
			return true;
		} catch (NoSuchMethodException m) {
			m.printStackTrace();
		}
		return false;
	}

	/**
	 * Skips stack frames until the first one naming cls, then judges the frames below it, which
	 * are its callers, ignoring native frames. The first TRUSTED frame allows and the first SELF
	 * frame denies; OTHER and DANGEROUS frames are passed over. For example, [Thread, cls,
	 * game.Foo], with game.Foo from a trusted loader, returns true; if cls never appears, the
	 * result is false.
	 */
	static boolean isCallerTrusted(Class<?> cls, StackTraceElement[] stackTrace) {
		boolean beforeCaller = true;
		for (int i = 0; i < stackTrace.length; i++) {
			StackTraceElement trace = stackTrace[i];
			if (beforeCaller && cls.getName().equals(trace.getClassName())) {
				beforeCaller = false;
			} else if (!beforeCaller && !trace.isNativeMethod()) {
				int c = classifyClassName(trace.getClassName());
				if (c == SandboxManager.CLASS_SRC_TRUSTED) {
					return true;
				} else if (c == SandboxManager.CLASS_SRC_SELF) {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Clearing engine makes auditFileAccess allow everything. Because initialized stays true, a
	 * later enableSandbox skips the status check and hooks again.
	 */
	public static synchronized void disableSandbox() {
		if (enabled) {
			engine = null;
			dataDir = "";
			allowedDirs.clear();
			enabled = false;
		}
	}

	/**
	 * Walks up the parent chain. Reaching this code's loader means not isolated; reaching the
	 * system loader or the end of the chain means isolated. A RestrictedClassLoader, whose parent
	 * is this code's loader, is therefore not isolated.
	 */
	static boolean isIsolatedLoader(ClassLoader cl) {
		for (; cl != null; cl = cl.getParent()) {
			if (cl == ClassLoader.getSystemClassLoader()) {
				break;
			}
			if (cl == RestrictedClassLoader.class.getClassLoader()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * hostLoader is chosen once: this class's loader if it has the helper class, otherwise a
	 * ChildFirstLoader over the sandbox jar in sRscDexPath, with optimized output in sDstDexPath.
	 * Without those paths it stays null and a later call retries. Every call that has a host
	 * reloads the helper and sets sdk only when getInstance returns a SandboxSdk.
	 */
	private static synchronized void loadSandboxHelper() {
		if (hostLoader == null) {
			hostLoader = SandboxManager.class.getClassLoader();
			// no jar at host
			Class sandboxClass = null;
			try {
				sandboxClass = hostLoader
						.loadClass("com.tencent.qhook.QHookHelper");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			if (sandboxClass == null) {
				hostLoader = null;
				// 如果接入没有资源dex处理，则放弃沙箱处理
				if (TextUtils.isEmpty(GamePlayerEngine.sRscDexPath) || TextUtils.isEmpty(GamePlayerEngine.sDstDexPath)) {
					return;
				}
				String dexPath = GamePlayerEngine.sRscDexPath + File.separator + "tbs_game_sandbox_dex.jar";
				String optDir = GamePlayerEngine.sDstDexPath;
				try {
					hostLoader = new ChildFirstLoader(dexPath, optDir, SandboxManager.class.getClassLoader());
				} catch (Throwable t) {
					t.printStackTrace();
					hostLoader = null;
				}
			}
		}

		if (hostLoader == null) {
			return;
		}

		try {
			Class sandboxClass = hostLoader
					.loadClass("com.tencent.qhook.QHookHelper");
			Method getInstance = sandboxClass.getMethod("getInstance");
			Object sdkInstance = getInstance.invoke(null);
			if (sdkInstance != null && sdkInstance instanceof SandboxSdk) {
				sdk = (SandboxSdk) sdkInstance;
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Searches its own dex before the parent, so classes in the sandbox jar win over same-named
	 * app classes. Misses go to the parent, whose exceptions propagate. No native library path is
	 * given.
	 */
	private static class ChildFirstLoader extends DexClassLoader {
		public ChildFirstLoader(String dexPath, String optimizedDirectory, ClassLoader parent) {
			super(dexPath, optimizedDirectory, null, parent);
		}

		@Override
		protected Class<?> loadClass(String className, boolean resolve)
				throws ClassNotFoundException {
			Class<?> cls = null;
			cls = findLoadedClass(className);
			if (cls == null) {
				try {
					cls = findClass(className);
				} catch (ClassNotFoundException e) {
				}
				if (cls == null) {
					return getParent().loadClass(className);
				}
				resolveClass(cls);
			}
			return cls;
		}
	}
}
