package com.brimevex.mall.webview;

import android.net.Uri;
import android.text.TextUtils;

import com.brimevex.mall.entity.HtmlResourceEntity;
import com.brimevex.mall.model.HtmlResourceModel;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.webview.bean.UrlResourceBean;

import java.io.File;
import java.io.IOException;

/**
 * Maps a page of the app's H5 host to its copy in the downloaded offline bundle, so it loads from
 * local files. Other pages, and all pages while the bundle is missing, updating or switched off by
 * the server, load remotely.
 */
public class URLMapper {

    public static UrlResourceBean mapToLocal(String url) {
        UrlResourceBean bean = new UrlResourceBean(url);
        if (TextUtils.isEmpty(url)) {
            return bean;
        }
        HtmlResourceModel model = HtmlResourceModel.getInstance();
        HtmlResourceEntity entity = model.getCommonEntity();
        if (entity == null || TextUtils.isEmpty(entity.getResource_version())
                || model.isForceRemote() || model.isDownloading()) {
            return bean;
        }
        Uri uri;
        Uri appUri;
        try {
            uri = Uri.parse(url);
            appUri = Uri.parse(ServerUrls.getAppUrl());
        } catch (Exception e) {
            return bean;
        }
        String path = uri.getPath();
        if (uri.getHost() == null || !uri.getHost().equals(appUri.getHost()) || TextUtils.isEmpty(path)) {
            return bean;
        }
        String relative = path.startsWith("/") ? path.substring(1) : path;
        File file = new File(model.getHtmlCacheDir(), relative);
        try {
            String root = new File(model.getHtmlCacheDir(), "").getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(root)) {
                return bean;
            }
        } catch (IOException e) {
            return bean;
        }
        if (!file.isFile()) {
            return bean;
        }
        // The query and fragment go along, so the local page sees the same parameters.
        String local = "file://" + file.getAbsolutePath();
        if (!TextUtils.isEmpty(uri.getEncodedQuery())) {
            local += "?" + uri.getEncodedQuery();
        }
        if (!TextUtils.isEmpty(uri.getEncodedFragment())) {
            local += "#" + uri.getEncodedFragment();
        }
        bean.replaceUrl(local);
        return bean;
    }
}
