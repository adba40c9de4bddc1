/*
 * Stand-in for Firebase Realtime Database DataSnapshot: an immutable copy of one node of the
 * in-memory tree. getValue() gives Maps, Lists, Long (integral numbers), Double, String, Boolean;
 * getValue(Class) maps with Gson (@PropertyName names, @Exclude skipped). Children come in key
 * order, or by the ordered child for a Query made with orderByChild.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers every call from the one JsonElement it holds, without reading the tree again; child
 * snapshots share parts of that element rather than copying it.
 */
public class DataSnapshot {

    private final String key;
    private final JsonElement value;
    private final String orderBy;

    DataSnapshot(String key, JsonElement value, String orderBy) {
        this.key = key;
        this.value = value;
        this.orderBy = orderBy;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return toJava(value);
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        try {
            return FirebaseDatabase.GSON.fromJson(value, valueType);
        } catch (RuntimeException e) {
            throw new DatabaseException("Failed to convert value to " + valueType.getName() + ": " + e.getMessage(), e);
        }
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(FirebaseDatabase.lastSegment(path), FirebaseDatabase.nodeAt(value, path), null);
    }

    public boolean hasChildren() {
        if (value != null && value.isJsonObject()) {
            return value.getAsJsonObject().size() > 0;
        }
        return value != null && value.isJsonArray() && value.getAsJsonArray().size() > 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue(), null));
            }
        } else if (value != null && value.isJsonArray()) {
            for (int i = 0; i < value.getAsJsonArray().size(); i++) {
                JsonElement item = value.getAsJsonArray().get(i);
                if (!item.isJsonNull()) {
                    children.add(new DataSnapshot(String.valueOf(i), item, null));
                }
            }
        }
        Collections.sort(children, new Comparator<DataSnapshot>() {
            @Override
            public int compare(DataSnapshot a, DataSnapshot b) {
                if (orderBy != null) {
                    int byChild = compareValues(FirebaseDatabase.nodeAt(a.value, orderBy), FirebaseDatabase.nodeAt(b.value, orderBy));
                    if (byChild != 0) {
                        return byChild;
                    }
                }
                return compareKeys(a.key, b.key);
            }
        });
        return children;
    }

    /** Keys that are 32-bit integers come first, numerically; other keys follow as strings. */
    static int compareKeys(String a, String b) {
        Integer ia = asInt(a);
        Integer ib = asInt(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        }
        if (ia != null || ib != null) {
            return ia != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Integer asInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Order of child values: missing, false, true, numbers, strings, then objects. */
    private static int compareValues(JsonElement a, JsonElement b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return ra < rb ? -1 : 1;
        }
        if (ra == 3) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        if (ra == 4) {
            return a.getAsString().compareTo(b.getAsString());
        }
        return 0;
    }

    private static int rank(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean() ? 2 : 1;
            }
            return p.isNumber() ? 3 : 4;
        }
        return 5;
    }

    private static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            // An object always becomes a Map here, even when its keys are 0, 1, 2 and so on; the
            // real SDK returns such array-like objects as a List.
            Map<String, Object> map = new LinkedHashMap<>();
            for (DataSnapshot child : new DataSnapshot(null, e, null).getChildren()) {
                map.put(child.key, toJava(child.value));
            }
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(toJava(item));
            }
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isString()) {
            return p.getAsString();
        }
        String text = p.getAsNumber().toString();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException notLong) {
            double d = Double.parseDouble(text);
            if (d == Math.rint(d) && Math.abs(d) < 9.0E15) {
                return (long) d;
            }
            return d;
        }
    }
}
