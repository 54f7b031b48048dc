package com.android.vtuner.utils;

/**
 * android.util.LruCache with a simpler hook: subclasses override entryEvicted, which runs for
 * every entry pushed out by the size limit or by evictAll. Entries taken out with remove or
 * replaced by put do not reach it.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

	public LruCache(int maxSize) {
		super(maxSize);
	}

	/**
	 * Called after an entry has been evicted. Does nothing by default.
	 */
	protected void entryEvicted(K key, V oldValue) {
	}

	@Override
	protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
		if (evicted) {
			entryEvicted(key, oldValue);
		}
	}
}
