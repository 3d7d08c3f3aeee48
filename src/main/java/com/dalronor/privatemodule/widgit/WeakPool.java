/*
 * Fixed-capacity stack of weak references, with a default capacity of five and synchronized
 * acquire and release. release pushes until the array is full and then returns false. acquire pops
 * the newest entry and returns null when the pool is empty or the referent was collected.
 */
package com.dalronor.privatemodule.widgit;

import java.lang.ref.WeakReference;

public final class WeakPool<T> {

    private WeakReference<T>[] pool;
    /**
     * Index of the top entry; -1 means the pool is empty.
     */
    private int topIndex = -1;

    public WeakPool() {
        this(5);
    }

    @SuppressWarnings("unchecked")
    public WeakPool(int size) {
        pool = new WeakReference[size];
    }

    public synchronized T acquire() {
        if (topIndex == -1 || topIndex > pool.length) return null;
        T elem = pool[topIndex].get();
        pool[topIndex] = null;
        topIndex -= 1;
        return elem;
    }

    public synchronized boolean release(T instance) {
        if ((topIndex != -1) && topIndex >= pool.length - 1) {
            return false;
        }
        topIndex += 1;
        pool[topIndex] = new WeakReference<>(instance);
        return true;
    }

}
