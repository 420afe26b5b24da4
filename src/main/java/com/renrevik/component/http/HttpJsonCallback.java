/*
 * Receives a parsed JSON reply on success, or an error code and message.
 */
package com.renrevik.component.http;

import org.json.JSONObject;

public interface HttpJsonCallback {

	void onSuccess(JSONObject response);

	void onError(int error, String errorMsg);
}
