/*
 * Static helpers for local files: deleting single files or whole trees, clearing a directory
 * except one entry, listing names, and resolving a file or content Uri to a filesystem path. They
 * also take the last segment of a URL, hash a file to lowercase hex MD5, create directories, read
 * an asset into memory, and copy files or directory trees. Several helpers catch their own
 * exceptions and signal failure only by returning false, null or an empty string, or by leaving
 * the work partly done. clearDirExcept builds on listFileNames and deleteRecursively, and copyDir
 * walks a tree calling copyFile for each file and itself for each subdirectory.
 */
package com.brimevex.mall.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    /**
     * Returns true only when path names an existing regular file and File.delete succeeds;
     * directories, empty paths and missing files give false, and a SecurityException is printed
     * and also gives false.
     */
    public static boolean deleteFile(String path) {
        boolean success = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                try {
                    success = file.delete();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Deletes every entry directly under path except the one named dirName. Child paths are built
     * as path + name with no separator added, so path must already end with one, e.g.
     * "/data/cache/" and "img" give "/data/cache/img".
     */
    public static void clearDirExcept(String path, String dirName) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(dirName)) return;
        String[] files = listFileNames(path);
        if (files != null) {
            for (String file : files) {
                if (!file.equals(dirName)) {
                    deleteRecursively(path + file);
                }
            }
        }
    }

    /**
     * Deletes depth-first, removing children before the directory itself, because a directory is
     * deleted only once listFiles reports it empty. Any exception is printed and stops the walk,
     * leaving whatever was not yet removed.
     */
    public static void deleteRecursively(String targetPath) {
        if (TextUtils.isEmpty(targetPath)) return;
        try {
            File file = new File(targetPath);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i].getAbsolutePath());
                }
            }
            // 如果是文件或者空目录 ，直接删除
            if (!file.isDirectory()) {
                file.delete();
            } else if (file.listFiles().length == 0) {
                // Reached only for a directory that is now empty; if any child could not be
                // deleted, the directory is kept.
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns bare entry names, not full paths; gives null for an empty path, and File.list also
     * gives null when path is not a readable directory.
     */
    public static String[] listFileNames(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File dir = new File(path);
        return dir.list();
    }

    /**
     * With a null or file scheme the Uri's own path is returned; with a content scheme the
     * MediaStore DATA column of the first row is queried; any other scheme, no row or no such
     * column gives null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed on every branch once the query returned non-null.
                cursor.close();
            }
        }
        return data;
    }

    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) return "";
        try {
            int slashIndex = url.lastIndexOf("/");
            return url.substring(slashIndex + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Streams the file through MD5 in 1024-byte chunks and returns the 16-byte digest as 32
     * lowercase hex characters; IO and algorithm errors are thrown to the caller, not caught.
     */
    public static String getFileMd5(File file) throws IOException, NoSuchAlgorithmException {

        StringBuffer fileMd5 = new StringBuffer();
        MessageDigest digest = MessageDigest.getInstance("md5");
        try (InputStream is = new FileInputStream(file)) {
            byte[] buf = new byte[1024];
            int len = -1;
            while ((len = is.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
        }
        byte[] values = digest.digest();
        for (byte b : values) {
            // Masking with 0xff turns the signed byte into 0..255, so -1 becomes 255 and prints
            // "ff" rather than a sign-extended "ffffffff".
            int v = b & 0xff;
            String hex = Integer.toHexString(v);
            // Single-digit values are padded so every byte takes two characters, e.g. 10 gives "a"
            // and then "0a".
            if (hex.length() == 1) {
                fileMd5.append("0" + hex);
            } else {
                fileMd5.append(hex);
            }
        }
        return fileMd5.toString();
    }


    /**
     * Creates the directory and any missing parents, then returns the input path whether or not
     * creation succeeded; an empty input gives "".
     */
    public static String ensureDir(String pathName) {
        if (TextUtils.isEmpty(pathName)) return "";
        File file = new File(pathName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return pathName;
    }

    /**
     * Reads the asset into one array and returns it; gives null for a null context or for any
     * IOException while opening or reading.
     */
    public static byte[] readAsset(Context context, String assetName) {
        if (context == null) return null;
        AssetManager assetManager = context.getAssets();
        try {
            InputStream is = assetManager.open(assetName);
            if (is == null) {
                return null;
            }
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(is);
                byte[] buffer = new byte[bis.available()];
                bis.read(buffer);
                return buffer;
            } catch (IOException e) {
                return null;
            } finally {
                // errors while closing are ignored
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Recursively copies sourcePath into newPath, creating newPath and subdirectories as needed;
     * files go through copyFile, so a failure on one file is printed and the copy moves on to the
     * next entry.
     */
    public static void copyDir(String sourcePath, String newPath) {
        File file = new File(sourcePath);
        if (!(new File(newPath)).exists()) {
            (new File(newPath)).mkdirs();
        }
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                copyFile(files[i].getPath(), newPath + File.separator + files[i].getName());
            } else {
                copyDir(files[i].getPath(), newPath + File.separator + files[i].getName());
            }
        }
    }

    /**
     * Deletes any existing target first, then copies the source in 1024-byte chunks; both streams
     * are closed by try-with-resources, and any exception is printed and may leave a partial or
     * missing target.
     */
    public static void copyFile(String oldPath, String newPath) {
        try {

            File oldFile = new File(oldPath);
            File file = new File(newPath);
            if (file.exists()) {
                file.delete();
            }

            try (InputStream inStream = new BufferedInputStream(new FileInputStream(oldFile));
                 OutputStream outStream = new BufferedOutputStream(new FileOutputStream(file))) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, length);
                }
                outStream.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
