package com.renrevik.component.http;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * A Volley request whose body is multipart form data. The body is built once, when it is first
 * needed, from the parts the subclass adds; the parsed reply goes to the listener.
 */
abstract class MultipartBodyRequest<T> extends Request<T> {

    private final Response.Listener<T> listener;
    private MultipartRequestParams.Body body;

    MultipartBodyRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * Adds this request's text fields and files to the body.
     */
    abstract void addParts(MultipartRequestParams.Body body);

    private MultipartRequestParams.Body getMultipartBody() {
        if (body == null) {
            body = new MultipartRequestParams.Body();
            addParts(body);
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
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
