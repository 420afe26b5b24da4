/*
 * Writes each file of the given MultipartRequestParams as its own part under its field name,
 * keeping the order in which the fields were put. The reply is parsed by the same UTF-8 JSON
 * reader as MyJsonObjectRequest, so an empty reply reaches the listener as null.
 */
package com.renrevik.component.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Multipart file upload whose reply is a JSON object (HttpHelper.postLoad).
 */
public class MultipartPosRequest extends MultipartBodyRequest<JSONObject> {

    private final MultipartRequestParams params;

    public MultipartPosRequest(int method, MultipartRequestParams params, String url,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    void addParts(MultipartRequestParams.Body body) {
        // With null params the body holds only the closing delimiter; a field with an empty list
        // adds nothing.
        if (params != null) {
            for (Map.Entry<String, ArrayList<File>> entry : params.getFileParams().entrySet()) {
                for (File file : entry.getValue()) {
                    body.addFile(entry.getKey(), file);
                }
            }
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        return MyJsonObjectRequest.parseJson(response);
    }
}
