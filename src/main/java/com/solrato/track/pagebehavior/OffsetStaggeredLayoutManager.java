/*
 * Estimates a vertical or horizontal scroll offset for a staggered grid, which the platform does
 * not track for this layout. It collects the children overlapping the padded area, then adds the
 * distance the first of them sits before the padding start to a base offset. The base is the
 * running total of item sizes recorded before the smallest visible position. Sizes are recorded in
 * the order items are first seen, and only when that smallest position changes.
 */
package com.solrato.track.pagebehavior;

import android.support.annotation.NonNull;
import android.support.v7.widget.OrientationHelper;
import android.util.SparseIntArray;
import android.view.View;

import com.brimevex.mall.business.common.view.recycleView.StaggeredLayoutManagerWrapper;

import java.util.ArrayList;
import java.util.List;

public class OffsetStaggeredLayoutManager extends StaggeredLayoutManagerWrapper {
    // 上次计算时可见区域的最小位置
    private int lastMinPosition = -1;
    // 已记录item的累计大小
    private int accumulatedSize = -1;
    // position -> 截至该item的累计大小
    private SparseIntArray itemSizes;
    // 首个可见item之前的累计大小
    private int offsetBase = 0;

    /**
     * start and end are decorated edges along the layout orientation, and position is the adapter
     * position; toString just gives the default object text.
     */
    class ItemSpan {
        int start;
        int end;
        int position;

        ItemSpan(int start, int end, int position) {
            this.start = start;
            this.end = end;
            this.position = position;
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString();
        }
    }

    public OffsetStaggeredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
        itemSizes = new SparseIntArray();
    }

    /**
     * Returns 0 when there are no children, otherwise the estimate from the visible children.
     */
    public int getScrollOffset() {
        OrientationHelper helper = createHelper();
        int offset;
        if (getChildCount() == 0) {
            offset = 0;
        } else {
            List<ItemSpan> visibleItems = getVisibleItems(helper);
            offset = computeOffset(helper, visibleItems);
        }
        return offset;
    }

    private OrientationHelper createHelper() {
        return OrientationHelper.createOrientationHelper(this, getOrientation());
    }

    /**
     * A child counts as visible when it overlaps the padded range, even partly. The loop stops at
     * the first child that starts beyond the end, and the list follows child order, not position
     * order.
     */
    private List<ItemSpan> getVisibleItems(OrientationHelper helper) {
        int startSpace = helper.getStartAfterPadding();
        int endSpace = helper.getEndAfterPadding();
        int childCount = this.getChildCount();

        List<ItemSpan> visibleItems = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            if (child == null) {
                continue;
            }
            int childStart = helper.getDecoratedStart(child);
            int childEnd = helper.getDecoratedEnd(child);
            if (childEnd > startSpace && childStart < endSpace) {
                visibleItems.add(new ItemSpan(childStart, childEnd, this.getPosition(child)));
            }
            if (childStart > endSpace) {
                return visibleItems;
            }
        }
        return visibleItems;
    }

    private int computeOffset(OrientationHelper helper, List<ItemSpan> visibleItems) {
        // Returned as 0 when nothing is visible.
        int startOffset = 0;

        // No visible item gives an offset of 0.
        if (getChildCount() == 0 || visibleItems == null || visibleItems.size() < 1) {
            return startOffset;
        }

        ItemSpan firstSpan = visibleItems.get(0);
        ItemSpan lastSpan = visibleItems.get(visibleItems.size() - 1);
        //最顶部的位置
        int scrollOffset = helper.getStartAfterPadding();
        //最顶部的item位置
        int minPosition = Math.min(firstSpan.position, lastSpan.position);
        // Distance of the first visible child from the padding start; a child starting 150 px
        // above gives 150 once made absolute.
        startOffset = scrollOffset - firstSpan.start;
        // The size table and base are refreshed only when the smallest visible position changes;
        // otherwise only the in-item distance moves.
        if (lastMinPosition != minPosition) {
            for (ItemSpan visibleItem : visibleItems) {
                // Each position not yet stored gets the running total including its own size, so
                // positions 0, 1 and 2 of 300 each store 300, 600 and 900. Stored positions are
                // never updated.
                int index = itemSizes.indexOfKey(visibleItem.position);
                int size = Math.abs(visibleItem.end - visibleItem.start);
                if (index < 0) {
                    if (accumulatedSize == -1) {
                        accumulatedSize = size;
                    } else {
                        accumulatedSize += size;
                    }
                    itemSizes.put(visibleItem.position, accumulatedSize);
                }
            }
            if (minPosition <= 0) {
                offsetBase = 0;
            } else {
                // SparseIntArray.get returns 0 for a missing key, so when the previous position
                // was never seen, offsetBase keeps its old value.
                int previousValue = itemSizes.get(minPosition - 1);
                if (previousValue > 0) {
                    offsetBase = previousValue;
                }
            }
            lastMinPosition = minPosition;
        }
        // With offsetBase 900 for position 2 and the first child 150 px above the padding start,
        // the result is 150 + 900 = 1050.
        return Math.abs(startOffset) + offsetBase;
    }
}
