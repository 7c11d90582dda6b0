/*
 * Keeps the picture slots for the feedback form: one item view model per non-empty path, plus a
 * trailing empty slot while fewer than four pictures are set. Item delete and tap events come in
 * through actionCallback. A delete reports the remaining paths to itemChangesAction, and a tap
 * records selectedIndex for a later setPic. pics reads back the non-empty paths in slot order.
 */
package com.solrato.middleware.shake.bug

import android.text.TextUtils
import com.github.galnobex.libs.basic.vm.AViewModel
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer

class PicSelectorViewModel(pics: List<String>,
                           private val itemChangesAction: Consumer<List<String>>)
    : AViewModel<List<String>>() {

    companion object

    private val items: MutableList<PicSelectorItemViewModel> = mutableListOf()

    private var selectedIndex = -1

    /**
     * t1 names the event and t2 the slot index; both "del" and "item" dereference t2, so callers
     * always pass an index.
     */
    private val actionCallback = BiConsumer<String?, Int?> { t1, t2 ->
        when (t1) {
            "del" -> {
                // Reports the paths of every slot except t2 before removing it: slots [a, b,
                // empty] with t2 = 1 report [a] plus the empty slot's path, which is dropped if
                // empty when the list is rebuilt.
                itemChangesAction.accept(items.mapIndexedNotNull { index: Int, picSelectorItemViewModel: PicSelectorItemViewModel ->
                    picSelectorItemViewModel.getPicPath().takeIf { t2 == null || t2 != index }
                })
                items.removeAt(t2!!)
            }
            "item" -> {
                selectedIndex = t2!!
            }
        }
    }

    init {
        val onDelete = Consumer<Int> { pos -> actionCallback.accept("del", pos) }
        val onItem = Consumer<Int> { pos -> actionCallback.accept("item", pos) }

        // Empty paths are dropped first, so currentCount and the slot indices count only real
        // pictures.
        val currentPics = pics.filter { TextUtils.isEmpty(it).not() }
        val currentCount = currentPics.size

        currentPics.forEachIndexed { index: Int, s: String ->
            items.add(PicSelectorItemViewModel(index, 4 - currentCount, onDelete, onItem)).apply {
                items[index].setPicPath(s)
            }
        }

        // room left: append an empty slot for adding pictures
        if (currentCount < 4) {
            items.add(PicSelectorItemViewModel(currentCount, 4 - currentCount, onDelete, onItem))
        }

    }

    fun setPic(pic: String?, position: Int) {

        // A non-negative position wins; otherwise the last tapped slot is used. Example: position
        // -1 with selectedIndex 2 writes slot 2, while -1 with nothing tapped leaves every slot
        // unchanged.
        val p = if (position >= 0) {
            position
        } else if (selectedIndex >= 0) {
            selectedIndex
        } else {
            position
        }

        if (p >= 0) {
            items[p].setPicPath(pic)
        }

    }

    @get:JvmName("picsValue")
    val pics: List<String> get() = getPics()

    fun getPics(): List<String> {
        // Slots whose path is empty, including the add slot, are left out, so the result may be
        // shorter than items.
        return items.map { if (TextUtils.isEmpty(it.getPicPath())) null else it.getPicPath() }
                .mapNotNull { it }
    }

    fun getItem(position: Int): PicSelectorItemViewModel? {
        return if (isValidIndex(position)) {
            items[position]
        } else {
            null
        }
    }

    /** Slots past the last one (the empty add slot) are hidden. */
    fun isItemVisible(position: Int): Boolean = position in items.indices

    fun isValidIndex(position: Int): Boolean {
        return position >= 0 && position < items.size
    }
}
