package com.solrato.middleware.shake.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import com.brimevex.mall.utils.ActivityStack
import com.solrato.middleware.shake.R
import com.solrato.middleware.shake.binding.FeedbackDialogBinding
import com.solrato.middleware.shake.common.ShakeCommon
import com.solrato.middleware.shake.files.ShakeFiles
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileOutputStream

/**
 * What a shake opens: a dialog over the current screen offering to contact the service (the host
 * handles it), report a bug with a screenshot of the screen, write an e-mail, or close. Shake
 * detection resumes when the dialog goes away.
 */
object ShakeUi {

    private const val FEEDBACK_EMAIL = "feedback@shop.example"

    @JvmStatic
    fun startPage(onContact: Consumer<Context>) {
        val activity = ActivityStack.getTopActivity()
        if (activity == null || activity.isFinishing) {
            ShakeCommon.instance.resumeFrom("no_page")
            return
        }
        // Taken before the dialog covers the screen.
        val screenshot = capture(activity)
        val dialog = Dialog(activity)
        val binding = DataBindingUtil.inflate<FeedbackDialogBinding>(
            LayoutInflater.from(activity), R.layout.ms_feedback_dialog, null, false
        )
        binding.setViewModel(FeedbackDialogViewModel(object : FeedbackDialogViewModel.Listener {
            override fun onContact(view: View) {
                dialog.dismiss()
                onContact.accept(activity)
            }

            override fun onSubmit(view: View) {
                dialog.dismiss()
                ShakeCommon.instance.startBugReport(screenshot, activity)
            }

            override fun onEmail(view: View) {
                dialog.dismiss()
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$FEEDBACK_EMAIL"))
                try {
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    // No mail app.
                }
            }

            override fun onClose(view: View) {
                dialog.dismiss()
            }
        }))
        dialog.setContentView(binding.root)
        dialog.setOnDismissListener { ShakeCommon.instance.resumeFrom("dialog") }
        dialog.show()
    }

    /** The activity's window as a PNG in the shake folder, or null when it cannot be drawn. */
    private fun capture(activity: Activity): File? {
        return try {
            val view = activity.window.decorView
            if (view.width <= 0 || view.height <= 0) return null
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(android.graphics.Canvas(bitmap))
            val file = ShakeFiles.newScreenshotFile(activity) ?: return null
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 90, it) }
            bitmap.recycle()
            file
        } catch (e: Exception) {
            null
        }
    }
}
