/*
 * Accepts only names ending in .so, .jar or .zip, whatever the directory; matching is
 * case-sensitive.
 */
package com.tencent.x5gamesdk.common.plugin;

import java.io.File;
import java.io.FilenameFilter;

final class PluginFileFilter implements FilenameFilter {
	@Override public boolean accept(File dir, String name) {
		return name.endsWith(".so") || name.endsWith(".jar") || name.endsWith(".zip");
	}
}
