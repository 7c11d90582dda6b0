/*
 * Holds the app's fixed storage locations and its server endpoint paths as static strings.
 * StoragePaths takes its two roots from the application context, which it gets through an ARouter
 * provider lookup. Its other paths and StorageDirs build on those two roots. ApiEndpoints joins a
 * version prefix from ApiVersions to a relative path with no host. Paths containing %s are
 * String.format templates for one id, and paths ending in "/" or "?" expect more text appended.
 * All values in StoragePaths and ApiEndpoints are computed once, when each nested class is first
 * used.
 */
package com.brimevex.mall.utils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brimevex.mall.utils.StorageUtils;
import com.obvelia.base.provider.IApplicationContextProvider;

/**
 * 约定的一些常量（如存储的文件、服务器的url）
 */
public class AppConstants {

    /**
     * A mutable global int that starts at 0 until some code assigns it. Nothing in this class
     * reads or sets it.
     */
    public static int configVersion;

    /**
     * Static initialization runs on first access to any field here. ARouter must already be
     * initialized and IApplicationContextProvider registered by then. If navigation yields null,
     * getAppContext throws during class initialization and the class stays unusable.
     */
    public static class StoragePaths {

        /**
         * The app's files root as reported by StorageUtils. The html, temp, root and
         * PRIMARY_BASE_PATH values all derive from it.
         */
        public static final String primaryBaseUrl = StorageUtils.getFilesPath(ARouter.getInstance().navigation(IApplicationContextProvider.class).getAppContext());
        /**
         * The cache root as reported by StorageUtils. UserSessionHelper sizes and deletes this
         * directory, and StorageDirs re-exports it.
         */
        public static final String secondaryBaseUrl = StorageUtils.getCachePath(ARouter.getInstance().navigation(IApplicationContextProvider.class).getAppContext());
        /**
         * Ends in a slash, so a file name can be appended directly, as in htmlDir + "a.html".
         */
        public static final String htmlDir = primaryBaseUrl + "/html/";
        public static final String tempDir = primaryBaseUrl + "/temp/";
        // The app's own files root: cleared on an environment switch, and the parent of snapshots.
        public static final String PRIMARY_BASE_PATH = primaryBaseUrl;
        /**
         * Same string as primaryBaseUrl and PRIMARY_BASE_PATH. The three names always hold one
         * value.
         */
        public static final String rootDir = primaryBaseUrl;

    }

    /**
     * Each field is static final and is built when this class initializes, from ApiVersions'
     * prefixes at that moment. For example, v1Prefix "v1/" plus "users/me" gives "v1/users/me".
     */
    public static class ApiEndpoints {
        //登录
        public static final String loginPhoneUrl = ApiVersions.v1Prefix + "login_phone/";
        public static final String validateCodeUrl = ApiVersions.v1Prefix + "validateCode";

        /**
         * Ends in "?" so the caller appends the query string, for example "page=1" to get
         * "v1/home/list?page=1".
         */
        public static final String homeListUrl = ApiVersions.v1Prefix + "home/list?";
        public static final String homeBannerUrl = ApiVersions.v1Prefix + "home/banner";
        public static final String channelsHomeUrl = ApiVersions.v1Prefix + "channels/home";
        public static final String homeShortcutUrl = ApiVersions.v1Prefix + "home/shortcut";
        public static final String homeActivityUrl = ApiVersions.v1Prefix + "home/activity";
        public static final String homeActivityGoodsUrl = ApiVersions.v1Prefix + "home/activity_goods";
        public static final String homeAdsUrl = ApiVersions.v1Prefix + "home/ads";
        public static final String configCommonUrl = ApiVersions.v1Prefix + "config/common";

        /**
         * Same path as goodsUrl but under v2Prefix, giving "v2/goods/". An id is appended after
         * the slash.
         */
        public static final String goodsSecondaryUrl = ApiVersions.v2Prefix + "goods/";
        //获取商品信息
        public static final String goodsUrl = ApiVersions.v1Prefix + "goods/";
        /**
         * Holds the same value as orderListUrl, "v1/order".
         */
        public static final String orderUrl = ApiVersions.v1Prefix + "order";
        public static final String orderSecondaryUrl = ApiVersions.v2Prefix + "order";

        //频道商品分页地址
        public static final String channelsGroupUrl = ApiVersions.v1Prefix + "channels/group/";
        //频道列表地址
        public static final String channelsAllUrl = ApiVersions.v1Prefix + "channels/all";

        //获取订单列表
        public static final String orderListUrl = ApiVersions.v1Prefix + "order";
        //商品签收
        public static final String orderSignUrl = ApiVersions.v1Prefix + "order/%s/sign";
        //延迟签收
        public static final String orderDelaySignUrl = ApiVersions.v1Prefix + "order/%s/delaysign";
        //取消订单
        public static final String orderCancelUrl = ApiVersions.v1Prefix + "order/%s/cancel";
        /**
         * The v2 form of orderCancelUrl. String.format(orderCancelSecondaryUrl, "123") gives
         * "v2/order/123/cancel".
         */
        public static final String orderCancelSecondaryUrl = ApiVersions.v2Prefix + "order/%s/cancel";
        //催单
        public static final String orderUrgeUrl = ApiVersions.v1Prefix + "order/%s/urge";

