package com.brimevex.mall.view.nested_recyclerview;

/**
 * A list at the bottom of a ParentRecyclerView that scrolls on its own once it reaches the top.
 */
public interface NestedScrollChild {
    /**
     * True while the child's own list is scrolled away from its top, so a downward drag belongs
     * to the child first.
     */
    boolean canScrollDown();
}
