/*
 * Runs a bug-feedback screen where the user types a message and attaches up to four pictures, then
 * submits them with collected logs. onCreate wires a FeedBackViewModel to the text field and
 * starts three things: an upload-token request, a FeedbackWorker, and a picture list seeded from
 * the intent. Picture edits come back through onActivityResult and replace
 * binding.picSelectorModel with a new PicSelectorViewModel. Submission interrupts the worker,
 * reads its logs and takes one of two FeedbackSubmitter paths depending on whether a token
 * arrived. Success, failure and back navigation all end in onBackPressed, which clears ShakeFiles
 * and finishes the worker.
 */
package com.solrato.middleware.shake.bug

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.github.galnobex.libs.basic.lifecycle.RxLifecycleActivity
import com.github.galnobex.libs.basic.net.NetApi
import com.github.galnobex.libs.basic.net.error.ErrorDelegateController
import com.github.galnobex.libs.basic.net.executor.RxSchedulers
import com.github.galnobex.libs.utils.log.i
import com.google.gson.reflect.TypeToken
import com.solrato.middleware.shake.R
import com.solrato.middleware.shake.bug.entity.TokenReviewEntity
import com.solrato.middleware.shake.binding.FeedbackBindingBase
import com.solrato.middleware.shake.common.ShakeCommon
import com.solrato.middleware.shake.files.ShakeFiles
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.observers.LambdaObserver

internal class BugFeedbackActivity : RxLifecycleActivity() {

    companion object

    private lateinit var viewModel: FeedBackViewModel
    private lateinit var binding: FeedbackBindingBase

