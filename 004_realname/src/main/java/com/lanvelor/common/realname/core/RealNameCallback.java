/*
 * Every method has a default, so an implementation overrides only what it needs, and onStart runs
 * before a request is sent.
 */
package com.lanvelor.common.realname.core;

/**
 * The module's one callback. An implementation overrides either pair: onSuccess and onResult hand
 * on to each other, and so do onFailed and onError.
 */
public interface RealNameCallback<T> {
    default void onStart() {
    }

    default void onFinish() {
    }

    /**
     * At least one of onSuccess or onResult must be overridden, because each default calls the
     * other and would recurse without end.
     */
    default void onSuccess(T t) {
        onResult(t);
    }

    @SuppressWarnings("unchecked")
    default void onResult(Object o) {
        onSuccess((T) o);
    }

    default void onFailed(String msg) {
        onError(msg);
    }

    default void onError(String msg) {
        onFailed(msg);
    }
}