        // 获取退款申请的商品问题分类
        public static final String refundCategoryUrl = ApiVersions.v1Prefix + "refund_category";
        // 撤销申请退款
        public static final String refundRevokeUrl = ApiVersions.v1Prefix + "refund/%s/revoke";
        // 追加退款投诉
        public static final String refundComplainUrl = ApiVersions.v1Prefix + "refund/%s/complain";
        /**
         * The template takes the order id as its only segment, for example "v1/order/123".
         */
        public static final String orderDetailUrl = ApiVersions.v1Prefix + "order/%s";

        public static final String usersMeUrl = ApiVersions.v1Prefix + "users/me";
        //个人中心个人信息
        public static final String usersProfileUrl = ApiVersions.v1Prefix + "users/profile";
        public static final String usersBindUrl = ApiVersions.v1Prefix + "users/bind";
        public static final String usersBindStatusUrl = ApiVersions.v1Prefix + "users/bind/status";
        public static final String deviceIdUrl = ApiVersions.v1Prefix + "device/id";
        // 获取任务列表信息
        public static final String missionsUsersUrl = ApiVersions.v1Prefix + "missions/users";
        public static final String mobileAuthVerifyUrl = ApiVersions.v1Prefix + "users/mobile/auth/verify";
        public static final String usersMobileUrl = ApiVersions.v1Prefix + "users/mobile";

        public static final String profileAvatarUrl = ApiVersions.v1Prefix + "users/profile/avatar";
        public static final String profileBirthdayUrl = ApiVersions.v1Prefix + "users/profile/birthday";
        public static final String profileLocationUrl = ApiVersions.v1Prefix + "users/profile/location";
        public static final String profileGenderUrl = ApiVersions.v1Prefix + "users/profile/gender";
        public static final String profileNicknameUrl = ApiVersions.v1Prefix + "users/profile/nickname";
        public static final String profileSignatureUrl = ApiVersions.v1Prefix + "users/profile/signature";
        //更新token
        public static final String refreshTokenUrl = ApiVersions.v1Prefix + "users/refresh_token";
        //用户登录
        public static final String loginUrl = ApiVersions.v1Prefix + "users/login";

        public static final String captchaPictureUrl = ApiVersions.v1Prefix + "captcha_picture";
        public static final String mobileGetCodeUrl = ApiVersions.v1Prefix + "users/mobile/get_code";
        public static final String mobileAuthGetCodeUrl = ApiVersions.v1Prefix + "users/mobile/auth/get_code";
        //收货地址
        public static final String addressesUrl = ApiVersions.v1Prefix + "users/addresses";

        // 申请单独退款
        public static final String orderRefundUrl = ApiVersions.v1Prefix + "order/%s/refund";

        /**
         * Holds the same value as goodsUrl, "v1/goods/".
         */
        public static final String goodsSearchBaseUrl = ApiVersions.v1Prefix + "goods/";
        //搜索商品
        public static final String searchUrl = ApiVersions.v1Prefix + "search";
        //搜索热词提示
        public static final String searchHintUrl = ApiVersions.v1Prefix + "search/hint";
        //搜索热词
        public static final String searchHotUrl = ApiVersions.v1Prefix + "search/hot";
        /**
         * Ends in a slash for an appended shop id. mallSecondaryUrl is the same path under
         * v2Prefix.
         */
        public static final String mallUrl = ApiVersions.v1Prefix + "mall/";
        public static final String mallSecondaryUrl = ApiVersions.v2Prefix + "mall/";
        //订单类型
        public static final String orderCategoryUrl = ApiVersions.v1Prefix + "order_category";
        // 评论订单
        public static final String orderReviewUrl = ApiVersions.v1Prefix + "order/%s/review";

        public static final String favoriteMallsListUrl = ApiVersions.v1Prefix + "favorite/malls/list";
        public static final String favoriteGoodsListUrl = ApiVersions.v1Prefix + "favorite/goods/list";

        //获取商铺
        public static final String favoriteMallsIdUrl = ApiVersions.v1Prefix + "favorite/malls/list/id";
        //获取商品
        public static final String favoriteGoodsIdUrl = ApiVersions.v1Prefix + "favorite/goods/list/id";
        //收藏商品
        public static final String favoriteGoodsLikeUrl = ApiVersions.v1Prefix + "favorite/goods/like/%s";
        //收藏商铺
        public static final String favoriteMallsLikeUrl = ApiVersions.v1Prefix + "favorite/malls/like/%s";

        //IM云登录
        public static final String imLoginUrl = ApiVersions.v1Prefix + "im/login";
        public static final String imAccountsUrl = ApiVersions.v1Prefix + "im/accounts";
        public static final String usersMallsListUrl = ApiVersions.v1Prefix + "users/malls/list";

