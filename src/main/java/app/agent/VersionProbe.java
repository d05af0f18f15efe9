/*
 * Returns the runtime Kotlin version as a string, or null when the Kotlin class is absent at
 * runtime.
 */
package app.agent;

public abstract class VersionProbe {
    public static String versionName() {
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
