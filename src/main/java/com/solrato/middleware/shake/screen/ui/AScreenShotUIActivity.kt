/*
 * Base screen for marking up a screenshot: onCreate disables the entry animation, inflates the
 * data-bound layout and then builds a ScreenViewModel, a full-size MarkView and a TitleViewModel,
 * each only if not set already. Screen actions from ScreenViewModel go to the MarkView, and the
 * title model's two callbacks go to the subclass hooks onMarkDone and onMarkCancelled. A back
 * press deletes the mark file named in the launching intent before the activity finishes.
 */
package com.solrato.middleware.shake.screen.ui

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.widget.FrameLayout
import com.github.galnobex.libs.basic.lifecycle.RxLifecycleActivity
import com.solrato.middleware.shake.R
import com.solrato.middleware.shake.binding.ScreenLayoutBinding
import com.solrato.middleware.shake.vm.ScreenViewModel
import com.solrato.middleware.shake.vm.TitleViewModel
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.File

abstract class AScreenShotUIActivity : RxLifecycleActivity() {
    lateinit var viewModel: ScreenViewModel
    lateinit var titleVM: TitleViewModel
    private lateinit var markView: MarkView

    lateinit var binding: ScreenLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing zero for both animation resources turns off the transition.
        overridePendingTransition(0, 0)

        setUpViews()
    }

    override fun onBackPressed() {
        deleteMarkFile()
        super.onBackPressed()
    }

    private fun setUpViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.ms_activity_screen_ui)

        // The isInitialized checks keep a view model that was assigned earlier instead of
        // replacing it.
        if (!::viewModel.isInitialized){
            viewModel = ScreenViewModel(this, Action {
                // This check is needed because the callback can run before markView has been
                // created.
                if (::markView.isInitialized) {
                    markView.handleScreenAction()
                }
            })
        }

        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        if (!::markView.isInitialized) {
            markView = MarkView(this)
            binding.container.addView(markView, layoutParams)
        }

        if (!::titleVM.isInitialized) {
            val model = TitleViewModel(Consumer<String> { onMarkDone() }, Action { onMarkCancelled() })
            model.setTitleText(getString(R.string.ms_label_mark))
            model.setButtonText(getString(R.string.ms_label_btn_next))
            titleVM = model
        }

        binding.screenModel = viewModel

        binding.titleModel = titleVM
    }

    abstract fun onMarkDone()
    abstract fun onMarkCancelled()

    fun isMarkReady(): Boolean {
        // Returns true when no MarkView exists yet, and otherwise lets the MarkView decide.
        return !::markView.isInitialized || markView.isReady()
    }

    fun deleteMarkFile() {
        // The path comes from the "intent_key_mark_file" extra, and the file is deleted only if it
        // exists.
        val file = File(intent.getStringExtra("intent_key_mark_file"))

        if (file.exists()) {
            file.delete()
        }
    }
}
