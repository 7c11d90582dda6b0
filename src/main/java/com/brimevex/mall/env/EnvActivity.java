/*
 * Debug-only settings screen for test builds: it switches the backend environment, toggles several
 * debug flags and a tag, shows remote switch configs, adds extra H5 domains, polls the step
 * counter and downloads and installs newer test APKs. onCreate leaves at once on non-test builds;
 * otherwise it reflects stored state into the widgets and styles every panel with gradient corner
 * drawables. Click and checked-change handlers each write one setting to a manager and toast the
 * result. The update flow chains requestBuildInfo into a download observable that drives
 * progressButton and records downloadedApkPath. onDestroy disposes that chain and stops the
 * step-count polling loop.
 */
package com.brimevex.mall.env;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.didichuxing.doraemonkit.DoraemonKit;
import com.sylelix.listtag.InnoSwitch;
import com.brinotia.rxcache.RxCacheManager;
import com.manager.SwitchConfigManager;
import com.manager.TagManager;
import com.solrato.base.AppActivity;
import com.solrato.base.config.EnvironmentManager;
import com.solrato.base.model.api.BaseApiModel;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.SpUtils;
import com.solrato.step.StepManager;
import com.brimevex.mall.R;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.HtmlResourceModel;
import com.brimevex.mall.model.helper.DownloadHelper;
import com.brimevex.mall.utils.ApkInstallPermission;
import com.brimevex.mall.utils.AppConstants;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.obvelia.base.annonation.ToolBar;
import com.obvelia.base.annonation.UI;
import com.obvelia.base.mvp.BasePresenter;
import com.obvelia.base.net.Response;
import com.obvelia.base.view.ProgressButton;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

