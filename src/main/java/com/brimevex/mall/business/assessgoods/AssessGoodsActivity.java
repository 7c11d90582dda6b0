/*
 * Screen where a buyer rates and reviews the goods of one order, or appends a follow-up review,
 * and optionally attaches up to eight pictures and one video. Setup in onCreate reads the order
 * id, goods id and append flag from the intent, builds the media grid, text box and rating bars,
 * and asks the presenter for order info, upload tokens and, for a first review, reward coin data.
 * Picked pictures are compressed and uploaded one per token, and their URLs are collected in
 * PictureEntity records. Submitting re-uploads first when any picture lacks a URL. After the
 * upload callbacks report that every picture has one, the review is sent. The commit result then
 * leads to a guide page, a share poster or just closing.
 */
package com.brimevex.mall.business.assessgoods;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import image.compress.core.CompressListener;
import image.compress.core.ImageCompressor;
import image.compress.core.ImagePathValidator;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrotia.imagepicker.SImagePicker;
import com.solrato.base.AppActivity;
import com.solrato.base.annotation.Loading;
import com.solrato.base.annotation.MultiStatusView;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.view.EditTextPlus;
import com.brimevex.mall.R;
import com.brimevex.mall.adapter.EvaluateImgAdapter;
import com.brimevex.mall.business.assessgoods.entity.LabelsEntity;
import com.brimevex.mall.business.assessgoods.entity.PictureEntity;
import com.brimevex.mall.business.assessgoods.entity.RewardCoinEntity;
import com.brimevex.mall.business.comment.response.GoodsCommentListResponse;
import com.brimevex.mall.business.common.view.recycleView.decoration.BaseStaggeredDecoration;
import com.brimevex.mall.business.my.response.OrderAssessCoinResponse;
import com.brimevex.mall.business.my.response.ShareParmasResponse;
import com.brimevex.mall.business.share.entity.ShareDialogParams;
import com.brimevex.mall.business.share.helper.ShareManager;
import com.brimevex.mall.entity.EvaluateMediaEntity;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.entity.VideoEntity;
import com.brimevex.mall.entity.request.AssessEntity;
import com.brimevex.mall.entity.response.OrderDetailResponse;
import com.brimevex.mall.entity.response.TokenReviewEntity;
import com.brimevex.mall.event.TextEvent;
import com.brimevex.mall.helper.IconTextBuilder;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ClickUtils;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.UploadApi;
import com.brimevex.mall.utils.VideoUtils;
import com.brimevex.mall.view.QPFlowLayout;
import com.brimevex.mall.view.RatingBar;
import com.brimevex.mall.view.tagflowlayout.TagAdapter;
import com.brimevex.mall.view.tagflowlayout.TagFlowLayout;
import com.report.PageReporter;
import com.report.Report;
import com.report.ResImp;
import com.evvetro.pictureviewer.activity.ImagePagerActivity;
import com.evvetro.pictureviewer.other.MediaEntity;
import com.evvetro.pictureviewer.utils.PictureConfig;
import com.obvelia.base.annonation.ToolBar;
import com.obvelia.base.annonation.UI;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the EditTextPlus label and input callbacks so that tag selection in the flow layout
 * follows what the text box accepts. It also implements the presenter's View contract, whose
 * callbacks drive uploads, hints and the post-submit flow.
 */
