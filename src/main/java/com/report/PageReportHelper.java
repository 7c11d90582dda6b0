/*
 * Static helpers build and carry the tracking context of a page: a PageReporter holds the current
 * PageInfo and may also hold a referring PageInfo with the position id and tdata that led to it.
 * createPage and createRefPage build reporters whose report methods do nothing and that only
 * expose the stored values. pageFromMap, pageFromBundle and pageToBundle move those values through
 * string keys, so the key names must stay the same across them. addHeaders, toRefMap and
 * refParamsOf turn a context into request headers or ref parameters, and normalizeUri and the url
 * helpers build page paths without a scheme or host.
 */
package com.report;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.solrato.base.utils.RandomUtils;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.utils.TimeUtils;
import com.obvelia.base.status.MapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点上下文中的辅助功能
 */
public class PageReportHelper {
    /**
     * 生成mall页面路径
     * mall?id=
     *
     * @param id mall id
     * @return 页面路径
     */
    public static String mallUrl(String id) {
        // Plain concatenation with no encoding; a null id yields "mall?id=null".
        return "mall?id=" + id;
    }

    /**
     * 生成商品页面路径
     * goods?id=
     *
     * @param id goods id
     * @return 页面路径
     */
    public static String goodsUrl(String id) {
        // Same pattern as mallUrl; ResImpFactory uses this path for a goods item's resource.
        return "goods?id=" + id;
    }

    /**
     * 生成订单URL
     * my_order?id=
     *
     * @param id order id
     * @return 订单URL
     */
    public static String myOrderUrl(String id) {
        return "my_order?id=" + id;
    }

    /**
     * 返回 {@code uri} 的标准配置
     *
     * @param uri URI
     * @return 不含schema和host的URI
     */
    public static String normalizeUri(String uri) {
        // Null or empty input is returned unchanged, so a caller may get null back.
        if (TextUtils.isEmpty(uri)) {
            return uri;
        }
        try {
            Uri parsed = Uri.parse(uri);
            String scheme = parsed.getScheme();
            if (((TextUtils.isEmpty(scheme) || scheme.toLowerCase().startsWith("shopapp"))) && "/page".equals(parsed.getPath())) {
                String id = parsed.getQueryParameter("id");
                // Without a non-empty id, the outer /page URI itself is normalized.
                if (!TextUtils.isEmpty(id)) {
                    parsed = Uri.parse(id);
                }
            }

            String normalized = parsed.buildUpon().scheme(null).authority(null).build().toString();
            return normalized.startsWith("/") ? normalized.substring(1) : normalized;
        } catch (Exception ex) {
            ex.printStackTrace();
            return uri;
        }
    }


    //region Units
    @NonNull
    public static PageInfo pageInfoOf(@NonNull String name) {
        // Unlike createPage, each call makes a unique id (name, then server time, then a random
        // string), so two pages with the same name still get distinct ids; keyParam stays unset.
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageName = name;
        pageInfo.pageId = appendDeviceSuffix(name);
        return pageInfo;
    }
    //endregion

    // 埋点上下文创建