@ToolBar(title = "工程模式", needBack = true)
@UI(value = R.layout.activity_env, statusBarColor = Color.WHITE)
@Route(path = "/main/env")
public class EnvActivity extends AppActivity {
    @BindView(R.id.etHost)
    EditText etHost;
    @BindView(R.id.txtConfirm)
    TextView txtConfirm;
    @BindView(R.id.api_group)
    RadioGroup apiGroup;
    @BindView(R.id.btn_tag)
    View btnTag;
    @BindView(R.id.btn_mini_type)
    View btnMiniType;
    @BindView(R.id.edit_tag)
    EditText editTag;
    @BindView(R.id.edit_mini_type)
    EditText editMiniType;
    @BindView(R.id.whiteListLayout)
    LinearLayout whiteListLayout;
    @BindView(R.id.api_sit)
    RadioButton apiSit;
    @BindView(R.id.api_product)
    RadioButton apiProduct;
    @BindView(R.id.api_dev)
    RadioButton apiDev;
    @BindView(R.id.content_listtag)
    View listtagContent;
    @BindView(R.id.listtag_switch)
    Switch listtagSwitch;
    @BindView(R.id.content_debug)
    View debugContent;
    @BindView(R.id.debug_switch)
    Switch debugSwitch;
    @BindView(R.id.content_api)
    View apiContent;
    @BindView(R.id.content_tag)
    View tagContent;
    @BindView(R.id.content_mini_type)
    View miniTypeContent;
    @BindView(R.id.content_tools)
    View toolsContent;
    @BindView(R.id.content_show_routerinfo)
    View showRouterInfoContent;
    @BindView(R.id.show_routerinfo_switch)
    Switch showRouterInfoSwitch;
    @BindView(R.id.id_btn_process)
    View processBtn;
    @BindView(R.id.htmlResourceSwitch)
    Switch htmlResourceSwitch;
    @BindView(R.id.htmlResourceLayout)
    View htmlResourceLayout;
    @BindView(R.id.txtLogStepCount)
    TextView txtLogStepCount;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.progress_btn)
    ProgressButton progressButton;
    @BindView(R.id.to_react_view)
    Button reactViewButton;

    @BindView(R.id.switch_layout)
    LinearLayout switch_layout;

    /**
     * Absolute path of an APK that is already on disk; once set, a tap on the progress button goes
     * straight to the install-permission request instead of contacting the server again.
     */
    String downloadedApkPath = null;
    /**
     * Message code for the step-count polling loop; handleMessage, logStepCount and onDestroy all
     * use it to find and cancel the one pending poll.
     */
    private final int stepCountMessageWhat = 10;
    // Refreshes the step count display every second while it is running
    @SuppressLint("HandlerLeak")
    private Handler stepCountHandler = new Handler() {
        @Override public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == stepCountMessageWhat) {
                txtLogStepCount.setText("当前步数：" + StepManager.getInstance().getCurrentSteps());
                // Clearing any pending poll before posting the next one keeps at most one message
                // queued, so repeated taps cannot start parallel one-second loops.
                stepCountHandler.removeMessages(stepCountMessageWhat);
                stepCountHandler.sendEmptyMessageDelayed(stepCountMessageWhat, 1000L);
            }
        }
    };

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a non-test build the screen closes before any widget is touched, and the return skips
        // the rest of setup.
        if (!EnvironmentManager.isMtTestBuild()) {
            finish();
            return;
        }
        // The stored environment codes map 0 to product, 1 to SIT and 2 to dev, the same mapping
        // submit uses when it writes the value back; any other code leaves every radio button
        // unchecked.
        switch (EnvironmentManager.getEnvironment()) {
            case 0:
                apiProduct.setChecked(true);
                break;
            case 1:
                apiSit.setChecked(true);
                break;
            case 2:
                apiDev.setChecked(true);
                break;
            default:
                break;
        }
        toolsContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoraemonKit.show();
            }
        });
        // These initial setChecked calls can reach the @OnCheckedChanged handlers; each handler
        // returns early when the stored value already matches, so restoring state here writes
        // nothing and shows no toast.
        listtagSwitch.setChecked(InnoSwitch.isEnabled());
        showRouterInfoSwitch.setChecked(EnvironmentManager.isShowRouterInfo());
        debugSwitch.setChecked(EnvironmentManager.isH5Debug());
        apiContent.setBackground(createCornerDrawable(0xFF2F5E64, 0xFF0F3E44, DisplayUtils.dpToPxDefault(10.0F)));
        toolsContent.setBackground(createCornerDrawable(0xFF39625B, 0xFF39625B, DisplayUtils.dpToPxDefault(10.0F)));
        tagContent.setBackground(createCornerDrawable(0xFF39625B, 0xFF39625B, DisplayUtils.dpToPxDefault(10.0F)));
        miniTypeContent.setBackground(createCornerDrawable(0xFF39625B, 0xFF39625B, DisplayUtils.dpToPxDefault(10.0F)));
        debugContent.setBackground(createCornerDrawable(0xFF39625B, 0xFF39625B, DisplayUtils.dpToPxDefault(10.0F)));
        listtagContent.setBackground(createCornerDrawable(0xFF39625B, 0xFF39625B, DisplayUtils.dpToPxDefault(10.0F)));
        showRouterInfoContent.setBackground(createCornerDrawable(0xFF39625B, 0xFF39625B, DisplayUtils.dpToPxDefault(10.0F)));
        submit.setBackground(createCornerDrawable(0xFF39625B, 0xFF39625B, DisplayUtils.dpToPxDefault(20.0F)));
        btnTag.setBackground(createCornerDrawable(0xFFFFFFFF, 0xFFFFFFFF, DisplayUtils.dpToPxDefault(20.0F)));
        btnMiniType.setBackground(createCornerDrawable(0xFFFFFFFF, 0xFFFFFFFF, DisplayUtils.dpToPxDefault(20.0F)));
        whiteListLayout.setBackground(createCornerDrawable(0xFF39625B, 0xFF39625B, DisplayUtils.dpToPxDefault(10.0F)));
        htmlResourceLayout.setBackground(createCornerDrawable(0xFF39625B, 0xFF39625B, DisplayUtils.dpToPxDefault(10.0F)));
        // Radii 0, 0, 10dp, 10dp round only the bottom-right and bottom-left corners, so the
        // confirm label sits squarely under the host input above it.
        txtConfirm.setBackground(createCornerDrawable(0xFF999999, 0xFF999999, 0, 0, DisplayUtils.dpToPxDefault(10.0F), DisplayUtils.dpToPxDefault(10.0F)));
        txtLogStepCount.setBackground(createCornerDrawable(0xFF2F5E64, 0xFF0F3E44, DisplayUtils.dpToPxDefault(10.0F)));
        processBtn.setBackground(createCornerDrawable(0xFF39625B, 0xFF39625B, DisplayUtils.dpToPxDefault(10.0F)));
        reactViewButton.setBackground(createCornerDrawable(0xFF39625B, 0xFF39625B, DisplayUtils.dpToPxDefault(10.0F)));

        progressButton.setState(0);
        // The build suffix is shown only when the stored build number is positive, e.g. 57 gives
        // "(build号:57)" and 0 gives no suffix.
        progressButton.setCurrentText("检查测试版更新" + (EnvironmentManager.getPgyBuildVersion() > 0 ? "(build号:" + EnvironmentManager.getPgyBuildVersion() + ")" : ""));
        editTag.setText(TagManager.getInstance().getTag());

        bindTextConfirm();
        // The stored flag wins; HtmlResourceModel's force-remote state is only the default when no
        // stored value exists.
        htmlResourceSwitch.setChecked(SpUtils.getBoolean2("disableH5ResourceMap", HtmlResourceModel.getInstance().isForceRemote()));
        // The listener is attached after the initial setChecked, so restoring the stored value
        // does not persist it again or show a toast.
        htmlResourceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onHtmlResourceSwitchChange(buttonView, isChecked);
        });
    }

    /**
     * Persists the switch state under the same key onCreate reads. Turning it on asks for the page
     * to be re-entered, while turning it off is reported as taking effect at once.
     */
    private static void onHtmlResourceSwitchChange(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ToastUtils2.showCancellableToast("退出重新进入才生效");
        } else {
            ToastUtils2.showCancellableToast("已生效");
        }
        SpUtils.putBoolean("disableH5ResourceMap", isChecked);
    }

    /**
     * Builds a top-left to bottom-right gradient rectangle. setCornerRadii takes x and y radius
     * pairs in the order top-left, top-right, bottom-right, bottom-left, so each corner value is
     * written twice to keep that corner circular.
     */
    public Drawable createCornerDrawable(int color1, int color2, float corner1, float corner2, float corner3, float corner4) {
        GradientDrawable selectDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{color1, color2});
        selectDrawable.setShape(GradientDrawable.RECTANGLE);
        selectDrawable.setCornerRadii(new float[]{corner1, corner1, corner2, corner2, corner3, corner3, corner4, corner4});
        return selectDrawable;
    }

    /**
     * Same radius on all four corners; onCreate uses 10dp for panels and 20dp for buttons.
     */
    public Drawable createCornerDrawable(int color1, int color2, float radius) {
        return createCornerDrawable(color1, color2, radius, radius, radius, radius);
    }

    @OnClick(R.id.submit)
    public void submit(View v) {
        // Starts from the current environment, so with no radio button checked the default branch
        // leaves the value unchanged, the equality test below also shows the no-switch toast, and
        // nothing is changed.
        int checkedId = apiGroup.getCheckedRadioButtonId();
        int environment = EnvironmentManager.getEnvironment();
        switch (checkedId) {
            case R.id.api_product:
                environment = 0;
                break;
            case R.id.api_sit:
                environment = 1;
                break;
            case R.id.api_dev:
                environment = 2;
                break;
            default:
                ToastUtils2.showShortToast("选择切换的环境");
                break;
        }
        if (EnvironmentManager.getEnvironment() == environment) {
            ToastUtils2.showShortToast("当前环境，无需切换");
        } else {
            // Clearing the cache comes first, then the new environment is stored before
            // clearDataAndExit runs, so the environment survives the clear and cached responses
            // from the old backend are not reused.
            RxCacheManager.clear2();
            EnvironmentManager.setEnvironment(environment);
            EnvironmentManager.clearDataAndExit();
        }
    }

    @OnClick(2131296731)
    public void editDev(View v) {
        startActivity(new Intent(this, EditDevHostActivity.class));
    }

    @OnClick(R.id.btn_tag)
    public void setTag(View v) {
        // The text is not trimmed, so a tag of only spaces passes the empty check and is stored as
        // is.
        String tag = editTag.getText().toString();
        if (TextUtils.isEmpty(tag)) {
            ToastUtils2.showShortToast("请输入TAG！");
            return;
        }
        TagManager.getInstance().setTag(tag);
        ToastUtils2.showShortToast("设置成功");
    }

    @OnCheckedChanged(R.id.listtag_switch)
    public void onListtagSwitchChange(CompoundButton compoundButton, boolean checked) {
        // The early return skips redundant writes when the switch is set to the value already in
        // effect; otherwise both the environment flag and the InnoSwitch state are updated
        // together.
        if (InnoSwitch.isEnabled() == checked) {
            return;
        }
        EnvironmentManager.setShowTag(checked);
        InnoSwitch.setEnabled(checked);
        ToastUtils2.showCancellableToast("已经加载的页面需要退出重新进入才生效");
    }

    @OnCheckedChanged(R.id.debug_switch)
    public void onH5DebugSwitchChange(CompoundButton compoundButton, boolean checked) {
        // Returns early when the flag already matches, so only a real change writes it and asks
        // for H5 pages to be reopened.
        if (EnvironmentManager.isH5Debug() == checked) {
            return;
        }
        EnvironmentManager.setH5Debug(checked);
        ToastUtils2.showCancellableToast("已经加载的H5页面需要退出重新进入才生效");
    }

    @OnCheckedChanged(R.id.show_routerinfo_switch)
    public void onShowReportSwitchChange(CompoundButton compoundButton, boolean checked) {
        // Only a real change is written; the toast then reports whether showing router info was
        // turned on or off.
        if (EnvironmentManager.isShowRouterInfo() == checked) {
            return;
        }
        EnvironmentManager.setShowRouterInfo(checked);
        if (checked) {
            ToastUtils2.showCancellableToast("已经打开显示路由信息开关");
        } else {
            ToastUtils2.showCancellableToast("已经关闭显示路由信息开关");
        }
    }

    @OnClick(R.id.btn_mini_type)
    public void setMiniType(View v) {
        // Trimmed input maps "1" to config version 1 and "2" to version 2; any other text, such as
        // " 2 " which trims to "2" and passes, or "3" or "abc", falls to version 0. The value
        // lives only in the static AppConstants field.
        String miniType = editMiniType.getText().toString().trim();
        if (TextUtils.isEmpty(miniType)) {
            ToastUtils2.showShortToast("请输入小程序环境类型！");
            return;
        }
        if (miniType.equals("1")) {
            AppConstants.configVersion = 1;
        } else {
            if (miniType.equals("2")) {
                AppConstants.configVersion = 2;
            } else {
                AppConstants.configVersion = 0;
            }
        }
        ToastUtils2.showShortToast("设置成功");
    }

    @OnClick(R.id.to_react_view)
    public void showReactView(View v) {
        startActivity(new Intent(this, ReactViewActivity.class));
    }

    @OnClick(2131297965)
    public void showSwitchConfig(View v) {
        // Entries are rendered only while the layout is hidden, and the layout is then made
        // visible, so later taps add nothing and the list is never duplicated.
        if (switch_layout.getVisibility() == View.GONE) {
            Map<String, Object> configs = SwitchConfigManager.getInstance().getSwitchConfigs();
            // When the config map is reported empty the layout stays hidden, so a later tap tries
            // again.
            if (CollectionUtils.isEmpty(configs)) {
                return;
            }
            switch_layout.setVisibility(View.VISIBLE);
            Iterator<String> iterator = configs.keySet().iterator();
            while (iterator.hasNext()) {
                TextView configView = new TextView(this);
                String name = iterator.next();
                Object value = configs.get(name);
                // Only entries whose value is itself a Map get a TextView; entries with other
                // values are skipped.
                if (value instanceof Map) {
                    configView.setText("配置名称" + name + ":\n配置内容:" + value.toString());
                    switch_layout.addView(configView);
                }
            }
        }
    }

    /**
     * Subscription of the current update chain, set in onSubscribe; updateApk uses it to reject a
     * second tap while it is live, and onDestroy disposes it.
     */
    Disposable requestDisposable;

    @OnClick(R.id.progress_btn)
    public void updateApk(View v) {
        // Two shortcuts come before any request: a live subscription only toasts, and a known APK
        // path goes straight to the install-permission request.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            ToastUtils2.showShortToast("正在下载");
            return;
        }
        if (!TextUtils.isEmpty(downloadedApkPath)) {
            ApkInstallPermission.requestInstallPermission(this, downloadedApkPath);
            return;
        }
        progressButton.setState(0);
        progressButton.setCurrentText("请求下载地址");
        // The global RxJava error handler is installed before subscribing, so errors RxJava cannot
        // deliver after disposal are logged instead of reaching the default handler.
        installErrorHandler();
        requestBuildInfo()
                .flatMap(new Function<Pair<Integer, String>, ObservableSource<String>>() {
                    @Override public ObservableSource<String> apply(Pair<Integer, String> buildInfo) throws Exception {
                        return buildDownloadObservable(buildInfo);
                    }

                    public ObservableSource<String> buildDownloadObservable(Pair<Integer, String> buildInfo) throws Exception {
                        int build = buildInfo.first;
                        String url = buildInfo.second;
                        // When the installed build is equal to or newer than the server build,
                        // e.g. local 57 and remote 57, a single item switches to the main thread
                        // and only labels the button as up to date.
                        if (EnvironmentManager.getPgyBuildVersion() >= build) {
                            return Observable.just("")
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new Function<String, String>() {
                                        @Override public String apply(String s) throws Exception {
                                            return showLatestVersion(s);
                                        }

                                        public String showLatestVersion(String s) throws Exception {
                                            progressButton.setState(0);
                                            progressButton.setCurrentText("当前版本为最新版");
                                            return "";
                                        }
                                    });
                        }
                        // The file name embeds the remote build number, e.g. build 58 gives
                        // "mtApp-mt_test_58.apk", so a file left from an earlier tap for the same
                        // build can be reused.
                        DownloadHelper.DownloadInfo downloadInfo = new DownloadHelper.DownloadInfo(url, "apk", "mtApp-mt_test_" + build + ".apk", false, false);
                        downloadInfo.saveInCacheDir = true;
                        File downloadedFile = new File(downloadInfo.getPath());
                        // An existing file that should not be overwritten skips the download: the
                        // path is stored and installation is requested at once.
                        if (downloadedFile.exists() && !downloadInfo.override) {
                            return Observable.just("")
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new Function<String, String>() {
                                        @Override public String apply(String s) throws Exception {
                                            return showInstallReady(s);
                                        }

                                        public String showInstallReady(String s) throws Exception {
                                            progressButton.setState(0);
                                            progressButton.setCurrentText("安装");
                                            downloadedApkPath = downloadedFile.getAbsolutePath();
                                            ApkInstallPermission.requestInstallPermission(EnvActivity.this, downloadedApkPath);
                                            return "";
                                        }
                                    });
                        } else {

                            // Each progress item updates the button on the main thread;
                            // installation is requested only once progress reaches 100 and the
                            // file reference is set.
                            return DownloadHelper.getInstance()
                                    .downloadFileWithProgress(downloadInfo)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new Function<DownloadHelper.FileProgress, String>() {
                                        @Override public String apply(DownloadHelper.FileProgress fileProgress) throws Exception {
                                            return updateProgress(fileProgress);
                                        }

                                        public String updateProgress(DownloadHelper.FileProgress fileProgress) throws Exception {
                                            progressButton.setState(1);
                                            progressButton.setCurrentText("下载中");
                                            progressButton.setProgress(fileProgress.progress);
                                            if (fileProgress.progress == 100 && fileProgress.file != null) {
                                                downloadedApkPath = fileProgress.file.getAbsolutePath();
                                                ApkInstallPermission.requestInstallPermission(EnvActivity.this, downloadedApkPath);
                                                progressButton.setCurrentText("安装");
                                            }
                                            return "";
                                        }
                                    });
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override public void onSubscribe(Disposable d) {
                        requestDisposable = d;
                    }

                    @Override public void onNext(String message) {
                        ignoreResult(message);
                    }

                    public void ignoreResult(String message) {
                    }

                    // Any failure in the chain, including the exceptions thrown in
                    // parseBuildResponse, ends here and turns the button into a retry prompt; the
                    // view is checked for null before it is touched.
                    @Override public void onError(Throwable e) {
                        ToastUtils2.showShortToast("下载失败：" + e.getMessage());
                        if (progressButton != null) {
                            progressButton.setState(0);
                            progressButton.setCurrentText("重试");
                        }
                    }

                    @Override public void onComplete() {
                    }
                });
    }

    /**
     * Installs a process-wide handler only when none is set, so a handler set elsewhere is kept
     * and repeat calls do nothing. It only logs the throwable.
     */
    private static void installErrorHandler() {
        if (RxJavaPlugins.getErrorHandler() == null) {
            RxJavaPlugins.setErrorHandler(new Consumer<Object>() {
                @Override public void accept(Object throwable) throws Exception {
                    logError((Throwable) throwable);
                }

                public void logError(Throwable throwable) throws Exception {
                    Log.e("EnvActivity", "ErrorHandler: ", throwable);
                }
            });
        }
    }

    /**
     * Retrofit interface for the build check: a POST with the API key and app key as query
     * parameters and a fixed header, whose body is wrapped in Response holding a raw Map.
     */
    interface BuildApi {
        @Headers("ignore_check_page_id: 1")
        @POST("apiv2/app/check")
        Observable<Response<Map>> checkBuild(@Query("_api_key") String apiKey, @Query("appKey") String appKey);
    }

    /**
     * Supplies BuildApi and the base address for BaseApiModel; the private constructor and holder
     * class allow only one instance.
     */
    public static class PgyerApiModel extends BaseApiModel<BuildApi> {
        @Override public Class<BuildApi> serviceClass() {
            return BuildApi.class;
        }

        private PgyerApiModel() {
        }

        public static BuildApi getApi() {
            return ServiceHolder.service;
        }

        @Override public String baseUrl() {
            return "https://www.pgyer.com";
        }

        /**
         * Holder idiom: the model and its service are created when getApi first touches this
         * class, and class initialization runs once per class loader.
         */
        private static final class ServiceHolder {
            static final PgyerApiModel instance = new PgyerApiModel();
            static final BuildApi service = instance.getService();
        }
    }

    /**
     * Runs the check on the io scheduler and turns the response into a pair of build number and
     * download URL; both updateApk and checkTestBuildUpdate share it.
     */
    private static Observable<Pair<Integer, String>> requestBuildInfo() {
        return PgyerApiModel.getApi()
                .checkBuild("YOUR_PGYER_API_KEY", "YOUR_PGYER_APP_KEY")
                .subscribeOn(Schedulers.io())
                .map(new Function<Response<Map>, Pair<Integer, String>>() {
                    @Override public Pair<Integer, String> apply(Response<Map> response) throws Exception {
                        return parseBuildResponse(response);
                    }

                    public Pair<Integer, String> parseBuildResponse(Response<Map> response) throws Exception {
                        // A non-zero code or missing data becomes an exception carrying the server
                        // message, so subscribers receive it through onError instead of a pair.
                        if (response.getCode() != 0) {
                            throw new Exception(response.getMessage());
                        }
                        Map data = response.getData();
                        if (data == null) {
                            throw new Exception("蒲公英数据为空！");
                        }
                        // The build number must arrive as a numeric String, e.g. "58" becomes 58;
                        // a non-String value or non-numeric text throws and is likewise delivered
                        // to onError.
                        int build = Integer.parseInt((String) data.get("buildBuildVersion"));
                        String url = (String) data.get("downloadURL");
                        return new Pair<>(build, url);
                    }
                });
    }

    @OnClick(R.id.id_btn_process)
    public void processTest(View view) {
    }

    /**
     * Background check for newer test builds that needs no open activity; it toasts through the
     * application context only when the remote build is greater than the local one. Errors are
     * ignored and the subscription is not kept.
     */
    public static void checkTestBuildUpdate() {
        if (!EnvironmentManager.isMtTestBuild()) {
            return;
        }
        requestBuildInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Integer, String>>() {
                    @Override public void onSubscribe(Disposable d) {

                    }

                    @Override public void onNext(Pair<Integer, String> buildInfo) {
                        showUpdateToast(buildInfo);
                    }

                    public void showUpdateToast(Pair<Integer, String> buildInfo) {
                        if (EnvironmentManager.getPgyBuildVersion() < buildInfo.first) {
                            Toast.makeText(MainApp.getContext(), "测试包有更新  设置-调试模式 中更新最新测试包", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override public void onError(Throwable e) {

                    }

                    @Override public void onComplete() {

                    }
                });
    }

    private void bindTextConfirm() {
        txtConfirm.setOnClickListener(v -> saveH5DomainFromInput(v));
    }

    private void saveH5DomainFromInput(View v) {
        if (!EnvironmentManager.isMtTestBuild()) {
            return;
        }
        String address = etHost.getText().toString();
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // Both this check and the test-build check above must pass; an empty address returns
        // without any toast.
        if (address.split("\\.").length == 4) {
            CommonEntity commonEntity = CommonModel.getInstance().getCommonEntity();
            if (commonEntity != null) {
                List<String> h5Domains = commonEntity.getH5_domain();
                if (h5Domains == null) {
                    h5Domains = new ArrayList<>();
                    h5Domains.add(address);
                    commonEntity.setH5_domain(h5Domains);
                } else {
                    h5Domains.add(address);
                }
                ToastUtils2.showShortToast("搞定了！");
            } else {
                ToastUtils2.showShortToast("遇到了一些问题");
            }
        } else {
            ToastUtils2.showShortToast("数据格式错误");
        }
    }

    @OnClick(R.id.txtLogStepCount)
    public void logStepCount(View v) {
        // Toggles polling: a pending poll is cancelled to stop the loop, otherwise one poll is
        // posted immediately and handleMessage keeps it going every second.
        if (stepCountHandler.hasMessages(stepCountMessageWhat)) {
            stepCountHandler.removeMessages(stepCountMessageWhat);
        } else {
            stepCountHandler.removeMessages(stepCountMessageWhat);
            stepCountHandler.sendEmptyMessage(stepCountMessageWhat);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops download callbacks from touching progressButton or starting an
        // install after the activity is gone.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        super.onDestroy();
        // Removing the pending poll ends the self-rescheduling loop; otherwise the handler would
        // keep posting every second and hold this activity.
        stepCountHandler.removeMessages(stepCountMessageWhat);
    }

}
