/*
 * Shows a shareable poster for one goods item: the user's nickname and avatar, the goods image
 * over a blurred copy, price, sales, a star rating with review text, and a QR code of the goods
 * link, with a grid of share channels below. onCreate copies the intent extras into fields and
 * starts an asynchronous details load that later fills price, sales and title. onStart builds the
 * link from the common config, draws it as a QR code and prepares the ShareEntity that the grid's
 * click handler shares. Tapping a channel also requests a share reward keyed by orderId, while
 * cancel reports is_shared "0" to the guide page and then calls setExitSwichLayout.
 */
package com.brimevex.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.brimevex.mall.adapter.ShareGridAdapter;
import com.brimevex.mall.api.RewardCoinsApi;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.share.helper.SharePresenter;
import com.brimevex.mall.business.share.helper.ShareViewHelper;
import com.brimevex.mall.entity.CommonEntity;
import com.brimevex.mall.entity.CustomShare;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.entity.response.DetailsResponse;
import com.brimevex.mall.entity.response.RewardCoinsResponse;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.DetailsModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.utils.RequestParams;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.LoadingUtils;
import com.brimevex.mall.utils.ShareListHelper;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.MediaUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.view.ShareGridview;
import com.brimevex.mall.view.CenteredImageSpan;
import com.report.PageInfo;
import com.report.PageReportHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ShareQrActivity extends BaseActivity {

    @BindView(2131428195)
    TextView nickname;
    @BindView(2131427410)
    ImageView avatar;
    @BindView(2131427856)
    ImageView goodsimage;
    @BindView(2131428344)
    TextView price;
    @BindView(2131428741)
    TextView title;
    @BindView(2131428456)
    TextView sales;
    @BindView(2131428343)
    ImageView preview;
    @BindView(2131427420)
    ImageView background;
    @BindView(2131428403)
    ImageView qrcode;
    @BindView(2131428564)
    LinearLayout sharelayout;
    @BindView(2131428553)
    TextView share_cancel;
    @BindView(2131428411)
    LinearLayout ratingLayout;
    @BindView(2131428414)
    TextView ratingTxt;
    @BindView(2131427399)
    TextView assess;
    @BindView(2131428554)
    TextView shareCoinText;

    /**
     * Rating shown as star views: the intent's star extra (default 1), or 5 when no goodsID extra
     * arrived.
     */
    int star = 1;
    private String shareCoin;
    private String assessCoin;
    /**
     * Stays -1 until a channel is tapped, then holds that channel's share id, which also picks the
     * share channel.
     */
    int selectedShareId = -1;
    /**
     * Empty defaults; getStringExtra returns null for a missing key, so reading the extras can
     * leave any of these null.
     */
    private String goodsId = "", orderId = "", goodsAssess = "", shareText = "";
    private PageInfo pageInfo;

    /**
     * Constant names serve as intent extra keys through name(), so callers must use the same
     * names; the page info extra uses the literal key "page_info" instead.
     */
    public static enum ExtraCode {
        star,
        goodsID,
        goodsAssess,
        orderID,
        shareText,
        shareCoin,
        assessCoin,
    }
    /**
     * Picks the price display: 0 shows the group price with a sold count, 1 a coin amount with the
     * coin14 icon, 2 a diamond amount with the zuanshi14 icon.
     */
    private int moneyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.activity_share_qr);
        ButterKnife.bind(this);
        // The goodsID extra decides whether any extra is read; without it the page uses fixed
        // values, and orderId, shareText and pageInfo keep their defaults.
        if (getIntent().getStringExtra(ExtraCode.goodsID.name()) != null) {
            goodsId = getIntent().getStringExtra(ExtraCode.goodsID.name());
            orderId = getIntent().getStringExtra(ExtraCode.orderID.name());
            goodsAssess = getIntent().getStringExtra(ExtraCode.goodsAssess.name());
            star = getIntent().getIntExtra(ExtraCode.star.name(), 1);
            shareText = getIntent().getStringExtra(ExtraCode.shareText.name());
            shareCoin = getIntent().getStringExtra(ExtraCode.shareCoin.name());
            assessCoin = getIntent().getStringExtra(ExtraCode.assessCoin.name());
            pageInfo = getIntent().getParcelableExtra("page_info");
        } else {
            star = 5;
            goodsId = "10020";
            goodsAssess = "";
        }
        assess.setText("" + goodsAssess);
        // setRatingStars appends star views without clearing ratingLayout, so it must run only
        // once per layout.
        setRatingStars(star);
        // With no loaded profile, nickname and avatar keep their layout defaults; an empty avatar
        // URL is skipped rather than loaded.
        if (UserInfoModel.getInstance().getUserProfile() != null && UserInfoModel.getInstance().getUserProfile().getData() != null) {
            nickname.setText(UserInfoModel.getInstance().getUserProfile().getData().getNickname());
            if (!TextUtils.isEmpty(UserInfoModel.getInstance().getUserProfile().getData().getAvatar()))
                ImageLoader.getInstance().displayDefault(UserInfoModel.getInstance().getUserProfile().getData().getAvatar(), avatar);
        }
        // The details request is asynchronous and keyed by goodsId; an empty body, a failed parse,
        // a non-zero code or a failure is only logged, leaving price, sales and title as laid out.
        DetailsModel.getInstance().laodDatas(new StringResponseListener() {
            @Override
            public void onSuccess(int code, String resposeString) {
                DetailsResponse response;
                if (!TextUtils.isEmpty(resposeString)) {
                    response = JsonUtils.parseJson(resposeString, DetailsResponse.class);
                    if (response != null) {
                        if (response.getCode() == 0 && response.getData() != null) {
                            GoodsDetailsEntity data = response.getData();
                            ImageLoader.getInstance().display(response.getData().getThumb_url(), goodsimage);
                            ImageLoader.getInstance().displayBlurred(response.getData().getThumb_url(), background, new BlurTransformation(1, 25));

                            // Only the first entry of money_types is used, and a null array counts
                            // as type 0.
                            if(data.getMoney_types() == null){
                                moneyType = 0;
                            }else{
                                moneyType = response.getData().getMoney_types()[0];
                            }

                            if(moneyType == 0){
                                price.setText("" + TextFormatter.formatPriceWithSymbol(response.getData().getMin_group_price()));//拼团价
                                sales.setText("已售" +TextFormatter.formatCountWan(response.getData().getSales(),response.getData().getSales_text()) +"件");//原销量
                            }else{
                                // The leading character is replaced by the icon span and the
                                // second space keeps a gap before the number; for example type 1
                                // with min_normal_coin 120.7 gives "  120", since the int cast
                                // truncates, drawn as icon, space, 120.
                                String dhString = "  ";
                                Drawable drawable = null;
                                if(moneyType == 1){
                                    dhString = "  " + (int)response.getData().getMin_normal_coin();
                                   drawable = getResources().getDrawable(AppResources.DrawableRes3.coin14);
                                }else if(moneyType == 2){
                                    dhString = "  " + (int)response.getData().getMin_normal_diamond();
                                    drawable = getResources().getDrawable(AppResources.DrawableRes3.zuanshi14);
                                }
                                if(drawable != null) {
                                    // An ImageSpan draws its drawable within its bounds, so the
                                    // intrinsic size is set here, otherwise the icon would have no
                                    // size.
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                }

                                SpannableString dhPrice = new SpannableString(dhString);
                                CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
                                dhPrice.setSpan(imageSpan, 0, 1, 1);
                                price.setText(dhPrice);
                                // Exchange items use the "exchanged" wording for the same
                                // formatted sales count instead of "sold".
                                sales.setText("已兑换" +TextFormatter.formatCountWan(response.getData().getSales(),response.getData().getSales_text()) +"件");
                            }

                            title.setText("" + response.getData().getGoods_name());
                        } else {
                            AppLogger.debug("" + response.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable arg1) {
                AppLogger.debug("" + arg1.getMessage());
            }
        }, "" + goodsId);

        // Cancelling counts as not shared: the guide page is opened with is_shared "0" before the
        // exit layout runs.
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportShareResult("0");
                setExitSwichLayout();
            }
        });

        // Without a shareText extra the layout's own text stays in shareCoinText.
        if (!TextUtils.isEmpty(shareText)) {
            shareCoinText.setText(shareText);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on every return to the foreground, so the QR bitmap and the share grid's adapter and
     * listener are rebuilt each time with the current config.
     */
    @Override
    protected void onStart() {
        super.onStart();

        String link;

        CommonEntity commonEntity = CommonModel.getInstance().getCommonEntity();
        // A configured link template has its "{{goods_id}}" placeholder replaced. For example,
        // "...?id={{goods_id}}" with goodsId "42" becomes "...?id=42". Otherwise (also when the
        // config has no goods share) a productDetail URL is built with goods_id as its query.
        if (commonEntity.getGoods_share() != null && !TextUtils.isEmpty(commonEntity.getGoods_share().getLink())) {
            String linkTemp = commonEntity.getGoods_share().getLink();
            link = linkTemp.replace("{{goods_id}}", goodsId);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("goods_id", goodsId);
            // Fallback link: the mobile base URL plus "productDetail" and a query built from the
            // map, holding goods_id only.
            link = ServerUrls.getMobileUrl() + "productDetail" + RequestParams.toQueryString(map);
        }

        AppLogger.debug("qrcode :" + link);

        // The bitmap encodes the same link that the ShareEntity below carries, so the scanned and
        // shared targets match.
        qrcode.setImageBitmap(MediaUtils.createQrCodeBitmap(this, "" + link));

        // Title and description are left null, the link is the one the QR code opens, and the
        // share is flagged as native. Page-report fields are copied only when a PageInfo extra
        // arrived.
        ShareEntity entity = new ShareEntity();
        entity.setTitle(null);
        entity.setDesc(null);
        entity.setLink(link);
        entity.isNativeShare = true;

        if(pageInfo != null) {
            entity.setShare_page_name(pageInfo.pageName);
            entity.setShare_key_param(pageInfo.keyParam);
            entity.source_page_name = pageInfo.pageName;
            entity.source_page_id = pageInfo.pageId;
        }
        // The share_type string from the common config decides which channels the grid lists.
        setupShareGrid(CommonModel.getInstance().getCommonEntity().getShare_type(), entity);

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .statusBarDarkFont(false)
                .statusBarColor(AppResources.ColorRes.completely_transparent)
                .fitsSystemWindows(false)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets a label for ratings 1 to 5 only; any other value leaves the label text unchanged. One
     * star view is added per point, so 0 or a negative rating adds none, and a rating of 3 adds
     * three equal-width-wrapped stars filling the row height.
     */
    private void setRatingStars(int rating) {
        switch (rating) {
            case 1:
                ratingTxt.setText("一星评价");
                break;
            case 2:
                ratingTxt.setText("二星评价");
                break;
            case 3:
                ratingTxt.setText("三星评价");
                break;
            case 4:
                ratingTxt.setText("四星评价");
                break;
            case 5:
                ratingTxt.setText("五星评价");
                break;
        }
        for (int i = 0; i < rating; i++) {
            ImageView star = new ImageView(this);
            star.setImageResource(AppResources.DrawableRes3.st);
            star.setAdjustViewBounds(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ratingLayout.addView(star, params);
        }

    }

    /**
     * The entity is captured as final, so every tap on this grid shares the same object prepared
     * in onStart.
     */
    private void setupShareGrid(String shareType, final ShareEntity nsr) {

        final List<CustomShare> shares = ShareListHelper.getShareList(shareType);

        ShareGridview shareGridview = (ShareGridview) findViewById(AppResources.IdRes2.share_gridview);
        // Caps the grid at four columns: six channels give four columns over two rows, while three
        // channels give three columns in one row.
        if(shares.size()>4)
          shareGridview.setNumColumns(4);
        else
          shareGridview.setNumColumns(shares.size());
        ShareGridAdapter mAdapter = new ShareGridAdapter(this, shares);
        shareGridview.setAdapter(mAdapter);
        shareGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap asks for the share reward first, then records the chosen channel id and
                // shares the prepared entity to that channel. The reward request is asynchronous
                // and sends only orderId, not the channel.
                if (shares != null && shares.size() > 0) {
                    CustomShare share = shares.get(position);
                    if (share != null) {
                        requestRewardCoin();
                        selectedShareId = share.getShareId();
                        // The activity is passed as a WeakReference so the share flow does not
                        // hold the activity itself; the last argument repeats the share id
                        // alongside the channel derived from it.
                        new SharePresenter().performShare(new WeakReference<Activity>(ShareQrActivity.this), nsr, ShareViewHelper.getShareChannel2(selectedShareId), null, selectedShareId);
                    }
                }
            }
        });
    }

    /**
     * Forwards the order and both coin amounts from the intent to the guide page; isShared is the
     * only value that differs between callers.
     */
    private void reportShareResult(String isShared) {
        Router2.forUrl(PageUrls.guideUrl()).withPageInfo(getPageInfo()).withParam("order_id", orderId).withParam("reward_coin", "" + assessCoin)
                .withParam("is_shared", isShared).withParam("share_reward_coin", "" + shareCoin).navigateFrom(this);
    }

    /**
     * Builds a JSON body with type "oreview" and the orderId, adds the page-report headers and
     * enqueues the call; a failure is ignored, and a success goes to handleRewardCoins.
     */
    public void requestRewardCoin() {
        AppLogger.debug("requestCoin");
        RewardCoinsApi rewardApi = RetrofitServiceFactory.createService(RewardCoinsApi.class);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), RequestParams.typeValueBody("oreview", orderId));

        rewardApi.shareReward(PageReportHelper.addHeaders(null, this), body).enqueue(new ResponseCallback<RewardCoinsResponse>() {
            @Override
            public void onSuccess(RewardCoinsResponse response) {
                handleRewardCoins(response);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }


    /**
     * A toast appears only for a positive reward_coins value; a null response, null data or zero
     * reward shows nothing. ToastUtils.enabled is a shared flag set to true before showing and
     * left true afterwards.
     */
    private void handleRewardCoins(RewardCoinsResponse response) {
        if (response != null && response.data != null && response.data.reward_coins > 0) {
            ToastUtils.enabled = true;
            ToastUtils.showLongToast(""+ response.data.reward_coins);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any loading toast still shown is dismissed when the page leaves the screen.
        LoadingUtils.dismissToast();
    }
}
