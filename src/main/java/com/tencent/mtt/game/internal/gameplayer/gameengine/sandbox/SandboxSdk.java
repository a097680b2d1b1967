/*
 * Contract the reflectively loaded helper must implement for SandboxManager to use it.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine.sandbox;

public interface SandboxSdk {
	/**
	 * 判断底层沙箱资源是否可用
	 */
	boolean isSdkAvailable();

	/**
	 * 传一个hooks对象来初始化底层沙箱
	 */
	void doHookJava(SandboxHooks hooks) throws NoSuchMethodException;
}
