/*
 * Shows the URL passed in the launching Intent inside a WebView with a custom title bar, an
 * animated loading image and an optional share button. initData runs pageInit, which finds the
 * views, then reads the Intent extras, then configures the bars, buttons and WebView in cusInit;
 * cusInit needs both the views and the flags, so that order matters. The web page's title replaces
 * the bar title, and the loading image shows only while progress is between 1 and 99. Both back
 * paths walk the WebView history in cache-only mode, and MyClient restores the cache mode captured
 * after WebViewInitUtil.init whenever a page finishes. When sharing is enabled, a dictionary
 * request fills in the share card's title, description and icon, which the share button passes to
 * ShareHelper.
 */
package com.renrevik.component.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.AssetStreamLoader;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.DicListBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.utils.ShareHelper;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.utils.WebViewInitUtil;
import com.renrevik.component.view.AndroidBug5497Workaround;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * 公用webview页
 */
@Route(path = RouterActivityPath.PAGER_H5)
public class WebViewActivity extends BaseActivity {
    /**
     * Filled from Intent extras by receiveInit; mUrl is loaded only when it is non-empty.
     */
    String mUrl;
    String mShareTitle;
    String mShareContent;
    String mShareTargetUrl;
    String mShareImageUrl;
    String mActivityId;
    boolean isShowBackBtn;
    boolean isShowShareBtn;
    boolean isCount;
    //APP分享卡片
    private String title = "我在示例平台发现了优质的企业服务";
    private String desc = "企业找服务，就上示例平台";
    /**
     * Stays null until the dictionary response supplies a non-empty "icon" value.
     */
    private String shareIconUrl;

    private ImageView imgBack, imgRight, imgLoading;
    private WebView contentWebview;
    private TextView tvTitleName, tvRight;
    private RelativeLayout rlTitleAll;
    private View viewBar;
    private boolean isShowProgressbar;
    private String pageName;
    private String pageId;
    /**
     * Holds the cache mode set by WebViewInitUtil.init, before any back step switches to
     * LOAD_CACHE_ONLY; onPageFinished puts this mode back.
     */
    private int defaultCacheMode;

    /**
     * The page id and name are set first because the back button's click tracking reads them;
     * views must be found and extras read before cusInit uses them.
     */
    private void pageInit() {
        pageId = PageFlag.H5页.getPageFlag();
        pageName = PageFlag.H5页.name();
        initView();
        receiveInit();
        cusInit();
    }

