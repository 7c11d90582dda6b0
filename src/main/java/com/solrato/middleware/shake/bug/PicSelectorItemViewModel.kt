package com.solrato.middleware.shake.bug

import android.databinding.BaseObservable
import android.text.TextUtils
import android.view.View
import com.solrato.middleware.shake.BR
import com.solrato.middleware.shake.common.ShakeCommon
import io.reactivex.functions.Consumer

/**
 * One picture slot of the feedback screen. A filled slot shows its picture and can be deleted; the
 * empty slot asks the host to pick up to [remain] pictures (request code 259, which the feedback
 * screen reads back).
 */
class PicSelectorItemViewModel(
    private val index: Int,
    private val remain: Int,
    private val onDelete: Consumer<Int>,
    private val onItem: Consumer<Int>
) : BaseObservable() {

    private var picPath: String? = null

    fun getPicPath(): String? = picPath

    fun setPicPath(path: String?) {
        picPath = path
        notifyPropertyChanged(BR.picPath)
    }

    fun isEmpty(): Boolean = TextUtils.isEmpty(picPath)

    fun onItemClick(view: View) {
        onItem.accept(index)
        if (isEmpty()) {
            ShakeCommon.instance.sendEvent(view.context, 259, remain)
        }
    }

    fun onDeleteClick(view: View) {
        if (!isEmpty()) {
            onDelete.accept(index)
        }
    }
}
