package com.pelnenix.bearing.client.eventguide.list.multilevel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Objects kept by list position; the oldest one is dropped when the capacity is reached.
 */
public class IndexedQueue {

    private final Map<Integer, Object> items;

    public IndexedQueue(final int capacity) {
        items = new LinkedHashMap<Integer, Object>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Integer, Object> eldest) {
                return size() > capacity;
            }
        };
    }

    /** The object kept for the position, or null. */
    public Object get(int position) {
        return items.get(position);
    }

    public void add(int position, Object obj) {
        items.put(position, obj);
    }
}
