/*
 * Part of the in-memory replacement of the Firebase realtime database: a path into the tree, with
 * the reads and writes the app makes there.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private static long pushCount;
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        String joined = (path + "/" + childPath).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new DatabaseReference(database, joined);
    }

    /** A child under a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            return child(String.format("-%013d%06d", System.currentTimeMillis(), pushCount++));
        }
    }

    /** Replaces the node; null removes it. */
    public Task<Void> setValue(Object value) {
        synchronized (database) {
            write(path.split("/"), toNode(value));
        }
        return Tasks.forResult(null);
    }

    /** Sets only the named children, leaving the others as they are. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            child(entry.getKey()).setValue(entry.getValue());
        }
        return Tasks.forResult(null);
    }

    /** Answers once, later, on the main thread, with the node as it is then. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object node;
            synchronized (database) {
                node = toNode(new DataSnapshot(database.root).child(path).getValue());
            }
            listener.onDataChange(new DataSnapshot(node));
        });
    }

    @SuppressWarnings("unchecked")
    private void write(String[] keys, Object node) {
        TreeMap<String, Object> parent = database.root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = parent.get(keys[i]);
            if (!(next instanceof TreeMap)) {
                next = new TreeMap<String, Object>();
                parent.put(keys[i], next);
            }
            parent = (TreeMap<String, Object>) next;
        }
        // A node left with no children reads as missing, since toNode drops empty nodes.
        if (node == null) parent.remove(keys[keys.length - 1]);
        else parent.put(keys[keys.length - 1], node);
    }

    /** Copies a value into the tree's form: maps and models become nodes, a model's getters its children. */
    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        TreeMap<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toNode(entry.getValue());
                if (child != null) node.put(String.valueOf(entry.getKey()), child);
            }
        } else {
            for (Method getter : value.getClass().getMethods()) {
                String name = getter.getName();
                if (name.startsWith("get") && name.length() > 3 && getter.getParameterCount() == 0
                        && !Modifier.isStatic(getter.getModifiers()) && getter.getDeclaringClass() != Object.class) {
                    try {
                        Object child = toNode(getter.invoke(value));
                        if (child != null) {
                            node.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), child);
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }
}
