/*
 * Lets a buyer rate an order's goods on three star bars, write text and attach up to nine photos,
 * then uploads the photos and posts the review. Submitting starts one upload per photo. Each
 * upload callback adds a URL or an empty marker to imageUrls and calls submitReview, which goes on
 * only once every photo has reported and none failed. A presenter supplies coin rewards and
 * thresholds. The text watcher, the picker result and the delete handler each recompute
 * targetProgress, and a 30 ms timer plus a main-thread handler step the untouchable seek bar
 * toward it. On success the page broadcasts to other screens, posts an event with the order id and
 * may open sharing for all-five-star reviews.
 */
package com.brimevex.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrotia.imagepicker.SImagePicker;
import com.brimevex.mall.adapter.ImageQuickAdapter;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.R2;
import com.brimevex.mall.business.my.assess.AssessPresenter;
import com.brimevex.mall.business.my.assess.IAssessView;
import com.brimevex.mall.business.my.response.OrderAssessCoinResponse;
import com.brimevex.mall.business.my.response.ShareParmasResponse;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.entity.request.AssessEntity;
import com.brimevex.mall.entity.response.DetailsResponse;
import com.brimevex.mall.entity.response.RewardCoinsResponse;
import com.brimevex.mall.entity.response.TokenReviewEntity;
import com.brimevex.mall.entity.response.UpImageEntity;
import com.brimevex.mall.event.TextEvent;
import com.brimevex.mall.listener.ResultCallback;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.AssessModel;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.DetailsModel;
import com.brimevex.mall.model.ShareParmasModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.MediaUtils;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.RatingBar;
import com.report.PageReporter;
import com.report.Report;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 评价页
 */
@Report(opportunity = 0, pageName = "order_evaluate")
public class AssessActivity extends BaseActivity implements View.OnClickListener, IAssessView {
    @BindView(R2.id.edit_content)
    EditText editContent;
    /**
     * Holds photo paths plus, while fewer than nine photos are chosen, one trailing empty string
     * that renders as the add-photo slot; many size checks below count that slot.
     */
    ImageQuickAdapter imageAdapter;
    @BindView(R2.id.submit)
    Button submit;
    @BindView(R2.id.recycler)
    RecyclerView recyclerView;
    @BindView(R2.id.goods_icon)
    ImageView goodsIcon;
    @BindView(R2.id.goods_name)
    TextView goodsName;
    @BindView(R2.id.member_flag)
    ImageView memberFlagView;
    @BindView(R2.id.seekbar_layout)
    LinearLayout seekbarLayout;
    /**
     * Read from the intent's id extra; used for the upload tokens, the submit call and the
     * broadcasts.
     */
    String orderId;
    String goodsId;
    @BindView(R2.id.rating1)
    RatingBar rating;
    @BindView(R2.id.rating2)
    RatingBar rating2;
    @BindView(R2.id.rating3)
    RatingBar rating3;
    /**
     * Upload tokens for the order; entry i of its list is paired with photo i at submit. Stays
     * null until a fetch answers with code 0.
     */
    TokenReviewEntity tokenReview;
    @BindView(R2.id.seekbarProgress)
    SeekBar seekBariew;
    @BindView(R2.id.take_text_coin)
    TextView takeTextCoinView;
    @BindView(R2.id.take_img_coin)
    TextView takeImgCoinView;

    @BindView(R2.id.take_img_tip_coin)
    TextView takeImgTipCoinView;

    @BindView(R2.id.text_layout)
    RelativeLayout textLayout;
    @BindView(R2.id.assess_text_rule)
    TextView assessTextRuleView;
    @BindView(R2.id.assess_img_rule)
    TextView assessImgRuleView;
    @BindView(R2.id.imgs_layout)
    RelativeLayout imgLayout;
    @BindView(R2.id.add_photo_tips_layout)
    FrameLayout addPhotoTipsLayout;

