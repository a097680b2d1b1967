/*
 * Produces a web view proxy for a context and a web view client.
 */
package com.tencent.mtt.game.export;

import android.content.Context;

public interface IGamePlayerPrivateResolver {
	public IGamePlayerWebViewProxy getGamePlayerWebViewProxy(Context context, IGamePlayerWebViewClient client);
}
