/*
 * Stand-in for Firebase Realtime Database (com.google.firebase.database.FirebaseDatabase): the
 * server is replaced by one in-memory JSON tree, loaded at first use from the file named by the
 * system property "firebase.database.file" (absent property or file: an empty tree). Listeners are
 * called on the main looper. reset() drops the tree and every listener.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Every write and listener registration runs under LOCK against the one static tree. update copies
 * each watched node, applies the writes, and posts a fresh DataSnapshot only where the node
 * changed. addListener posts the current node at once.
 */
public class FirebaseDatabase {

    public static final String FILE_PROPERTY = "firebase.database.file";

    static final Object LOCK = new Object();

    /** Maps models like the real client: @PropertyName names a field, @Exclude leaves it out. */
    static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field f) {
                    // Only fields reach these hooks, so @PropertyName and @Exclude on getter
                    // methods have no effect here and private fields are mapped as well; the real
                    // SDK's mapper works through public fields, getters and setters and honours
                    // these annotations on methods.
                    PropertyName name = f.getAnnotation(PropertyName.class);
                    return name != null ? name.value() : f.getName();
                }
            })
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(Exclude.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> c) {
                    return false;
                }
            })
            .create();

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static JsonObject root;
    private static final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** Drops the tree and all listeners; the next use reloads the file the property names. */
    public static void reset() {
        synchronized (LOCK) {
            root = null;
            registrations.clear();
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        // Only empty segments are dropped and no character is rejected, unlike the real client,
        // which throws DatabaseException for a path containing '.', '#', '$', '[' or ']'.
        return new DatabaseReference(normalize(path));
    }

    // ---- the tree ----

    private static JsonObject root() {
        if (root == null) {
            root = new JsonObject();
            String name = System.getProperty(FILE_PROPERTY);
            if (name != null && new File(name).isFile()) {
                try (Reader reader = Files.newBufferedReader(new File(name).toPath(), StandardCharsets.UTF_8)) {
                    JsonElement loaded = JsonParser.parseReader(reader);
                    if (loaded.isJsonObject()) {
                        root = loaded.getAsJsonObject();
                    }
                } catch (Exception e) {
                    throw new DatabaseException("Cannot load " + name + ": " + e.getMessage(), e);
                }
            }
        }
        return root;
    }

    static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        for (String segment : segments(path)) {
            if (out.length() > 0) {
                out.append('/');
            }
            out.append(segment);
        }
        return out.toString();
    }

    static List<String> segments(String path) {
        List<String> list = new ArrayList<>();
        if (path != null) {
            for (String s : path.split("/")) {
                if (!s.isEmpty()) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    static String join(String base, String path) {
        return normalize(base + "/" + path);
    }

    static String lastSegment(String path) {
        List<String> segs = segments(path);
        return segs.isEmpty() ? null : segs.get(segs.size() - 1);
    }

    /** The node at path under start, or null when there is none. */
    static JsonElement nodeAt(JsonElement start, String path) {
        JsonElement node = start;
        for (String segment : segments(path)) {
            if (node == null) {
                return null;
            }
            if (node.isJsonObject()) {
                node = node.getAsJsonObject().get(segment);
            } else if (node.isJsonArray()) {
                int index = indexOf(segment);
                JsonArray array = node.getAsJsonArray();
                node = index >= 0 && index < array.size() ? array.get(index) : null;
            } else {
                return null;
            }
        }
        return node == null || node.isJsonNull() ? null : node;
    }

    private static int indexOf(String segment) {
        try {
            return Integer.parseInt(segment);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A written value as a tree: nulls and empty objects dropped; null when nothing is left. */
    static JsonElement toTree(Object value) {
        if (value == null) {
            return null;
        }
        JsonElement tree = value instanceof JsonElement ? ((JsonElement) value).deepCopy() : GSON.toJsonTree(value);
        return clean(tree);
    }

    private static JsonElement clean(JsonElement tree) {
        if (tree == null || tree.isJsonNull()) {
            return null;
        }
        if (tree.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : tree.getAsJsonObject().entrySet()) {
                JsonElement child = clean(e.getValue());
                if (child != null) {
                    out.add(e.getKey(), child);
                }
            }
            return out.size() == 0 ? null : out;
        }
        if (tree.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : tree.getAsJsonArray()) {
                JsonElement child = clean(e);
                // Null items stay as JsonNull so later indices keep their place; the real database
                // stores a list as an object keyed by index and leaves null positions out.
                out.add(child == null ? JsonNull.INSTANCE : child);
            }
            return out.size() == 0 ? null : out;
        }
        return tree;
    }

    /** Replaces the node at segs[i..] under obj; returns whether obj is left empty. */
    private static boolean setIn(JsonObject obj, List<String> segs, int i, JsonElement value) {
        String key = segs.get(i);
        if (i == segs.size() - 1) {
            if (value == null) {
                obj.remove(key);
            } else {
                obj.add(key, value);
            }
            return obj.size() == 0;
        }
        JsonElement next = obj.get(key);
        if (next != null && next.isJsonArray()) {
            JsonObject converted = new JsonObject();
            JsonArray array = next.getAsJsonArray();
            for (int k = 0; k < array.size(); k++) {
                if (!array.get(k).isJsonNull()) {
                    converted.add(String.valueOf(k), array.get(k));
                }
            }
            next = converted;
            obj.add(key, next);
        }
        if (next == null || !next.isJsonObject()) {
            if (value == null) {
                return obj.size() == 0;
            }
            next = new JsonObject();
            obj.add(key, next);
        }
        if (setIn(next.getAsJsonObject(), segs, i + 1, value)) {
            obj.remove(key);
        }
        return obj.size() == 0;
    }

    // ---- writes and listeners ----

    /** Replaces each named node (paths relative to base) and tells the listeners whose data changed. */
    static void update(String base, Map<String, Object> values) {
        synchronized (LOCK) {
            JsonObject tree = root();
            Map<Registration, JsonElement> before = new HashMap<>();
            for (Registration r : registrations) {
                JsonElement node = nodeAt(tree, r.path);
                before.put(r, node == null ? null : node.deepCopy());
            }
            // Entries are applied one by one in map order, so overlapping keys such as "a" and
            // "a/b" silently depend on that order; the real client rejects an update in which one
            // path is an ancestor of another.
            for (Map.Entry<String, Object> e : values.entrySet()) {
                List<String> segs = segments(join(base, e.getKey()));
                JsonElement value = toTree(e.getValue());
                if (segs.isEmpty()) {
                    root = value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
                    tree = root;
                } else {
                    setIn(tree, segs, 0, value);
                }
            }
            for (Registration r : new ArrayList<>(registrations)) {
                JsonElement after = nodeAt(tree, r.path);
                if (!Objects.equals(before.get(r), after)) {
                    deliver(r, after);
                }
            }
        }
    }

    static void addListener(String path, String orderBy, ValueEventListener listener) {
        synchronized (LOCK) {
            Registration r = new Registration(path, orderBy, listener);
            registrations.add(r);
            deliver(r, nodeAt(root(), path));
        }
    }

    static void removeListener(String path, ValueEventListener listener) {
        synchronized (LOCK) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration r = registrations.get(i);
                if (r.path.equals(path) && r.listener == listener) {
                    registrations.remove(i);
                }
            }
        }
    }

    /** Posts the value as it is now to the main looper, if the listener is still registered then. */
    private static void deliver(final Registration r, JsonElement node) {
        final DataSnapshot snapshot = new DataSnapshot(lastSegment(r.path), node == null ? null : node.deepCopy(), r.orderBy);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                boolean active;
                synchronized (LOCK) {
                    active = registrations.contains(r);
                }
                if (active) {
                    r.listener.onDataChange(snapshot);
                }
            }
        });
    }

    static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class Registration {
        final String path;
        final String orderBy;
        final ValueEventListener listener;

        Registration(String path, String orderBy, ValueEventListener listener) {
            this.path = path;
            this.orderBy = orderBy;
            this.listener = listener;
        }
    }
}
