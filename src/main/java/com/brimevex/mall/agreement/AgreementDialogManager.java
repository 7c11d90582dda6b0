/*
 * Runs the user-agreement consent flow as a single shared instance. showAgreementDialog builds a
 * dialog that cannot be cancelled, with a WebView showing the agreement HTML. Agreeing saves
 * consent, starts process initialization and then runs the caller's agree action. Declining opens
 * a second dialog that either runs the exit action or goes back to the agreement dialog. Both
 * dialogs stay in fields, so later calls can show them again instead of rebuilding them. Each
 * button click reports an event and passes the time spent on the dialog to
 * DevicePermissionDialog.addPausedTime.
 */
package com.brimevex.mall.agreement;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solrato.base.utils.AgreementUtils;
import com.solrato.base.utils.SpUtils;
import com.solrato.base.view.LinkOpener;
import com.brimevex.mall.R;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.launch.DevicePermissionDialog;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.ReportDialog;

import io.reactivex.functions.Action;

public class AgreementDialogManager {
    /**
     * Consent flag read from AgreementUtils once, when the instance is created; after that it
     * changes only through setAgreed.
     */
    private boolean agreed;
    private ReportDialog agreementDialog;
    private ReportDialog negativeDialog;
    /**
     * Context the current agreement dialog was built with; showAgreementDialog compares it by
     * reference to decide whether that dialog can be reused.
     */
    private Context agreementContext;
    /**
     * Set on every showAgreementDialog call, including a reshow, and read by the agreement
     * buttons, so the time they report runs from the most recent show.
     */
    private long agreementShownTime;


    private AgreementDialogManager() {
        agreed = AgreementUtils.isAgreed();
    }

    public static AgreementDialogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isAgreed() {
        return agreed;
    }

    /**
     * Process initialization runs before the new value is written through AgreementUtils; passing
     * false only updates the cached and stored flag.
     */
    private void setAgreed(boolean agreed) {
        this.agreed = agreed;
        if (agreed) {
            AppStartupManager.getInstance().initForProcess(MainApp.getContext());
        }
        AgreementUtils.setAgreed(agreed);
    }

