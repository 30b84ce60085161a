/*
 * Stand-in for the Firebase Realtime Database SDK: a location in the in-memory tree of
 * FirebaseDatabase.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    static final class Watch {
        final List<String> path;
        final ValueEventListener listener;

        Watch(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private final FirebaseDatabase db;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String p : path.split("/")) {
            if (!p.isEmpty()) {
                parts.add(p);
            }
        }
        return parts;
    }

    public DatabaseReference child(String child) {
        List<String> p = new ArrayList<>(path);
        p.addAll(split(child));
        return new DatabaseReference(db, p);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * Writes synchronously and returns void, where Firebase returns a Task<Void> that completes
     * later.
     */
    public void setValue(Object value) {
        synchronized (db) {
            if (path.isEmpty()) {
                db.root.clear();
                if (value instanceof Map) {
                    db.root.putAll(copy((Map<?, ?>) value));
                }
            } else {
                Map<String, Object> parent = db.root;
                for (String p : path.subList(0, path.size() - 1)) {
                    Object next = parent.get(p);
                    if (!(next instanceof Map)) {
                        next = new LinkedHashMap<String, Object>();
                        parent.put(p, next);
                    }
                    parent = cast(next);
                }
                String key = path.get(path.size() - 1);
                if (value == null) {
                    parent.remove(key);
                } else {
                    parent.put(key, value instanceof Map ? copy((Map<?, ?>) value) : value);
                }
            }
        }
        notifyWatches();
    }

    public void removeValue() {
        setValue(null);
    }

    /**
     * Calls doTransaction once under the lock and always reports committed with no error; Firebase
     * may rerun it on fresh data.
     */
    public void runTransaction(Transaction.Handler handler) {
        DataSnapshot result;
        synchronized (db) {
            Transaction.Result r = handler.doTransaction(new MutableData(snapshot().getValue()));
            setValue(r.data.value);
            result = snapshot();
        }
        db.post(() -> handler.onComplete(null, true, result));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = snapshot();
        db.post(() -> listener.onDataChange(snapshot));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (db) {
            db.watches.add(new Watch(path, listener));
        }
        addListenerForSingleValueEvent(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (db) {
            db.watches.removeIf(w -> w.listener == listener);
        }
    }

    private DataSnapshot snapshot() {
        synchronized (db) {
            Object node = db.root;
            for (String p : path) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(p) : null;
            }
            return new DataSnapshot(getKey(), node instanceof Map ? copy((Map<?, ?>) node) : node);
        }
    }

    private void notifyWatches() {
        List<Watch> affected = new ArrayList<>();
        synchronized (db) {
            for (Watch w : db.watches) {
                // A watch fires when either path is a prefix of the other, even if its value is
                // unchanged; Firebase raises value events only when data changes.
                int n = Math.min(w.path.size(), path.size());
                if (w.path.subList(0, n).equals(path.subList(0, n))) {
                    affected.add(w);
                }
            }
        }
        for (Watch w : affected) {
            new DatabaseReference(db, w.path).addListenerForSingleValueEvent(w.listener);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    private static Map<String, Object> copy(Map<?, ?> map) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            Object v = e.getValue();
            out.put(String.valueOf(e.getKey()), v instanceof Map ? copy((Map<?, ?>) v) : v);
        }
        return out;
    }
}
