package com.renrevik.component.app;

/**
 * Server addresses, web pages, and the keys the app stores its settings under (SharedPreferences
 * keys, dictionary codes). The two base addresses are settings: -Drenrevik.baseUrl=... and
 * -Drenrevik.h5BaseUrl=... point the app at a backend; API paths are appended to BASE_URL.
 */
public class Constants {

    // ---- servers ----

    /** API root, ends with "/"; callers append paths such as "user/oauth". */
    public static final String BASE_URL = System.getProperty("renrevik.baseUrl", "http://localhost:8080/");
    /** Root of the web (H5) pages, ends with "/". */
    public static final String H5_BASE_URL = System.getProperty("renrevik.h5BaseUrl", BASE_URL + "h5/");

    // ---- web pages ----

    public static final String PRIVACY_POLICY_URL = H5_BASE_URL + "appfile/privacyPolicy";
    public static final String LAW_URL = H5_BASE_URL + "appfile/userAgreement";
    /** Agreement shown when buying an enterprise package. */
    public static final String QF_LAW_URL = H5_BASE_URL + "appfile/comboAgreement";
    public static final String HELP_URL = H5_BASE_URL + "appfile/help";
    public static final String ABOUT_US_URL = H5_BASE_URL + "appfile/aboutUs";
    public static final String MERCHANT_JOIN = H5_BASE_URL + "appfile/merchantJoin";
    public static final String TOOL_LIST = H5_BASE_URL + "appfile/toolList";
    public static final String INTEGRAL_RULE = H5_BASE_URL + "appfile/integralRule";
    public static final String POLICY_SUBSCRIBE = H5_BASE_URL + "appfile/policySubscribe";
    /** Callers append "?id=..&contentType=..". */
    public static final String POLICY_DETAIL = H5_BASE_URL + "appfile/policyDetail";
    /** Callers append the article id. */
    public static final String COMMERCE_ARTICLE = H5_BASE_URL + "appfile/commerceArticle?id=";

    // ---- share links (callers append the query) ----

    /** Callers append the inviting user's id. */
    public static final String SHARE_APP_LINKURL = H5_BASE_URL + "appfile/shareApp?inviterid=";
    public static final String GOODS_SHARE_LINKURL = H5_BASE_URL + "appfile/goodsDetail?";
    public static final String SHOP_SHARE_LINKURL = H5_BASE_URL + "appfile/shopDetail?";
    public static final String PERSONAL_SHARE_LINKURL = H5_BASE_URL + "appfile/personalDetail?";
    public static final String VIDEO_SHARE_LINKURL = H5_BASE_URL + "appfile/video?";

    // ---- dictionary codes (dic/getDicListByKeys, official/getAppCommonConfig dicConfigs) ----
    // The customer-service codes below are also the SpUtils keys their descriptions are stored under.

    /** Prefix; callers append the first-level category id. */
    public static final String FIRST_CATEGORY_HOT_KEYS = "FirstCategoryHotKeys_";
    public static final String HOT_SEARCH = "AppHotSearch";
    public static final String QDD_CORP_ID = "CorpId";
    public static final String CUSTOMER_LINK_URL = "CustomerLinkUrl";
    public static final String BANK_CUSTOMER_LINK_URL = "BankCustomerLinkUrl";
    public static final String QDD_OFFICIAL_CUSTOMER_LINK_URL = "OfficialCustomerLinkUrl";
    public static final String POLICY_CUSTOMER_LINK_URL = "PolicyCustomerLinkUrl";
    public static final String TAX_CUSTOMER_LINK_URL = "TaxCustomerLinkUrl";
    public static final String SCIENCE_CUSTOMER_LINK_URL = "ScienceCustomerLinkUrl";

    // ---- survey numbers (coupon/invest/getCouponInvest) ----

    /** Survey spliced into the category lists. */
    public static final String CATEGORY_COUPON_NO = "CategorySurvey";
    /** Survey asked when leaving the app. */
    public static final String EXIT_COUPON_NO = "ExitSurvey";

    // ---- merchant activity types (activityType from the server) ----

    public static final String LAWYER_ONLINE_TYPE = "lawyer";
    public static final String HEADHUNTING_GROUP_CHAT_TYPE = "headhunting";
    public static final String TAX_PLANNING = "taxPlanning";

    // ---- SharedPreferences keys ----

    public static final String NEED_SERVICE_FIRST = "needServiceFirst";
    public static final String NEED_SERVICE_SECOND = "needServiceSecond";
    public static final String NEED_SERVICE_FIRST_LOGIN = "needServiceFirstLogin";
    public static final String NEED_SERVICE_SECOND_LOGIN = "needServiceSecondLogin";
    /** True while a forced update is pending. */
    public static final String INSTALL_MUST = "installMust";
    public static final String INSTALL_PARAMS = "installParams";
    public static final String LINK_PARAMS = "linkParams";
    public static final String LINK_PATH = "linkPath";
    public static final String CONFIG_DATA = "configData";
    public static final String TAB_IS_COMBO = "tabIsCombo";
    public static final String COMBO_TITLE = "comboTitle";
    public static final String KEY_WORD_LIST = "keyWordList";
    public static final String EXIT_DIALOG_DATA = "exitDialogData";
    public static final String ACTIVITY_IDS = "activityIds";
    /** True while the one-key login page is open. */
    public static final String IS_OPEN = "isOpen";
    /** Last network type reported by the one-key login check. */
    public static final String NETWORK = "network";
    /** Time of the last successful one-key number prefetch. */
    public static final String PHONE_SUCCESS_TIME = "phoneSuccessTime";
    public static final String DEVICE_ID = "deviceId";
    public static final String IMEI = "imei";
    public static final String ANDROID_ID = "androidId";
}
