// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served.
// Its config source is a local JSON file: the system property "firebase.remoteconfig.file" gives
// its path. The file holds one object; each key is a parameter, a string value is taken as is and
// any other value (number, boolean, object, array) as its JSON text. pushUpdate() stands in for
// the realtime channel: it reads the file again and tells the update listeners which keys changed.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONObject;

public class FirebaseRemoteConfig {
    public static final String SOURCE_PROPERTY = "firebase.remoteconfig.file";
    private static FirebaseRemoteConfig instance;

    private Map<String, String> fetched;
    private final Map<String, String> active = new HashMap<>();
    private final List<ConfigUpdateListener> listeners = new ArrayList<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Reads the config source; fails when the setting is missing or the file is unreadable. */
    private Map<String, String> readSource() throws FirebaseRemoteConfigException {
        String path = System.getProperty(SOURCE_PROPERTY);
        if (path == null || path.isEmpty()) {
            throw new FirebaseRemoteConfigException("no config source: set " + SOURCE_PROPERTY,
                    FirebaseRemoteConfigException.Code.CONFIG_UPDATE_UNAVAILABLE);
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, String.valueOf(json.get(key)));
            }
            return values;
        } catch (Exception e) {
            throw new FirebaseRemoteConfigException("cannot read config source " + path + ": " + e,
                    FirebaseRemoteConfigException.Code.UNKNOWN);
        }
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        try {
            fetched = readSource();
        } catch (FirebaseRemoteConfigException e) {
            return Tasks.forException(e);
        }
        return activate();
    }

    /** Makes the last fetched values the active ones; true when that changed them. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null || fetched.equals(active)) return Tasks.forResult(false);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(true);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> e : active.entrySet()) all.put(e.getKey(), new Value(e.getValue()));
        return all;
    }

    public synchronized ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
        return () -> { synchronized (FirebaseRemoteConfig.this) { listeners.remove(listener); } };
    }

    /** The realtime channel: fetches the source again and reports the changed keys to the listeners. */
    public void pushUpdate() {
        List<ConfigUpdateListener> targets;
        Set<String> changed = new HashSet<>();
        FirebaseRemoteConfigException error = null;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
            try {
                fetched = readSource();
                for (String k : fetched.keySet()) if (!fetched.get(k).equals(active.get(k))) changed.add(k);
                for (String k : active.keySet()) if (!fetched.containsKey(k)) changed.add(k);
            } catch (FirebaseRemoteConfigException e) {
                error = e;
            }
        }
        for (ConfigUpdateListener l : targets) {
            if (error != null) l.onError(error);
            else if (!changed.isEmpty()) l.onUpdate(new ConfigUpdate(changed));
        }
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String value;

        Value(String value) { this.value = value; }

        @Override public String asString() { return value; }

        @Override public long asLong() {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a long.", e);
            }
        }

        @Override public boolean asBoolean() {
            String v = value.trim().toLowerCase();
            if (v.matches("1|true|t|yes|y|on")) return true;
            if (v.matches("0|false|f|no|n|off|")) return false;
            throw new IllegalArgumentException("[Value: " + value + "] cannot be interpreted as a boolean.");
        }
    }
}