    private AssessPresenter presenter;
    private int assessCoin; //文字评价金币
    private int imgAssessCoin; //晒图评价金币
    private int imgCount;  //晒图数目
    private int textLength; //评论文字长度
    private int imgCountLimit;  //达到额外增加的晒图数目
    /**
     * Each item's share of the bar, out of 100, as reported by the presenter through
     * getTextProgress and getImgProgress.
     */
    private int textProgress;
    private int imgProgress;
    /**
     * Value the bar animates toward; set by syncProgress and the three adjustProgress methods.
     */
    private int targetProgress = 0;
    private final int maxProgress = 100;
    private Timer progressTimer;
    private Handler progressHandler;
    private TimerTask progressTask;
    private String shareText;
    /**
     * Text must be strictly longer than this many characters, measured on the presenter-processed
     * text, to earn the text share.
     */
    private int wordThreshold = 0;
    /**
     * Photo threshold from the coin response; imgCountLimit adds one to it for the add-photo slot.
     */
    private int imgThreshold = 0;
    /**
     * A value of "1" means no coin data is loaded, and a five-star review then skips the share
     * step.
     */
    String appendFlag;
    /**
     * Upload results in completion order, not picker order; an empty string marks a photo that
     * failed even after its retry. Cleared at each submit attempt and when a failure is found.
     */
    List<String> imageUrls = new ArrayList<>();
    /**
     * Shared by all three bars: any change to below one star is raised back to one.
     */
    RatingBar.OnRatingChangeListener ratingChangeListener = new RatingBar.OnRatingChangeListener() {
        @Override
        public void onRatingChange(float RatingCount, RatingBar mRatingBar) {
            if (RatingCount < 1) {
                mRatingBar.setStar(1);
            }
        }
    };
    /**
     * Maps each photo path to its token while its single retry is still available; retry() removes
     * the entry before re-uploading, so a path gets at most one retry.
     */
    ArrayMap<String, TokenReviewEntity.DataBean.ListBean> uploadedImages = new ArrayMap<>();

    public AssessActivity() {
        super();
        // Bound to the looper of the thread that constructs the activity, the main thread, so
        // messages posted from the timer thread move the bar there. Each message with what 1 moves
        // the bar one unit toward targetProgress; going from 0 to 30 takes 30 messages, about 0.9
        // s at the 30 ms timer period.
        progressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    int currentProgress = seekBariew.getProgress();
                    if (currentProgress > targetProgress) {
                        seekBariew.setProgress(seekBariew.getProgress() - 1);
                    } else if (currentProgress < targetProgress) {
                        seekBariew.setProgress(seekBariew.getProgress() + 1);
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound first because every init step touches them; extras are read before the
        // token, goods and coin requests that use orderId, goodsId and appendFlag.
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_assess);
        ButterKnife.bind(this);
        initImageAdapter();
        submit.setOnClickListener(this);
        initTitleBar();
        initEditText();
        readIntentExtras();
        initRatingBars();
        loadTokenReview();
        loadGoodsInfo();
        initPresenter();
    }

