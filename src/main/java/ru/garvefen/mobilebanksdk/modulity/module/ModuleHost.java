package ru.garvefen.mobilebanksdk.modulity.module;

public interface ModuleHost {
    /**
     * Provide Id of host itself.
     * @return host Id.
     */
    Long getId();

    /**
     * Get item id for given start mode.
     * @param itemId start mode.
     * @return host item Id.
     */
    Integer getItemId(StartMode itemId);


    enum StartMode {
        MAIN,
        LOGIN;
        public static StartMode fromString(CharSequence value) {
            // Case is ignored, so "main" gives MAIN. Null gives null, and an unknown name throws
            // IllegalArgumentException.
            return value == null ? null : StartMode.valueOf(value.toString().toUpperCase(java.util.Locale.ROOT));
        }
    }
}