    private var tokenEntity: TokenReviewEntity.DataBean? = null
    private var worker: FeedbackWorker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.ms_activity_bug_feedback)

        viewModel = FeedBackViewModel(
                Consumer {
                    submitFeedback()
                },
                Action {
                    onBackPressed()
                })
        viewModel.setTitleText(getString(R.string.ms_label_bug_feedback))
        viewModel.setCommitText(getString(R.string.ms_label_commit))
        // Seeds the length from whatever text the field holds before the watcher below is
        // attached, since the watcher only fires on later edits.
        viewModel.contentLength = binding.idEdMessage.text.length

        binding.feedBackModel = viewModel

        binding.idEdMessage.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.updateContent(s)

                // Commit is enabled only while the updated content is non-empty; deleting the last
                // character disables it again.
                viewModel.setCommitEnabled(viewModel.contentLength > 0)
            }
        })

        // The token arrives asynchronously, so tokenEntity may still be null when the user
        // submits; submitFeedback checks for that.
        requestUploadToken()

        startWorker()

        initPicsFromIntent()
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Cleanup runs after super.onBackPressed; worker is nulled here, so the later onDestroy
        // skips its own finish call.
        ShakeCommon.instance.stopOnBackground()

        ShakeFiles.clear()

        worker?.let {
            it.interrupt()
            it.finish()
            worker = null
        }
    }

    override fun onDestroy() {
        worker?.let {
            it.interrupt()
            it.finish()
            worker = null
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 258: a marked picture comes back, 259: newly picked pictures come back
        if (requestCode == 258 && resultCode == RESULT_OK) {

            data ?: return
            // A missing bundle ends handling; a missing position key reads as 0 through
            // Bundle.getInt, so the first slot is replaced.
            val sourceData = data.getBundleExtra("intent_key_mark_source_data") ?: return
            val position = sourceData.getInt("bug_bundle_file_position")
            val outFilePath = data.getStringExtra("out_file")

            val selectorModel = binding.picSelectorModel

            selectorModel?.setPic(outFilePath, position)

        } else if (requestCode == 259 && resultCode == RESULT_OK) {

            val paths = ShakeCommon.instance.handleIntent(data) ?: return

            if (paths.isNotEmpty()) {

                val selectorModel = binding.picSelectorModel

                val pics = selectorModel?.pics

                val details = kotlin.collections.ArrayList<String>()

                pics?.let { details.addAll(it) }
                // New paths go after the existing ones, so the cut below drops the newest: 3
                // existing plus 2 new keeps the 3 and only the first new one.
                details.addAll(paths)

                setPicList(details.take(4))
            }

        }
    }

    private fun initPicsFromIntent() {

        val fileName = intent.getStringExtra("bug_intent_file_name")

        // A missing extra gives no entry, leaving only the empty add
        // slot.
        setPicList(listOfNotNull(fileName))

    }

    private fun requestUploadToken() {
        // dispatch is called once the token arrives, matching the showMessage call here.
        ShakeCommon.instance.showMessage(this, "加载中")
        NetApi.createRequest()
                .get(this)
                .host(getBaseUrl())
                .path("/upload_token/feedback_image")
                .params(mapOf("limit" to 3))
                .toObservable(object : TypeToken<TokenReviewEntity.DataBean>() {})
                .compose(ConditionalAuthTransformer(true, null))
                .compose(ConditionalSubscribeTransformer<TokenReviewEntity.DataBean>(true))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(LambdaObserver<TokenReviewEntity.DataBean>(Consumer {
                    ShakeCommon.instance.dispatch()
                    tokenEntity = it
                }, ErrorDelegateController.getDelegate().createHandler().wrap(ErrorConsumer()), CompleteAction(), FailureConsumer()))

    }

    private fun startWorker() {
        if (worker == null) {
            worker = FeedbackWorker()
        }

        // Reuses an existing worker if one is set, otherwise creates it, and starts it in both
        // cases.
        worker!!.start()
    }

    private fun getBaseUrl(): String {
        // Level 2 selects the HTTPS host; every other level selects the plain HTTP one.
        return if (ShakeCommon.instance.level != 2) {
            "http://sx.api.feedback.example/"
        } else {
            "https://api.feedback.example/"
        }
    }

    private fun setPicList(pics: List<String>) {
        // Every change builds a fresh selector model and passes this method as its callback, so a
        // delete rebuilds the list again; the old model's selected index is not carried over.
        binding.picSelectorModel = PicSelectorViewModel(pics, Consumer {
            setPicList(it)
        })
    }

    private fun submitFeedback() {
        ShakeCommon.instance.showMessage(context, "请稍后")
        hideKeyboard(binding.idEdMessage)
        val content = viewModel.getContent()
        val pics = binding.picSelectorModel?.pics

        // The worker is interrupted before its logs are read but stays referenced, so
        // onBackPressed still finishes it; with no worker, logs is null.
        val logs = worker?.let {
            it.interrupt()
            it.logs
        }

        // Images are uploaded only when a token was received and at least one picture is set;
        // every other case takes the placeholder path.
        if (tokenEntity != null && (pics != null && pics.isNotEmpty())) {
            i("==> submit 1 ${tokenEntity!!.list.size}")
            val point = Point()
            // The display width in pixels (point.x) is passed to the upload along with the token
            // list.
            windowManager.defaultDisplay.getSize(point)
            FeedbackSubmitter.uploadImages(this, content, pics, logs, tokenEntity!!.list, point.x,
                    Action { onSubmitSuccess() },
                    Consumer {
                        ShakeCommon.instance.dispatch()
                        Toast.makeText(this@BugFeedbackActivity, "反馈失败，稍后试试", Toast.LENGTH_SHORT).show()
                        onBackPressed()
                    })
        } else {
            i("==> submit 2")
            // without an upload token only a placeholder carrying the picture count is sent
            FeedbackSubmitter.submitFeedbackWithLogs(this, content, listOf("error://no_login?count=${pics?.size ?: 0}"), logs,
                    Action { onSubmitSuccess() },
                    Consumer {
                        ShakeCommon.instance.dispatch()
                        Toast.makeText(this@BugFeedbackActivity, "反馈失败，稍后试试", Toast.LENGTH_SHORT).show()
                        onBackPressed()
                    })
        }
    }

    private fun onSubmitSuccess() {
        ShakeCommon.instance.dispatch()
        // Records one less than the current limit, so a limit of 3 is stored as 2.
        val limit = ShakeCommon.instance.shakeLimit - 1
        Toast.makeText(this@BugFeedbackActivity, "反馈成功,感谢您的提交", Toast.LENGTH_SHORT).show()
        ShakeCommon.instance.recordShakeCount(limit)
        onBackPressed()
    }

    private fun hideKeyboard(view: View?) {
        view?.let {
            if (it.context != null) {
                (it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Moves subscription onto RxSchedulers' scheduler when the flag is true; when it is false the
     * upstream is returned unchanged.
     */
    class ConditionalSubscribeTransformer<T> constructor(private val needSubscribeOn: Boolean) : ObservableTransformer<T, T> {

        fun subscribeIfNeeded(it: Observable<T>): Observable<T> {
            return if (needSubscribeOn) it.subscribeOn(RxSchedulers.getScheduler()) else it
        }

        override fun apply(upstream: Observable<T>): ObservableSource<T> {
            return subscribeIfNeeded(upstream)
        }
    }
}
