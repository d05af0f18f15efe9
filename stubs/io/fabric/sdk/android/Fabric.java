// Stand-in for Fabric (io.fabric.sdk.android), which no registry serves: it keeps the kits that
// the app starts, so that their getInstance() finds them. It sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {
    private static final Map<Class<?>, Kit> kits = new LinkedHashMap<>();
    private static final Fabric instance = new Fabric();

    public static Fabric with(Context context, Kit... started) {
        for (Kit kit : started) {
            kit.attach(context.getApplicationContext());
            kits.put(kit.getClass(), kit);
        }
        return instance;
    }

    public static <T extends Kit> T getKit(Class<T> type) {
        // Null before any with(), where Fabric throws IllegalStateException.
        return type.cast(kits.get(type));
    }
}
