package ru.garvefen.mobilebanksdk.modulity.module;

import android.content.Context;

/**
 * Component that is initialized with context.
 */

public interface ContextInitializer {
    /**
     * Receives the context the component needs to set itself up.
     */
    void initialize(Context context);
}
