package com.samsung.dpd.sirius.utils;

/**
 * Two values kept together.
 *
 * @param <T0> type of the first value
 * @param <T1> type of the second value
 */
public class Pair<T0, T1> {

    private final T0 first;
    private final T1 second;

    public Pair(T0 first, T1 second) {
        this.first = first;
        this.second = second;
    }

    public T0 getFirst() {
        return first;
    }

    public T1 getSecond() {
        return second;
    }
}
