/*
 * Wraps an inner list adapter and claims every position whose item the CardDataProvider maps to a
 * Custom, drawing those items as rounded cards. Binding reports an impression, then bindCard tries
 * to render the card natively through a ReactView built from template css. If that fails, it loads
 * a WebViewWrapper page with a JSON-serialized Param. Attach and detach keep web views in step:
 * detach releases a card's web view and marks the holder for rebinding, and attach rebinds it from
 * the stored Param and registers the holder with the parent MtRecyclerView. onPostBind tags views
 * with the fav helper and item, and a static counter rotates the banner themes.
 */
package com.brimevex.mall.icard;

import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.annotations.SerializedName;
import com.manager.FeatureManager;
import com.solrato.base.adapter.BaseRecycleAdapter;
import com.solrato.base.adapter.RecyclerAdapterWrapper;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.SpUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.response.Custom;
import com.brimevex.mall.business.home.view.WebViewWrapper;
import com.brimevex.mall.helper.DeviceIdHelper;
import com.brimevex.mall.helper.css.ReactCss;
import com.brimevex.mall.helper.css.ReactType;
import com.brimevex.mall.icard.adapter.CardDataProvider;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.pool.WebViewPoolManager;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.view.MtRecyclerView;
import com.brimevex.mall.view.RoundAngleLayout;
import com.report.ExpIdsManager;
import com.report.PageInfo;
import com.report.PageReporter;
import com.report.ResImp;
import com.obvelia.base.view.react.ReactBean;
import com.obvelia.base.view.react.ReactDataUtil;
import com.obvelia.base.view.react.ReactView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class ICardAdapterWrapper extends RecyclerAdapterWrapper {
    /**
     * Static, so the theme rotation is shared by every wrapper and moves one step per data map
     * themed, not per position.
     */
    private static long themeCounter;

    private final String TAG = ICardAdapterWrapper.class.getSimpleName();

    // Left and right margins in px
    private int margin = DisplayUtils.dpToPxDefault(32.0F);

    /**
     * Read once per wrapper. Together with margin it sets each web card to half of the remaining
     * width in bindWebView.
     */
    private int screenWidth = DisplayUtils.getScreenWidth(MainApp.getContext());

    /**
     * Numbers in card data are written with at most four decimals and no trailing zeros, e.g.
     * 12.50 becomes "12.5" and 3.0 becomes "3".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.####");

    private CardDataProvider cardDataProvider;

    private FavCardInserter favHelper;

    private ViewGroup recyclerView;

    public ICardAdapterWrapper() {
    }

    /**
     * The provider is also given to favHelper, so both read card data through the same object.
     */
    public ICardAdapterWrapper(FavCardInserter favHelper, CardDataProvider cardDataProvider) {
        this.favHelper = favHelper;
        this.cardDataProvider = cardDataProvider;
        if (favHelper != null) {
            favHelper.setProvider(cardDataProvider);
        }
    }

    @Override
    protected Pair<Boolean, Integer> getOwnItemType(int position) {
        Object obj = getItemByPos(position);
        // A position counts as a card only when the provider maps its item to a Custom. Such
        // positions get view type 123, the only type onCreateOwnViewHolder builds; other positions
        // get null.
        if (cardDataProvider == null || cardDataProvider.getCardData(obj) == null) {
            return null;
        }
        return new Pair<>(true, 123);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateOwnViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is kept so onViewAttachedToWindow can register card holders with it when it
        // is an MtRecyclerView.
        if (recyclerView != parent) {
            recyclerView = parent;
        }
        switch (viewType) {
            case 123:
                // A card is a rounded container holding a ReactView, and bindWebView may later add
                // a web view beside it.
                RoundAngleLayout rlv = new RoundAngleLayout(parent.getContext());
                rlv.setRadius(DisplayUtils.dpToPxRounded(5.0f));
                ReactView reactView = new ReactView(parent.getContext());
                rlv.addView(reactView);
                rlv.setTag(AppResources.IdRes2.tag_staggered, "stagger");
                CardViewHolder cardViewHolder = new CardViewHolder(rlv);
                cardViewHolder.reactView = reactView;
                return cardViewHolder;
            default:
                return null;
        }
    }

    @Override
    protected boolean tryBindOwnViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof CardViewHolder)) {
            return false;
        }
        Object obj = getItemByPos(position);
        if (cardDataProvider == null || cardDataProvider.getCardData(obj) == null) {
            return false;
        }
        boolean needBind = false;
        Custom iCard = cardDataProvider.getCardData(obj);
        if (iCard != null) {
            needBind = true;
            Param param = new Param();
            param.vals = iCard.getVals();
            param.pageInfo = iCard.iCardPageEntity;

            // An impression is reported only when page info is present. A missing res_id is
            // reported as the text "null".
            if (param.pageInfo != null) {
                Object resId = param.vals != null ? param.vals.get("res_id") : null;
                ResImp resImp = new ResImp(param.pageInfo.pos_id, String.valueOf(resId), "");
                reportView(holder.itemView, resImp);
            }
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            cardViewHolder.bindCard(param, iCard);
        }
        return needBind;
    }

    @Override
    protected void onPostBind(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            Object obj = getItemByPos(position);
            // Only items with a goods id get tags: the fav helper and the raw item are stored on
            // the view under fixed keys. Any exception is logged, so a bad item does not stop
            // binding.
            if (cardDataProvider == null || TextUtils.isEmpty(cardDataProvider.getGoodsId(obj))) {
                return;
            }
            holder.itemView.setTag(AppResources.IdRes2.tag_fav_helper, favHelper);
            holder.itemView.setTag(AppResources.IdRes2.tag_icard_data, obj);
        } catch (Exception e) {
            AppLogger.error(e.getMessage());
        }
    }

    @Override
    protected boolean isOwnViewHolder(RecyclerView.ViewHolder holder) {
        return !(holder instanceof CardViewHolder);
    }


    @Override
    protected PageReporter getReportParams() {
        return favHelper != null ? favHelper.getReporter() : null;
    }

    /**
     * The list adapter the cards are put into (the same as setWrappedAdapter).
     */
    public void setInnerAdapter(RecyclerView.Adapter adapter) {
        setWrappedAdapter(adapter);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof CardViewHolder) {
            ((CardViewHolder) holder).rebindOnAttach();
            if (recyclerView instanceof MtRecyclerView) {
                ((MtRecyclerView) recyclerView).addAttachCallback((MtRecyclerView.AttachCallback) holder);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof CardViewHolder) {
            ((CardViewHolder) holder).releaseOnDetach();
        }
    }

    private class CardViewHolder extends BaseRecycleAdapter.BaseViewHolder implements MtRecyclerView.AttachCallback {
        WebViewWrapper webView;
        ReactView reactView;
        /**
         * True until the first bind and again after a web view is released on detach;
         * rebindOnAttach acts only while it is true.
         */
        boolean needsRebind = true;

        /**
         * The JSON last sent to the web page, set to empty when the web view is removed.
         */
        String renderedParams;
        Param param;
        Custom custom;

        CardViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(AppResources.IdRes2.tag_icard, "1");
        }

        void rebindOnAttach() {
            if (!needsRebind) {
                return;
            }
            bindCard(param, custom);
        }

        void releaseOnDetach() {
            // Natively drawn cards have no web view, so for them nothing is released and
            // needsRebind stays false.
            if (webView == null) {
                return;
            }
            needsRebind = true;
            webView.onDetach();
        }

        void bindCard(Param param, Custom iCard) {
            this.param = param;
            this.custom = iCard;
            needsRebind = false;
            // The native path wins. When it succeeds, any web view left by an earlier bind of this
            // recycled holder is removed.
            if (tryBindReactView(param)) {
                removeWebView();
                return;
            }
            // Loading the page
            bindWebView(param, iCard);
        }

        void bindWebView(Param param, Custom iCard) {
            if (iCard == null) {
                return;
            }

            // Created once per holder and reused by later binds.
            if (webView == null) {
                webView = new WebViewWrapper(itemView.getContext(), WebViewPoolManager.WebViewType.CARD.getType());
                if (itemView instanceof ViewGroup) {
                    ((ViewGroup) itemView).addView(webView);
                }
            }
            // Default width-to-height ratio, replaced by the card's ratio when that parses as a
            // float. A null or malformed ratio keeps the default.
            float rate = 0.5775f;
            try {
                rate = Float.parseFloat(iCard.ratio);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: if screenWidth minus margin is 1000 px, width is 500 and height is
            // (int)(500 / 0.5775) = 865.
            int width = (screenWidth - margin) / 2;
            int height = (int) (width / rate);
            webView.setViewSize(width, height, true);

            String params = "";
            // Without vals the page receives an empty string instead of the device and user fields
            // Param also carries.
            if (param.vals != null) {
                params = JsonUtils.toJson(param);
            }

            renderedParams = params;
            webView.setDataFromNative(ServerUrls.getAppUrl() + iCard.getPath(), params);
        }

        private void removeWebView() {
            if (itemView instanceof ViewGroup) {
                ((ViewGroup) itemView).removeView(webView);
                renderedParams = "";
                webView = null;
            }
        }

        boolean tryBindReactView(Param param) {
            // Any missing piece sends the card down the web view path.
            if (reactView == null || param == null || param.vals == null || param.pageInfo == null) {
                return false;
            }
            try {
                Object originData = param.vals.get("data");
                if (!(originData instanceof Map)) {
                    return false;
                }
                Map<String, Object> data = (Map<String, Object>) originData;
                // These change the card's own data map in place, so the added keys stay in vals
                // even when the template lookup fails and the web view is used.
                appendRefLinks(data, param.pageInfo);
                applyBannerTheme(data);

                // A missing template_id becomes the text "null" before the css lookup.
                String tplId = String.valueOf(param.vals.get("template_id"));
                String css = ReactCss.getCss(ReactType.JIA_GE_HENG_FU, tplId);
                ReactBean bean = ReactDataUtil.parseReactBean(css, data);
                // The view is shown only when both the css and a parsed bean exist. Otherwise, or
                // on any exception, it is hidden and false is returned.
                if (!TextUtils.isEmpty(css) && bean != null) {
                    reactView.setPage(getReportParams());
                    reactView.setPosid(param.pageInfo.pos_id);
                    reactView.update(bean);
                    reactView.setVisibility(View.VISIBLE);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            reactView.setVisibility(View.GONE);
            return false;
        }

        void appendRefLinks(Map<String, Object> dataMap, ICardPageEntity refInfo) {
            if (CollectionUtils.isEmpty(dataMap)) {
                return;
            }
            // link_ref holds four ref query pairs, each starting with &, with URL-encoded values;
            // e.g. a pos_id of "a b" gives "&ref_pos_id=a%20b".
            StringBuilder builder = new StringBuilder();
            builder.append("&ref_pos_id=");
            builder.append(Uri.encode(refInfo.pos_id));
            builder.append("&ref_page_name=");
            builder.append(Uri.encode(refInfo.page_name));
            builder.append("&ref_page_id=");
            builder.append(Uri.encode(refInfo.page_id));
            builder.append("&ref_key_param=");
            builder.append(Uri.encode(refInfo.key_param));
            dataMap.put("link_ref", builder.toString());

            // Top-level title and group_id each get an encoded copy under the key plus "_ec".
            // Missing or empty values get none.
            String[] needAppendLinkRefs = {"title", "group_id"};
            for (String itemKey : needAppendLinkRefs) {
                String formatValue = formatValue(dataMap.get(itemKey));
                if (!TextUtils.isEmpty(formatValue)) {
                    dataMap.put(itemKey + "_ec", Uri.encode(formatValue));
                }
            }
            // Each map inside the "item" list gets the same "_ec" copies for these four keys;
            // entries that are not maps are skipped.
            String[] needEcKeys = {"goods_id", "group_id", "title", "goods_name"};
            Object items = dataMap.get("item");
            if (items instanceof List) {
                List<Object> itemList = (List<Object>) items;
                for (Object item : itemList) {
                    if (!(item instanceof Map)) {
                        continue;
                    }
                    Map<String, Object> itemData = (Map<String, Object>) item;
                    for (String itemKey : needEcKeys) {
                        String formatValue = formatValue(itemData.get(itemKey));
                        if (TextUtils.isEmpty(formatValue)) {
                            continue;
                        }
                        itemData.put(itemKey + "_ec", Uri.encode(formatValue));
                        // For goods_id, a small JSON object holding it is also encoded into
                        // extra_data_ec, e.g. goods_id 12 gives the encoded form of
                        // {"goods_id":"12"}.
                        if (TextUtils.equals("goods_id", itemKey)) {
                            itemData.put("extra_data_ec", Uri.encode("{\"goods_id\":\"" + formatValue + "\"}"));
                        }
                    }
                }
            }
        }

        String formatValue(Object v) {
            // Null becomes an empty string, which callers treat as "no value" and skip.
            if (v == null) {
                return "";
            }
            if (v instanceof Number) {
                // A Number goes through priceFormat, so 5.0 encodes as "5" rather than "5.0".
                return priceFormat.format(((Number) v).doubleValue());
            }
            return String.valueOf(v);
        }

        void applyBannerTheme(Map<String, Object> dataMap) {
            if (CollectionUtils.isEmpty(dataMap)) {
                return;
            }
            // The counter is incremented before use, so the first call sees 1 (red), then 2
            // (blue), then 3 (purple), and repeats in that order.
            themeCounter++;
            switch ((int) (themeCounter % 3)) {
                case 0:
                    // Purple theme
                    dataMap.put("tip_bg_color", "#FF984BFF");
                    dataMap.put("bottom_bg_img", "https://files.shop.example/common/app/aggregat_bottom_bg_purple.png");
                    dataMap.put("sub_title_icon", "https://files.shop.example/common/app/aggregat_fire_purple.png");
                    dataMap.put("sub_title_txtColor", "#FF893FEB");
                    break;
                case 1:
                    // Red theme
                    dataMap.put("tip_bg_color", "#FFFF4242");
                    dataMap.put("bottom_bg_img", "https://files.shop.example/common/app/aggregat_bottom_bg_purple.png");
                    dataMap.put("sub_title_icon", "https://files.shop.example/common/app/aggregat_fire_red.png");
                    dataMap.put("sub_title_txtColor", "#FFFF3737");
                    break;
                default:
                    // Blue theme
                    dataMap.put("tip_bg_color", "#FF3689FF");
                    dataMap.put("bottom_bg_img", "https://files.shop.example/common/app/aggregat_bottom_bg_blue.png");
                    dataMap.put("sub_title_icon", "https://files.shop.example/common/app/aggregat_fire_blue.png");
                    dataMap.put("sub_title_txtColor", "#FF1B79FF");
                    break;
            }
        }

        @Override
        public void onAttach() {
        }

        @Override
        public void onDetach() {
            // Only web cards have anything to release here.
            if (webView != null) {
                webView.onDetach();
            }
        }
    }

    @Keep
    private static class Param {
        public String x_device = DeviceIdHelper.getInstance().getDeviceId2();
        public String exp_ids = ExpIdsManager.getInstance().getExpIds();
        public String openid = SpUtils.getString2("open_id_key", "");
        public String uid_h = LoginAndRefreshTokenModel.getInstance().getUid_h();
        /**
         * Gives the JSON key "x-feature", which cannot be a Java field name.
         */
        @SerializedName("x-feature")
        public String x_feature;

        Map vals;
        ICardPageEntity pageInfo;

        public Param() {
            String feature = FeatureManager.getInstance().getFeatureString();
            // A null feature string leaves x_feature null.
            if (feature != null) {
                x_feature = feature;
            }
        }
    }

    @Keep
    public static class ICardPageEntity {
        public String page_id;
        public String key_param;
        public String page_name;
        public String ref_page_id;
        public String ref_key_param;
        public String ref_page_name;
        public String ref_pos_id;
        public String pos_id;
        public String res_id;
        public String type = "res.imp";

        public ICardPageEntity(PageReporter pageReporter, String refPosId, String posId, String resId) {
            this.ref_pos_id = refPosId;
            this.pos_id = posId;
            this.res_id = resId;
            // Without a reporter, or when it lacks either page info, the matching page or ref
            // fields stay null.
            if (pageReporter != null) {
                PageInfo refPageInfo = pageReporter.getRefPageInfo();
                if (refPageInfo != null) {
                    this.ref_page_id = refPageInfo.pageId;
                    this.ref_page_name = refPageInfo.pageName;
                    this.ref_key_param = refPageInfo.keyParam;
                }
                PageInfo selfPageInfo = pageReporter.getPageInfo();
                if (selfPageInfo != null) {
                    this.page_id = selfPageInfo.pageId;
                    this.key_param = selfPageInfo.keyParam;
                    this.page_name = selfPageInfo.pageName;
                }
            }
        }

        @Override
        @NonNull
        public String toString() {
            String result = "";
            result += "pageName=" + page_name + " key_param=" + key_param;
            result += " ref_page_name=" + ref_page_name + " ref_key_param=" + ref_key_param;
            result += " ref_pos_id=" + ref_pos_id + " pos_id=" + pos_id + " res_id=" + res_id;
            return result;
        }
    }

}