        /**
         * Takes one account id, for example "v1/im/account/42".
         */
        public static final String imAccountUrl = ApiVersions.v1Prefix + "im/account/%s";

        //获取最新版本

        public static final String upgradeAndroidUrl =ApiVersions.v1Prefix + "upgrade/android";

        //推荐相关url
        public static final String recommendUrl = ApiVersions.v1Prefix + "recommend";
        /**
         * Holds the same value as deviceIdUrl, "v1/device/id".
         */
        public static final String deviceIdAltUrl = ApiVersions.v1Prefix + "device/id";
        public static final String usersActivitiesUrl = ApiVersions.v1Prefix + "users/activities";
        //浏览商品授予美推币接口
        public static final String surfGoodsRewardUrl = ApiVersions.v1Prefix + "reward_coins/surf_goods";

        //获取用户邀请码
        public static final String inviteCodeUrl = ApiVersions.v1Prefix + "members/invite_code";
        public static final String membersBuyUrl = ApiVersions.v1Prefix + "members/buy";

        //分享商品评论
        public static final String shareOrderReviewUrl = ApiVersions.v1Prefix + "reward_coins/share_order_review";

        //我的钱包
        //钱包充值
        public static final String walletsDepositUrl = ApiVersions.v1Prefix + "wallets/deposit";
        //钱包提现
        public static final String walletsExchangeUrl = ApiVersions.v1Prefix + "wallets/exchange";
        //钱包汇率
        public static final String walletsExchangeRateUrl = ApiVersions.v1Prefix + "wallets/exhange_rate";

        public static final String recommendGroupsUrl = ApiVersions.v1Prefix + "recommend/groups";

        // 优惠劵相关url
        //获取用户优惠劵
        public static final String userCouponUrl = ApiVersions.v1Prefix + "user_coupon";
        public static final String userCouponSecondaryUrl = ApiVersions.v2Prefix + "user_coupon";

        // im相关 - 消息相关
        public static final String imNoticesDeleteUrl = ApiVersions.v1Prefix + "im/notices/delete";
        public static final String imNoticesUrl = ApiVersions.v1Prefix + "im/notices";

        public static final String usersUnreadUrl = ApiVersions.v1Prefix + "users/unread";
        /**
         * Built from v1Prefix like usersUnreadUrl, so both hold "v1/users/unread".
         */
        public static final String usersUnreadSecondaryUrl = ApiVersions.v1Prefix + "users/unread";

        public static final String configResourceUrl = ApiVersions.v1Prefix + "config/resource";
        public static final String missionsDeeplinkUrl = ApiVersions.v1Prefix + "missions/deeplink";
        /**
         * Takes one id segment, for example "v1/subject_group/list/7".
         */
        public static final String subjectGroupListUrl = ApiVersions.v1Prefix + "subject_group/list/%s";
        public static final String goodsShareParamsUrl = ApiVersions.v1Prefix + "goods/%s/share_params";

        // The names the user, wallet and SMS code requests use for the endpoints above.
        public static final String LOGIN_PHONE_URL = loginPhoneUrl;
        public static final String MISSION_URL = missionsUsersUrl;
        public static final String MOBILE_USER_AUTH_VERIFY_URL = mobileAuthVerifyUrl;
        public static final String PROFILE_BIRTHDAY_URL = profileBirthdayUrl;
        public static final String PROFILE_GENDER_URL = profileGenderUrl;
        public static final String PROFILE_LOCATION_URL = profileLocationUrl;
        public static final String PROFILE_NICKNAME_URL = profileNicknameUrl;
        public static final String PROFILE_SIGNATURE_URL = profileSignatureUrl;
        public static final String USERS_ME_URL = usersMeUrl;
        public static final String USERS_MOBILE_URL = usersMobileUrl;
        public static final String USERS_PROFILE_URL = usersProfileUrl;
        public static final String WALLETS_DEPOSIT_URL = walletsDepositUrl;
        public static final String WALLETS_EXCHANGE_RATE_URL = walletsExchangeRateUrl;
        public static final String WALLETS_EXCHANGE_URL = walletsExchangeUrl;
        /**
         * Points at the plain code request, mobileGetCodeUrl, not at mobileAuthGetCodeUrl.
         */
        public static final String sendCodeUrl = mobileGetCodeUrl;
    }

    /**
     * The cache root, under the name the image paths use.
     */
    public static class StorageDirs {
        /**
         * Reading this field initializes StoragePaths, so the same ARouter precondition applies.
         */
        public static final String secondaryBaseUrl = StoragePaths.secondaryBaseUrl;
    }

    /**
     * The prefixes are non-final, but ApiEndpoints copies them once at its initialization.
     * Assigning a new prefix afterwards leaves every endpoint unchanged.
     */
    public static class ApiVersions {
        public static String v1Prefix = "v1/";
        public static String v2Prefix = "v2/";
    }
}
