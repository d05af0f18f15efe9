/*
 * The value type T is free, so one interface serves any kind of result.
 */
package callbacks;

/**
 * Receives one value: a picked item, a changed text, a loaded image or a load result.
 */
public interface StringCallback<T> {
    void onResult(T value);
}
