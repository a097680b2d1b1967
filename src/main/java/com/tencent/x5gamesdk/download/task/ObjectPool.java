/*
 * Bounded pool of PoolItems.Item objects, guarded by locking the array. acquire returns a stored
 * item, otherwise creates one, and release stores an item for reuse. available counts the items
 * stacked at the front of the array. created counts items made through the pool, up to maxSize.
 */
package com.tencent.x5gamesdk.download.task;

public class ObjectPool {
	private final PoolItems.Item[] pool;
	public int available;
	private int created = 0;
	private int maxSize = 0;

	public ObjectPool(int maxSize) {
		if (maxSize <= 0) {
			throw new IllegalArgumentException(
					"The max pool size must be > 0");
		}

		this.maxSize = maxSize;
		this.pool = new PoolItems.Item[maxSize];
	}

	private boolean contains(PoolItems.Item item) {
		for (int i = 0;; i++) {
			int j = this.available;
			boolean found = false;
			if (i < j) {
				if (this.pool[i] != item)
					continue;
				found = true;
			}
			return found;
		}
	}

	private PoolItems.Item removeLast() {
		int last = -1 + this.available;
		PoolItems.Item item = this.pool[last];
		this.pool[last] = null;
		this.available = (-1 + this.available);
		return item;
	}

	public PoolItems.Item acquire() {
		synchronized (this.pool) {
			if (this.available > 0)
				return removeLast();
			// Under the cap, the new item is pushed and popped straight back so it counts toward
			// created; past the cap, an uncounted item is returned.
			if (this.created < this.maxSize) {
				PoolItems.Item item = new PoolItems.Item();
				this.pool[this.available] = item;
				this.available = (1 + this.available);
				this.created = (1 + this.created);
				return removeLast();
			}
			return new PoolItems.Item();
		}
	}

	public boolean release(PoolItems.Item item) {
		synchronized (this.pool) {
			if (contains(item)) {
				throw new IllegalStateException("Already in the pool!");
			}

			// When the array is full the item is not stored, yet true is still returned.
			if (this.available < this.pool.length) {
				this.pool[this.available] = item;
				this.available = (1 + this.available);
				return true;
			}
			return true;
		}
	}

	public void clear() {
		synchronized (this.pool) {
			this.created -= this.available;
			this.available = 0;
			for (int i = 0; i < this.maxSize; i++) 
				this.pool[i] = null;
		}
	}
}