    /**
     * Missing extras fall back to: back shown, share hidden, progress image shown, isCount false.
     */
    private void receiveInit() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        isShowBackBtn = intent.getBooleanExtra("isShowBackBtn", true);
        isShowShareBtn = intent.getBooleanExtra("isShowShareBtn", false);
        mShareTitle = intent.getStringExtra("shareTitle");
        mShareContent = intent.getStringExtra("shareContent");
        mShareTargetUrl = intent.getStringExtra("shareTargetUrl");
        mShareImageUrl = intent.getStringExtra("shareImageUrl");
        isCount = intent.getBooleanExtra("isCount", false);
        mActivityId = intent.getStringExtra("activityId");
        isShowProgressbar = intent.getBooleanExtra("isShowProgressbar", true);
    }

    private void cusInit() {
        //通过View重写状态栏
        ImmersionBar.with(this)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();
        // imgBack is only ever made visible here, so when isShowBackBtn is false its visibility
        // comes from the layout.
        if (imgBack != null) {
            if (isShowBackBtn) {
                imgBack.setVisibility(View.VISIBLE);
            }
        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Records the back click with the trace id, user id, page ids and a formatted
                    // timestamp; a ParseException from the time formatting is printed and the
                    // navigation below still runs.
                    PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", "", pageId, pageName, ClickFlag.H5返回点击.getPageFlag(), ClickFlag.H5返回点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Back walks the WebView history before closing the page. Cache-only mode restores
                // the previous page without the network, and the initial mode is restored once that
                // page finishes loading.
                if (contentWebview.canGoBack()) {
                    contentWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);//不使用网络，只加载缓存
                    contentWebview.goBack();//返回上一个页面
                } else {
                    finish();
                }
            }
        });
        if (imgRight != null) {
            if (isShowShareBtn) {
                // The request starts before the button appears, so a tap before the response
                // arrives shares the default title and desc and a null icon.
                loadAppShareCard();
                imgRight.setVisibility(View.VISIBLE);
                imgRight.setImageResource(R.mipmap.icon_goods_detail_share_white);
                imgRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share dialog always uses the card fields and Constants.ABOUT_US_URL
                        // as the link.
                        ShareHelper.shareDialog((WebViewActivity) context, title, desc, shareIconUrl, Constants.ABOUT_US_URL, false, "", "", "", "", "", "");
                    }
                });
            }
        }

        AndroidBug5497Workaround.assistActivity(this);
        WebViewInitUtil.init(contentWebview);
        // Read right after init and before any load, so it reflects the starting setting and not
        // LOAD_CACHE_ONLY.
        defaultCacheMode = contentWebview.getSettings().getCacheMode();
        contentWebview.setWebViewClient(new MyClient());
        // A missing or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(mUrl)) {
            if (contentWebview != null) {
                contentWebview.loadUrl(mUrl);
            }
        }
        // The APNG animation comes from the app assets; onProgressChanged alone decides whether it
        // is visible.
        AssetStreamLoader assetStreamLoader = new AssetStreamLoader(this.context, "loading_apng.png");
        APNGDrawable pngDrawable = new APNGDrawable(assetStreamLoader);
        imgLoading.setImageDrawable(pngDrawable);
        contentWebview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Example: progress 0 hides the image, 50 shows it, and 100 hides it again; with
                // isShowProgressbar false it stays hidden at every step.
                if (isShowProgressbar) {
                    if (newProgress > 0) {
                        imgLoading.setVisibility(View.VISIBLE);
                        if (newProgress >= 100) {
                            imgLoading.setVisibility(View.GONE);
                        }
                    } else {
                        imgLoading.setVisibility(View.GONE);
                    }
                } else {
                    imgLoading.setVisibility(View.GONE);
                }
            }

            // The parameter shadows the share-card field title, so web page titles change only the
            // bar text. Empty titles are skipped, so the previous text remains.
            public void onReceivedTitle(WebView view, String title) {
                if (tvTitleName != null) {
                    if (!TextUtils.isEmpty(title)) {
                        tvTitleName.setText(title);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview_with_bar;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pageInit();
    }

    /**
     * Posts a dicKeys array holding the single key "AppShareH5Aboutus" and maps the JSON reply to
     * DicListBean with Gson.
     */
    private void loadAppShareCard() {
        Map<String, Object> map = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("AppShareH5Aboutus");
        map.put("dicKeys", jsonArray);
        HttpHelper.post(Constants.BASE_URL + "dic/getDicListByKeys", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                Gson gson = new Gson();
                DicListBean bean = gson.fromJson(data.toString(), DicListBean.class);
                // When parsing yields no bean, the share card keeps its current values.
                if (bean == null) {
                    return;
                }
                if (bean.isIsSuccess()) {
                    // A null or empty content list also leaves the defaults in place.
                    if (bean.getContent() != null && bean.getContent().size() > 0) {
                        for (int i = 0; i < bean.getContent().size(); i++) {
                            // dicValCode "mainTitle" sets title, "viceTitle" sets desc, and "icon"
                            // sets shareIconUrl only when non-empty. Other codes are ignored, and a
                            // later duplicate code overwrites an earlier one.
                            if (bean.getContent().get(i).getDicValCode().equals("mainTitle")) {
                                title = bean.getContent().get(i).getDescription();
                            } else if (bean.getContent().get(i).getDicValCode().equals("viceTitle")) {
                                desc = bean.getContent().get(i).getDescription();
                            } else if (bean.getContent().get(i).getDicValCode().equals("icon")) {
                                if (!TextUtils.isEmpty(bean.getContent().get(i).getDescription())) {
                                    shareIconUrl = bean.getContent().get(i).getDescription();
                                }
                            }
                        }
                    }
                } else {
                    // On failure, title, desc and shareIconUrl keep their current values; only the
                    // message is shown.
                    showTs(bean.getMsg());
                }
            }

            @Override
            public void onError(int errno, String errmsg) {
                // On a request error the message is shown and the share card values stay
                // unchanged.
                showTs(errmsg);
            }
        });
    }

    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        imgBack = (ImageView) findViewById(R.id.img_back);//默认返回按钮
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);//默认标题
        imgRight = (ImageView) findViewById(R.id.img_right);//默认为分享按钮
        tvRight = (TextView) findViewById(R.id.tv_right);
        contentWebview = (WebView) findViewById(R.id.content_webview);//默认webview控件
        rlTitleAll = (RelativeLayout) findViewById(R.id.rl_title_all);
        imgLoading = (ImageView) findViewById(R.id.img_loading);//默认加载图标
    }


    @Override
    public Object newP() {
        return null;
    }

    //点击返回上一页面而不是退出应用
    @Override
    public void onBackPressed() {
        // Follows the same history rule as the title bar back button, but records no click point.
        if (contentWebview.canGoBack()) {
            contentWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);//不使用网络，只加载缓存
            contentWebview.goBack();//返回上一个页面
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base class tears down the activity.
        contentWebview.destroy();
        super.onDestroy();
    }

    public class MyClient extends WebViewClient {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Restoring the mode after every finished page means only the history step started by
            // back uses the cache; later link loads use the network again.
            view.getSettings().setCacheMode(defaultCacheMode);
        }

        //点击拨打电话
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open the dialer with the number filled in instead of loading in the
            // WebView; returning true stops the WebView from handling them. Every other URL gets
            // the default handling.
            if (url.startsWith("tel:")) {
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(call);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so that page is not shown.
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }
    }
}
