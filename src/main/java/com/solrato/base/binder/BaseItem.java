package com.solrato.base.binder;

/**
 * Marks a model that a {@link BaseBinder} can bind to a view.
 */
public interface BaseItem {
}
