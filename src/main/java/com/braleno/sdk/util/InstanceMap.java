/*
 * Stores each value in a WeakReference under its key in a HashMap, and synchronizes every method
 * on the instance so that threads share one consistent map.
 */
package com.braleno.sdk.util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Keys to live instances, held weakly so that a map entry does not keep an instance alive.
 */
public class InstanceMap<K, V> {

    private final Map<K, WeakReference<V>> map = new HashMap<>();

    public synchronized void put(K key, V value) {
        map.put(key, new WeakReference<>(value));
    }

    /**
     * Null when the key is unknown or its instance was collected.
     */
    public synchronized V get(K key) {
        WeakReference<V> ref = map.get(key);
        // A collected value reads as null, the same as an unknown key.
        return ref == null ? null : ref.get();
    }

    public synchronized int size() {
        return map.size();
    }
}
