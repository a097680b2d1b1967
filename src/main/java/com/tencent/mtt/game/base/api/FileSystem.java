/*
 * Gives file access for a Context: free space, cache folder, input and output streams, existence
 * checks, deletion, copying and text reading. Opening streams and deleting can throw IOException.
 */
package com.tencent.mtt.game.base.api;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileSystem {

	long getFreeSpace(Context context);
	
	File getCacheDir(Context context);
	
	OutputStream openOutput(File file) throws IOException ;

	boolean deleteFile(File path) throws IllegalArgumentException, IOException ;
	
	boolean exists(File path);
	
	String readText(File path);
	
	boolean copyFile(File srcFile,File dstFile);
	
	InputStream openInput(File file) throws IOException ;
	
}
