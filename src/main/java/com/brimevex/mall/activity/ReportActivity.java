/*
 * Runs a feedback screen where the user types an opinion and a phone number, attaches up to nine
 * pictures, and sends them as one suggestion. On start it fetches a set of upload tokens, whose
 * entries are later paired with pictures by position. Picked pictures live in the adapter's list,
 * which ends in an empty add slot until nine are held, and maxImagesReached records that full
 * state. On submit each picture is compressed and uploaded asynchronously, and every outcome is
 * counted into uploadCount and imageUrls. submitReport posts the suggestion only once that count
 * matches the number of pictures.
 */
package com.brimevex.mall.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import image.compress.core.CompressListener;
import image.compress.core.ImageCompressor;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.norrotia.imagepicker.SImagePicker;
import com.brimevex.mall.adapter.ImageQuickAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.request.ReportEntity;
import com.brimevex.mall.entity.response.TokenReviewEntity;
import com.brimevex.mall.entity.response.UpImageEntity;
import com.brimevex.mall.helper.EvaluateHelper;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.ReportModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.MediaUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.PageReportHelper;
import com.report.Report;
import com.obvelia.base.net.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

@Report(opportunity = 0, pageName = "feedback")
public class ReportActivity extends BaseActivity {
    @BindView(2131427731)
    EditText mEditUserName;
    @BindView(2131427741)
    EditText mEtPhone;
    @BindView(2131428958)
    TextView mTvCounts;
    ImageQuickAdapter imageAdapter;
    @BindView(2131428429)
    RecyclerView recyclerView;
    /**
     * Set only by a token response with code 0. While it is null, submitting sends the report
     * without any pictures.
     */
    TokenReviewEntity tokenReview;
    /**
     * Built once in onCreate and sent with both the token request and the suggestion post.
     */
    Map<String, String> headers;
    /**
     * True once nine pictures are held and the add slot has been dropped from the adapter list, so
     * counts below use 9 instead of size minus one.
     */
    private boolean maxImagesReached = false;
    /**
     * Also preset to the expected total when nothing is uploaded, so that submitReport's
     * completion check passes at once.
     */
    private int uploadCount; // 已经上传的图片

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(AppResources.LayoutRes.activity_report);
        ButterKnife.bind(this);
        initTitleBar();
        setupRecyclerView();
        showHintFromIntent();
        // Must run before requestToken, which passes these headers on.
        headers = PageReportHelper.toHeaders(this);
        requestToken();
        mEditUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only displays the length against 500. Nothing here blocks longer text.
                mTvCounts.setText(s.length() + "/500");
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true)
                .statusBarColor(AppResources.ColorRes.completely_transparent)
                .keyboardEnable(true)
                .fitsSystemWindows(false)
                .init();
    }


    protected void showHintFromIntent() {
        String oppositeName = getIntent().getStringExtra(UserInfoActivity.nameKey);
        if (oppositeName != null) {
            // Sets only the hint, so the field stays empty and the submit check still asks for
            // text.
            mEditUserName.setHint(oppositeName + "");
        }
    }


    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        List<String> url = new ArrayList<>();
        // The single empty string is the add-photo slot. New pictures are inserted before it, so
        // it stays last while the list is not full.
        url.add("");
        imageAdapter = new ImageQuickAdapter(url);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == AppResources.IdRes.close) {
                    // Drops URLs collected by an earlier submit, since the picture set is
                    // changing.
                    imageUrls.clear();
                    adapter.remove(position);
                    List<String> data = adapter.getData();
                    // Counts real pictures and skips the slot. For example, nine pictures with no
                    // slot minus one removed gives 8, which is the only case that puts the slot
                    // back.
                    int size = 0;
                    for (String s : data) {
                        if (TextUtils.isEmpty(s)) {
                            continue;
                        }
                        size++;
                    }
                    if (size == 8) {
                        // the list is no longer full, so the add slot comes back
                        maxImagesReached = false;
                        adapter.addData("");
                    }
                    adapter.notifyDataSetChanged();
                } else if (id == AppResources.IdRes.imageview) {
                    // The total is capped at ten entries including the slot. With [a, b, ""] the
                    // size is 3, so up to 7 more may be picked, giving nine pictures at most.
                    int remain = 10 - adapter.getData().size();
                    if (remain > 0) {
                        // Either route returns its selection through onActivityResult under
                        // request code 101.
                        if (CommonModel.getInstance().getCommonEntity().shot_sdk == 1) {
                            Router2.forPath("alita").withPageReporter(ReportActivity.this).withParam("requestCode", String.valueOf(101)).withParam("maxCount", String.valueOf(remain)).navigateFrom(ReportActivity.this);
                        } else {
                            SImagePicker.from(ReportActivity.this)
                                    .maxCount(remain)
                                    .rowCount(3)
                                    .showCamera(true)
                                    .pickMode(1)
                                    .shotSdk(CommonModel.getInstance().getCommonEntity().shot_sdk)
                                    .forResult(101);
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.DrawableRes.back_selector);
        mTitleBarView.getTitleView().setText(getTitle().toString() + "");
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.ColorRes.app_main_color));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            ArrayList<String> paths = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            // Inserting at index 0 keeps the empty add slot at the end.
            imageAdapter.addData(0, paths);
            int maxImages = 10;
            List<String> datas = imageAdapter.getData();
            int size = datas.size();
            // For example, nine paths picked into [""] give size 10. The slot is then filtered
            // out, leaving nine pictures and setting the full flag. Three paths give [a, b, c, ""]
            // with size 4, which is not full.
            if (size >= maxImages) {
                maxImagesReached = true;
                List<String> tempUrl = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    String url = datas.get(i);
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    tempUrl.add(url);
                }
                imageAdapter.getData().clear();
                imageAdapter.addData(0, tempUrl);
            } else {
                maxImagesReached = false;
            }
            data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
        }
    }


    List<String> imageUrls = new ArrayList<>();

    Handler handler = new Handler();

    @OnClick(2131428645)
    public void clickEdit(View view) {
        if (TextUtils.isEmpty(mEditUserName.getText().toString())) {
            ToastUtils2.showToast("请输入您宝贵的意见");
            return;
        }
        if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
            ToastUtils2.showToast("请输入手机号");
            return;
        }
        LoadingUtils.showToast(this, "上传中");
        List<String> urls = imageAdapter.getData();
        // With only the slot left, or no token yet, no upload runs. uploadCount is set to what
        // submitReport expects, so the report goes out at once with an empty image list.
        if (urls == null || urls.size() <= 1 || tokenReview == null) {
            imageUrls.clear();
            uploadCount = maxImagesReached ? 9 : (urls == null ? 0 : urls.size() - 1);
            submitReport();
            return;
        }
        imageUrls.clear();
        uploadCount = 0;
        // The i-th token entry is used for the i-th picture.
        List<TokenReviewEntity.DataBean.ListBean> list = tokenReview.getData().getList();
        // Unless the list is full, the last entry is the add slot and is skipped. Otherwise nine
        // images are sent.
        int durty=maxImagesReached?9:urls.size()-1;
        for (int i = 0; i < durty; i++) {
            // A copy of the loop index that the listener can capture.
            int finalI = i;
            ImageCompressor.with(this)
                    .load(urls.get(i))
                    .ignoreBy(100)
                    .setListener(new CompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Upload results are counted later, in uploadImage's callback.
                            uploadImage(list.get(finalI), file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed compress still counts as finished, with an empty URL, so
                            // the total can still be reached.
                            countFinishedUpload("");
                        }
                    })
                    .launch();
        }

    }


    /**
     * 请求token
     */
    private void requestToken() {
        // The token is fetched at most once per screen.
        if (tokenReview != null) return;
        LoadingUtils.showToast(this, "加载中");
        ReportModel.getInstance().tokenReport(new ResultCallback() {
            @Override
            public void onSuccess(int source, Object object) {
                TokenReviewEntity upImageEntity = (TokenReviewEntity) object;
                handleTokenReview(source, upImageEntity);
            }

            public void handleTokenReview(int source, TokenReviewEntity upImageEntity) {
                LoadingUtils.dismissToast();
                // Any other code leaves tokenReview null. A failure also only dismisses the
                // loading view.
                if (upImageEntity.getCode() == 0) {
                    tokenReview = upImageEntity;
                }
            }

            @Override
            public void onFailure(Throwable error) {
                LoadingUtils.dismissToast();
            }
        }, 9, headers);
    }


    @SuppressLint("CheckResult")
    private void submitReport() {
        // Proceeds only when every picture has reported. For example, three pictures plus the slot
        // give size 4, so it waits for uploadCount to reach 3. Earlier calls from
        // countFinishedUpload return here.
        if (!(maxImagesReached || uploadCount == imageAdapter.getData().size() - 1)) {
            return;
        }
        // In the full state the list holds nine pictures and no slot, so size minus one is 8. The
        // count must reach 9 instead.
        if (maxImagesReached && uploadCount != 9) {
            return;
        }
        AppLogger.debug(imageUrls.toString());
        final ReportEntity reportEntity = new ReportEntity();
        // Entries arrive in the order uploads finish. A failed picture contributes an empty
        // string.
        reportEntity.setImages(imageUrls);
        reportEntity.setMobile(mEtPhone.getText().toString() + "");
        reportEntity.setText(mEditUserName.getText().toString() + "");
        LoadingUtils.showToast(this, "提交中");
        SuggestionService suggestionService = RetrofitServiceFactory.createService(SuggestionService.class);
        suggestionService.submitSuggestion(headers, reportEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<ReportResult>>() {
                    @Override
                    public void accept(Response<ReportResult> reportResultResponse) throws Exception {
                        handleSubmitResponse(reportResultResponse);
                    }

                    private void handleSubmitResponse(Response<ReportResult> reportResultResponse) {
                        LoadingUtils.dismissToast();
                        // On success it closes the evaluate prompt through EvaluateHelper, opens
                        // the official chat when a suggestion id came back, and then closes this
                        // screen.
                        if (reportResultResponse != null && reportResultResponse.success()) {
                            ToastUtils2.showShortToast("提交成功");
                            EvaluateHelper.getInstance().notifyClosed();
                            if (reportResultResponse.getData() != null) {
                                String suggestion_id = reportResultResponse.getData().getSuggestion_id();
                                if (!TextUtils.isEmpty(suggestion_id)) {
                                    Router2.forPath("chat_official").withParam("suggestion_id", suggestion_id).setPage(ReportActivity.this).openUri();
                                }
                            }
                            finish();
                        } else {
                            if (reportResultResponse != null && !TextUtils.isEmpty(reportResultResponse.getMessage())) {
                                // A failed response with no message shows nothing and leaves the
                                // screen open.
                                ToastUtils2.showShortToast("" + reportResultResponse.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleSubmitError(throwable);
                    }

                    private void handleSubmitError(Throwable throwable) {
                        // A network error only hides the loading view. The form stays filled, so
                        // the user can submit again.
                        LoadingUtils.dismissToast();
                    }
                });
    }

    @Keep
    public static class ReportResult {
        private String suggestion_id;

        public String getSuggestion_id() {
            return suggestion_id;
        }
    }

    /**
     * Retrofit builds this service. It posts the entity as the request body with the page headers
     * added.
     */
    public interface SuggestionService {
        @POST("v1/users/suggestion")
        Observable<Response<ReportResult>> submitSuggestion(@HeaderMap Map<String, String> headers, @Body final ReportEntity reportEntity);
    }


    private void uploadImage(TokenReviewEntity.DataBean.ListBean token, final String path) {
        // An empty path or a missing token ends here without calling the upload.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (tokenReview == null) return;
        MediaUtils.uploadImage(new ResultCallback() {
            @Override
            public void onSuccess(int source, Object o) {
                UpImageEntity upImageEntity = (UpImageEntity) o;
                handleUploadResult(source, upImageEntity);
            }


            public void handleUploadResult(int source, UpImageEntity upImageEntity) {
                // Uses the returned URL only when the response is non-null and has code 0.
                // Otherwise it records an empty string so the picture still counts.
                countFinishedUpload(upImageEntity != null && upImageEntity.getCode() == 0 ? upImageEntity.getData().getUrl() : "");
            }

            @Override
            public void onFailure(Throwable e) {
                countFinishedUpload("");
            }
        }, token, path);
    }

    /**
     * Counts an image as finished with its URL, empty for a failed compress or upload, under one
     * shared lock so that concurrent uploads do not lose increments. submitReport then runs on the
     * main thread, where the handler was created, and checks whether all have finished.
     */
    private void countFinishedUpload(String url) {
        // The lock is a class object, so one lock is shared by every instance and thread that uses
        // it.
        synchronized (AssessActivity.class) {
            uploadCount++;
            imageUrls.add(url);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                submitReport();
            }
        });
    }
}
