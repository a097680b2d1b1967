/*
 * Pools reusable byte arrays under a total byte cap. Each returned buffer is kept in two lists:
 * one in arrival order and one sorted by length. getBuffer hands out the shortest buffer that
 * fits, and trimToSize evicts the oldest buffers first when the total exceeds the cap. Every
 * method that changes the pool synchronizes on the instance.
 */
package com.tencent.x5gamesdk.network.volley;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ByteArrayPool {

	private final int sizeLimit;
	/**
	 * Byte cap used for the shared instance: 10240.
	 */
	private static int defaultSizeLimit = 10240;

	private List lruBuffers;
	private List buffersBySize;

	private int currentSize;

	static ByteArrayPool instance;

	protected static final Comparator sizeComparator = new ByteArrayComparator();

	public ByteArrayPool(int sizeLimit2) {
		this.lruBuffers = new LinkedList();
		this.buffersBySize = new ArrayList(64);
		this.currentSize = 0;
		this.sizeLimit = sizeLimit2;
		return;
	}

	public static ByteArrayPool getInstance() {
		if (null != instance) {
			return instance;
		}
		synchronized (ByteArrayPool.class) {
			if (null == instance) {
				instance = new ByteArrayPool(defaultSizeLimit);
			}
		}
		return instance;
	}

	/**
	 * Removes from the head of lruBuffers, i.e. the earliest returned, until currentSize is within
	 * sizeLimit.
	 */
	private synchronized void trimToSize() {
		while (currentSize > sizeLimit) {
			byte[] buffer = (byte[]) lruBuffers.remove(0);
			buffersBySize.remove(buffer);
			currentSize -= buffer.length;
		}
		return;
	}

	public synchronized void returnBuffer(byte[] buffer) {
		if ((null == buffer) || (buffer.length > sizeLimit)) {
			return;
		}
		lruBuffers.add(buffer);
		// keep buffersBySize sorted by length
		int pos = Collections.binarySearch(buffersBySize, buffer,
				sizeComparator);
		if (pos < 0) {
			// binarySearch returns -(insertion point)-1 on a miss, so -3 becomes index 2, which
			// keeps the list sorted by length.
			pos = (-pos) - 1;
		}
		buffersBySize.add(pos, buffer);
		currentSize += buffer.length;
		trimToSize();
		return;
	}

	public synchronized byte[] getBuffer(int len) {
		for (int i = 0; i < buffersBySize.size(); i++) {
			byte[] buffer = (byte[]) buffersBySize.get(i);
			if (buffer.length >= len) {
				currentSize -= buffer.length;
				buffersBySize.remove(i);
				lruBuffers.remove(buffer);
				return buffer;
			}
		}
		// Falls back to a new array when no pooled buffer is long enough. A pooled result may be
		// longer than len.
		return new byte[len];
	}

}
