package com.renrevik.component.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multipart file upload whose reply is a JSON object (HttpHelper.postLoad).
 */
public class MultipartPosRequest extends Request<JSONObject> {

    private final MultipartRequestParams params;
    private final Response.Listener<JSONObject> listener;
    private MultipartRequestParams.Body body;

    public MultipartPosRequest(int method, MultipartRequestParams params, String url,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    private MultipartRequestParams.Body getMultipartBody() {
        if (body == null) {
            body = new MultipartRequestParams.Body();
            if (params != null) {
                for (Map.Entry<String, ArrayList<File>> entry : params.getFileParams().entrySet()) {
                    for (File file : entry.getValue()) {
                        body.addFile(entry.getKey(), file);
                    }
                }
            }
        }
        return body;
    }

    @Override
    public String getBodyContentType() {
        return getMultipartBody().getContentType();
    }

    @Override
    public byte[] getBody() {
        return getMultipartBody().build();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = response.data == null ? "" : new String(response.data, StandardCharsets.UTF_8);
            if (json.trim().isEmpty()) {
                return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
            }
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
