// Stand-in for Huawei analytics (com.huawei.hms.analytics): the analytics service is out of reach, so what is
// set goes nowhere.
package com.huawei.hms.analytics;

public class HiAnalyticsInstance {
    HiAnalyticsInstance() {
    }

    public void setUserId(String userId) {
    }
}
