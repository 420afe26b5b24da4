package com.renrevik.component.bean;

import java.util.Map;

/**
 * Result map of the Alipay SDK's PayTask, read by key.
 */
public class PayResult {
    /**
     * "9000" = paid, "6001" = cancelled by the user, "6002" = network error.
     */
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
