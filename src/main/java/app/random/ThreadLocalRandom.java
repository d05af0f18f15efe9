package app.random;

import java.util.Random;

import app.support.k_2;

public final class ThreadLocalRandom extends AbstractRandom {
    private final RandomHolder holder = new RandomHolder();

    public Random current() {
        Object obj = this.holder.get();
        // The cast below is unchecked; the holder's value must be a Random.
        k_2.d(obj, "get(...)");
        return (Random) obj;
    }
}
