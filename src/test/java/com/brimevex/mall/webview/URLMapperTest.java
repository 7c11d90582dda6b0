/*
 * Builds a one-file zip in memory, serves it and a resource config from LocalApi, and lets a fresh
 * HtmlResourceModel download it as it would on a first start. URLMapper.mapToLocal must then turn
 * an app URL for that page into a file: URL pointing at the unpacked file, keeping the query. The
 * config's MD5 is computed from the same bytes that are served, so a checksum comparison on the
 * download can match.
 */
package com.brimevex.mall.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.brimevex.mall.LocalApi;
import com.brimevex.mall.model.HtmlResourceModel;
import com.brimevex.mall.utils.ServerUrls;
import com.brimevex.mall.webview.bean.UrlResourceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Offline H5 pages: a page of the downloaded bundle loads from the file the download wrote. */
@RunWith(RobolectricTestRunner.class)
public class URLMapperTest {

    @Test
    public void aPageOfTheDownloadedBundleLoadsFromItsFile() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the stream writes the zip's central directory, so the bytes are complete only
        // after this block.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("page/help.html"));
            out.write("<html>help</html>".getBytes(StandardCharsets.UTF_8));
        }
        // Lower-case hex MD5, zero-padded to 32 digits; BigInteger(1, …) reads the digest as
        // positive, so a leading zero byte would otherwise drop digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip.toByteArray())));
        try (LocalApi api = new LocalApi()) {
            // The model is a process-wide singleton; the test starts with it as a new process would.
            Constructor<HtmlResourceModel> fresh = HtmlResourceModel.class.getDeclaredConstructor();
            fresh.setAccessible(true);
            Field holder = Class.forName(HtmlResourceModel.class.getName() + "$Holder").getDeclaredField("instance");
            holder.setAccessible(true);
            // Replaces the instance held by the nested Holder class with one made through the
            // private constructor.
            holder.set(null, fresh.newInstance());
            // The config asks for an upgrade to version 7 with a download URL on the local server;
            // answer() returns the server, so the zip answer chains on.
            api.answer("/v1/config/resource", "{\"code\":0,\"data\":{\"upgrade\":true,\"force_remote\":false,"
                    + "\"resource_version\":\"7\",\"resource_download_url\":\"" + ServerUrls.apiUrl
                    + "h5.zip\",\"resource_md5\":\"" + md5 + "\"}}").answer("/h5.zip", zip.toByteArray());
            HtmlResourceModel model = HtmlResourceModel.getInstance();
            model.getHtmlResourceConfig();
            // Waits, idling the main looper, until the model no longer reports a download in
            // progress.
            LocalApi.idleUntil(() -> !model.isDownloading());
            // Version 7 stored means the downloaded bundle was taken.
            assertEquals("7", model.getCommonEntity().getResource_version());
        }

        // Mapped after the local server is closed, so the page has to come from disk.
        UrlResourceBean bean = URLMapper.mapToLocal(ServerUrls.getAppUrl() + "page/help.html?from=home");

        assertTrue(bean.isReplaced());
        Uri local = Uri.parse(bean.getLink());
        assertEquals("file", local.getScheme());
        // The query of the app URL stays on the local file URL.
        assertEquals("from=home", local.getQuery());
        assertEquals("<html>help</html>", new String(Files.readAllBytes(Paths.get(local.getPath())), StandardCharsets.UTF_8));
    }
}
