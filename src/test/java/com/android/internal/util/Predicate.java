package com.android.internal.util;

/**
 * Host shim: Fresco 0.8.1 refers to this hidden platform interface, which Android SDK 35 (the
 * Robolectric host) no longer ships.
 */
public interface Predicate<T> {
    /**
     * Declared in the hidden package name so Fresco's references to it resolve.
     */
    boolean apply(T t);
}
