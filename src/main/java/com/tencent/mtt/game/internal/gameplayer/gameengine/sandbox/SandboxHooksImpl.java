/*
 * Adapter handed to SandboxSdk.doHookJava that forwards each callback to the matching
 * SandboxManager static.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine.sandbox;

final class SandboxHooksImpl implements SandboxHooks {
	@Override
	public void hookSo(String path) {
		SandboxManager.hookSoFile(path);
	}

	@Override
	public boolean isCallerTrusted(Class cls, StackTraceElement[] stackTrace) {
		return SandboxManager.isCallerTrusted(cls, stackTrace);
	}

	@Override
	public boolean isIsolatedLoader(ClassLoader clsLoader) {
		return SandboxManager.isIsolatedLoader(clsLoader);
	}

	@Override
	public boolean auditFile(String path, int fileType) {
		// Passes false for the native flag, so block logs and reports mark the access as coming
		// from Java; true means blocked.
		return SandboxManager.auditFileAccess(path, fileType, false);
	}

	@Override
	public void registerLoader(ClassLoader clsLoader) {
		SandboxManager.addTrustedLoader(clsLoader);
	}
}
