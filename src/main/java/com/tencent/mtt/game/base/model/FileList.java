/*
 * A titled list of items; the raw List leaves element types unchecked.
 */
package com.tencent.mtt.game.base.model;

import java.util.List;

public class FileList {
	public String title;

	public List items;
}
