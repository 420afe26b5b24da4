/*
 * Keeps text fields and files in two maps keyed by field name, filled through addStringUpload and
 * addFileUpload. When the base class first needs the body it calls addParts, which reads both maps
 * through the overridable getters and writes them as parts. The reply bytes are then passed on as
 * a string.
 */
package com.renrevik.component.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Multipart upload of text fields and files whose reply is passed on as a string. The parts come
 * from getStringUploads and getFileUploads, which callers may override.
 */
public class MultiPartStringRequest extends MultipartBodyRequest<String> implements MultiPartRequest {

    /**
     * A second put under the same name replaces the earlier file, so one field carries at most one
     * file here.
     */
    private final Map<String, File> fileUploads = new HashMap<>();
    private final Map<String, String> stringUploads = new HashMap<>();

    public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public void addFileUpload(String param, File file) {
        fileUploads.put(param, file);
    }

    @Override
    public void addStringUpload(String param, String content) {
        stringUploads.put(param, content);
    }

    @Override
    public Map<String, String> getStringUploads() {
        return stringUploads;
    }

    @Override
    public Map<String, File> getFileUploads() {
        return fileUploads;
    }

    /**
     * Runs once, from the base class's lazy body build, so uploads added after the body or content
     * type was first asked for are not sent. Every text part is written before any file part,
     * while order within each HashMap is not fixed. A getter override that returns null adds no
     * parts of that kind.
     */
    @Override
    void addParts(MultipartRequestParams.Body body) {
        Map<String, String> strings = getStringUploads();
        if (strings != null) {
            for (Map.Entry<String, String> entry : strings.entrySet()) {
                body.addText(entry.getKey(), entry.getValue());
            }
        }
        Map<String, File> files = getFileUploads();
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                body.addFile(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // A null body becomes an empty string, and the bytes are decoded as UTF-8 whatever charset
        // the headers name.
        String text = response.data == null ? "" : new String(response.data, StandardCharsets.UTF_8);
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }
}
