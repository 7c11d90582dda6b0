/*
 * Shows a bottom-anchored dialog that asks whether a chat consultation solved the user's problem,
 * lets them tick problem tags, and posts the answer to the server. showNow checks the info, stores
 * it with the callback and shows the fragment. onCreateView styles the window, binds the views,
 * links the two solved/unsolved check boxes and builds one tag box per description. submit packs
 * the choice into an EvaluateSubmit and sends it on an IO thread. The callback hears the outcome
 * only when the dialog is dismissed: onSuccess if a submit succeeded, otherwise onCancel.
 */
package com.brimevex.mall.im.evaluate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brinotia.im.BrinotiaIMModel;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.im.request.ImRequest;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.QPFlowLayout;
import com.report.PageReporter;
import com.report.PageReportHelper;
import com.obvelia.base.net.Response;
import com.obvelia.base.view.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class EvaluateDialog extends DialogFragment {
    @BindView(2131427744)
    ImageView evalClose;
    @BindView(2131427747)
    CheckBox evalSolveY;
    @BindView(2131427746)
    CheckBox evalSolveN;
    @BindView(2131429073)
    View txtTitle;
    @BindView(2131427748)
    View evalSubmit;
    @BindView(2131427745)
    View eval_contact;

    @BindView(2131427448)
    View bottomDivider;
    @BindView(2131429068)
    TextView txtSolveYTip;
    @BindView(2131429067)
    TextView txtSolveNTip;
    @BindView(2131427956)
    ImageView imgSolveY;
    @BindView(2131427955)
    ImageView imgSolveN;
    @BindView(2131428365)
    QPFlowLayout problemsLayout;
    @BindView(2131428619)
    View space;
    @BindView(2131427449)
    View bottomLayout;

    /**
     * Set only by the two check-box listeners; submit refuses to send while it is 0 and sends it
     * as solution_state.
     */
    int solveState = 0;// 0 初始状态 1问题已经解决 -1问题未解决
    /**
     * Reset on every submit click from the button that was tapped; it picks the report action and
     * is passed to onSuccess.
     */
    boolean contact = false; // 是否要联系客服

    Unbinder unbinder;
    private EvaluateInfo evaluateInfo;
    private EvaluateCallback evaluateCallback;
    /**
     * Becomes true only on a successful response; the dismiss listener reads it to choose between
     * onSuccess and onCancel.
     */
    boolean submitState = false;

    /**
     * True when mall_id equals the id from the IM model singleton; it keeps the tag row and the
     * contact button hidden.
     */
    private boolean isGuanFangKeFu = false;

    /**
     * Not null and not disposed while a submit request is in flight; close and submit check it to
     * block a second action, and onDestroyView disposes it.
     */
    Disposable submitDisposable;

    LoadingDialog dialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A dialog the system re-created (after a rotation) has neither info nor callback, which
        // only showNow sets, so it closes instead of offering a submit it cannot make.
        if (evaluateInfo == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Outside taps are ignored, but the back key can still close the dialog because it stays
        // cancelable.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(true);
        // This replaces the dismiss listener that DialogFragment installs, so it forwards to the
        // fragment's own onDismiss first to keep its normal teardown, then reports the outcome.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EvaluateDialog.this.onDismiss(dialog);
                if (evaluateCallback == null) {
                    return;
                }
                if (submitState) {
                    // evaluateSubmit is the last request that submit built, so it matches the
                    // submission that succeeded.
                    evaluateCallback.onSuccess(contact, evaluateSubmit);
                } else {
                    evaluateCallback.onCancel();
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes2.dialog_im_evaluate, container, false);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Anchors the window to the bottom at full screen width with wrapped height and the
            // bottom-sheet animation.
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = AppResources.DialogStyles.BottomDialogAnimation;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        unbinder = ButterKnife.bind(this, view);

        // The title is forced to screen width; if it has no layout params yet, new ones are
        // created instead.
        if (txtTitle != null) {
            ViewGroup.LayoutParams layoutParams = txtTitle.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(DisplayUtils.getScreenWidth(MainApp.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = DisplayUtils.getScreenWidth(MainApp.getContext());
            }
            txtTitle.setLayoutParams(layoutParams);
        }
        // The listeners are installed before addTags runs, and addTags reads evalSolveN, which
        // starts unchecked here.
        initSolveView();

        // evaluateInfo is null only when the system re-created the dialog; onActivityCreated then
        // closes it.
        if (evaluateInfo != null) {
            addTags(evaluateInfo.getDescriptions());
        }

        if (isGuanFangKeFu) {
            showContactBtn(false);
        }

        reportShow(view.getContext());

        return view;
    }

    /**
     * Sends a show-panel event with mall_id and sid. The page context is only attached when the
     * given context implements PageReporter; otherwise it is null.
     */
    private void reportShow(Context context) {
        if (evaluateInfo == null) {
            return;
        }
        @Nullable PageReporter reporter = null;
        if (context instanceof PageReporter) {
            reporter = (PageReporter) context;
        }
        ReportDataUtils.builder()
                .withAction("im.service_report.show_panel")
                .withExt1(evaluateInfo.mall_id)
                .withExt2(evaluateInfo.sid)
                .withPageContext(reporter)
                .send();
    }

    /**
     * The callback is stored before the checks, so invalid data still reaches onError. Data is
     * invalid when mall_id or sid is empty or evaluateBeans is null or empty; nothing is shown
     * then. A failure thrown by showNow, such as a commit after the host saved its state, is
     * printed and also reported through onError.
     */
    public void showNow(FragmentManager manager, EvaluateInfo evaluateInfo, EvaluateCallback callback) {
        evaluateCallback = callback;
        if (evaluateInfo == null || TextUtils.isEmpty(evaluateInfo.mall_id)
                || TextUtils.isEmpty(evaluateInfo.sid)
                || evaluateInfo.evaluateBeans == null
                || evaluateInfo.evaluateBeans.size() == 0) {
            if (evaluateCallback != null) {
                evaluateCallback.onError("数据有误，请退出重试！");
            }
            return;
        }
        this.evaluateInfo = evaluateInfo;

        isGuanFangKeFu = TextUtils.equals(evaluateInfo.mall_id, BrinotiaIMModel.getInstance().getGuanFangIMCSId());

        try {
            super.showNow(manager, "dialog_evaluate");
        } catch (Exception e) {
            e.printStackTrace();
            if (evaluateCallback != null) {
                evaluateCallback.onError("程序出错，请退出重试！");
            }
        }
    }


    /**
     * Each icon and tip color follows its own box: dark text when checked, grey when not. After
     * the first choice, the bottom layout and spacer become visible and stay visible.
     */
    private void changeSolveUI() {
        int resY = evalSolveY.isChecked() ? AppResources.DrawableRes2.ic_eval_5 : AppResources.DrawableRes2.ic_eval_5_not_selected;
        imgSolveY.setImageResource(resY);
        int resN = evalSolveN.isChecked() ? AppResources.DrawableRes2.ic_eval_2 : AppResources.DrawableRes2.ic_eval_2_not_selected;
        imgSolveN.setImageResource(resN);


        int colorTxtY = evalSolveY.isChecked() ? 0xff333333 : 0xff999999;
        txtSolveYTip.setTextColor(colorTxtY);

        int colorTxtN = evalSolveN.isChecked() ? 0xff333333 : 0xff999999;
        txtSolveNTip.setTextColor(colorTxtN);


        // checkContactBtnVisibility has just set this row from solveState alone; this line runs
        // after it and adds the isGuanFangKeFu rule, so the order of the two calls decides the
        // final visibility.
        if (evalSolveN.isChecked() && !isGuanFangKeFu) {
            problemsLayout.setVisibility(View.VISIBLE);
        } else {
            problemsLayout.setVisibility(View.GONE);
        }
        bottomLayout.setVisibility(View.VISIBLE);
        space.setVisibility(View.VISIBLE);


    }

    /**
     * Builds one borderless check box per description and skips null entries and null values. A
     * null or empty list, or isGuanFangKeFu, hides the row and adds nothing.
     */
    private void addTags(List<EvaluateInfo.Description> descriptions) {
        problemsLayout.removeAllViews();
        if (descriptions == null || descriptions.size() == 0 || isGuanFangKeFu) {
            problemsLayout.setVisibility(View.GONE);
        } else {
            // The row appears only if "unsolved" is already checked; otherwise changeSolveUI shows
            // it later.
            if (evalSolveN.isChecked()) {
                problemsLayout.setVisibility(View.VISIBLE);
            }
            // ColorStateList uses the first state set that matches, so checked tags get the first
            // color and unchecked tags the second.
            int[][] states = {
                    {android.R.attr.state_checked},
                    {-android.R.attr.state_checked}
            };

            int[] colors = {
                    0xFFFF0E48,
                    0xFF666666
            };
            ColorStateList csl = new ColorStateList(states, colors);
            problemsLayout.setChildSpacing(DisplayUtils.dpToPxDefault(8f), DisplayUtils.dpToPxDefault(8f));
            problemsLayout.removeAllViews();

            for (int i = 0; i < descriptions.size(); i++) {
                EvaluateInfo.Description description = descriptions.get(i);
                if (description == null || description.value == null) {
                    continue;
                }
                CheckBox button = new CheckBox(getContext());
                button.setButtonDrawable(null);
                button.setText(description.value);
                // The description is kept on the view under this key so submit can read its id and
                // value back.
                button.setTag(AppResources.IdRes2.txtTag, description);
                // Sizes scale with screen width through atom; on a 1080 px wide screen, atom(11) =
                // 11 * 1080 / 360 = 33 px.
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, atom(11));
                button.setGravity(Gravity.CENTER);
                // Horizontal padding scales with atom, but the vertical padding of 6 is raw
                // pixels.
                button.setPadding(atom(10), 6, atom(10), 6);
                button.setBackground(getResources().getDrawable(AppResources.DrawableRes2.bg_eval_problem));

                button.setTextColor(csl);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPxDefault(24f));
                problemsLayout.addView(button, params);
            }
        }

    }

    /**
     * Keeps the two boxes exclusive. Checking N while Y is checked first unchecks Y, whose
     * listener sets solveState to 0 and refreshes the UI. The N listener then sets solveState to
     * -1 and refreshes again. The state is assigned after setChecked so that the nested call
     * cannot leave the wrong value. Unchecking the only checked box by tapping it gives 0.
     */
    private void initSolveView() {
        evalSolveN.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    evalSolveY.setChecked(false);
                    solveState = -1;
                } else {
                    solveState = evalSolveN.isChecked() ? -1 : 0;
                }
                checkContactBtnVisibility();
                changeSolveUI();
            }
        });

        evalSolveY.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    evalSolveN.setChecked(false);
                    solveState = 1;
                } else {
                    solveState = evalSolveY.isChecked() ? 1 : 0;
                }
                checkContactBtnVisibility();
                changeSolveUI();
            }
        });
    }


    /**
     * The contact button needs both the unsolved state and evaluateInfo.showContactButton;
     * showContactBtn also hides it when isGuanFangKeFu is true.
     */
    private void checkContactBtnVisibility() {
        boolean contactConditionValidity = solveState == -1;// 是否为联系客服情况
        if (evaluateInfo == null) {
            return;
        }
        problemsLayout.setVisibility(solveState == -1 ? View.VISIBLE : View.GONE);
        showContactBtn(evaluateInfo.showContactButton && contactConditionValidity);

    }

    private void showContactBtn(boolean visible) {
        if (visible && !isGuanFangKeFu) {
            eval_contact.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            eval_contact.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
        }
    }


    /**
     * Ignored, with a toast, while a submit is in flight. Any exception from dismiss is printed
     * instead of thrown.
     */
    @OnClick(2131427744)
    public void close() {
        if (submitDisposable != null && !submitDisposable.isDisposed()) {
            ToastUtils2.showShortToast("正在提交评价,请稍等");
            return;
        }
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private EvaluateSubmit evaluateSubmit;

    @OnClick({2131427748, 2131427745})
    public void submit(View view) {
        // The tapped view decides the flag: eval_contact means a contact request, and the submit
        // button means a plain submit.
        contact = view == eval_contact;
        if (submitDisposable != null && !submitDisposable.isDisposed()) {
            return;
        }
        // No request is sent until one of the two boxes is checked.
        if (solveState == 0) {
            ToastUtils2.showShortToast("请选择本次问题咨询结果");
            return;
        }

        int childCount = problemsLayout.getChildCount();

        EvaluateSubmit submit = new EvaluateSubmit();
        submit.sid = evaluateInfo.sid;
        submit.mall_id = evaluateInfo.mall_id;
        submit.solution_state = solveState;
        submit.label_description_id = "";
        submit.label_description_text = "";
        submit.msg_evaluated_time_stamp = evaluateInfo.msgTimeStamp;
        submit.ext = evaluateInfo.extJson;

        evaluateSubmit = submit;

        // The checked tags are joined in layout order. For example, ticked ids 3 and 7 give "3,7,"
        // and the trailing comma is stripped below, leaving "3,7". With nothing ticked, both
        // strings stay "".
        for (int i = 0; i < childCount; i++) {
            // The cast holds because addTags only adds CheckBox children.
            CheckBox b = (CheckBox) problemsLayout.getChildAt(i);
            if (b.isChecked()) {
                Object tag = b.getTag(AppResources.IdRes2.txtTag);
                if (tag instanceof EvaluateInfo.Description) {
                    submit.label_description_id += ((EvaluateInfo.Description) tag).id + ",";
                    submit.label_description_text += ((EvaluateInfo.Description) tag).value + ",";
                }
            }
        }

        if (submit.label_description_id.endsWith(",")) {
            submit.label_description_id = submit.label_description_id.substring(0, submit.label_description_id.length() - 1);
        }

        if (submit.label_description_text.endsWith(",")) {
            submit.label_description_text = submit.label_description_text.substring(0, submit.label_description_text.length() - 1);
        }

        FragmentActivity activity = getActivity();
        @Nullable PageReporter reporter = null;
        // The headers stay an empty map when the activity is not a PageReporter.
        HashMap<String, String> headersMap = new HashMap<>();
        if (activity instanceof PageReporter) {
            reporter = (PageReporter) activity;
            headersMap = PageReportHelper.toHeaders(reporter);
        }

        ImRequest request = RetrofitServiceFactory.createService(ImRequest.class);
        Observable<Response> observable = request.evaluateSubmit(headersMap, submit);
        // Any earlier loading dialog is closed before a new one is shown, so only one is on screen
        // at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new LoadingDialog(getActivity());
        dialog.show();

        // This final copy lets the anonymous observer use the reporter.
        final PageReporter page = reporter;
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Storing the handle here makes close, submit and onDestroyView see the
                        // request as in flight from the moment it is subscribed.
                        submitDisposable = d;
                    }

                    @Override
                    public void onNext(Response response) {
                        // The server message is shown whether or not the response is a success.
                        String message = response.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils2.showShortToast(message);
                        }
                        if (response.success()) {
                            // This is set before dismiss, because dismissing fires the listener
                            // that reads it to call onSuccess.
                            submitState = true;
                            try {
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 埋点处理
                            ReportDataUtils.builder()
                                    .withPageContext(page)
                                    .withAction("im.service_report")
                                    .withExt1(submit.label_id + "")
                                    .withExt2(submit.sid)
                                    .withExt3(submit.solution_state + "")
                                    .withExt4(submit.mall_id)
                                    .withExt5(submit.label_description_id)
                                    .withExt6("")
                                    .send();
                            String pathName = contact ? "im.service_report.contact" : "im.service_report.submit";
                            ReportDataUtils.builder()
                                    .withAction(pathName)
                                    .withPageContext(page)
                                    .withExt1("")
                                    .send();


                        } else {
                            // The dialog stays open so the user can retry.
                            submitState = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog stays open after a network or parse error, and only the
                        // loading dialog is closed.
                        submitState = false;
                        dialog.dismiss();
                        ToastUtils2.showShortToast("提交失败，请重试");
                    }

                    @Override
                    public void onComplete() {
                        // The loading dialog closes here after any response, successful or not.
                        dialog.dismiss();
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (submitDisposable != null && !submitDisposable.isDisposed()) {
            submitDisposable.dispose();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        unbinder.unbind();
    }

    /**
     * Converts a size in units of 1/360 of the screen width to pixels, truncated; for example,
     * atom(10) on a 720 px wide screen gives 20.
     */
    private int atom(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().widthPixels / 360);
    }

}
