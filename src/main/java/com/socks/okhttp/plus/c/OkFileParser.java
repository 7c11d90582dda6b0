/*
 * Streams a response body into dir/name through an 8 KiB buffer and returns the file. The outer
 * finally closes the response on every path, whether the status check, folder creation or copy
 * throws, or the write completes.
 */
package com.socks.okhttp.plus.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves a response body as dir/name (the directory is made when missing).
 */
public class OkFileParser {

    private final String dir;
    private final String name;

    public OkFileParser(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    /**
     * Writes the body and closes the response; fails for a non-2xx answer or no body.
     */
    public File parse(Response response) throws IOException {
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + response.request().url());
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty body for " + response.request().url());
            }
            File folder = new File(dir);
            // The second exists check covers mkdirs returning false because the folder appeared in
            // the meantime.
            if (!folder.exists() && !folder.mkdirs() && !folder.exists()) {
                throw new IOException("can not create " + dir);
            }
            File file = new File(folder, name);
            InputStream in = body.byteStream();
            // FileOutputStream without append truncates, so an existing file of this name is
            // replaced.
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } finally {
                // Output is closed before input, and both run even when a read or write throws.
                out.close();
                in.close();
            }
            return file;
        } finally {
            response.close();
        }
    }
}
