// Stand-in for Fabric's Kit (io.fabric.sdk.android), which no registry serves: a kit that
// Fabric.with hands the application context.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    private Context context;

    void attach(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
