/*
 * Shows a service-choice screen with three service images, a "none of these" option and a skip
 * button that stays disabled through a short countdown. Choosing a service stores its code under
 * two preference keys, records a click event through PointDao and closes the screen. The other two
 * options only record a click and close. The countdown is driven by a Handler that posts itself an
 * empty message every second and decrements counter until it reaches zero. Image and spacer sizes
 * are computed from the screen size in initView and initData.
 */
package com.renrevik.component.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.UserLabelBean;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * 需求采集页
 */
@Route(path = RouterActivityPath.PAGER_NEED_PICK)
public class NeedPickActivity extends BaseActivity {

    private View viewBar;
    private TextView tvSkipNeedPick;
    private ImageView ivNeedBusinessCircles;
    private ImageView ivNeedIntellectualProperty;
    private ImageView ivNeedLegalService;
    private TextView tvNeedPickTitle;
    private LinearLayout llNoPickNeed;
    private RelativeLayout rlNeedPickEmpty;
    private RelativeLayout rlNeedPickBottomEmpty;
    private List<UserLabelBean.ContentDTO> tagList = new ArrayList<>(); //标签的列表
    private List<UserLabelBean.ContentDTO> tagListSel = new ArrayList<>();//标签列表选中

    private String pageId;
    private String pageName;

