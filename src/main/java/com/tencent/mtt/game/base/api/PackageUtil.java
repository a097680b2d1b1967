package com.tencent.mtt.game.base.api;

import android.content.pm.Signature;

import java.io.File;

/**
 * encrypt and decrypt take and return whole byte arrays, not streams.
 */
public interface PackageUtil {

	String md5(String data);

	byte[] decrypt(byte [] data);
	
	byte[] encrypt(byte [] data);
	
	String toHexString(byte[] byteArray);

	String combineSignature(byte[] signature, byte[] key);

	String digestString(String toString);

	String computeHash(File path);

	Signature[] getSignatures(String url);
	
	void chmod(File file, String mode);
	
}
