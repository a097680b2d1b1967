/*
 * Turns plugin service events into ViewCallback calls on the owning PluginLoader's listener,
 * passing the loader itself as the view. Each forwarding method returns early when the listener is
 * null. Started goes to onShow, progress to onProgress, status change to onError and error text to
 * onTitle. Info updates refresh the loader's version and then signal onHide or onSize, while
 * finished, message and failed events are ignored.
 */
package com.tencent.mtt.game.base.impl;

import com.tencent.x5gamesdk.common.plugin.PluginListener;
import com.tencent.x5gamesdk.common.plugin.QBPluginItemInfo;

class PluginLoadListener implements PluginListener {

	final PluginLoader owner;

	PluginLoadListener(PluginLoader _owner) {
		owner = _owner;

	}

	@Override
	public void onPluginStarted(String pluginName) {
		if (owner.listener == null)
			return;
		owner.listener.onShow(owner);
	}

	@Override
	public void onPluginProgress(String pluginName, int progress) {
		if (owner.listener == null)
			return;
		owner.listener.onProgress(owner, progress);
	}

	@Override
	public void onPluginStatusChanged(String pluginName, int previousStatus,
			int newStatus) {
		if (owner.listener == null)
			return;
		// The previous status, not the new one, is what reaches onError.
		owner.listener.onError(owner, previousStatus);
	}

	@Override
	public void onPluginInfoUpdated(String pluginName,
			QBPluginItemInfo newItem,
			int actionTitle, int newStatus) {
		if (owner.listener == null)
			return;

		// Version info is stored before the listener is told, so a listener reading the loader's
		// version inside the callback already sees it.
		owner.updateInfo(newItem);

		// A zero status goes to onHide. Any other status goes to onSize with a code chosen from
		// it, and the raw status is passed as the third argument.
		if (newStatus != 0) {
			if (newStatus == 3014) {
				owner.listener.onSize(owner, -10, newStatus);
			}
			else if (newStatus == 3010)
				owner.listener.onSize(owner, -2, newStatus);
			else
				owner.listener.onSize(owner, -1, newStatus);
		}
		else
			owner.listener.onHide(owner);
	}

	@Override
	public void onPluginFinished(String pluginName, int actionTitle) {

	}

	@Override
	public void onPluginError(String pluginName, String msg) {
		if (owner.listener == null)
			return;
		owner.listener.onTitle(owner, msg);
	}

	@Override
	public void onPluginMessage(String pluginName, String msg) {

	}

	@Override
	public void onPluginFailed(String pluginName, int actionTitle) {

	}

}
