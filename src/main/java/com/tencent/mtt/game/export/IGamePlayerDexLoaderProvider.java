/*
 * A single accessor that hands a ClassLoader to its callers.
 */
package com.tencent.mtt.game.export;

public interface IGamePlayerDexLoaderProvider {
	public ClassLoader getDexClassLoader();
}
