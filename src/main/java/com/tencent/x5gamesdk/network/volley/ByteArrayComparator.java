package com.tencent.x5gamesdk.network.volley;

import java.util.Comparator;

/**
 * A comparator for use with sorting by ascending byte array length.
 */
final class ByteArrayComparator implements Comparator<byte[]> {

	@Override
	public int compare(byte[] lhs, byte[] rhs) {
		return compareByLength(lhs, rhs);
	}

	public int compareByLength(byte[] lhs, byte[] rhs) {
		// Lengths are non-negative, so the difference cannot overflow.
		return lhs.length - rhs.length;
	}

}
