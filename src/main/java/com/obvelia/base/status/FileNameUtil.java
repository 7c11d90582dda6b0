package com.obvelia.base.status;

/**
 * The file name a URL is downloaded under (see HashUtils.fileNameFromUrl).
 */
public final class FileNameUtil {
    private FileNameUtil() {
    }

    public static String fromUrl(String url) {
        return HashUtils.fileNameFromUrl(url);
    }
}
