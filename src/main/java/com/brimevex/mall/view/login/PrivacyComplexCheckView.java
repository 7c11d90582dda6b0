/*
 * Shows a checkbox and an agreement sentence whose spans either toggle agreement or open the user
 * agreement and privacy policy pages. The checkbox and the first span both write to one
 * AgreementState bound to the layout, and isAgreed reads it back. runIfAgreed runs the caller's
 * action only when that state is agreed; otherwise it shows a toast placed over the view.
 */
package com.brimevex.mall.view.login;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.brimevex.mall.app.AppR;
import com.brimevex.mall.app.databinding.PrivacyComplexCheckBinding;
import com.brimevex.mall.router.EventTracker;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ScreenUtils;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.utils.WebUrls;
import com.report.IpvPage;
import com.report.ReportIdUtils;

import io.reactivex.functions.Action;

/**
 * 复杂隐私协议确认view
 */
public class PrivacyComplexCheckView extends FrameLayout {

    /**
     * Stays null if binding the inflated layout fails; then isAgreed is always false and nothing
     * is added to this view.
     */
    private AgreementState agreeState;

    public PrivacyComplexCheckView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false so the root can be added later with its own centered layout
        // params.
        View root = inflater.inflate(AppR.layout.layout_privacy_complex_check, this, false);
        PrivacyComplexCheckBinding binding = DataBindingUtil.bind(root);
        if (binding != null) {
            // A transparent highlight hides the selection colour drawn when a span is tapped, and
            // LinkMovementMethod is what lets the ClickableSpans receive clicks.
            binding.agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
            binding.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.agreementText.setLongClickable(false);

            binding.checkBox.setOnCheckedChangeListener(PrivacyComplexCheckView.this::onCheckChanged);

            agreeState = new AgreementState();
            agreeState.setText(buildAgreementText(context));
            binding.setState(agreeState);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            addView(binding.getRoot(), layoutParams);
        }
    }

    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (agreeState != null) {
            agreeState.setAgreed(isChecked);
        }
    }

    public boolean isAgreed() {
        return agreeState != null && agreeState.isAgreed();
    }

    public void runIfAgreed(Context context, Action action) {
        if (isAgreed()) {
            try {
                // Exceptions from the action are printed and swallowed, so the caller never sees
                // them.
                action.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            int[] location = new int[2];
            View child = getChildAt(0);
            // No child means the layout was never added, so a plain text toast is shown instead of
            // one placed over the view.
            if (child == null) {
                ToastUtils.show(context.getString(AppR.string.toast_privacy_msg));
            } else {
                child.getLocationOnScreen(location);
                int statusHeight = ScreenUtils.getStatusBarHeight(context);
                int toastHeight = DisplayUtils.dp2px(39.0F);
                int extOffsetX = DisplayUtils.dp2px(6.0F);
                int extOffsetY = DisplayUtils.dp2px(9.0F);
                // The custom toast sits above the view: x is its left edge minus 6dp, and y is its
                // top minus the status bar height, the 39dp toast height and a further 9dp. For
                // example, a view at y 800px with a 60px status bar at density 2 gives 800 - 60 -
                // 78 - 18 = 644px.
                ToastUtils.showCustomView(context, LayoutInflater.from(context).inflate(AppR.layout.layout_privacy_toast, null, false),
                        Gravity.TOP | Gravity.START,
                        location[0] - extOffsetX, location[1] - statusHeight - toastHeight - extOffsetY, 700, true);
            }
        }
    }

    /**
     * 构建协议文案
     */
    public SpannableString buildAgreementText(Context context) {
        // The span offsets index this 20-character string: 0 to 5 covers 阅读并同意, 5 to 13 the first
        // bracketed title and 14 to 20 the second; index 13, the joining 和, has no span.
        SpannableString spannableString = new SpannableString("阅读并同意「用户服务协议」和「隐私政策」");
        //点击「阅读并同意」切换勾选状态
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (agreeState != null) {
                    // Flips agreeState directly instead of going through the checkbox listener.
                    agreeState.setAgreed(!agreeState.isAgreed());
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = WebUrls.getBaseUrl() + "page/user_agreement";
                openWebPage(context, "login.protocol", url);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xFF4393CC);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 5, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = WebUrls.getBaseUrl() + "page/private_policy";
                openWebPage(context, "login.privacy.policy", url);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xFF4393CC);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void openWebPage(Context context, String eventId, String url) {
        // The context is used as the reporting page only when it implements IpvPage; otherwise
        // null is passed to both the click report and the route.
        IpvPage ipvPage = context instanceof IpvPage ? (IpvPage) context : null;
        ReportDataUtils.reportClick(eventId, "1", ReportIdUtils.idFromUrl(url), ipvPage, null, null);
        EventTracker.route(url)
                .fromPage(ipvPage)
                .navigate(context);
    }
}
