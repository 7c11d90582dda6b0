/*
 * Static helpers around sharing: they turn share parameters into a ShareEntity, open share dialogs
 * or poster pages through ShareManager, and after a successful share may request coins through
 * MemberModel. Share results go out as broadcasts whose action strings are screen names, and a
 * flag is posted to GroupOrdersStore. A static map hands one ShareDialogParams from putShareData
 * to a later getShareData with the same keyTime, which removes it. Platform and channel codes are
 * turned into report names.
 */
package com.brimevex.mall.business.share.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.api.RewardCoinsApi;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.model.ShareParamModel;
import com.brimevex.mall.business.my.response.ShareParmasResponse;
import com.brimevex.mall.business.share.entity.RxShareResult;
import com.brimevex.mall.business.share.entity.ShareDialogParams;
import com.brimevex.mall.event.post.GroupOrdersStore;
import com.brimevex.mall.entity.CustomShare;
import com.brimevex.mall.entity.ShareEntity;
import com.brimevex.mall.entity.response.RewardCoinsResponse;
import com.brimevex.mall.http.ResponseCallback;
import com.brimevex.mall.http.RetrofitServiceFactory;
import com.brimevex.mall.model.MemberModel;
import com.brimevex.mall.router.SchemeUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.RequestParams;
import com.brimevex.mall.utils.ToastUtils;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ShareViewHelper {

    /**
     * Shared by every caller. putShareData clears it before each insert, so it holds one entry
     * right after that call, and getShareData removes what it returns.
     */
    public static HashMap<String, ShareDialogParams> shareDialogData = new HashMap<>();

    /**
     * Broadcasts the result code what to six receivers by action name. A what of 0 posts true to
     * GroupOrdersStore and any other value posts false. The BrowserActivity broadcast is sent
     * before the flag is posted, and the other five after.
     */
    public static void notifyShareResult(int what, Context mContext) {
        final String Activity_BrowserActivity = "BrowserActivity";
        final String Activity_ChannelDetailActivity = "ChannelDetailActivity";
        final String Activity_ShareQrActivity = "ShareQrActivity";
        final String Activity_ShopDetailsActivity = "ShopDetailsActivity";
        final String Frgt_WebViewDialog = "WebViewDialog";
        final String Frgt_HomeH5Frgt = "HomeH5Frgt";

        // 发送广播
        sendBroadcast(what, Activity_BrowserActivity, mContext);
        if (what == 0) {
            GroupOrdersStore.getInstance().postFlag(true);
        } else {
            GroupOrdersStore.getInstance().postFlag(false);
        }
        sendBroadcast(what, Activity_ChannelDetailActivity, mContext);
        sendBroadcast(what, Activity_ShareQrActivity, mContext);
        sendBroadcast(what, Activity_ShopDetailsActivity, mContext);
        sendBroadcast(what, Frgt_WebViewDialog, mContext);
        sendBroadcast(what, Frgt_HomeH5Frgt, mContext);
    }

    /**
     * The intent action is the activity string itself, so a receiver gets it only if it is
     * registered for that exact action. The result code travels as the int extra "what".
     */
    public static void sendBroadcast(int what, String activity, Context mContext) {
        Intent browserIntent = new Intent(activity);
        browserIntent.putExtra("what", what);
        mContext.sendBroadcast(browserIntent);
    }

    /**
     * A null model gives null. Otherwise title and link are copied as they are, hint goes into
     * toastMsg, subtitle into desc, and image into the image URL.
     */
    public static ShareEntity getShareEntity(ShareParamModel shareParamModel) {
        ShareEntity shareEntity = null;
        if (null != shareParamModel) {
            shareEntity = new ShareEntity();
            shareEntity.setTitle(shareParamModel.title);
            shareEntity.toastMsg = shareParamModel.hint;
            shareEntity.setDesc(shareParamModel.subtitle);
            shareEntity.setImgUrl(shareParamModel.image);
            shareEntity.setLink(shareParamModel.link);
        }
        return shareEntity;
    }

    /**
     * Does nothing unless both the entity and the destination page are given. Share page name, key
     * parameter and source page come from the entity, and the destination name and id come from
     * the page info.
     */
    public static void reportShareData(ShareEntity sharedEntity, PageInfo destinationPageInfo) {
        if (sharedEntity == null || destinationPageInfo == null) {
            return;
        }
        String sharePageName = sharedEntity.getShare_page_name();
        String shareKeyParameter = sharedEntity.getShare_key_param();
        String sourcePageName = sharedEntity.source_page_name;
        String sourcePageId = sharedEntity.source_page_id;
        String destinationPageName = destinationPageInfo.pageName;
        String destinationPageId = destinationPageInfo.pageId;
        ReportDataUtils.reportShare(sharedEntity.page, sharePageName, shareKeyParameter, destinationPageName, destinationPageId, sourcePageName, sourcePageId);
    }

    /**
     * Posts the share id as a JSON body with headers from the reporter. On success it shows the
     * coin count as a long toast only when it is above zero, so 5 shows "5". Failures are ignored.
     */
    public static void requestAssetCoin(final PageReporter activity, String shareId) {
        RewardCoinsApi api = RetrofitServiceFactory.createService(RewardCoinsApi.class);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json"), RequestParams.typeValueBody("oreview", shareId));

        api.shareReward(PageReportHelper.addHeaders(null, activity), body).enqueue(new ResponseCallback<RewardCoinsResponse>() {
            @Override
            public void onSuccess(RewardCoinsResponse data) {
                if (data != null && data.data != null && data.data.reward_coins > 0) {
                    // Set just before showing, so the flag is in place for this toast.
                    ToastUtils.isUpHeight = true;
                    ToastUtils.showLongToast(data.data.reward_coins + "");
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 拼接完整的 URL + 加上URL参数
     */
    public static String getWholeUrl(String shareUrl, PageInfo sharePageInfo) {
        // An empty or null URL gives null, and so does a null result from appendReportParams.
        // Otherwise the URL comes back with the report parameters of sharePageInfo appended.
        if (TextUtils.isEmpty(shareUrl)) {
            return null;
        }
        Uri uri = Uri.parse(shareUrl);
        uri = SchemeUtils.appendReportParams(uri, sharePageInfo, null);
        if (uri != null) {
            return uri.toString();
        }
        return null;
    }

    /**
     * 生成分享来源页面页面ID
     */
    public static PageInfo makeSharePageInfo(String sharePageName) {
        PageInfo sharePageInfo = null;
        // No page info is made for an empty name. The id is the name with the suffix from
        // appendUidSuffix.
        if (!TextUtils.isEmpty(sharePageName)) {
            sharePageInfo = new PageInfo();
            sharePageInfo.pageName = sharePageName;
            sharePageInfo.pageId = PageReportHelper.appendUidSuffix(sharePageInfo.pageName);
        }
        return sharePageInfo;
    }

    /**
     * setShareViewDialog reads isSuccessed and shareEntity from this result.
     */
    public static RxShareResult makeRxShareResult(boolean isSuccessed, PageInfo sharePageInfo, ShareEntity shareEntity) {
        RxShareResult shareResult = new RxShareResult();
        shareResult.isSuccessed = isSuccessed;
        shareResult.sharePageInfo = sharePageInfo;
        shareResult.shareEntity = shareEntity;
        return shareResult;
    }

    public static CustomShare makeCustomShare(int id) {
        CustomShare customShare = new CustomShare();
        customShare.setShareId(id);
        return customShare;
    }

    /**
     * Rewrites the given entity in place for an image-only native share and returns that same
     * object. Text, link and mini program data are cleared, both image URL fields become empty
     * strings, and the bitmap is attached. A null entity throws NullPointerException.
     */
    public static ShareEntity makeUMImageShareEntity(Context context, Bitmap bitmap, ShareEntity shareEntity) {
        shareEntity.setTitle(null);
        shareEntity.setDesc(null);
        shareEntity.setLink(null);
        shareEntity.setImgsUrl("");
        shareEntity.setImgUrl("");
        shareEntity.miniprogram_param = null;
        shareEntity.bitmap = bitmap;
        shareEntity.isNativeShare = true;
        return shareEntity;
    }

    /**
     * Unlike the poster methods, this has no null checks. isRequestCoin is passed straight on
     * rather than stored in the params.
     */
    public static void showLinkDialog(PageReporter activity, Activity showActivity, ShareEntity shareEntity, boolean isRequestCoin) {
        ShareDialogParams dialogParams = new ShareDialogParams();
        dialogParams.shareEntity = shareEntity;
        setShareViewDialog(activity, showActivity, dialogParams, isRequestCoin);
    }

    public static void showPosterPage(PageReporter activity, Activity showActivity, ShareParmasResponse response, ShareEntity shareEntity, boolean isRequestCoin) {
        // Returns without effect if the activity, response or entity is null.
        if (showActivity == null || response == null || shareEntity == null) {
            return;
        }
        ShareDialogParams dialogParams = new ShareDialogParams();
        dialogParams.shareEntity = shareEntity;
        dialogParams.isShowSavePoster = true;
        // With this false, getDialogStyle picks the poster style whenever the response data has on
        // set.
        dialogParams.isShowMakePoster = false;
        dialogParams.isRequestCoin = isRequestCoin;
        dialogParams.shareParmasResponse = response;
        // Goes through sharePoster, not share, so the coin request in setShareViewDialog does not
        // run here. isRequestCoin travels in the params instead.
        ShareManager.getInstance().sharePoster(showActivity, dialogParams);
    }

    public static void makePosterAndLinkDialog(PageReporter activity, Activity showActivity, ShareParmasResponse response, ShareEntity shareEntity, boolean isRequestCoin) {
        if (showActivity == null || response == null || shareEntity == null) {
            return;
        }
        ShareDialogParams dialogParams = new ShareDialogParams();
        dialogParams.shareEntity = shareEntity;
        // With this true, getDialogStyle returns the base style even when the response has on set.
        dialogParams.isShowMakePoster = true;
        dialogParams.shareParmasResponse = response;
        setShareViewDialog(activity, showActivity, dialogParams, isRequestCoin);
    }

    public static void setShareViewDialog(final PageReporter activity, final Activity context, ShareDialogParams shareEntity, final boolean isRequestCoin) {
        // Coins are requested through MemberModel only when the result reports success and
        // isRequestCoin is true. A failed share does nothing.
        ShareManager.getInstance().share(activity, context, shareEntity).subscribe(new Consumer<RxShareResult>() {
            @Override
            public void accept(RxShareResult shareResult) throws Exception {
                if (shareResult.isSuccessed) {
                    if (isRequestCoin) {
                        MemberModel.requestCoin(activity, context, shareResult.shareEntity);
                    }
                }
            }
        });
    }

    public static int getDialogStyle(ShareDialogParams params) {
        // A null response or null data counts as off. For example, on true with isShowMakePoster
        // false gives SharePosterDialogStyle, while on true with it true gives
        // BaseShareDialogStyle.
        boolean isShowPoster = params.shareParmasResponse != null && params.shareParmasResponse.data != null && params.shareParmasResponse.data.on;
        int theme;
        if (isShowPoster && !params.isShowMakePoster) {
            //新的样式类型,带海报的自定义dialog(海报、链接、微信好友、朋友圈)
            theme = AppResources.DialogStyles.SharePosterDialogStyle;
        } else {
            //原来的自定义dialog
            theme = AppResources.DialogStyles.BaseShareDialogStyle;
        }
        return theme;
    }

    /**
     * @param params 单次的数据对象
     */
    public static void putShareData(ShareDialogParams params) {
        if (params == null) {
            return;
        }
        if (shareDialogData == null) {
            shareDialogData = new HashMap<>();
        }
        // Clearing first keeps only the newest params, so an earlier keyTime that has not yet been
        // fetched is lost.
        if (!shareDialogData.isEmpty()) {
            shareDialogData.clear();
        }
        shareDialogData.put(params.keyTime, params);
    }

    /**
     * One-shot lookup: an empty key or empty map gives null, and a found entry is removed, so a
     * second call with the same keyTime returns null.
     */
    public static ShareDialogParams getShareData(String keyTime) {
        if (TextUtils.isEmpty(keyTime)) {
            return null;
        }
        if (CollectionUtils.isEmpty(shareDialogData)) {
            return null;
        }
        ShareDialogParams params = shareDialogData.get(keyTime);
        shareDialogData.remove(keyTime);
        return params;
    }

    /**
     * Maps a platform code to the channel code that getShareName(int, int) takes: 0 and 6 give 3,
     * 1 gives 4, 2 gives 1, 3 gives 2, and anything else gives -1. For example, platform 2 becomes
     * channel 1, which is named "share_qq_friend", while -1 has no name.
     */
    public static int getShareChannel2(int platform) {
        int shareChannel;
        switch (platform) {
            case 0:
            case 6:
                shareChannel = 3;
                break;
            case 1:
                shareChannel = 4;
                break;
            case 2:
                shareChannel = 1;
                break;
            case 3:
                shareChannel = 2;
                break;
            default:
                shareChannel = -1;
                break;
        }
        return shareChannel;
    }

    // 根据分享渠道转换出统计用的名称
    /**
     * The report name of a share platform: the same names as the channel form below.
     */
    public static String getShareName(SHARE_MEDIA shareMedia) {
        // Each media goes through the channel form with shareType 0, so WEIXIN always gives the
        // friend name, never the group one. Any other media gives null.
        if (shareMedia == SHARE_MEDIA.WEIXIN) {
            return getShareName(3, 0);
        } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return getShareName(4, 0);
        } else if (shareMedia == SHARE_MEDIA.QQ) {
            return getShareName(1, 0);
        } else if (shareMedia == SHARE_MEDIA.QZONE) {
            return getShareName(2, 0);
        }
        return null;
    }

    public static String getShareName(int shareChannel, int shareType) {
        // Only channel 3 looks at shareType: 6 gives the group name and any other value gives the
        // friend name. Channels outside 1 to 4 give null.
        if (shareChannel == 3) {
            return shareType != 6 ? "share_wx_friend" : "share_wx_group";
        } if (shareChannel == 4) {
            return "share_wx_feeds";
        } else if (shareChannel == 1) {
            return "share_qq_friend";
        } else if (shareChannel == 2) {
            return "share_qq_feeds";
        }

        return null;
    }
}
