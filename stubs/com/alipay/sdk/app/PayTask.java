// Stand-in for Alipay (com.alipay.sdk.app): no payment can be made here, so every payment answers not paid, as
// a user who cancelled (resultStatus "6001"), keys as the app reads them.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Pays the order: always { resultStatus: "6001", result: "", memo: "用户取消" }. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
