package com.evvenix.component.utils.collections;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list that holds its items weakly, so a listed Handler or screen can still be collected;
 * collected items drop out.
 */
public class WeakArrayList<T> implements Iterable<T> {

    private final ArrayList<WeakReference<T>> mItems = new ArrayList<WeakReference<T>>();

    public synchronized boolean add(T item) {
        // Collected entries are dropped on add and on size, so dead references don't pile up.
        purge();
        // Duplicates are not checked, so the same item can be listed twice.
        return mItems.add(new WeakReference<T>(item));
    }

    public synchronized boolean remove(T item) {
        boolean found = false;
        for (Iterator<WeakReference<T>> it = mItems.iterator(); it.hasNext(); ) {
            // Dead entries met along the way are removed too.
            T t = it.next().get();
            if (t == null) {
                it.remove();
            } else if (!found && (t == item || t.equals(item))) {
                it.remove();
                found = true;
            }
        }
        return found;
    }

    public synchronized boolean contains(T item) {
        for (WeakReference<T> ref : mItems) {
            T t = ref.get();
            if (t != null && (t == item || t.equals(item))) {
                return true;
            }
        }
        return false;
    }

    public synchronized int size() {
        purge();
        return mItems.size();
    }

    /**
     * Iterates over a copy of the live items.
     */
    @Override
    public synchronized Iterator<T> iterator() {
        // This is a copy, so callers can add or remove while iterating without a
        // ConcurrentModificationException. The items are held strongly until the copy is gone.
        ArrayList<T> live = new ArrayList<T>();
        for (WeakReference<T> ref : mItems) {
            T t = ref.get();
            if (t != null) {
                live.add(t);
            }
        }
        return live.iterator();
    }

    private void purge() {
        for (Iterator<WeakReference<T>> it = mItems.iterator(); it.hasNext(); ) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }
}
