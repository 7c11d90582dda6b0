/*
 * URIs for the router are built and rewritten here. Four jobs are covered: attaching ref_*
 * reporting parameters from a PageInfo and ResImp pair, merging extra parameters without repeating
 * keys, building app-scheme URIs, and classifying and normalising raw URL strings. transformScheme
 * runs a fixed chain: it parses the string, then splitPathQuery moves a destination held in a path
 * query parameter into the path, then resolvePageUri turns a page route into a full URL through
 * buildUriWithParams. buildUriWithParams calls appendReportParams first. When the target has no
 * report params yet, its reporting keys are placed at the front of the query and the other
 * parameters follow.
 */
package com.brimevex.mall.router;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ServerUrls;
import com.report.PageInfo;
import com.report.PageReportHelper;
import com.report.ResImp;
import com.report.RefKeyFilter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SchemeUtils {
    public static Uri appendReportParams(Uri uri, PageInfo pageInfo, ResImp resImp) {
        // A null uri or pageInfo returns the input unchanged.
        if (uri == null || pageInfo == null) {
            return uri;
        }

        // If the URI already has a non-empty ref_page_id or ref_page_name, it is kept as is, so
        // existing reporting data is never replaced.
        boolean hasReportParams = !TextUtils.isEmpty(uri.getQueryParameter("ref_page_id")) || !TextUtils.isEmpty(uri.getQueryParameter("ref_page_name"));
        if (hasReportParams) {
            return uri;
        }

        Uri.Builder builder = uri.buildUpon();
        // The query is cleared and rebuilt so the reporting keys come first.
        builder.clearQuery();

        Map<String, String> refMap = PageReportHelper.toRefMap(pageInfo, resImp);
        if (!CollectionUtils.isEmpty(refMap)) {
            for (Map.Entry<String, String> entry : refMap.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        // getQueryParameter returns only the first value of a key, so repeated keys collapse. For
        // example, "x?a=1&a=2&ref_pos_id=3" keeps only a=1 after the new ref entries.
        for (String key : uri.getQueryParameterNames()) {
            switch (key) {
                case "ref_page_name":
                case "ref_page_id":
                case "ref_key_param":

                case "ref_pos_id":
                case "ref_tdata":
                    continue;
                default:
                    builder.appendQueryParameter(key, uri.getQueryParameter(key));
            }
        }

        return builder.build();
    }

    /**
     * 将其余参数添加至target中
     */
    public static Uri buildUriWithParams(@NonNull String rawTarget, Map<String, String> params) {
        // An empty target returns null. With no params, the target is returned after normalisation
        // only.
        if (TextUtils.isEmpty(rawTarget)) {
            return null;
        }

        Uri target = UriNormalizer.normalize(Uri.parse(rawTarget));
        if (CollectionUtils.isEmpty(params)) {
            return target;
        }

        // The five ref_* keys are taken out of params and passed to appendReportParams. Keys
        // missing from params become null fields.
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageName = params.get("ref_page_name");
        pageInfo.pageId = params.get("ref_page_id");
        pageInfo.keyParam = params.get("ref_key_param");

        ResImp resImp = new ResImp();
        resImp.posId = params.get("ref_pos_id");
        resImp.tdata = params.get("ref_tdata");
        target = SchemeUtils.appendReportParams(target, pageInfo, resImp);
        if (target == null) {
            return null;
        }

        Uri.Builder builder = target.buildUpon();
        // The key set is read after report params are added, so a key already on the target keeps
        // the target's value. For example, target "x?a=1" with params {a=2, b=3} gives a=1&b=3
        // plus the ref keys.
        Set<String> noDuplicatedKeys = target.getQueryParameterNames();
        for (String key : params.keySet()) {
            if (TextUtils.equals(key, "ref_page_name") ||
                    TextUtils.equals(key, "ref_page_id") ||
                    TextUtils.equals(key, "ref_key_param") ||
                    TextUtils.equals(key, "ref_pos_id") ||
                    TextUtils.equals(key, "ref_tdata") ||
                    noDuplicatedKeys.contains(key)) {
                continue;
            }
            builder.appendQueryParameter(key, params.get(key));
        }

        return builder.build();
    }

    /**
     * @param rawTarget key eg: goods
     */
    public static Uri buildSolratoUri(@NonNull String rawTarget, Map<String, String> params) {
        if (TextUtils.isEmpty(rawTarget)) {
            return null;
        }

        Uri.Builder builder = Uri.parse("brimevex://" + rawTarget).buildUpon();
        if (!CollectionUtils.isEmpty(params)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        return builder.build();
    }

    public static String transformScheme(String rawUrl) {
        // Returns null for empty input or when parsing fails. Each stage of the transformation is
        // logged at debug level.
        if (TextUtils.isEmpty(rawUrl)) {
            return null;
        }

        Uri source = null;
        try {
            source = Uri.parse(rawUrl);
        } catch (Exception e) {
        }

        if (source == null) {
            return null;
        }

        AppLogger.debug("==> scheme transform O:[" + source.toString() + "]");

        Uri afterSplit = splitPathQuery(source);
        AppLogger.debug("==> scheme transform GO_SPLIT:[" + afterSplit.toString() + "]");

        Uri after = resolvePageUri(afterSplit);
        AppLogger.debug("==> scheme transform PATH:[" + after.toString() + "]");

        return after.toString();
    }

    private static boolean isEmptyHostRoute(Uri source) {
        // The route is the host, or the encoded path when the URI has no host. One leading slash
        // is dropped before the comparison.
        String route = source.getHost();
        if (TextUtils.isEmpty(route)) {
            route = source.getEncodedPath();
        }

        if (TextUtils.isEmpty(route)) {
            return false;
        }

        if (route.startsWith("/")) {
            route = route.substring(1);
        }

        return "".equalsIgnoreCase(route);
    }

    public static boolean isExternalUrl(String rawUrl) {
        // Empty or unparsable input counts as external.
        if (TextUtils.isEmpty(rawUrl)) {
            return true;
        }

        Uri source = null;
        try {
            source = Uri.parse(rawUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (source == null) {
            return true;
        }

        String scheme = source.getScheme();
        String path = source.getPath();
        if (TextUtils.isEmpty(scheme) && TextUtils.isEmpty(path)) {
            return true;
        }

        if (!TextUtils.isEmpty(scheme)) {
            return !scheme.startsWith("solrato");
        }

        // 相对路径
        if (TextUtils.isEmpty(path)) {
            return true;
        }

        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        return path.contains("") || path.contains("/");
    }

    public static String normalizeUrl(String rawUrl) {
        // Empty input is returned unchanged, whether it is null or "".
        if (TextUtils.isEmpty(rawUrl)) {
            return rawUrl;
        }

        boolean isExternalUrl = isExternalUrl(rawUrl);
        Uri source = null;
        try {
            source = Uri.parse(rawUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (source == null) {
            return rawUrl;
        }

        // External URLs are percent-encoded whole with Uri.encode rather than rebuilt.
        if (isExternalUrl) {
            return "" + Uri.encode(rawUrl);
        }

        // For internal URLs, the route is the host or the encoded path without its leading slash.
        // Only the first value of each query key is carried over.
        String route = source.getHost();
        if (TextUtils.isEmpty(route)) {
            route = source.getEncodedPath();
        }

        if (TextUtils.isEmpty(route)) {
            return "";
        }

        if (route.startsWith("/")) {
            route = route.substring(1);
        }

        if (route == null) {
            return "";
        }

        Uri.Builder builder = Uri.parse("" + route).buildUpon();
        for (String key : source.getQueryParameterNames()) {
            builder.appendQueryParameter(key, source.getQueryParameter(key));
        }
        return builder.build().toString();
    }

    private static Uri splitPathQuery(Uri source) {
        // Only URIs that pass isEmptyHostRoute and carry a non-empty path parameter are rewritten.
        // For a query of path=goods&id=5, the result is /goods?id=5.
        if (!isEmptyHostRoute(source)) {
            return source;
        }

        String pqString = source.getQueryParameter("path");
        if (TextUtils.isEmpty(pqString)) {
            return source;
        }

        Uri.Builder builder = Uri.parse("/" + pqString).buildUpon();
        // A query embedded in the decoded path value is dropped, so path=goods%3Fx%3D1 yields
        // /goods with no x.
        builder.clearQuery();
        for (String key : source.getQueryParameterNames()) {
            // The path key is skipped in any letter case, as are empty keys.
            if (TextUtils.isEmpty(key) || "path".equalsIgnoreCase(key)) {
                continue;
            }

            builder.appendQueryParameter(key, source.getQueryParameter(key));
        }

        return builder.build();
    }

    private static boolean isPageUri(Uri source) {
        // A page URI has the route "page" (any case), resolved the same way as in
        // isEmptyHostRoute, plus a non-empty destination parameter.
        String route = source.getHost();
        if (TextUtils.isEmpty(route)) {
            route = source.getEncodedPath();
        }

        if (TextUtils.isEmpty(route)) {
            return false;
        }

        if (route.startsWith("/")) {
            route = route.substring(1);
        }

        boolean isPageUri = "page".equalsIgnoreCase(route);
        return isPageUri && !TextUtils.isEmpty(source.getQueryParameter("")) ;
    }

    private static Uri resolvePageUri(Uri source) {
        if (!isPageUri(source)) {
            return source;
        }

        String path = source.getQueryParameter("");
        if (TextUtils.isEmpty(path)) {
            return source;
        }

        // Page URIs that have a scheme are returned unchanged. Only scheme-less ones are expanded.
        if (!TextUtils.isEmpty(source.getScheme())) {
            return source;
        }

        String rawPath = toUriBuilder(path).build().toString();
        Map<String, String> params = new HashMap<>();
        for (String key : source.getQueryParameterNames()) {
            // Only keys accepted by RefKeyFilter.isRefKey are kept. buildUriWithParams then turns
            // them into report params on the resolved URL.
            if (!TextUtils.isEmpty(key) && !"".equalsIgnoreCase(key) && !"path".equalsIgnoreCase(key) && RefKeyFilter.isRefKey(key)) {
                params.put(key, source.getQueryParameter(key));
            }
        }

        return buildUriWithParams(rawPath, params);
    }

    private static Uri.Builder toUriBuilder(String path) {
        Uri uri = null;
        try {
            uri = Uri.parse(path);
        } catch (Exception e) {
        }

        // A destination that cannot be parsed, or that has neither host nor scheme, is treated as
        // a path under the app base URL.
        if (uri == null) {
            return buildBaseUri(path);
        }

        String host = uri.getHost();
        String scheme = uri.getScheme();

        if (TextUtils.isEmpty(host) && TextUtils.isEmpty(scheme)) {
            return buildBaseUri(path);
        }

        return uri.buildUpon();
    }

    private static Uri.Builder buildBaseUri(String path) {
        // One leading slash is removed because the path is joined directly to getAppUrl() with no
        // separator added.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        return Uri.parse(ServerUrls.getAppUrl() + path).buildUpon();
    }
}
