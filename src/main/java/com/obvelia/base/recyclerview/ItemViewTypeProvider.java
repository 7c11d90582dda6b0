/*
 * Maps a list item to the view type number used for it.
 */
package com.obvelia.base.recyclerview;

public interface ItemViewTypeProvider<T> {

    int getItemViewType(T item);

}
