// Stand-in for the Firebase Realtime Database's snapshot (see FirebaseDatabase): a copy of one
// place in the tree. getValue(Class) builds an object with its no-arg constructor and fills each
// property through its setter, or else through the field of that name that a getter reads.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

    public DataSnapshot child(String path) {
        Object node = value;
        String[] keys = path.split("/");
        for (String k : keys) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(k) : null;
        }
        return new DataSnapshot(keys[keys.length - 1], node);
    }

    public long getChildrenCount() {
        return value instanceof JSONObject ? ((JSONObject) value).length() : 0;
    }

    /** In the real database's key order: integer keys ascending as numbers, then the rest. */
    public Iterable<DataSnapshot> getChildren() {
        List<String> keys = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
        }
        keys.sort((a, b) -> {
            boolean angkaA = a.matches("-?\\d{1,18}"), angkaB = b.matches("-?\\d{1,18}");
            if (angkaA && angkaB) {
                return Long.compare(Long.parseLong(a), Long.parseLong(b));
            }
            return angkaA != angkaB ? (angkaA ? -1 : 1) : a.compareTo(b);
        });
        List<DataSnapshot> children = new ArrayList<>();
        for (String k : keys) {
            children.add(child(k));
        }
        return children;
    }

    /** String, Long, Double, Boolean, Map, or List where the keys are 0, 1, 2, ...; null when missing. */
    public Object getValue() {
        if (value instanceof Number) {
            Number n = (Number) value;
            return n.doubleValue() == n.longValue() ? (Object) n.longValue() : (Object) n.doubleValue();
        }
        if (!(value instanceof JSONObject) || getChildrenCount() == 0) {
            return value instanceof JSONObject ? null : value;
        }
        Map<String, Object> map = new HashMap<>();
        List<Object> list = new ArrayList<>();
        for (DataSnapshot child : getChildren()) {
            Object nilai = child.getValue();
            map.put(child.key, nilai);
            if (child.key.equals(String.valueOf(list.size()))) {
                list.add(nilai);
            }
        }
        // Only keys exactly 0 to n-1 give a list here; Firebase also gives a list, with nulls in
        // the gaps, when integer keys fill more than half of the range up to the largest key.
        return list.size() == map.size() ? list : map;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) ubah(type);
    }

    private Object ubah(Type type) {
        Class<?> kelas = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        try {
            if (value instanceof JSONObject && getChildrenCount() > 0 && kelas != Object.class
                    && kelas != String.class && !Map.class.isAssignableFrom(kelas)) {
                if (List.class.isAssignableFrom(kelas)) {
                    Type isi = ((ParameterizedType) type).getActualTypeArguments()[0];
                    List<Object> list = new ArrayList<>();
                    for (DataSnapshot child : getChildren()) {
                        list.add(child.ubah(isi));
                    }
                    return list;
                }
                Object objek = kelas.getDeclaredConstructor().newInstance();
                for (DataSnapshot child : getChildren()) {
                    isi(objek, child);
                }
                return objek;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Failure throws IllegalStateException here, where the Firebase mapper throws
            // DatabaseException.
            throw new IllegalStateException("Cannot convert " + key + " to " + type, e);
        }
        Object nilai = getValue();
        if (nilai == null || kelas == Object.class || kelas == boolean.class || kelas.isInstance(nilai)) {
            return nilai;
        }
        if (kelas == String.class) {
            return String.valueOf(nilai);
        }
        if (nilai instanceof Number) {
            Number n = (Number) nilai;
            if (kelas == int.class || kelas == Integer.class) return n.intValue();
            if (kelas == long.class || kelas == Long.class) return n.longValue();
            if (kelas == double.class || kelas == Double.class) return n.doubleValue();
            if (kelas == float.class || kelas == Float.class) return n.floatValue();
        }
        throw new IllegalStateException("Cannot convert " + key + " to " + type);
    }

    private static void isi(Object objek, DataSnapshot child) throws ReflectiveOperationException {
        boolean adaGetter = false;
        for (Method method : objek.getClass().getMethods()) {
            String name = properti(method.getName(), method.getName().startsWith("is") ? 2 : 3);
            if (child.key.equals(name) && method.getParameterCount() == 1 && method.getName().startsWith("set")) {
                method.invoke(objek, child.ubah(method.getGenericParameterTypes()[0]));
                return;
            }
            adaGetter |= child.key.equals(name) && method.getParameterCount() == 0;
        }
        for (Class<?> c = objek.getClass(); adaGetter && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(child.key)) {
                    field.setAccessible(true);
                    field.set(objek, child.ubah(field.getGenericType()));
                    return;
                }
            }
        }
    }

    /** getPoin, isDitandai and setPoin name the property poin, ditandai and poin; other names none. */
    static String properti(String method, int awal) {
        if (method.length() <= awal || !Character.isUpperCase(method.charAt(awal))
                || !(method.startsWith("get") || method.startsWith("set") || method.startsWith("is"))) {
            return null;
        }
        return Character.toLowerCase(method.charAt(awal)) + method.substring(awal + 1);
    }
}
