package functions;

import rx.functions.Func1;

/**
 * Turns one response into another; handed to map as a Func1.
 */
public interface ResponseMapper<T, R> extends Func1<T, R> {
}
