// Stand-in for CrashlyticsCore (com.crashlytics.android.core), which no registry serves: keeps the
// custom keys that the app sets.
package com.crashlytics.android.core;

import java.util.HashMap;
import java.util.Map;

public class CrashlyticsCore {
    public final Map<String, Object> keys = new HashMap<>();

    public void setString(String key, String value) {
        keys.put(key, value);
    }

    public void setBool(String key, boolean value) {
        keys.put(key, value);
    }
}
