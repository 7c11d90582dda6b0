/*
 * Builds a form POST: the fields and files collected on the builder become, at build, a call whose
 * body is only made when the OkHttp request is generated. Without files the body is URL-encoded
 * form data; with any file it is multipart/form-data, holding the fields first and then one part
 * per file.
 */
package com.norvarel.framework.http.okhttp.builder;

import com.norvarel.framework.http.okhttp.request.AbstractHttpRequest;
import com.norvarel.framework.http.okhttp.request.HttpRequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST of form fields; with files it becomes a multipart body.
 */
public class FormRequestBuilder extends RequestBuilder<FormRequestBuilder> {

    /**
     * Kept in the order addFile was called; each entry becomes one multipart part.
     */
    private final List<FilePart> files = new ArrayList<>();

    public FormRequestBuilder params(Map<String, String> params) {
        // Copies the given map, so later changes to the caller's map do not reach the request;
        // null clears all fields.
        this.params = params == null ? null : new LinkedHashMap<>(params);
        return this;
    }

    public FormRequestBuilder addParam(String name, String value) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(name, value);
        return this;
    }

    public FormRequestBuilder addFile(String name, String filename, File file) {
        files.add(new FilePart(name, filename, file));
        return this;
    }

    @Override
    public HttpRequestCall build() {
        // fields is the builder's own map, not a copy, while the files are copied; fields added
        // after build still reach the body, files added after build do not.
        final Map<String, String> fields = params == null ? new LinkedHashMap<String, String>() : params;
        final List<FilePart> parts = new ArrayList<>(files);
        return new AbstractHttpRequest(url, tag, params, headers, id) {
            @Override
            protected Request buildRequest(Request.Builder builder) {
                RequestBody body;
                if (parts.isEmpty()) {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        // A null value is sent as an empty field.
                        form.add(field.getKey(), field.getValue() == null ? "" : field.getValue());
                    }
                    body = form.build();
                } else {
                    MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        multipart.addFormDataPart(field.getKey(), field.getValue() == null ? "" : field.getValue());
                    }
                    for (FilePart part : parts) {
                        String type = URLConnection.guessContentTypeFromName(part.filename);
                        // The type is guessed from the file name's extension; an unknown extension
                        // gives null and falls back to application/octet-stream.
                        MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                        // The file's bytes are read when OkHttp writes the body, not here.
                        multipart.addFormDataPart(part.name, part.filename, RequestBody.create(mediaType, part.file));
                    }
                    body = multipart.build();
                }
                return builder.post(body).build();
            }
        }.build();
    }

    private static final class FilePart {
        final String name;
        final String filename;
        final File file;

        FilePart(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