    /**
     * If a dialog built for the same context exists and is hidden, it is shown again as is. Its
     * click handlers keep the context and actions of the call that built it, so the actions passed
     * on this call are not used.
     */
    public void showAgreementDialog(final Context context, final Action agreeAction, final Action negativeAction) {
        final long startTime = System.currentTimeMillis();
        agreementShownTime = startTime;
        // Reuse needs all three conditions: a dialog exists, it is not visible, and it was built
        // for this exact context object.
        if (agreementDialog != null && !agreementDialog.isShowing() && agreementContext == context) {
            showDialog(agreementDialog);
            return;
        }
        agreementDialog = new ReportDialog(context, R.style.MTDialog);
        agreementContext = context;
        // Cleared so the decline dialog is rebuilt with this call's context and actions the next
        // time the user declines.
        negativeDialog = null;
        agreementDialog.setContentView(R.layout.dialog_agreement);
        agreementDialog.setPageName("dialog.agreement");
        agreementDialog.setCancelable(false);
        final WebView webView = (WebView) agreementDialog.findViewById(R.id.agreement_web_content);
        final TextView btDontAgree = (TextView) agreementDialog.findViewById(R.id.bt_dont_agree);
        final TextView btAgree = (TextView) agreementDialog.findViewById(R.id.bt_agree);
        final TextView dialogTitle = (TextView) agreementDialog.findViewById(R.id.dialog_title);

        // Each link tapped in the agreement text goes to LinkOpener, and returning true stops the
        // WebView from navigating away from the agreement.
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        new LinkOpener(context).open(url);
                        return true;
                    }
                }
        );

        dialogTitle.setText(context.getString(R.string.agreement_title_text));
        // Content comes from SpUtils under the key agreement_content, with the built-in HTML as
        // the fallback; the base URL is null.
        webView.loadDataWithBaseURL(null,
                SpUtils.getString2("agreement_content",
                        "<html><head><meta charset=\"utf-8\"></head><font color=\"#666666\" size=\"2\">"
                                + "欢迎您使用\"示例商城\"软件及相关服务！<br/><br/>"
                                + "\"示例商城\"软件服务由示例科技集团（以下简称\"我们\"）开发并发布。"
                                + "我们依据法律法规收集、使用个人信息。"
                                + "在使用\"示例商城\"软件及相关服务前，请您务必仔细阅读并理解我们的《用户协议》及《隐私政策》。"
                                + "您一旦选择\"同意\",即意味着您授权我们收集、保存、使用、共享、披露及保护您的信息。点击查看</font>"
                                + "<font color=\"#38A7F0\" size=\"2\"><a href=\"http://help.shop.example/page/user_agreement\">《用户协议》</a></font>"
                                + "<font color=\"#666666\" size=\"2\">和</font>"
                                + "<font color=\"#38A7F0\" size=\"2\"><a href=\"http://help.shop.example/page/private_policy\">《隐私政策》</a></font>"
                                + "<font color=\"#666666\">。</font></html>"),
                "text/html", "utf-8", null);
        btDontAgree.setText(context.getString(R.string.negative_bt_text));
        btAgree.setText(context.getString(R.string.positive_bt_text));
        btDontAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportDataUtils.reportClick("agreement.negative", "1", null, agreementDialog , null, null);
                agreementDialog.dismiss();
                // The decline dialog gets the same actions, so returning from it keeps the
                // original agree and exit behaviour.
                showNegativeDialog(context, agreeAction, negativeAction);
                DevicePermissionDialog.addPausedTime(System.currentTimeMillis() - agreementShownTime);
            }
        });
        btAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportDataUtils.reportClick("agreement.positive", "1", null, agreementDialog , null, null);
                agreementDialog.dismiss();
                // The dialog is dismissed first, so it closes even if saving consent or the agree
                // action throws; a failure is only printed, and if setAgreed throws, the agree
                // action is skipped.
                try {
                    setAgreed(true);
                    agreeAction.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DevicePermissionDialog.addPausedTime(System.currentTimeMillis() - agreementShownTime);
            }
        });
        showDialog(agreementDialog);
    }

    /**
     * An existing hidden decline dialog is shown again without any context check; it is cleared
     * only when showAgreementDialog builds a new agreement dialog.
     */
    private void showNegativeDialog(final Context context, final Action agreeAction, final Action exitAction) {
        // Captured when this dialog is built and kept by its handlers, so after a reshow the
        // reported time still counts from that first build.
        final long startTime = System.currentTimeMillis();
        if (negativeDialog != null && !negativeDialog.isShowing()) {
            showDialog(negativeDialog);
            return;
        }
        negativeDialog = new ReportDialog(context, R.style.MTDialog);
        negativeDialog.setContentView(R.layout.dialog_negative_agreement);
        negativeDialog.setPageName("dialog.agreement.stay");
        negativeDialog.setCancelable(false);
        final TextView contentView = (TextView) negativeDialog.findViewById(R.id.agreement_content);
        final TextView negativeButton = (TextView) negativeDialog.findViewById(R.id.bt_negative);
        final TextView positiveButton = (TextView) negativeDialog.findViewById(R.id.bt_positive);
        final TextView dialogTitle = (TextView) negativeDialog.findViewById(R.id.dialog_title);
        dialogTitle.setText(R.string.negative_dialog_title);
        contentView.setText(context.getString(R.string.negatvie_dialog_content));
        negativeButton.setText(context.getString(R.string.exit_app));
        positiveButton.setText(context.getString(R.string.scan_again));
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportDataUtils.reportClick("agreement.exit", "1", null, negativeDialog , null, null);
                negativeDialog.dismiss();
                try {
                    exitAction.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DevicePermissionDialog.addPausedTime(System.currentTimeMillis() - startTime);
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportDataUtils.reportClick("agreement.scan.again", "1", null, negativeDialog , null, null);
                negativeDialog.dismiss();
                // Goes back through the public entry point; with the same context and a hidden
                // agreement dialog, this shows the existing dialog again and restarts its timer.
                showAgreementDialog(context, agreeAction, exitAction);
                DevicePermissionDialog.addPausedTime(System.currentTimeMillis() - startTime);
            }
        });
        showDialog(negativeDialog);
    }

    /**
     * Does nothing for a null dialog, or for one whose Activity is finishing or destroyed, since
     * Android cannot show a dialog on a window that is going away.
     */
    private void showDialog(ReportDialog dialog) {
        if (dialog == null) {
            return;
        }
        Context context = dialog.getContext();
        if (context instanceof Activity && (((Activity)context).isFinishing() || ((Activity)context).isDestroyed())) {
            return;
        }
        dialog.show();
    }

    /**
     * Hides only the dialogs that are visible and keeps both references, so a later call can show
     * them again.
     */
    public void dismissDialogs() {
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        if (negativeDialog != null && negativeDialog.isShowing()) {
            negativeDialog.dismiss();
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        static final AgreementDialogManager INSTANCE = new AgreementDialogManager();
    }
}
