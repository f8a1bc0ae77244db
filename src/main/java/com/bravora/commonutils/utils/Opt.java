package com.bravora.commonutils.utils;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A value that may be absent.
 */
public class Opt<T> {

    private final T value;

    private Opt(T value) {
        this.value = value;
    }

    public static <T> Opt<T> ofNullable(T value) {
        return new Opt<>(value);
    }

    public <R> Opt<R> map(Function<? super T, ? extends R> mapper) {
        return new Opt<>(value == null ? null : mapper.apply(value));
    }

    /** The value, or what the supplier gives when there is none. */
    public T orElseGet(Supplier<? extends T> other) {
        return value != null ? value : other.get();
    }
}
