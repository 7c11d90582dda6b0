package com.obvelia.base.recyclerview;

/**
 * The name MultiItemTypeAdapter uses for an ItemViewTypeProvider.
 */
public interface ItemViewTypeSupport<T> extends ItemViewTypeProvider<T> {
}
