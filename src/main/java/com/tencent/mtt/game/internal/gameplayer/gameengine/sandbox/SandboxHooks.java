/*
 * Callbacks a sandbox helper invokes to check callers, loaders and file paths, and to hook
 * libraries.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine.sandbox;

public interface SandboxHooks {
	boolean isCallerTrusted(Class cls, StackTraceElement[] stackTrace);

	boolean isIsolatedLoader(ClassLoader clsLoader);

	boolean auditFile(String path, int fileType);

	void hookSo(String path);

	void registerLoader(ClassLoader clsLoader);
}
