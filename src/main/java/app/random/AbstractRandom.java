/*
 * Subclasses only choose the Random; both draw methods fetch current() on every call.
 */
package app.random;

import java.util.Random;

/**
 * Draws every value from the java.util.Random that current() returns.
 */
public abstract class AbstractRandom extends RandomBase {
    public abstract Random current();

    public int nextInt() {
        return current().nextInt();
    }

    public int nextIntBounded(int bound) {
        // The bound must be positive; Random.nextInt throws IllegalArgumentException otherwise.
        return current().nextInt(bound);
    }
}