    public static boolean hasOpportunity(Report report, int opportunity) {
        // A null report, a null opportunity array and an empty one all mean no match.
        if (report == null || report.opportunity() == null || report.opportunity().length == 0) {
            return false;
        }
        int[] opportunities = report.opportunity();
        // Linear scan that returns true at the first equal entry, so duplicates in the array
        // change nothing.
        for (int item : opportunities) {
            if (item == opportunity) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a reporter for a page with no referrer. getRefPageInfo, getRefPosId and getRefTData
     * return null, so pageToBundle and addHeaders write only the page's own keys, and every report
     * method does nothing.
     */
    public static PageReporter createPage(final String pageName, final String pageId, final String keyParams) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageName = pageName;
        pageInfo.pageId = pageId;
        pageInfo.keyParam = keyParams;
        // The anonymous class has its own pageInfo field, which shadows the local one and is
        // filled by the chained setPageInfo call; without that call getPageInfo would return null.
        return new PageReporter() {
            PageInfo pageInfo;

            @Override
            public PageInfo getRefPageInfo() {
                return null;
            }

            @Override
            public PageInfo getPageInfo() {
                return pageInfo;
            }

            public PageReporter setPageInfo(PageInfo pageInfo) {
                this.pageInfo = pageInfo;
                return this;
            }

            @Override
            public String getRefPosId() {
                return null;
            }

            @Override
            public String getRefTData() {
                return null;
            }

            @Override
            public void bindPVContainer(PVContainer pvContainer) {

            }

            @Override
            public void reportResImp(ResImp resImp) {

            }

            @Override
            public void reportPV(int action) {

            }

            @Override
            public void interceptReportResImp(ResImp resImp) {

            }
        }.setPageInfo(pageInfo);
    }

    /**
     * Reads the same key names that toRefMap and pageToBundle write; a missing key becomes a null
     * field and does not cause a failure.
     */
    public static PageReporter pageFromMap(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        return createRefPage(map.get("page_name"), map.get("page_id"),
                map.get("key_param"), map.get("ref_page_name"), map.get("ref_page_id"),
                map.get("ref_pos_id"), map.get("ref_key_param"), map.get("ref_tdata"));
    }

    public static PageReporter pageFromBundle(Bundle bundle) {
        // Bundle.EMPTY is matched by reference. The EMPTY that pageToBundle returns for a null
        // reporter therefore comes back as null, while an empty Bundle created elsewhere still
        // yields a reporter with all-null fields.
        if (bundle == null || bundle == Bundle.EMPTY) {
            return null;
        }
        return createRefPage(bundle.getString("page_name"), bundle.getString("page_id"),
                bundle.getString("key_param"), bundle.getString("ref_page_name"), bundle.getString("ref_page_id"),
                bundle.getString("ref_pos_id"), bundle.getString("ref_key_param"), bundle.getString("ref_tdata"));
    }

    public static Bundle pageToBundle(PageReporter reporter) {
        if (reporter == null) {
            return Bundle.EMPTY;
        }
        Bundle bundle = new Bundle();
        // Ref keys, including the reporter's ref position id and tdata, are written only when a
        // referring page exists.
        PageInfo refPage = reporter.getRefPageInfo();
        if (refPage != null) {
            bundle.putString("ref_page_id", refPage.pageId);
            bundle.putString("ref_page_name", refPage.pageName);
            bundle.putString("ref_key_param", refPage.keyParam);
            bundle.putString("ref_tdata", reporter.getRefTData());
            bundle.putString("ref_pos_id", reporter.getRefPosId());
        }

        // Page keys are written independently of the ref block; a reporter with neither gives an
        // empty new Bundle, not Bundle.EMPTY.
        PageInfo page = reporter.getPageInfo();
        if (page != null) {
            bundle.putString("page_id", page.pageId);
            bundle.putString("page_name", page.pageName);
            bundle.putString("key_param", page.keyParam);
        }
        return bundle;
    }

    /**
     * All eight values are stored as given, nulls included; the reporter never changes them
     * afterwards, and its report methods do nothing.
     */
    public static PageReporter createRefPage(final String pageName, final String pageId, final String pageKeyParams,
                                             final String refPageName, final String refPageId, final String refPosId,
                                             final String refKeyParams, final String refTData) {
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageName = pageName;
        pageInfo.pageId = pageId;
        pageInfo.keyParam = pageKeyParams;

        PageInfo refPageInfo = new PageInfo();
        refPageInfo.pageName = refPageName;
        refPageInfo.pageId = refPageId;
        refPageInfo.keyParam = refKeyParams;
        // The fields are filled by the chained setRefInfo call, which gets the method's own
        // refPosId and refTData parameters and the two PageInfo objects built above.
        return new PageReporter() {
            PageInfo pageInfo;
            PageInfo refPageInfo;
            String refPosId;
            String refTData;

            @Override
            public PageInfo getPageInfo() {
                return pageInfo;
            }

            @Override
            public String getRefPosId() {
                return refPosId;
            }

            @Override
            public String getRefTData() {
                return refTData;
            }

            public PageReporter setRefInfo(PageInfo pageInfo, PageInfo refPageInfo, String refPosId, String refTData) {
                this.pageInfo = pageInfo;
                this.refPageInfo = refPageInfo;
                this.refPosId = refPosId;
                this.refTData = refTData;
                return this;
            }

            @Override
            public PageInfo getRefPageInfo() {
                return refPageInfo;
            }

            @Override
            public void bindPVContainer(PVContainer pvContainer) {
            }

            @Override
            public void reportResImp(ResImp resImp) {
            }

            @Override
            public void reportPV(int action) {
            }

            @Override
            public void interceptReportResImp(ResImp resImp) {

            }
        }.setRefInfo(pageInfo, refPageInfo, refPosId, refTData);
    }

    public static PageReporter createPageWithKey(String pageName, String pageId) {
        // keyParam is always null here.
        return createPage(pageName, pageId, null);
    }

    public static PageReporter createPageWithoutRefData(String pageName, String pageId,
                                                        String pageKeyParams,
                                                        String refPageName, String refPageId,
                                                        String refPosId,
                                                        String refKeyParams) {
        // Same as createRefPage, with refTData fixed to null.
        return createRefPage(pageName, pageId, pageKeyParams,
                refPageName, refPageId,
                refPosId, refKeyParams, null);
    }

    // 埋点上下文使用

    public static HashMap<String, String> toHeaders(PageReporter reporter) {
        // Always returns a new map, which is empty when reporter is null.
        return addHeaders(null, reporter);
    }

    /**
     * The given map is filled in place and returned, so the caller's map changes; a null map is
     * replaced by a new one.
     */
    public static HashMap<String, String> addHeaders(HashMap<String, String> headers, PageReporter reporter) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        if (reporter == null) {
            return headers;
        }
        PageInfo pageInfo = reporter.getPageInfo();
        if (pageInfo != null) {
            // The page id is written under both X-Page-Id and page_id.
            MapUtils.put(headers, "X-Page-Id", pageInfo.pageId);
            MapUtils.put(headers, "page_id", pageInfo.pageId);
            MapUtils.put(headers, "page_name", pageInfo.pageName);
        }

        PageInfo refPageInfo = reporter.getRefPageInfo();
        // Only the referrer's key param and name become headers; its page id, position id and
        // tdata are not added.
        if (refPageInfo != null) {
            MapUtils.put(headers, "X-Ref-Keyparam", refPageInfo.keyParam);
            MapUtils.put(headers, "X-Ref-Pagename", refPageInfo.pageName);
        }
        return headers;
    }

