/*
 * Abstract source of integers with a shared default backed by ThreadLocalRandom. Companion is a
 * DefaultImpl that looks up getDefault() on each call, so it works even though Companion is
 * created before defaultRandom during static initialization.
 */
package app.random;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RandomBase {
    public static final DefaultImpl Companion = new DefaultImpl(null);
    private static final RandomBase defaultRandom = new ThreadLocalRandom();

    public abstract int nextInt();

    public abstract int nextIntBounded(int i);

    public static final RandomBase getDefault() {
        return defaultRandom;
    }

    public static final class DefaultImpl extends RandomBase implements Serializable {
        public int nextInt() {
            return RandomBase.getDefault().nextInt();
        }

        public int nextIntBounded(int bound) {
            return RandomBase.getDefault().nextIntBounded(bound);
        }

        private DefaultImpl() {
        }

        /**
         * This public constructor only delegates to the private one; Companion passes null as the
         * marker.
         */
        public DefaultImpl(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
