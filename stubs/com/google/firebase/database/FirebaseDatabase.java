// Stand-in for the Firebase Realtime Database client (not served here): a small in-memory
// replacement. One tree per process (per class loader), loaded at first use from the classpath
// resource /firebase-database.json. Nodes are TreeMap<String,Object>; leaves are String, Long,
// Double or Boolean. Empty nodes disappear, as in the real database.
package com.google.firebase.database;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    /**
     * Unlike the real client, the tree lives only in this static field: writes are never sent to a
     * server or kept on disk, so they are lost when the process ends.
     */
    private static Object root;          // whole tree; null when empty
    private static boolean loaded;
    private static long lastPushId;

    private FirebaseDatabase() {
    }

    /**
     * Returns one shared instance without any app setup or network connection, whereas the real
     * getInstance() throws when no default FirebaseApp has been initialized.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(normalize(path));
    }

    // ---- tree helpers used by DatabaseReference / DataSnapshot ----

    static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String s : split(path)) {
            if (sb.length() > 0) sb.append('/');
            sb.append(s);
        }
        return sb.toString();
    }

    static List<String> split(String path) {
        List<String> out = new ArrayList<String>();
        if (path == null) return out;
        for (String s : path.split("/")) {
            if (s.length() > 0) out.add(s);
        }
        return out;
    }

    /** Unique keys that sort (as strings) in creation order. */
    static synchronized String nextPushKey() {
        // Keys differ from Firebase's 20-character keys of timestamp and random characters: here
        // they are '-' and 19 decimal digits of the clock in milliseconds times 1000, raised by
        // one on collision. For example, two calls within one millisecond give keys ending in
        // ...000 and ...001.
        long id = Math.max(System.currentTimeMillis() * 1000L, lastPushId + 1);
        lastPushId = id;
        return String.format("-%019d", id);
    }

    /** Deep copy of the value at path (null when absent). */
    static synchronized Object read(String path) {
        Object node = tree();
        for (String key : split(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return copy(node);
    }

    /** Stores value (already in tree form, null removes) at path. */
    static synchronized void write(String path, Object value) {
        root = setAt(tree(), split(path), 0, value);
    }

    private static Object setAt(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        @SuppressWarnings("unchecked")
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>();
        Object child = setAt(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> out = new TreeMap<String, Object>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            out.put(String.valueOf(e.getKey()), copy(e.getValue()));
        }
        return out;
    }

    /** Converts a value given to setValue/updateChildren into tree form (null if empty). */
    static Object toTree(Object v) {
        if (v == null) return null;
        if (v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Number) {
            if (v instanceof Double || v instanceof Float) {
                double d = ((Number) v).doubleValue();
                if (d == Math.rint(d) && Math.abs(d) < 9.0e15) return (long) d;
                return d;
            }
            return ((Number) v).longValue();
        }
        Map<String, Object> out = new TreeMap<String, Object>();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                put(out, String.valueOf(e.getKey()), toTree(e.getValue()));
            }
        } else {
            // plain model object: public getters (getFoo / isFoo -> "foo")
            try {
                for (Method m : v.getClass().getMethods()) {
                    if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                            || m.getDeclaringClass() == Object.class) continue;
                    String n = m.getName();
                    String prop = null;
                    if (n.startsWith("get") && n.length() > 3) prop = n.substring(3);
                    else if (n.startsWith("is") && n.length() > 2
                            && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                        prop = n.substring(2);
                    }
                    if (prop == null) continue;
                    prop = Character.toLowerCase(prop.charAt(0)) + prop.substring(1);
                    put(out, prop, toTree(m.invoke(v)));
                }
            } catch (Exception e) {
                throw new RuntimeException("Cannot serialize " + v.getClass().getName(), e);
            }
        }
        return out.isEmpty() ? null : out;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        if (value != null) map.put(key, value);
    }

    // ---- loading the shipped data ----

    private static Object tree() {
        if (!loaded) {
            loaded = true;
            root = load();
        }
        return root;
    }

    private static Object load() {
        InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-database.json");
        if (in == null) return null;
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            in.close();
            return fromJson(new JSONObject(new String(buf.toByteArray(), "UTF-8")));
        } catch (Exception e) {
            throw new RuntimeException("Cannot read /firebase-database.json", e);
        }
    }

    private static Object fromJson(Object j) throws Exception {
        Map<String, Object> out = new TreeMap<String, Object>();
        if (j instanceof JSONObject) {
            JSONObject o = (JSONObject) j;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                put(out, k, fromJson(o.get(k)));
            }
        } else {
            return j == JSONObject.NULL ? null : toTree(j);
        }
        return out.isEmpty() ? null : out;
    }
}
