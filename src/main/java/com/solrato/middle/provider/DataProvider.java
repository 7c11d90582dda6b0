package com.solrato.middle.provider;

import java.util.Collections;
import java.util.List;

/**
 * A store in the data warehouse: it takes values of type K and offers a value of type V. The
 * manager finds a store by its two type arguments (see ProviderTypes). A store implements one
 * way of taking a value (update, setData or accept) and one way of offering it (getValue, getData,
 * provide or getTracker); the other names lead to those.
 */
public interface DataProvider<K, V> {

    /** Hands a value to the store; true when it was taken. */
    default boolean dispatch(K value) {
        return update(value);
    }

    default boolean update(K value) {
        return setData(value);
    }

    default boolean setData(K value) {
        return accept(value);
    }

    default boolean accept(K value) {
        return false;
    }

    /** A named action for the store (for a store that takes text, the text itself). */
    @SuppressWarnings("unchecked")
    default void trigger(String action) {
        update((K) action);
    }

    default void handle(String action) {
        trigger(action);
    }

    default V getValue() {
        return getData();
    }

    default V value() {
        return getValue();
    }

    default V getData() {
        return provide();
    }

    default V provide() {
        return getTracker();
    }

    default V getTracker() {
        return null;
    }

    /** Among stores of one kind the highest priority wins. */
    default int getPriority() {
        return 0;
    }

    default int priority() {
        return getPriority();
    }

    /** The stores this one manages (only the manager has any). */
    default List<DataProvider<?, ?>> getProviders() {
        return Collections.emptyList();
    }
}
