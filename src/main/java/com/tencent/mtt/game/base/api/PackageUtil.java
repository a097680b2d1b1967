package com.tencent.mtt.game.base.api;

import android.content.pm.Signature;

import java.io.File;

/**
 * compress and decompress take and return whole byte arrays, not streams.
 */
public interface PackageUtil {

	String encodeBase64(String data);

	byte[] decompress(byte [] data);
	
	byte[] compress(byte [] data);
	
	String toHexString(byte[] byteArray);

	String combineSignature(byte[] signature, byte[] key);

	String digestString(String toString);

	String computeHash(File path);

	Signature[] getSignatures(String url);
	
	void writeText(File file, String content);
	
}