    /**
     * Returns null when either the reporter or its page info is null.
     */
    public static HashMap<String, String> toResMap(PageReporter reporter, ResImp resImp) {
        if (reporter == null) {
            return null;
        }
        return toRefMap(reporter.getPageInfo(), resImp);
    }

    /**
     * The current page is written under ref_ keys, so the result describes this page as the
     * referrer of the next one, using the keys pageFromMap reads for its ref fields. A null resImp
     * is replaced by a new ResImp so its posId and tdata can be read without a null check.
     */
    public static HashMap<String, String> toRefMap(PageInfo pageInfo, ResImp resImp) {
        if (pageInfo == null) {
            return null;
        }
        if (resImp == null) {
            resImp = new ResImp();
        }
        HashMap<String, String> refDoc = new HashMap<>(5);
        MapUtils.put(refDoc, "ref_page_id", pageInfo.pageId);
        MapUtils.put(refDoc, "ref_page_name", pageInfo.pageName);
        MapUtils.put(refDoc, "ref_key_param", pageInfo.keyParam);

        MapUtils.put(refDoc, "ref_pos_id", resImp.posId);
        MapUtils.put(refDoc, "ref_tdata", resImp.tdata);
        return refDoc;
    }


    /**
     * Never returns null; a null bundle gives an empty map. ref_app_id is read here even though
     * pageToBundle never writes it.
     */
    public static HashMap<String, String> refParamsOf(Bundle bundle) {
        HashMap<String, String> map = new HashMap<>(5);
        if (bundle == null) {
            return map;
        }
        MapUtils.put(map, "ref_page_name", bundle.getString("ref_page_name"));
        MapUtils.put(map, "ref_key_param", bundle.getString("ref_key_param"));
        MapUtils.put(map, "ref_page_id", bundle.getString("ref_page_id"));
        MapUtils.put(map, "ref_pos_id", bundle.getString("ref_pos_id"));
        MapUtils.put(map, "ref_tdata", bundle.getString("ref_tdata"));
        MapUtils.put(map, "ref_app_id", bundle.getString("ref_app_id"));
        return map;
    }

    /**
     * Example: name home, server time 1000 and random string abc give home_1000_abc; the time and
     * random parts are fetched again on each call.
     */
    public static String appendDeviceSuffix(String name) {
        return name + "_" + TimeUtils.getServerTime() + "_" + RandomUtils.randomString();
    }

    public static String appendUidSuffix(String name) {
        // Uses the logged-in user's uid_h as the suffix when the model, its entity and uid_h are
        // all present; otherwise it uses the random suffix of appendDeviceSuffix.
        LoginAndRefreshTokenModel model = LoginAndRefreshTokenModel.getInstance();
        if (model != null && model.getLoginAndRefreshTokenEntity() != null
                && !TextUtils.isEmpty(model.getLoginAndRefreshTokenEntity().getUid_h())) {
            return name + "_" + TimeUtils.getServerTime() + "_" + model.getLoginAndRefreshTokenEntity().getUid_h();
        } else {
            return name + "_" + TimeUtils.getServerTime() + "_" + RandomUtils.randomString();
        }
    }

    /**
     * A null reporter or a null page info gives null.
     */
    public static String getPageName(PageReporter reporter) {
        PageInfo pageInfo = reporter == null ? null : reporter.getPageInfo();
        return pageInfo == null ? null : pageInfo.pageName;
    }
}
