/*
 * Maps each key to an ArrayList of values that add creates on first use, keeping insertion order
 * and duplicates per key.
 */
package com.melbezo.download.providers.utility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class MultiValueMap<K, V> {
    HashMap<K, Collection<V>> valuesByKey = new HashMap<K, Collection<V>>();

    public void add(K key, V value) {
        Collection<V> values;
        if (!valuesByKey.containsKey(key)) {
            values = new ArrayList<V>();
            valuesByKey.put(key, values);
        } else {
            values = valuesByKey.get(key);
        }

        values.add(value);
    }

    public Collection<K> keys() {
        return valuesByKey.keySet();
    }

    /**
     * Returns null, not an empty collection, for a key never added; otherwise it returns the
     * stored list itself, so changes to it show in the map.
     */
    public Collection<V> get(K key) {
        return valuesByKey.get(key);
    }

    public boolean containsKey(K key) {
        return valuesByKey.containsKey(key);
    }
}
