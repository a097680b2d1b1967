/*
 * Callback for a tap on an album item, identified by its list position.
 */
package com.evvenix.viewtemplet.listener;

public interface IAlbumClickListener {
	public void onAlbumItemClick(int position);
}
