/*
 * Loads game dex code and registers itself as a trusted loader at construction, so SandboxManager
 * counts its classes as trusted callers.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine.sandbox;

import android.util.Log;

import dalvik.system.DexClassLoader;

public class RestrictedClassLoader extends DexClassLoader {
	public RestrictedClassLoader(String dexPath, String optimizedDirectory,
								 String librarySearchPath) {
		super(dexPath, optimizedDirectory, librarySearchPath, RestrictedClassLoader.class.getClassLoader());
		SandboxManager.addTrustedLoader(this);
	}

	@Override
	protected Class<?> loadClass(String className, boolean resolve)
			throws ClassNotFoundException {
		// The parent-first lookup runs before classification. A class whose loader is judged
		// dangerous is replaced by null, while classes from this code's own loader are only
		// logged.
		Class<?> cls = super.loadClass(className, resolve);

		int classSrc = SandboxManager.classifyClass(cls);
		if (classSrc == SandboxManager.CLASS_SRC_SELF) {
			Log.w("RestrictedClassLoader", "loading classes from me:" + cls.getName());
		} else if (classSrc == SandboxManager.CLASS_SRC_DANGEROUS) {
			Log.e("RestrictedClassLoader", "loading classes from dangerous loader:" + cls.getName());
			cls = null;
		}

		return cls;
	}
}
