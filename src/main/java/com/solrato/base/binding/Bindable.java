package com.solrato.base.binding;

import com.solrato.base.binder.BaseItem;

/**
 * Marks a response model that item binders bind directly.
 */
public interface Bindable extends BaseItem {
}