@Report(opportunity = 0, pageName = "order_evaluate")
@UI(R.layout.activity_assessgoods)
@Route(path = "/main/assessgoods")
@ToolBar(title = "商品评价", needBack = true)
@MultiStatusView(loadingLayout = R.layout.loadpage_loading, emptyLayout = R.layout.no_data, errorLayout = R.layout.view_common_error, retryId = R.id.error_retry)
@Loading(type = 1)
public class AssessGoodsActivity extends AppActivity<AssessGoodsContract.Presenter> implements EditTextPlus.AddLabelCallback, EditTextPlus.EditInputCallback, EditTextPlus.RemoveLabelCallback, AssessGoodsContract.View {
    @BindView(R.id.goods_img_iv)
    ImageView goodsImgIv;
    @BindView(R.id.goods_sku_tv)
    TextView goodsSkuTv;
    @BindView(R.id.comment_tags_view)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.edittext_plus)
    EditTextPlus editTextPlus;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.goods_quality_tv)
    TextView goodsQualityTv;
    @BindView(R.id.customer_service_tv)
    TextView customerServiceTv;
    @BindView(R.id.express_pk_tv)
    TextView expressPkTv;
    @BindView(R.id.goods_quality_rb)
    RatingBar goodsQualityRb;
    @BindView(R.id.customer_service_rb)
    RatingBar customerServiceRb;
    @BindView(R.id.express_pk_rb)
    RatingBar expressPkRb;
    @BindView(R.id.shipping_service_rb)
    RatingBar shippingServiceRb;
    @BindView(R.id.shipping_service_tv)
    TextView shippingServiceTv;
    @BindView(R.id.name_radio_btn)
    CheckBox nameRadioBtn;
    @BindView(R.id.show_name_tv)
    TextView showNameTv;
    @BindView(R.id.editContent)
    EditText editContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.goods_evaluate_cl)
    ConstraintLayout goodsEvaluateCl;
    @BindView(R.id.goods_rb_hint_tv)
    ImageView goodsQualityHintTv;
    @BindView(R.id.goods_rb_img_iv)
    ImageView goodsQualityImgIv;
    @BindView(R.id.customer_service_iv)
    ImageView customerServiceIv;
    @BindView(R.id.customer_service_hint_tv)
    ImageView customerServiceHintTv;
    @BindView(R.id.express_pk_iv)
    ImageView expressPkIv;
    @BindView(R.id.express_pk_hint_tv)
    ImageView expressPkHintTv;
    @BindView(R.id.shipping_service_iv)
    ImageView shippingServiceIv;
    @BindView(R.id.shipping_service_hint_tv)
    ImageView shippingServiceHintTv;
    @BindView(R.id.mall_add_evaluate_cl)
    ConstraintLayout mallAddEvaluateCl;
    @BindView(R.id.goods_name_tv)
    TextView goodsNameTv;
    @BindView(R.id.mall_name_tv)
    TextView mallNameTv;
    @BindView(R.id.submit_hint_tv)
    TextView submitHintTv;
    @BindView(R.id.evaluate_scrollView)
    ScrollView scrollView;
    @BindView(R.id.divide_line)
    View divideLine;
    /**
     * Cap on pictures per review; it sets the picker's max count, the number of upload tokens
     * requested, and the point at which the add-photo tile is hidden.
     */
    private static final int MAX_PICTURE_COUNT = 8;
    private AssessEntity mAssessEntity;
    /**
     * Uploaded picture URLs in grid order, rebuilt by hasEmptyUrl just before each submit and sent
     * as review_imgs.
     */
    private List<String> imgeUrls = new ArrayList<>();
    /**
     * URL of the uploaded video, sent as review_videos; it is cleared when the video tile is
     * closed or a recording upload fails.
     */
    List<String> videoUrls = new ArrayList<>();
    EvaluateImgAdapter imageQuickAdapter;
    String id;
    String goodsID;
    String appendValue;
    /**
     * Set only when submit had to start uploads, so that the success callback submits once every
     * picture has a URL; a fresh pick resets it so plain uploads do not submit.
     */
    boolean isCommitAllContent = false;
    /**
     * Maps a compressed file path to the token used for its upload; an entry is removed on the
     * first retry, so each picture is retried at most once.
     */
    private ArrayMap<String, TokenReviewEntity.DataBean.ListBean> uploadInfos = new ArrayMap<>();
    /**
     * Media list handed to the picture viewer, rebuilt from the grid by getAllMedias.
     */
    private ArrayList<MediaEntity> medialist = new ArrayList<>();
    /**
     * One record per compressed picture, linking the original path shown in the grid to the
     * compressed path and, once uploaded, its URL.
     */
    private List<PictureEntity> pictureEntities = new ArrayList<>();
    private Disposable disposable;
    /**
     * Upload tokens delivered by showTokenData; the i-th picture in the grid uploads with the i-th
     * token in its list.
     */
    private TokenReviewEntity.DataBean tokenAvatarEntity;
    private TagAdapter tagAdapter;
    /**
     * Hint text built by showLabelInfo and showEditHint; it is replaced with a new builder on each
     * label response, so the hint does not repeat.
     */
    private StringBuilder hintStr;
    private int reviewRewardCoins;//评价可以获得的推币奖励数量
    /**
     * Coin amounts and share text from showAssessCoinData, forwarded to the guide page and the
     * share dialog.
     */
    private int textCoin;
    private int shareCoin;
    private String shareText;

    @Override
    public AssessGoodsContract.Presenter createPresenter() {
        return new AssessGoodsPresenter(this, this);
    }

    /**
     * The order of these steps matters: the intent values must be read before the toolbar and the
     * requests use id and appendValue, and the recycler must exist before any media callback.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter();
        getIntentValue();
        initRecycler();
        showEditText();
        showRatingBar();
        initToolBar();
        getPresenter().getOrderInfo(id);
        getPresenter().getTokenData(String.valueOf(MAX_PICTURE_COUNT), id);
    }

    /**
     * Append mode is chosen only when the append extra equals "1"; a missing extra means a first
     * review.
     */
    private boolean isAppendEvaluate() {
        return TextUtils.equals("1", appendValue);
    }

    /**
     * The grid starts with two tiles, an add-photo tile (type 2) and an add-video tile (type 3).
     * Pictures use type 0 and the uploaded video uses type 1; getMediaPictures and getAllMedias
     * rely on these codes.
     */
    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<EvaluateMediaEntity> items = new ArrayList<>();
        EvaluateMediaEntity itemAdd = new EvaluateMediaEntity();
        itemAdd.mediaType = 2;
        EvaluateMediaEntity itemVideoAdd = new EvaluateMediaEntity();
        itemVideoAdd.mediaType = 3;
        items.add(itemAdd);
        items.add(itemVideoAdd);
        imageQuickAdapter = new EvaluateImgAdapter(items);

        // Gives each cell 2dp left, 1dp right and 10dp top spacing, converted to pixels.
        BaseStaggeredDecoration dividerItemDecoration = new BaseStaggeredDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = DisplayUtils.dpToPxDefault(2.0F);
                outRect.right = DisplayUtils.dpToPxDefault(1.0F);
                outRect.top = DisplayUtils.dpToPxDefault(10.0F);
            }

            @Override
            public boolean isStaggeredGridItem(View view) {
                return true;
            }

        };

        // Four cells per row; this grid manager is the one the recycler keeps.
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(imageQuickAdapter);

        // Every tap is handled by adapter position, and the item is looked up first so a stale
        // position returns quietly.
        imageQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            EvaluateMediaEntity evaluateMediaEntity = (EvaluateMediaEntity) adapter.getItem(position);
            if (evaluateMediaEntity == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.close://删除图片
                    // A picture is removed with its upload record; any other type is handled as
                    // the video, whose tile is swapped back for an add-video tile at the end and
                    // whose URL is dropped.
                    if (evaluateMediaEntity.mediaType == 0) {
                        deletePhoto(position);
                    } else {
                        EvaluateMediaEntity media = new EvaluateMediaEntity();
                        media.mediaType = 3;
                        adapter.remove(position);
                        adapter.addData(media);
                        videoUrls.clear();
                    }
                    // Rebuild the viewer list so that preview positions match the grid after the
                    // change.
                    getAllMedias();
                    break;
                case R.id.imageview:
                    if (evaluateMediaEntity.mediaType == 2) {//拍照
                        addPhoto(adapter);
                    } else if (evaluateMediaEntity.mediaType == 3) {//录制视频
                        // Taps within two seconds of the previous one are ignored, so recording is
                        // not started twice.
                        if (ClickUtils.isFastClick(2000L)) {
                            return;
                        }
                        VideoUtils.recordAndUpload(this, this, id, new UploadApi.UploadCallback<VideoEntity>() {
                            @Override
                            public void onStart(VideoEntity videoEntity) {
                                LoadingUtils.showToast(AssessGoodsActivity.this, "");
                            }

                            @Override
                            public void onSuccess(VideoEntity videoEntity) {
                                LoadingUtils.dismissToast();
                                addVideo(videoEntity);
                            }

                            @Override
                            public void onLoading(long current, long total) {

                            }

                            @Override
                            public void onFailure(Throwable error) {
                                videoUrls.clear();
                                LoadingUtils.dismissToast();
                                ToastUtils2.showShortToast("视频上传失败,请重新上传");
                            }
                        });
                    } else {
                        // The adapter position is used as the index into medialist. This relies on
                        // media items sitting ahead of the add tiles, as the insert steps in this
                        // class arrange.
                        ImagePagerActivity.start(this, new PictureConfig.Builder()
                                .setMediaListData(medialist)
                                .setPosition(position)
                                .setIsShowNumber(true)
                                .setPlacrHolder(R.mipmap.icon_default).build());
                    }
                    break;
            }
        });
    }

    /**
     * The grid holds the original path, so the upload record is found by originPath. When there is
     * no path or no record, all upload bookkeeping is cleared, and the next submit re-uploads
     * every picture.
     */
    private void deletePhoto(int position) {
        String path = imageQuickAdapter.getData().get(position).path;
        imageQuickAdapter.remove(position);

        if (!TextUtils.isEmpty(path) && pictureEntities.size() > 0) {
            removeTargetPath(path);
        } else {
            clearList();
        }

        // With eight pictures the add-photo tile was hidden, so dropping to seven brings it back.
        // It goes before a trailing add-video tile, or at the end when the video item is last.
        if (getMediaPictures().size() == MAX_PICTURE_COUNT - 1) {
            EvaluateMediaEntity evaluateAddMediaEntity = new EvaluateMediaEntity();
            evaluateAddMediaEntity.mediaType = 2;
            final int index = imageQuickAdapter.getItemCount() - 1;
            if (index < 0) {
                return;
            }
            EvaluateMediaEntity itemEntity = imageQuickAdapter.getItem(index);
            if (itemEntity.mediaType == 3) {
                imageQuickAdapter.addData(index, evaluateAddMediaEntity);
            } else {
                imageQuickAdapter.addData(evaluateAddMediaEntity);
            }
        }
    }

    /**
     * diff is how many more pictures fit. For example, with 5 pictures the picker allows 3; at 8
     * nothing opens. Both pickers return through onActivityResult with request code 101.
     */
    private void addPhoto(BaseQuickAdapter adapter) {
        int diff = MAX_PICTURE_COUNT - getMediaPictures().size();
        if (diff > 0) {
            if (CommonModel.getInstance().getCommonEntity().shot_sdk == 1) {
                Router2.forPath("alita")
                        .withPageReporter((PageReporter) this)
                        .withParam("requestCode",String.valueOf(101))
                        .withParam("maxCount", String.valueOf(diff))
                        .navigateFrom(this);
            } else {
                SImagePicker.from(this).maxCount(diff)
                        .rowCount(3)
                        .showCamera(true).pickMode(1)
                        .shotSdk(CommonModel.getInstance().getCommonEntity().shot_sdk)
                        .forResult(101);
            }
        }
        // Upload bookkeeping is cleared even when no picker opens. The pictures already in the
        // grid are then uploaded again together with the new ones.
        clearList();
    }

    /**
     * Replaces the add-video tile with the recorded video. The video goes before a trailing
     * add-photo tile so that media stay ahead of the tiles.
     */
    final void addVideo(VideoEntity videoEntity) {
        if (videoEntity == null) {
            return;
        }
        videoUrls.add(videoEntity.url);
        ToastUtils2.showShortToast("视频上传成功");
        EvaluateMediaEntity media = new EvaluateMediaEntity();
        media.mediaType = 1;
        media.path = videoEntity.filePath;
        int index = -1;
        int count = imageQuickAdapter.getItemCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (imageQuickAdapter.getItem(i).mediaType == 3) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                imageQuickAdapter.remove(index);
            }
        }

        final int pos = imageQuickAdapter.getItemCount() - 1;
        if (pos < 0) {
            return;
        }
        EvaluateMediaEntity itemEntity = imageQuickAdapter.getItem(pos);
        if (itemEntity.mediaType == 2) {
            imageQuickAdapter.addData(pos, media);
        } else {
            imageQuickAdapter.addData(media);
        }
        getAllMedias();
    }

    /**
     * With no labels, the flow layout is left without an adapter. Tapping a tag asks the text box
     * to add or remove that label. The tag's checked state is flipped only in the add, remove or
     * clear callback, and only when the text box accepts the change.
     */
    private void initTagLayout(final List<GoodsCommentListResponse.Label> mList) {
        if (CollectionUtils.isEmpty(mList)) {
            return;
        }

        mFlowLayout.setItemSpacing(DisplayUtils.dpToPxDefault(8.0F), DisplayUtils.dpToPxDefault(9.0F));
        mFlowLayout.setMaxSelectCount(1);
        mFlowLayout.setOnTagClickListener((view, position, parent) -> {
            // Once the text reaches the box's maximum length, no label can be added. The tap is
            // refused before the text box is touched.
            if (editTextPlus.getTotalLength() >= editTextPlus.defaultMaxInputCount) {
                ToastUtils2.showShortToast("最多输入1000字，不能加标签了～");
                return true;
            }
            if (tagAdapter.isChecked(position)) {
                editTextPlus.removeLabel(mList.get(position).name, position, this);
            } else {
                editTextPlus.addLabel(mList.get(position).name, position, this);
            }
            return false;
        });

        tagAdapter = new TagAdapter<GoodsCommentListResponse.Label>(mList) {

            @Override
            public View getView(QPFlowLayout parent, int position, GoodsCommentListResponse.Label labelBean) {
                TextView tv = (TextView) LayoutInflater.from(AssessGoodsActivity.this).inflate(R.layout.item_evaluate_label,
                        mFlowLayout, false);
                // The view is inflated before this null check, so a null label only discards it.
                if (labelBean == null) {
                    return null;
                }
                if (tagAdapter.isChecked(position)) {
                    showItemLabelView(tv, 0xFFFF0E48, labelBean.name, R.drawable.bg_evaluate_label_selected, R.mipmap.ic_checked_label);
                } else {
                    showItemLabelView(tv, 0xFF202020, labelBean.name, R.drawable.bg_evaluate_label_normal, R.mipmap.ic_uncheck_label);
                }

                // Reports an impression for each label it draws, with a one-based slot. For
                // example, position 0 gives "evaluate_label.1" and the resource id is the label's
                // name, a dot and its id.
                ResImp resImp = new ResImp();
                resImp.posId = "evaluate_label." + (position + 1);
                resImp.resId = labelBean.name + "." + labelBean.id;
                reportResImp(resImp);
                return tv;
            }
        };
        mFlowLayout.setMaxLinesCount(2);
        mFlowLayout.setAdapter(tagAdapter);
    }


    private void showItemLabelView(TextView tv, int textColor, String name, int background, int iconResId) {
        tv.setTextColor(textColor);
        tv.setBackgroundResource(background);
        tv.setText(IconTextBuilder.buildIconText(this, name, iconResId));
    }


    /**
     * This hint is temporary; showOrderInfo and showEditHint replace it when their data arrives.
     */
    private void showEditText() {
        String hintStr;
        if (isAppendEvaluate()) {
            hintStr = getString(R.string.append_evaluate_hint);
        } else {
            hintStr = "请填写评价";

        }
        editTextPlus.setHint(hintStr);
        // Adds an empty label at position -1. The callbacks skip tag toggling for negative
        // positions, so no tag is checked.
        editTextPlus.addLabel("", -1, this);
        editTextPlus.setEditInputCallBack(this);
        editTextPlus.setOnClickListener(v -> editTextPlus.focusLastEditText());
    }

    /**
     * The ExtraCode constant names are the intent extra keys.
     */
    private void getIntentValue() {
        id = getIntent().getStringExtra(ExtraCode.id.name());
        goodsID = getIntent().getStringExtra(ExtraCode.goods_Id.name());
        appendValue = getIntent().getStringExtra(ExtraCode.append.name());
    }

    /**
     * Only a first review fetches coin data, because the guide page and share dialog that use it
     * are reached only for first reviews.
     */
    private void initToolBar() {
        if (isAppendEvaluate()) {
            setToolBarTitle("填写追评");
            showAppendEvalutaeView();
        } else {
            getPresenter().getAssessCoinData(id, goodsID);
            setToolBarTitle("填写评价");
        }
        // A first review must pass isEmpty. An append needs at least one picture, a video or
        // non-empty label text, and it skips the rating checks.
        addToolBarRight("提交", view -> {
            if (!isAppendEvaluate()) {
                if (!isEmpty()) {
                    submit();
                }
            } else {
                // Picture presence is judged by the pictures in the grid.
                boolean isEmptyContent = CollectionUtils.isEmpty(getMediaPictures()) && CollectionUtils.isEmpty(videoUrls);
                boolean empty =TextUtils.isEmpty(getPresenter().formatLabelInfo(editTextPlus.getDatas()));
                if (isEmptyContent && empty) {
                    ToastUtils2.showShortToast("请填写追评内容");
                    return;
                }
                submit();
            }
        });
        setToolBarRightTxtSize(12);
        setToolBarRightTxtColor(0xFFFFFFFF);
        setToolBarRightTxtBg(R.drawable.bg_submit_evaluate, 42, 22, 10);
    }

    /**
     * Append mode hides the goods-quality rating, the anonymity option, the shop rating block and
     * the tags, and tightens margins so that the review box sits near the top.
     */
    private void showAppendEvalutaeView() {
        goodsQualityRb.setVisibility(View.GONE);
        goodsQualityTv.setVisibility(View.GONE);
        goodsQualityImgIv.setVisibility(View.GONE);
        goodsQualityHintTv.setVisibility(View.GONE);
        nameRadioBtn.setVisibility(View.GONE);
        showNameTv.setVisibility(View.GONE);
        mallAddEvaluateCl.setVisibility(View.GONE);
        submitHintTv.setVisibility(View.GONE);
        mFlowLayout.setVisibility(View.GONE);

        //尽量靠上
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) goodsEvaluateCl.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        goodsEvaluateCl.setBackgroundColor(0xFFFFFFFF);
        goodsEvaluateCl.requestLayout();
        ConstraintLayout.LayoutParams editTextPlusParams = (ConstraintLayout.LayoutParams) editTextPlus.getLayoutParams();
        editTextPlusParams.leftMargin = DisplayUtils.dpToPxDefault(3.0F);
        editTextPlusParams.rightMargin = DisplayUtils.dpToPxDefault(3.0F);
        editTextPlus.requestLayout();
        editTextPlus.setBackgroundColor(0xFFFFFFFF);
        ConstraintLayout.LayoutParams goodParamas = (ConstraintLayout.LayoutParams) goodsImgIv.getLayoutParams();
        goodParamas.leftMargin = DisplayUtils.dpToPxDefault(15.0F);
        goodParamas.rightMargin = DisplayUtils.dpToPxDefault(15.0F);
        goodParamas.topMargin = DisplayUtils.dpToPxDefault(13.0F);
        goodsImgIv.setLayoutParams(goodParamas);

        ConstraintLayout.LayoutParams recyclerViewParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        recyclerViewParams.leftMargin = DisplayUtils.dpToPxDefault(13.0F);
        recyclerViewParams.rightMargin = DisplayUtils.dpToPxDefault(14.0F);
        recyclerView.setLayoutParams(recyclerViewParams);

        divideLine.setVisibility(View.VISIBLE);
    }

    /**
     * The goods-quality face starts at the five-star look. Each bar then updates its own pair of
     * images whenever its rating changes.
     */
    private void showRatingBar() {
        showStarEvaluate(goodsQualityImgIv, goodsQualityHintTv, 5);
        goodsQualityRb.setOnRatingChangeListener((ratingCount, starCountTotal) -> showStarEvaluate(goodsQualityImgIv, goodsQualityHintTv, ratingCount));
        customerServiceRb.setOnRatingChangeListener((ratingCount, starCountTotal) -> showStarEvaluate(customerServiceIv, customerServiceHintTv, ratingCount));
        expressPkRb.setOnRatingChangeListener((ratingCount, starCountTotal) -> showStarEvaluate(expressPkIv, expressPkHintTv, ratingCount));
        shippingServiceRb.setOnRatingChangeListener((ratingCount, starCountTotal) -> showStarEvaluate(shippingServiceIv, shippingServiceHintTv, ratingCount));
        nameRadioBtn.setOnCheckedChangeListener((buttonView, isChecked) -> nameRadioBtn.setChecked(isChecked));
    }


    /**
     * Ratings of 1 and 2 share the bad animation but differ in label image; 3 uses the general
     * pair; 4 keeps the default animation with the good label; any other value, 5 included, gets
     * the very-good label.
     */
    private void showStarEvaluate(ImageView goodsTypeIv, ImageView goodsTypeTv, float ratingCount) {

        int resRaw = R.raw.ic_satis_bear;
        int typeRes;
        if (ratingCount == 1) {
            resRaw = R.raw.ic_bad_bear;
            typeRes = R.mipmap.ic_very_bad;
        } else if (ratingCount == 2) {
            resRaw = R.raw.ic_bad_bear;
            typeRes = R.mipmap.ic_bad;
        } else if (ratingCount == 3) {
            resRaw = R.raw.ic_general_bear;
            typeRes = R.mipmap.ic_general;
        } else if (ratingCount == 4) {
            typeRes = R.mipmap.ic_good;
        } else {
            typeRes = R.mipmap.ic_very_good;
        }
        goodsTypeTv.setImageResource(typeRes);
        Glide.with(this).load(resRaw).into(goodsTypeIv);
    }


    /**
     * Uploads every picture now in the grid, not just newly picked ones. The loading toast shown
     * here is dismissed by the upload callbacks or on error.
     */
    private void uploadImage() {
        LoadingUtils.showToast(this, "");
        List<EvaluateMediaEntity> list = getMediaPictures();
        int len = list.size();
        if (len > 0) {
            clearList();
            // When tokens are missing, this requests new ones and returns at once. The check below
            // still sees no tokens, and the user has to try again after they arrive.
            judgeUploadImgToken();
            if (tokenAvatarEntity == null || CollectionUtils.isEmpty(tokenAvatarEntity.getList())) {
                ToastUtils2.showShortToast("获取图片参数失败");
                return;
            }
            List<TokenReviewEntity.DataBean.ListBean> tokenList = tokenAvatarEntity.getList();
            // The token list is indexed by picture position. Its length is expected to cover the
            // picture count, which the request for MAX_PICTURE_COUNT tokens aims to ensure.
            for (int i = 0; i < len && i < MAX_PICTURE_COUNT; i++) {
                String imgPath = list.get(i).path;
                if (!TextUtils.isEmpty(imgPath)) {
                    // A per-iteration copy of i, so that each compress callback uses its own token
                    // index.
                    int position = i;
                    ImageCompressor.with(this)
                            .load(imgPath)
                            .ignoreBy(100)
                            .setCompressListener(new CompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // The record is added only after compression succeeds. A
                                    // failed compression leaves the count short, and the next
                                    // submit triggers a re-upload.
                                    String path = file.getAbsolutePath();
                                    PictureEntity pictureEntity = new PictureEntity();
                                    pictureEntity.originPath = imgPath;
                                    pictureEntity.compressPath = path;
                                    pictureEntities.add(pictureEntity);
                                    uploadInfos.put(path, tokenList.get(position));
                                    ((AssessGoodsPresenter) getPresenter()).uploadImage(path, tokenList.get(position), false);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LoadingUtils.dismissToast();
                                    ToastUtils2.showShortToast("图片上传失败，请重试");
                                }
                            }).launch();
                }
            }
        }
    }


    /**
     * Only type-0 items count as pictures; the two add tiles and the video item are skipped.
     */
    private List<EvaluateMediaEntity> getMediaPictures() {
        List<EvaluateMediaEntity> mediaPictures = new ArrayList<>();

        if (imageQuickAdapter == null || imageQuickAdapter.getItemCount() == 0) {
            return mediaPictures;
        }
        for (EvaluateMediaEntity evaluateMediaEntity : imageQuickAdapter.getData()) {
            if (evaluateMediaEntity.mediaType == 0) {
                mediaPictures.add(evaluateMediaEntity);
            }
        }
        return mediaPictures;
    }

    /**
     * Pictures and the video, in grid order, carry their type code into MediaEntity so that the
     * viewer can tell them apart.
     */
    private List<MediaEntity> getAllMedias() {
        medialist.clear();
        if (imageQuickAdapter == null || imageQuickAdapter.getItemCount() == 0) {
            return medialist;
        }
        for (EvaluateMediaEntity evaluateMediaEntity : imageQuickAdapter.getData()) {
            if (evaluateMediaEntity.mediaType == 0 || evaluateMediaEntity.mediaType == 1) {
                MediaEntity mediaEntity = new MediaEntity();
                mediaEntity.type = evaluateMediaEntity.mediaType;
                mediaEntity.url = evaluateMediaEntity.path;
                mediaEntity.snapshot_url = evaluateMediaEntity.snapshot_url;
                medialist.add(mediaEntity);
            }
        }
        return medialist;
    }

    /**
     * Resets all picture upload state at once. URLs, token mapping and records have to be cleared
     * together, or the count checks in isUploadImagFail would compare mismatched lists.
     */
    private void clearList() {
        imgeUrls.clear();
        uploadInfos.clear();
        pictureEntities.clear();
    }


    private void judgeUploadImgToken() {
        boolean isOutDate = tokenAvatarEntity == null || CollectionUtils.isEmpty(tokenAvatarEntity.getList());
        if (isOutDate) {
            LoadingUtils.dismissToast();
            getPresenter().getTokenData(String.valueOf(MAX_PICTURE_COUNT), id);
            return;
        }
    }


    /**
     * Returns true only when one of the three shop ratings is below one star. A missing token only
     * shows a warning and still allows the submit.
     */
    private boolean isEmpty() {
        if (customerServiceRb.getRating() < 1 || expressPkRb.getRating() < 1 || shippingServiceRb.getRating() < 1) {
            ToastUtils2.showShortToast("请对店铺进行打分");
            return true;
        } else if (tokenAvatarEntity == null) {
            ToastUtils2.showShortToast("网络异常");
        }
        return false;
    }

    /**
     * When pictures are not all uploaded, this starts the uploads and returns. uploadImageSuccesed
     * calls submit again once every URL is present. In append mode all four ratings are fixed at
     * 5.
     */
    private void submit() {
        if (isUploadImagFail()) {
            isCommitAllContent = true;
            uploadImage();
            return;
        }

        mAssessEntity = new AssessEntity();
        boolean isAppend = isAppendEvaluate();
        mAssessEntity.description_rating = isAppend ? 5 : getRatingCount(goodsQualityRb);
        mAssessEntity.shipping_rating = isAppend ? 5 : getRatingCount(shippingServiceRb);
        mAssessEntity.service_rating = isAppend ? 5 : getRatingCount(customerServiceRb);
        mAssessEntity.package_rating = isAppend ? 5 : getRatingCount(expressPkRb);
        mAssessEntity.is_anonymous = nameRadioBtn.isChecked();
        // imgeUrls was just rebuilt by hasEmptyUrl inside isUploadImagFail, so it holds one URL
        // per picture in upload-record order.
        mAssessEntity.review_imgs = imgeUrls;
        mAssessEntity.review_videos = videoUrls;
        String labelInfo = getPresenter().formatLabelInfo(editTextPlus.getDatas());
        mAssessEntity.setReview_text(labelInfo);
        getPresenter().commitAssess(id, mAssessEntity);
    }


    /**
     * Fails when the number of upload records differs from the number of pictures, for example
     * after a pick, a delete or a failed compression, or when any record has no URL. Either case
     * resets the bookkeeping so that the caller re-uploads from scratch.
     */
    private boolean isUploadImagFail() {
        int listSize = getMediaPictures().size();
        int postSize = pictureEntities.size();
        if (listSize != postSize) {
            clearList();
            return true;
        }
        boolean isError = hasEmptyUrl();
        if (isError) {
            clearList();
            return true;
        }
        return false;
    }


    /**
     * Besides the check, this refills imgeUrls. It stops at the first record without a URL, which
     * leaves the list partial in that case.
     */
    private boolean hasEmptyUrl() {
        imgeUrls.clear();
        for (PictureEntity pictureEntity : pictureEntities) {
            if (TextUtils.isEmpty(pictureEntity.url)) {
                return true;
            }
            imgeUrls.add(pictureEntity.url);
        }
        return false;
    }


    /**
     * The fractional part is dropped, and 0 is raised to 1. For example, 3.5 gives 3 and 0.5 gives
     * 1, so the server never receives a zero rating.
     */
    private int getRatingCount(RatingBar ratingBar) {
        return (int) ratingBar.getRating() == 0 ? 1 : (int) ratingBar.getRating();
    }

    /**
     * Negative positions come from labels not tied to a tag, such as the empty initial label, and
     * must not toggle any tag.
     */
    @Override
    public void addSuccess(String tag, int position, String hintString) {
        if (tagAdapter != null && position >= 0) {
            tagAdapter.changeSelected(position);
        }
        if (!TextUtils.isEmpty(hintString)) {
            ToastUtils2.showShortToast(hintString);
        }
    }

    public void addFail(String tag, int position, String hintString) {
        if (!TextUtils.isEmpty(hintString)) {
            ToastUtils2.showShortToast(hintString);
        }
    }

    public void removeSuccess(String tag, int position, String hintString) {
        if (tagAdapter != null && position >= 0) {
            tagAdapter.changeSelected(position);
        }
    }

    @Override
    public void removeFail(String tag, int position, String hintString) {
        if (!TextUtils.isEmpty(hintString)) {
            ToastUtils2.showShortToast(hintString);
        }
    }

    @Override
    public void inputMax(String tips) {
        ToastUtils2.showShortToast(tips);
    }

    @Override
    public void clearEditContent(String tag, int position, String hintString) {
        if (tagAdapter != null && position >= 0) {
            tagAdapter.changeSelected(position);
        }
    }

    /**
     * The four ratings are all 5 only when every bar was at five stars, or in append mode. For a
     * first review that case offers sharing, and any lower rating goes to the guide page with
     * is_shared "0".
     */
    @Override
    public void showAssessCommitResult(RewardCoinEntity rewardCoinEntity) {
        if (rewardCoinEntity.reward_coins > 0) {
            ToastUtils.disableDefaultHint = true;
            ToastUtils.showLongToast(rewardCoinEntity.reward_coins + "");

        }
        ToastUtils2.showShortToast("评价提交成功!");
        boolean canShowDialog = (mAssessEntity.description_rating == 5
                && mAssessEntity.service_rating == 5
                && mAssessEntity.shipping_rating == 5 && mAssessEntity.package_rating == 5);
        if (!isAppendEvaluate()) {
            if (!canShowDialog) {
                toAssessAfterGuidePage("0");
                finish();
            } else {
                String label = getPresenter().formatLabelInfo(editTextPlus.getDatas());
                // The length test uses the trimmed text, and the cut is made on the untrimmed
                // text. For example, a 45-character label is cut to its first 30 characters before
                // the share-parameter request.
                if (label.trim().length() > 30) {
                    label = label.substring(0, 30);
                }
                getPresenter().getShareParmasData(goodsID, "review", label);

            }
        } else {
            finish();
        }

        // Both events are posted whatever the branch. The order list refreshes, and listeners
        // receive the reviewed order id.
        refreshListFragment();
        TextEvent textEvent = new TextEvent();
        textEvent.text = id;
        EventBus.getDefault().post(textEvent);
    }

    @Override
    public void showAssessCommitFailed(Throwable t) {
        ToastUtils2.showShortToast("提交评价失败,请重新提交！");
        refreshListFragment();
    }

    /**
     * 刷新订单列表
     */
    private void refreshListFragment() {
        TextEvent.TextEventSubtype textEventSubtype = new TextEvent.TextEventSubtype();
        EventBus.getDefault().post(textEventSubtype);
    }

    @Override
    public void showTokenData(TokenReviewEntity.DataBean response) {
        this.tokenAvatarEntity = response;
    }

    @Override
    public void showBanner(String beanner, String link) {
    }

    /**
     * A null payload still reaches showShareView, which then just closes the screen.
     */
    @Override
    public void showShareParmasData(ShareParmasResponse.Data data) {
        if (data != null) {
            ShareParmasResponse shareParmasResponse = new ShareParmasResponse();
            shareParmasResponse.data = data;
            showShareView(shareParmasResponse);
        } else {
            showShareView(null);
        }
    }

    @Override
    public void showShareParmasFailed(Throwable t) {
        showShareView(null);
    }

    @Override
    public void showAssessCoinData(OrderAssessCoinResponse.Data data) {
        shareText = data.share_text;
        textCoin = data.coin;
        shareCoin = data.share_coin;
    }

    /**
     * Replaces the initial hint with one that names the reward coins when the order offers any.
     * reviewRewardCoins is stored for showEditHint and the share dialog.
     */
    @Override
    public void showOrderInfo(OrderDetailResponse.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        reviewRewardCoins = dataBean.review_reward_coins;
        String hintStr;
        if (!isAppendEvaluate()) {
            if (dataBean.review_reward_coins > 0) {
                hintStr = String.format(getString(R.string.evaluate_hint), "", "可获得" + dataBean.review_reward_coins + "推币奖励～");
            } else {
                hintStr = String.format(getString(R.string.evaluate_hint), "", "分享给想买的他们吧~");
            }
        } else {
            hintStr = getString(R.string.append_evaluate_hint);
        }
        editTextPlus.setHint(hintStr);
        goodsNameTv.setText(dataBean.getGoods_name());
        mallNameTv.setText(dataBean.getMall_name());
        ImageLoader.getInstance().display(dataBean.getGoods_icon(), goodsImgIv);

        List<OrderDetailResponse.DataBean.GoodsSpecsBean> list = dataBean.getGoods_specs();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Builds one line of the spec pairs. For example, color=red and size=M become "color:red
        // size:M" after the trailing spaces are trimmed.
        StringBuilder goodsInfoBuilder = new StringBuilder();
        for (OrderDetailResponse.DataBean.GoodsSpecsBean goodsSpecsBean : list) {
            goodsInfoBuilder.append(goodsSpecsBean.getSpec_key());
            goodsInfoBuilder.append(":");
            goodsInfoBuilder.append(goodsSpecsBean.getSpec_value());
            goodsInfoBuilder.append("  ");
        }
        goodsSkuTv.setText(goodsInfoBuilder.toString().trim());

    }

    @Override
    public void requestFinish() {
        LoadingUtils.dismissToast();
    }

    /**
     * Labels are fetched only after order info, and only for first reviews, because append mode
     * hides the tag layout.
     */
    @Override
    public void requestOrderInfoFinish() {
        if (!isAppendEvaluate()) {
            getPresenter().getLabelInfo(goodsID);
        }
    }

    /**
     * Key 0 reads as false when it is missing as well as when it is set false. Either way the
     * loading toast is dropped and an upload-failure toast is shown.
     */
    @Override
    public void judgeStopRequest(SparseBooleanArray result) {
        if (!result.get(0)) {
            LoadingUtils.dismissToast();
            ToastUtils2.showShortToast("图片上传失败，请重试");
        }
    }


    /**
     * The hint is rebuilt from scratch with a tap prompt when labels exist. It reads
     * reviewRewardCoins, so it reflects the order's reward only if showOrderInfo ran first.
     */
    @Override
    public void showLabelInfo(LabelsEntity labelInfoResponse) {
        hintStr = new StringBuilder();
        if (labelInfoResponse == null || CollectionUtils.isEmpty(labelInfoResponse.review_edit_label)) {
            showEditHint("");
            return;
        }
        initTagLayout(labelInfoResponse.review_edit_label);
        showEditHint("点击图标，");
    }

    /**
     * First failure: isAgain is false, and the retry re-sends with isAgain true. Second failure:
     * an empty URL is recorded, a toast is shown, and the retry finds no token entry and stops.
     */
    @Override
    public void uploadImageFailed(Throwable t, String ImagePath, TokenReviewEntity.DataBean.ListBean bean, boolean isAgain) {
        if (isAgain) {
            makePicEntities("", ImagePath);
            ToastUtils2.showShortToast("图片上传失败，请重试");
        }
        retryUploadImag(ImagePath, bean);
    }

    /**
     * A URL, or an empty result on the retry, is recorded, and an empty first result is retried.
     * Success requires every picture to have a record with a URL. For example, three pictures and
     * three filled records count as success, while two records do not.
     */
    @Override
    public void uploadImageSuccesed(String url, String ImagePath, TokenReviewEntity.DataBean.ListBean bean, boolean isAgain) {
        if (!TextUtils.isEmpty(url)) {
            makePicEntities(url, ImagePath);
        } else if (TextUtils.isEmpty(url) && isAgain) {
            makePicEntities(url, ImagePath);
        } else if (TextUtils.isEmpty(url)) {
            retryUploadImag(ImagePath, bean);
        }
        int listSize = getMediaPictures().size();
        int postSize = pictureEntities.size();
        boolean success = !hasEmptyUrl() && postSize == listSize;
        if (success) {
            LoadingUtils.dismissToast();
            ToastUtils2.showShortToast("图片上传成功!");
            if (isCommitAllContent) {
                submit();
            }
        }
    }

    /**
     * Upload callbacks carry the compressed path, so records are matched on compressPath, not on
     * the original path.
     */
    private void makePicEntities(String url, String ImagePath) {
        for (PictureEntity pictureEntity : pictureEntities) {
            if (pictureEntity.compressPath.equals(ImagePath)) {
                pictureEntity.url = url;
                break;
            }
        }
    }


    /**
     * Removing inside the loop is followed at once by break, which keeps the iterator from being
     * used after the list changes.
     */
    private void removeTargetPath(String ImagePath) {
        for (PictureEntity pictureEntity : pictureEntities) {
            if (pictureEntity.originPath.equals(ImagePath)) {
                pictureEntities.remove(pictureEntity);
                break;
            }
        }
    }

    /**
     * 上传失败的，重新上传
     */
    private void retryUploadImag(String ImagePath, TokenReviewEntity.DataBean.ListBean bean) {
        // The token entry is taken out before the re-upload, which limits each picture to one
        // retry.
        TokenReviewEntity.DataBean.ListBean listBean = uploadInfos.get(ImagePath);
        if (listBean != null) {
            uploadInfos.remove(ImagePath);
            ((AssessGoodsPresenter) getPresenter()).uploadImage(ImagePath, listBean, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers reply with request code 101 and put the chosen paths in the same extra.
        if (resultCode == RESULT_OK && requestCode == 101) {
            ArrayList<String> path = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            if (CollectionUtils.isEmpty(path))  {
                return;
            }
            List<String> uriList = new ArrayList<>();
            boolean errorFlag = false;
            for (int i=0; i < path.size(); i++) {
                // Empty or non-image paths are dropped with a single toast, and the valid ones are
                // still added.
                if (!TextUtils.isEmpty(path.get(i)) && ImagePathValidator.isValidImage(path.get(i))) {
                    uriList.add(path.get(i));
                } else {
                    errorFlag = true;
                }
            }
            if (errorFlag) {
                ToastUtils2.showShortToast("您选择的图片路径不存在或者格式不对");
            }
            if (CollectionUtils.isEmpty(uriList)) {
                return;
            }
            int count = uriList.size();
            List<EvaluateMediaEntity> items = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                EvaluateMediaEntity media = new EvaluateMediaEntity();
                media.mediaType = 0;
                media.path = uriList.get(i);
                items.add(media);
            }
            // New pictures go to the front, ahead of existing pictures, the video and the tiles.
            imageQuickAdapter.addData(0, items);
            imageQuickAdapter.notifyDataSetChanged();
            List<EvaluateMediaEntity> totalList = imageQuickAdapter.getData();
            // Eight pictures plus the two other items make 10, so the add-photo tile is removed to
            // stop further picks.
            if (totalList.size() >= 10) {
                for (EvaluateMediaEntity media : totalList) {
                    if (media.mediaType == 2) {
                        totalList.remove(media);
                        break;
                    }
                }
                imageQuickAdapter.setNewData(totalList);
            }
            getAllMedias();
            // A fresh pick only uploads. It must not submit on its own, even if an earlier submit
            // set this flag.
            isCommitAllContent = false;
            uploadImage();
        }

    }

    /**
     * 显示输入框hintstring
     */
    private void showEditHint(String hint) {
        if (reviewRewardCoins > 0) {
            hintStr.append(hint).append(String.format(getString(R.string.evaluate_hint), "", "可获得")).append(reviewRewardCoins).append("推币奖励～");
        } else {
            hintStr.append(hint).append(String.format(getString(R.string.evaluate_hint), "", "分享给想买的他们吧～"));
        }
        editTextPlus.setHint(hintStr.toString());
    }

    /**
     * Shows the share poster only when the server marks sharing as on. The screen closes either
     * way.
     */
    private void showShareView(ShareParmasResponse shareParmasResponse) {
        if (shareParmasResponse != null && shareParmasResponse.data != null && shareParmasResponse.data.isOn()) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.isNativeShare = true;
            if (getPageInfo() != null) {
                // Page information for the share is filled in only when a page info exists, and
                // the target is the goods detail page for this goods id.
                shareEntity.setShare_page_name("goods_detail");
                shareEntity.setShare_key_param(goodsID);
                shareEntity.source_page_name = getPageInfo().pageName;
                shareEntity.source_page_id = getPageInfo().pageId;
            }
            shareEntity.channel = shareParmasResponse.data.share_type;
            shareEntity.toastMsg = shareText;

            ShareDialogParams.OrderInfo orderInfo = new ShareDialogParams.OrderInfo();
            orderInfo.id = id;
            orderInfo.reward_coin = reviewRewardCoins;
            orderInfo.share_reward_coin = shareCoin;

            ShareDialogParams shareDialogParams = new ShareDialogParams();
            shareDialogParams.orderInfo = orderInfo;
            shareDialogParams.shareEntity = shareEntity;
            shareDialogParams.shareParmasResponse = shareParmasResponse;

            ShareManager.getInstance().sharePoster(this, shareDialogParams);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Opens the post-review guide page with the order id, the coin amounts from showAssessCoinData
     * and whether sharing happened.
     */
    private void toAssessAfterGuidePage(String isShared) {
        Router2.forUrl(PageUrls.guideUrl())
                .withPageInfo(getPageInfo())
                .withParam("order_id", id)
                .withParam("reward_coin", textCoin + "")
                .withParam("is_shared", isShared)
                .withParam("share_reward_coin", shareCoin + "")
                .navigateFrom(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Constant names serve as intent extra keys through name().
     */
    public enum ExtraCode {
        id,
        name,
        icon,
        goods_Id,//商品ID
        append //是否追加点评  "1":追加点评
    }
}
