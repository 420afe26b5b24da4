package com.renrevik.component.http;

import androidx.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON request HttpHelper sends: the given object as the UTF-8 body, the reply read as UTF-8
 * JSON whatever charset the server names. An empty reply body is delivered as a null object.
 */
public class MyJsonObjectRequest extends JsonObjectRequest {

    public MyJsonObjectRequest(int method, String url, @Nullable JSONObject jsonRequest,
                               Response.Listener<JSONObject> listener, @Nullable Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        return parseJson(response);
    }

    /**
     * The reply read as UTF-8 JSON; an empty body gives a null object.
     */
    static Response<JSONObject> parseJson(NetworkResponse response) {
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
}
