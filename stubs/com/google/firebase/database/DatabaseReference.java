// Stand-in for the Firebase Realtime Database's reference (see FirebaseDatabase): a path in the tree.
// Values are stored as the real database stores them: lists as children "0", "1", ..., and other
// objects through their public getters (getX or isX as child "x").
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    private List<String> keys() {
        return path.isEmpty() ? new ArrayList<>() : Arrays.asList(path.split("/"));
    }

    /** As in the real database, the listener runs later on the main thread. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        List<String> keys = keys();
        String key = keys.isEmpty() ? null : keys.get(keys.size() - 1);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(key, database.baca(keys))));
    }

    /** Null removes the value. */
    public Task<Void> setValue(Object value) {
        try {
            // The write is done before returning and the task is already complete, unlike
            // Firebase, whose task completes once the server confirms the write.
            database.tulis(keys(), keTree(value));
            return Tasks.forResult(null);
        } catch (JSONException | ReflectiveOperationException e) {
            return Tasks.forException(e);
        }
    }

    private static Object keTree(Object value) throws JSONException, ReflectiveOperationException {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            boolean pecahan = value instanceof Double || value instanceof Float;
            return pecahan ? (Object) ((Number) value).doubleValue() : (Object) ((Number) value).longValue();
        }
        JSONObject node = new JSONObject();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Map keys are not checked here, while Firebase rejects keys containing . # $ [ ]
                // or /.
                node.putOpt(String.valueOf(entry.getKey()), keTree(entry.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                node.putOpt(String.valueOf(i), keTree(list.get(i)));
            }
        } else {
            // Only public getters are read here; Firebase also stores public fields and honours
            // @Exclude and @PropertyName.
            for (Method method : value.getClass().getMethods()) {
                String name = DataSnapshot.properti(method.getName(), method.getName().startsWith("is") ? 2 : 3);
                if (name != null && method.getParameterCount() == 0 && !Modifier.isStatic(method.getModifiers())
                        && method.getDeclaringClass() != Object.class
                        && (method.getName().startsWith("get") || method.getReturnType() == boolean.class)) {
                    node.putOpt(name, keTree(method.invoke(value)));
                }
            }
        }
        return node.length() == 0 ? null : node;
    }
}
