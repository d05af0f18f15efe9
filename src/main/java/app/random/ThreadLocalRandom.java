/*
 * Returns the Random stored in its RandomHolder, and fails with Kotlin's null-check exception if
 * the holder gives null.
 */
package app.random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalRandom extends AbstractRandom {
    private final RandomHolder holder = new RandomHolder();

    public Random current() {
        Object obj = this.holder.get();
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        return (Random) obj;
    }
}
