/*
 * Gives the game engine the class loader that loaded GamePlayerEngine, so engine lookups go
 * through that same loader.
 */
package com.tencent.h5game.sdk.priv;

import com.tencent.mtt.game.export.GamePlayerEngine;
import com.tencent.mtt.game.export.IGamePlayerDexLoaderProvider;

final class DexLoaderProvider implements IGamePlayerDexLoaderProvider {
	@Override
	public ClassLoader getDexClassLoader() {
		return GamePlayerEngine.class.getClassLoader();
	}
}