    /**
     * Seconds left before skipping is allowed; initData sets it to 4, and only the handler counts
     * it down.
     */
    private int counter = 0;
    /**
     * Each message decrements counter and updates the label. Starting from 4, the label shows 3s,
     * 2s, 1s and then plain 跳过 with the button enabled, about three seconds after the first,
     * immediate message. Returning at zero ends the chain.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (counter > 0) {
                counter -= 1;
                tvSkipNeedPick.setText("跳过(" + counter + "s)");
                if (counter == 0) {
                    tvSkipNeedPick.setEnabled(true);
                    tvSkipNeedPick.setText("跳过");
                    removeMessages(0);
                    return;
                }
            }
            // Clearing pending what-0 messages before posting keeps at most one tick queued, so
            // the countdown cannot speed up.
            removeMessages(0);
            //一秒后再发送一个空消息继续倒计时
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    @Override
    protected void onResume() {
        // The source is always set to the app-start page and is serialized to JSON with Gson for
        // the page-info call.
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setPageId("StartApp");
        sourceInfo.setPageName("打开APP");
        // Reported with a fresh random id on every resume, before super.onResume.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, new Gson().toJson(sourceInfo));
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_need_pick;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pageId = PageFlag.需求采集页.getPageFlag();
        pageName = PageFlag.需求采集页.name();
        initView();
        ImmersionBar.with(context)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .init();
        LinearLayout.LayoutParams emptyParams = (LinearLayout.LayoutParams) rlNeedPickEmpty.getLayoutParams();
        // Spacer heights are fractions of the display height: on a 2000 px tall screen the top
        // spacer gets 320 px, the bottom spacer 240 px and the skip button's bottom margin 160 px.
        emptyParams.height = (int) (DisplayUtil.getDisplayHeight(context) * 0.16);
        rlNeedPickEmpty.setLayoutParams(emptyParams);
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) rlNeedPickBottomEmpty.getLayoutParams();
        bottomParams.height = (int) (DisplayUtil.getDisplayHeight(context) * 0.12);
        rlNeedPickBottomEmpty.setLayoutParams(bottomParams);
        RelativeLayout.LayoutParams bottomMarginParams = (RelativeLayout.LayoutParams) tvSkipNeedPick.getLayoutParams();
        bottomMarginParams.bottomMargin = (int) (DisplayUtil.getDisplayHeight(context) * 0.08);
        tvSkipNeedPick.setLayoutParams(bottomMarginParams);
        // Starts the countdown with an immediate first tick. The button is disabled within this
        // same call, before that tick is handled on this thread.
        counter = 4;
        handler.sendEmptyMessage(0);
        tvSkipNeedPick.setEnabled(false);
        initListener();
    }

    private void initListener() {
        tvSkipNeedPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enabled check blocks the skip action until the countdown has finished.
                if (v.isEnabled()) {
                    try {
                        // The timestamp is formatted as yyyy-MM-dd HH:mm:ss. A ParseException is
                        // only printed, and the screen closes either way.
                        PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"),
                                Utils.getUserId(), "", pageId, pageName, ClickFlag.跳过点击.getPageFlag(), ClickFlag.跳过点击.name(),
                                Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }
        });
        llNoPickNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", pageId, pageName, ClickFlag.以上都不是我的需求点击.getPageFlag(), ClickFlag.以上都不是我的需求点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        // 工商财税
        ivNeedBusinessCircles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 is written to both preference keys; the other two services write 6 and 7
                // the same way.
                SpUtils.setString(Constants.NEED_SERVICE_FIRST, "2");
                SpUtils.setString(Constants.NEED_SERVICE_FIRST_LOGIN, "2");
                try {
                    // Service choices use addPointClickNeed with two extra empty strings, not
                    // addPointClickTag.
                    PointDao.getInstance(context).addPointClickNeed("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", pageId, pageName, ClickFlag.工商财税点击.getPageFlag(), ClickFlag.工商财税点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),  "","");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        // 知识产权
        ivNeedIntellectualProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.setString(Constants.NEED_SERVICE_FIRST, "6");
                SpUtils.setString(Constants.NEED_SERVICE_FIRST_LOGIN, "6");
                try {
                    PointDao.getInstance(context).addPointClickNeed("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", pageId, pageName, ClickFlag.知识产权点击.getPageFlag(), ClickFlag.知识产权点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),  "","");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        // 法律服务
        ivNeedLegalService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.setString(Constants.NEED_SERVICE_FIRST, "7");
                SpUtils.setString(Constants.NEED_SERVICE_FIRST_LOGIN, "7");
                try {
                    PointDao.getInstance(context).addPointClickNeed("Click", SpUtils.getString("traceId"),
                            Utils.getUserId(), "", pageId, pageName, ClickFlag.法律服务点击.getPageFlag(), ClickFlag.法律服务点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),  "","");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }


    /**
     * Builds the title text with the characters at index 3 and 4, 一项, drawn in color_027aff_98 at
     * 22 sp without an underline.
     */
    private SpannableString getSpanText() {
        String desc = "请选择一项您需要的服务";
        SpannableString spanStr = new SpannableString(desc);
        // The ClickableSpan is used only for its drawing hook; its onClick does nothing.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.color_027aff_98));
                ds.setTextSize(DisplayUtil.sp2px(context, 22));
                ds.setUnderlineText(false);
            }
        }, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        tvSkipNeedPick = (TextView) findViewById(R.id.tv_skip_need_pick);
        ivNeedBusinessCircles = (ImageView) findViewById(R.id.iv_need_business_circles);
        ivNeedIntellectualProperty = (ImageView) findViewById(R.id.iv_need_intellectual_Property);
        ivNeedLegalService = (ImageView) findViewById(R.id.iv_need_legal_service);
        //需求图片按固定宽高比例等比例放大缩小
        int width = DisplayUtil.getResolutionX(context) - DisplayUtil.dip2px(context, 68.0f);
        // Integer arithmetic keeps all three images at a 307:110 width-to-height ratio, rounding
        // down.
        int height = width * 110 / 307;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivNeedBusinessCircles.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ivNeedIntellectualProperty.getLayoutParams();
        layoutParams2.width = width;
        layoutParams2.height = height;
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) ivNeedLegalService.getLayoutParams();
        layoutParams3.width = width;
        layoutParams3.height = height;
        tvNeedPickTitle = (TextView) findViewById(R.id.tv_need_pick_title);
        tvNeedPickTitle.setText(getSpanText());
        llNoPickNeed = (LinearLayout) findViewById(R.id.ll_no_pick_need);
        rlNeedPickEmpty = (RelativeLayout) findViewById(R.id.rl_need_pick_empty);
        rlNeedPickBottomEmpty = (RelativeLayout) findViewById(R.id.rl_need_pick_bottom_empty);
    }

}
