/*
 * Gives each thread its own unshared Random, so threads never contend on one instance.
 */
package app.random;

import java.util.Random;

/**
 * One Random per thread, made on the thread's first get().
 */
final class RandomHolder extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
