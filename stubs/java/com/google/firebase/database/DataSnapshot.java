/*
 * Stand-in for the Firebase Realtime Database SDK: the value at a location when it was read.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        // Turns any non-string into text, where Firebase throws a DatabaseException; a Long read
        // as Integer throws ClassCastException here, while Firebase converts it.
        if (type == String.class && !(value instanceof String)) {
            return type.cast(String.valueOf(value));
        }
        return type.cast(value);
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String last = null;
        for (String p : DatabaseReference.split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(p) : null;
            last = p;
        }
        return new DataSnapshot(last, node);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(String.valueOf(e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }
}