    private void initImageAdapter() {
        // Horizontal strip that starts with only the empty add-photo slot.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        List<String> data = new ArrayList<>();
        data.add("");
        imageAdapter = new ImageQuickAdapter(data);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final int id = view.getId();
                // After a photo is removed, a count of exactly eight non-empty entries means the
                // list had been full at nine photos with no slot, so the slot is added back.
                if (id == AppResources.id.close) {
                    adapter.remove(position);
                    List datas = adapter.getData();
                    int count = 0;
                    for (String url : (List<String>) datas) {
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        ++count;
                    }
                    if (count == 8) {
                        adapter.addData("");
                    }
                    adapter.notifyDataSetChanged();
                    adjustProgressOnDelete();
                } else if (id == AppResources.id.imageview) {
                    // The picker limit is 10 minus the entries shown: the slot alone gives 9, and
                    // three photos plus the slot give 6.
                    if (10 - adapter.getData().size() > 0) {
                        // shot_sdk 1 opens the routed picker page; any other value opens the
                        // built-in picker in a 3-column grid with camera. Both use request code
                        // 101, which onActivityResult reads.
                        if (CommonModel.getInstance().getCommonEntity().shot_sdk == 1) {
                            Router2.forPath("alita")
                                    .withPageReporter((PageReporter) AssessActivity.this)
                                    .withParam("requestCode", String.valueOf(101))
                                    .withParam("maxCount", String.valueOf(10 - adapter.getData().size())).navigateFrom
                                    (AssessActivity.this);
                        } else {
                            SImagePicker.from(AssessActivity.this)
                                    .maxCount(10 - adapter.getData().size())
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
    }

    /**
     * Fetches goods details by goodsId to fill the name and icon. With a share config, its imgsUrl
     * template has {{goods_thumb_origin_url}} replaced by the original thumbnail; if the template
     * is empty, the original thumbnail is used as is. Without a config, the plain thumb_url is
     * used. Non-zero codes and failures are only logged.
     */
    private void loadGoodsInfo() {
        DetailsModel.getInstance().laodDatas(new StringResponseListener() {
            @Override
            public void onSuccess(int statusCode, String data) {
                if (!TextUtils.isEmpty(data)) {
                    DetailsResponse goodsDetailsResponse = JsonUtils.parseJsonSafely(data,
                            DetailsResponse.class);
                    if (goodsDetailsResponse != null) {
                        if (goodsDetailsResponse.getCode() == 0) {
                            goodsName.setText(goodsDetailsResponse.getData().getGoods_name());
                            ShareEntity shareEntity = new ShareEntity();
                            final CommonEntity config = CommonModel.getInstance().getCommonEntity();
                            if (config != null && config.getGoods_share() != null) {
                                if (!TextUtils.isEmpty(config.getGoods_share().getImgsUrl())) {
                                    shareEntity.setImgsUrl(config.getGoods_share().getImgsUrl().replace("{{goods_thumb_origin_url}}",
                                            goodsDetailsResponse.getData().getThumb_origin_url()));
                                } else {
                                    shareEntity.setImgsUrl(goodsDetailsResponse.getData().getThumb_origin_url());
                                }
                            } else {
                                shareEntity.setImgsUrl(goodsDetailsResponse.getData().getThumb_url());
                            }
                            ImageLoader.getInstance().display(shareEntity.getImgsUrl(), goodsIcon);
                        } else {
                            AppLogger.debug(goodsDetailsResponse.getMessage() + "");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                AppLogger.debug(t.getMessage() + "");
            }
        }, goodsId + "");
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(AppResources.drawable.back_selector);
        // The title comes from the activity's label, and the right button stays hidden.
        mTitleBarView.getTitleView().setText(getTitle().toString() + "");
        mTitleBarView.getBtnRight().setVisibility(View.GONE);
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(AppResources.color.app_main_color));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New picks are inserted at the front so the empty slot stays last. Ten entries means nine
        // photos plus the slot, so empty entries are stripped: six photos plus the slot (7) with
        // three more picked gives 10, which becomes 9 photos and no slot.
        if (resultCode == RESULT_OK && requestCode == 101) {
            ArrayList<String> selection = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            imageAdapter.addData(0, selection);
            List<String> list = imageAdapter.getData();
            if (list.size() >= 10) {
                List<String> temp = new ArrayList<String>();
                for (String url : list) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    temp.add(url);
                }
                imageAdapter.getData().clear();
                imageAdapter.addData(0, temp);
            }
            // This can only raise the reward target; lowering is done in adjustProgressOnDelete.
            adjustProgressOnResult();
            data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == AppResources.id.submit) {
            // checkRating returns true to block the submit when any bar is below one star.
            if (checkRating()) {
                return;
            }
            List<String> list = imageAdapter.getData();
            LoadingUtils.showToast(AssessActivity.this, "上传中");
            // More than one entry means at least one photo besides the slot. Both result
            // collections are reset so leftovers from an earlier attempt are not counted.
            if (list != null && list.size() > 1) {
                imageUrls.clear();
                uploadedImages.clear();
                // Without tokens the fetch is restarted and the user must tap submit again; a
                // token response without data just ends the attempt.
                if (null == tokenReview) {
                    LoadingUtils.dismissToast();
                    loadTokenReview();
                    return;
                }
                if (tokenReview != null && tokenReview.getData() == null) {
                    LoadingUtils.dismissToast();
                    return;
                }
                List<TokenReviewEntity.DataBean.ListBean> images = tokenReview.getData().getList();
                // Number of entries to upload. A trailing empty add-photo slot is skipped: 3
                // photos plus the slot give a size of 4, so 3 uploads.
                int size = TextUtils.isEmpty(list.get(list.size() - 1)) ? list.size() - 1 : list.size();
                AppLogger.debug("AssessActivity-->> imagesize:" + size);
                // All uploads start together; each callback ends in submitReview, which waits for
                // the last one.
                for (int i = 0; i < size; i++) {
                    uploadImage(images.get(i), list.get(i), false);
                }
            } else {
                // With no photos, submitReview expects zero uploads and posts at once.
                submitReview();
            }

        } else if (id == AppResources.id.niming) {
        }
    }

    /**
     * Acts as a join point: it is called once per finished upload and once directly when there are
     * no photos. It returns quietly until imageUrls holds as many results as there are photos,
     * slot excluded. With 3 photos, the first two calls return and the third goes on. Any empty
     * marker then aborts with a failure toast and clears the state, so the next tap re-uploads
     * everything.
     */
    private void submitReview() {
        List<String> list = imageAdapter.getData();
        int size = TextUtils.isEmpty(list.get(list.size() - 1)) ? list.size() - 1 : list.size();
        AppLogger.debug("AssessActivity-->> current imagesize:" + imageUrls.size());

        if (imageUrls.size() >= size) {
            if (imageUrls.contains("")) {
                imageUrls.clear();
                uploadedImages.clear();
                LoadingUtils.dismissToast();
                ToastUtils2.showToast("图片上传失败，请重试");
                return;
            }
        } else {
            return;
        }

        AppLogger.debug("AssessActivity-->> iamgeURls:" + imageUrls.toString());

        AppLogger.debug("AssessActivity-->> 开始submit");

        final AssessEntity assessEntity = new AssessEntity();
        // Ratings are truncated to int, and 0 is sent as 1.
        assessEntity.setDescription_rating(((int) rating.getRating()) == 0 ? 1 : (int) rating.getRating());
        assessEntity.setService_rating(((int) rating2.getRating()) == 0 ? 1 : (int) rating2.getRating());
        assessEntity.setShipping_rating(((int) rating3.getRating()) == 0 ? 1 : (int) rating3.getRating());
        assessEntity.setReview_imgs(imageUrls);
        assessEntity.setReview_text(presenter.getEditTextContent(editContent));

        // On code 0, a coin toast shows when coins were rewarded, an all-five review without the
        // append flag opens sharing, and the page closes. A non-zero code only shows the server
        // message, and a failure shows a toast.
        AssessModel.getInstance().submit(new ResultCallback<RewardCoinsResponse>() {
            @Override
            public void onSuccess(int statusCode, RewardCoinsResponse rewardCoinsResponse) {
                LoadingUtils.dismissToast();
                if (rewardCoinsResponse != null && rewardCoinsResponse.getCode() == 0) {
                    if (rewardCoinsResponse.data != null && rewardCoinsResponse.data.reward_coins > 0) {
                        ToastUtils.enabled = true;
                        ToastUtils.showLongToast(rewardCoinsResponse.data.reward_coins + "");
                    }
                    ToastUtils2.showToast("提交成功");
                    if (assessEntity.getDescription_rating() == 5 && assessEntity.getService_rating() == 5 && assessEntity.getShipping_rating() == 5) {
                        if (TextUtils.isEmpty(appendFlag) || (!TextUtils.isEmpty(appendFlag) && !appendFlag.equals("1"))) {
                            share();
                        }
                    }
                    finish();
                } else if (rewardCoinsResponse != null) {
                    ToastUtils2.showToast(rewardCoinsResponse.getMessage() + "");
                }

                // Sent after any response, including a non-zero code or a null body. The three
                // 10021 broadcasts and the TextEvent carry the order id.
                Intent intent = new Intent("OrderListFragment");
                intent.putExtra("what", 10006);
                sendBroadcast(intent);

                Intent intent_ = new Intent("BrowserActivity");
                intent_.putExtra("what", 10021);
                intent_.putExtra("order_id", orderId);
                sendBroadcast(intent_);

                Intent intent__ = new Intent("WebViewDialog");
                intent__.putExtra("what", 10021);
                intent__.putExtra("order_id", orderId);
                sendBroadcast(intent__);

                Intent intent0 = new Intent("HomeH5Frgt");
                intent0.putExtra("what", 10021);
                intent0.putExtra("order_id", orderId);
                sendBroadcast(intent0);

                TextEvent textEvent = new TextEvent();
                textEvent.text = orderId;
                EventBus.getDefault().post(textEvent);
            }

            @Override
            public void onFailure(Throwable t) {
                LoadingUtils.dismissToast();
                ToastUtils2.showToast("提交失败");
                // A failed request still notifies the order list with the same 10006 broadcast.
                Intent intent = new Intent("OrderListFragment");
                intent.putExtra("what", 10006);
                sendBroadcast(intent);
            }
        }, orderId, assessEntity);

    }

    /**
     * Requests tokens for the order with the argument 9, and only when none are held. A non-zero
     * code or a failure leaves tokenReview null, so the next submit with photos fetches again.
     */
    private void loadTokenReview() {
        if (null == tokenReview) {
            AssessModel.getInstance().tokenReview(new ResultCallback<TokenReviewEntity>() {
                @Override
                public void onSuccess(int statusCode, TokenReviewEntity tokenReviewEntity) {
                    if (tokenReviewEntity.getCode() == 0) {
                        tokenReview = tokenReviewEntity;
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                }
            }, orderId, 9);
        }
    }

    /**
     * Uploads one photo with its token. A first call records path to token so that retry() can
     * re-upload once; the retry call does not record it again, so a second failure ends in an
     * empty marker. Each outcome adds one entry to imageUrls and calls submitReview, except when a
     * retry starts, which adds its own entry later.
     */
    private void uploadImage(final TokenReviewEntity.DataBean.ListBean images, final String path, final boolean isRetry) {
        if (!isRetry) {
            uploadedImages.put(path, images);
        }
        AppLogger.debug("AssessActivity-->> upLoadImage beging");
        // An empty path or missing tokens count as a failed photo at once, with no retry.
        if (!TextUtils.isEmpty(path) && tokenReview != null) {
            MediaUtils.uploadImage(new ResultCallback<UpImageEntity>() {
                private boolean retry() {
                    TokenReviewEntity.DataBean.ListBean image = uploadedImages.get(path);
                    if (image != null) {
                        uploadedImages.remove(path);
                        AppLogger.debug("AssessActivity-->> retry");
                        uploadImage(image, path, true);
                        return true;
                    }
                    return false;
                }

                @Override
                public void onSuccess(int statusCode, UpImageEntity upImageEntity) {
                    if (upImageEntity == null) {
                        AppLogger.debug("AssessActivity-->>error s == null");
                        if (!retry()) {
                            imageUrls.add("");
                            submitReview();
                        }
                    } else if (upImageEntity.getCode() == 0) {
                        imageUrls.add(upImageEntity.getData().getUrl());
                        AppLogger.debug("AssessActivity-->> upLoadImage:onSuccess" + imageUrls.toString());
                        submitReview();
                    } else {
                        AppLogger.debug("AssessActivity-->>error s.getCode() != Constants.NET_CODE.OK)");
                        if (!retry()) {
                            imageUrls.add("");
                            submitReview();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (!retry()) {
                        imageUrls.add("");
                        submitReview();
                    }
                    AppLogger.error("AssessActivity", "onFailure: ", t);
                }
            }, images, path);
        } else {
            AppLogger.debug("AssessActivity-->> error pathpathpath");
            imageUrls.add("");
            submitReview();
        }
    }

    /**
     * Returns true only when a star bar is below one, which stops the submit. Missing tokens show
     * a network toast but still return false, leaving onClick to handle them.
     */
    private boolean checkRating() {
        if (rating.getRating() < 1 || rating2.getRating() < 1 || rating3.getRating() < 1) {
            ToastUtils2.showToast("请打星");
            return true;
        }
        if (null == tokenReview) {
            ToastUtils2.showToast("网络异常");
            return false;
        }
        return false;
    }


    @Override
    public void getAssessCoinDataSucceed(OrderAssessCoinResponse response) {
        if (response != null && response.data != null) {
            shareText = response.data.share_text;
            showAssessCoin(response);
        }
    }

    @Override
    public void getAssessCoinFailed(String msg) {
        AppLogger.debug(msg + "");
    }

    @Override
    public void getTextProgress(int percent) {
        textProgress = percent;
    }

    @Override
    public void getImgProgress(int percent) {
        imgProgress = percent;
    }

    @Override
    public String getPageName() {
        return "order_evaluate";
    }

    /**
     * Constant names double as intent extra keys through name(); this class reads id, goodsID and
     * append.
     */
    public enum ExtraCode {
        id,
        name,
        icon,
        goodsID,
        append
    }

    private void readIntentExtras() {
        orderId = getIntent().getStringExtra(ExtraCode.id.name());
        goodsId = getIntent().getStringExtra(ExtraCode.goodsID.name());
        appendFlag = getIntent().getStringExtra(AssessActivity.ExtraCode.append.name());
    }

    private void initEditText() {
        // Puts the cursor after any preset text.
        editContent.setSelection(editContent.getText().length());
        editContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // At 500 or more characters only a toast is shown; the text itself is not cut.
                if (s != null && s.length() >= 500) {
                    ToastUtils2.showToast("最多输入500字");
                }
                adjustProgressOnTextChange();
            }
        });
    }

    private void initRatingBars() {
        rating.setOnRatingChangeListener(ratingChangeListener);
        rating2.setOnRatingChangeListener(ratingChangeListener);
        rating3.setOnRatingChangeListener(ratingChangeListener);

        rating.setClickable(true);
        rating2.setClickable(true);
        rating3.setClickable(true);
        // Swallowing every touch keeps the user from dragging the reward bar.
        seekBariew.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Reviews with append flag "1" hide the append view and never request coin data, so the reward
     * bar is never set up for them.
     */
    private void initPresenter() {
        presenter = new AssessPresenter();
        presenter.attachView(this);
        if (!TextUtils.isEmpty(appendFlag) && appendFlag.equals("1")) {
            findViewById(AppResources.id.append).setVisibility(View.GONE);
        } else {
            presenter.loadAssessCoinData(orderId, goodsId);
        }
    }

    private void showAssessCoin(OrderAssessCoinResponse response) {
        assessCoin = response.data.coin;
        imgAssessCoin = response.data.image.coin;
        String textRule = response.data.text;
        String imgRule = response.data.image.text;
        wordThreshold = response.data.word;
        imgThreshold = response.data.image.cnt;
        // countImages includes the add-photo slot, hence the extra one. With a threshold of 3 the
        // limit is 4, so three photos plus the slot (4) do not qualify and four photos plus the
        // slot (5) do.
        imgCountLimit = imgThreshold + 1;

        // The bar and timer start only if either reward is positive.
        if (assessCoin <= 0 && imgAssessCoin <= 0) {
            seekbarLayout.setVisibility(View.GONE);
        } else {
            presenter.getSingleItemProgress(assessCoin, imgAssessCoin);
            seekbarLayout.setVisibility(View.VISIBLE);
            showTextCoin(textRule);
            showImgCoin(imgRule);
            progressTimer = new Timer();
            // Seeds the target from any text already typed before the timer starts animating.
            syncProgress();
            startProgressTimer();
        }
    }

    private void syncProgress() {
        countText();
        // Text counts only when strictly longer than wordThreshold: with a threshold of 10, ten
        // characters give nothing and eleven give textProgress.
        if (assessCoin > 0 && textLength > wordThreshold) {
            targetProgress = textProgress;
        }
    }

    private void showTextCoin(String textRule) {
        // The text hint appears when either a text reward or a rule text exists.
        if (assessCoin <= 0 && TextUtils.isEmpty(textRule)) {
            textLayout.setVisibility(View.GONE);
        } else {
            textLayout.setVisibility(View.VISIBLE);
            takeTextCoinView.setText(getString(AppResources.string.take_assess_text_coin, String.valueOf(assessCoin)));
            if (!TextUtils.isEmpty(textRule)) {
                assessTextRuleView.setText(textRule);
            }
        }
    }

    private void showImgCoin(String imgRule) {
        if (imgAssessCoin <= 0 && TextUtils.isEmpty(imgRule)) {
            imgLayout.setVisibility(View.GONE);
            addPhotoTipsLayout.setVisibility(View.GONE);
        } else {
            imgLayout.setVisibility(View.VISIBLE);
            addPhotoTipsLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(imgRule)) {
                assessImgRuleView.setText(imgRule);
            }
            // When a text reward also exists, the photo hints get an extra word as the first
            // format argument; photo-only rewards pass an empty string there.
            if (assessCoin > 0 && imgAssessCoin > 0) {
                takeImgCoinView.setText(getString(AppResources.string.take_assess_img_coin, "再", String.valueOf(imgAssessCoin)));
                takeImgTipCoinView.setText(getString(AppResources.string.add_photo_assess_img_coin, "再", String.valueOf(imgAssessCoin)));
            } else if (assessCoin <= 0 && imgAssessCoin > 0) {
                takeImgCoinView.setText(getString(AppResources.string.take_assess_img_coin, "", String.valueOf(imgAssessCoin)));
                takeImgTipCoinView.setText(getString(AppResources.string.add_photo_assess_img_coin, "", String.valueOf(imgAssessCoin)));
            }
        }
    }

    private int countImages() {
        // Counts adapter entries with the add-photo slot included, which is why imgCountLimit
        // carries the extra one.
        imgCount = imageAdapter.getData().size();
        return imgCount;
    }

    private int countText() {
        // Length of the presenter-processed text, not of the raw field.
        textLength = presenter.getEditTextContent(editContent).length();
        return textLength;
    }

    //拍照和选择照片后进度更新
    private void adjustProgressOnResult() {
        // Can only raise the target after photos are added. Above the limit with imgProgress 30,
        // text past the threshold adds its share: textProgress 70 plus imgProgress 30 gives 100.
        // Photos-only (imgProgress 100) jumps to 100.
        if (imgAssessCoin <= 0) {
            return;
        }
        countImages();
        countText();
        if (imgCount > imgCountLimit && imgProgress == 30) {
            if (textLength > wordThreshold) {
                targetProgress = textProgress + imgProgress;
            } else {
                targetProgress = imgProgress;
            }
        } else if (imgCount > imgCountLimit && imgProgress == 100) {
            targetProgress = imgProgress;
        }
    }

    //在键盘输入文字过程中的进度
    private void adjustProgressOnTextChange() {
        // Recomputes the whole target from the counts on every edit. The branches recognise three
        // splits: imgProgress 30 shared with text, imgProgress 100 photos only, and imgProgress 0
        // with textProgress 100 text only; any other split leaves the target unchanged. Example:
        // limit 4, five entries, shares 30 and 70, threshold 10. Eleven characters give 100, and
        // deleting down to ten gives 30.
        if (assessCoin <= 0) {
            return;
        }
        countImages();
        countText();
        if (imgCount > imgCountLimit && imgProgress == 30) {
            if (textLength > wordThreshold) {
                targetProgress = imgProgress + textProgress;
            } else {
                targetProgress = imgProgress;
            }
        } else if (imgCount > imgCountLimit && imgProgress == 100) {
            targetProgress = imgProgress;
        } else if (imgCount > imgCountLimit && imgProgress == 0 && textProgress == 100) {
            if (textLength > wordThreshold) {
                targetProgress = textProgress;
            } else {
                targetProgress = 0;
            }
        } else if (imgCount <= imgCountLimit && imgProgress == 30) {
            if (textLength > wordThreshold) {
                targetProgress = textProgress;
            } else {
                targetProgress = 0;
            }
        } else if (imgCount <= imgCountLimit && imgProgress == 100) {
            targetProgress = 0;
        } else if (imgCount <= imgCountLimit && imgProgress == 0 && textProgress == 100) {
            if (textLength > wordThreshold) {
                targetProgress = textProgress;
            } else {
                targetProgress = 0;
            }
        }
    }

    //删除图片导致进度变化
    private void adjustProgressOnDelete() {
        // Only acts once the entries fall to the limit or below. Then the photo share is dropped,
        // leaving the text share if the text passes the threshold, otherwise 0.
        if (imgAssessCoin <= 0) {
            return;
        }
        countImages();
        countText();
        if (imgCount <= imgCountLimit && imgProgress == 30) {
            if (textLength > wordThreshold) {
                targetProgress = textProgress;
            } else {
                targetProgress = 0;
            }
        } else if (imgCount <= imgCountLimit && imgProgress == 100) {
            targetProgress = 0;
        } else if (imgCount <= imgCountLimit && imgProgress == 0 && textProgress == 100) {
            if (textLength > wordThreshold) {
                targetProgress = textProgress;
            } else {
                targetProgress = 0;
            }
        }
    }

    /**
     * Runs the bar-stepping task at once and then every 30 ms until onDestroy cancels the timer.
     */
    private void startProgressTimer() {
        createProgressTask();
        progressTimer.schedule(progressTask, 0, 30);
    }

    private void createProgressTask() {
        // Keeps a single task instance, since a TimerTask can be scheduled only once.
        if (progressTask != null) {
            return;
        }
        progressTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                // Messages are sent only while the bar differs from the target, so a settled bar
                // causes no main-thread work.
                if (seekBariew.getProgress() != targetProgress) {
                    message.what = 1;
                    progressHandler.sendMessage(message);
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and task stops new step messages from being posted to
        // progressHandler.
        presenter.detachView();
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }

        super.onDestroy();
    }

    public void share() {
        // Caps the shared text at 50 characters plus an ellipsis: a 60-character review becomes 53
        // characters. Share params are requested for goodsId with type review. Parse failures,
        // missing data and network errors all pass null to handleShareParams.
        String raw_text = presenter.getEditTextContent(editContent);
        if (raw_text.length() > 50) {
            raw_text = raw_text.substring(0, 50) + "...";
        }
        ShareParmasModel.getInstance().loadShareParamsData(AssessActivity.this, new StringResponseListener() {
            @Override
            public void onSuccess(int statusCode, String data) {
                ShareParmasResponse shareParmasResponse = JsonUtils.parseJsonSafely(data,
                        ShareParmasResponse.class);
                if (null != shareParmasResponse && shareParmasResponse.data != null) {
                    handleShareParams(shareParmasResponse);
                } else {
                    handleShareParams(null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                handleShareParams(null);
            }
        }, goodsId, "review", raw_text, null);
    }

    /**
     * Receives the parsed parameters, or null whenever share() could not get usable data.
     */
    private void handleShareParams(ShareParmasResponse shareParmasResponse) {
    }
}
