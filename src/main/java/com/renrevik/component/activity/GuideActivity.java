/*
 * Shows a swipeable onboarding pager of guide images with a row of page-indicator dots, then hands
 * off to the main screen. initData finds the views, styles the status and navigation bars, builds
 * the adapter from a list of image resources, and listens for page changes. On each change it
 * moves the highlighted dot and, on the last page, swaps the skip label for a fading-in enter
 * button. Both the skip label and the enter button route to the main page, forwarding two of this
 * screen's intent extras, and then close this screen.
 */
package com.renrevik.component.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.component.R;
import com.renrevik.component.adapter.GuidePageAdapter;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

//引导页
@Route(path = RouterActivityPath.PAGER_GUIDE)
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager guideViewPager;
    private LinearLayout llDot;

    private LayoutInflater inflater;
    private GuidePageAdapter guideAdapter;
    private ImageView guideEnter;
    private TextView ignore;
    /**
     * Loaded in initData and replayed on the enter button each time the last page is selected; the
     * null check below covers a selection before it is loaded.
     */
    private Animation animation01 = null;
    /**
     * Index of the page whose dot is highlighted; onPageSelected resets that dot before
     * highlighting the new one, so it must stay in step with the pager.
     */
    private int curIndex = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views must be looked up first, because the adapter, the page listener and initListener
        // below all use them.
        initView();
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .init();

        animation01 = AnimationUtils.loadAnimation(context, R.anim.animation_guide_alpha_0_1);


        // Only one image is listed, so views.size() - 1 is 0 and page 0 is treated as the last
        // page.
        final List<Integer> views = new ArrayList<>();
        views.add(R.mipmap.icon_guide1);
        // Kept in a field for setOvalLayout, which inflates the dot views from it.
        inflater = LayoutInflater.from(this);
        guideAdapter = new GuidePageAdapter(context, views);
        guideViewPager.setAdapter(guideAdapter);
        guideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Requires llDot to hold one dot view for both the old and the new index, as
            // setOvalLayout builds for indexes 0 to 3.
            @Override
            public void onPageSelected(int position) {
                //更新小圆点
                ((ImageView) llDot.getChildAt(curIndex).findViewById(R.id.v_dot)).setImageResource(R.mipmap.icon_guide_no_sel);
                ((ImageView) llDot.getChildAt(position).findViewById(R.id.v_dot)).setImageResource(R.mipmap.icon_guide_sel);
                curIndex = position;
                // On the last page the skip label hides and the enter button fades in; any other
                // page restores the skip label and hides the button.
                if (position == views.size() - 1) {
                    ignore.setVisibility(View.GONE);
                    guideEnter.setVisibility(View.VISIBLE);
                    if (animation01 != null) {
                        guideEnter.setAnimation(animation01);
                        animation01.start();
                    }
                } else {
                    ignore.setVisibility(View.VISIBLE);
                    guideEnter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initListener();
    }

    /**
     * Rebuilds the indicator with exactly four dots, the first highlighted, regardless of how many
     * images the adapter holds; inflater must already be set by initData.
     */
    public void setOvalLayout() {
        llDot.removeAllViews();
        for (int i = 0; i < 4; i++) {
            View view = inflater.inflate(R.layout.guide_dot, null);
            llDot.addView(view);
            if (i == 0) {
                ((ImageView) llDot.getChildAt(i).findViewById(R.id.v_dot)).setImageResource(R.mipmap.icon_guide_sel);
            } else {
                ((ImageView) llDot.getChildAt(i).findViewById(R.id.v_dot)).setImageResource(R.mipmap.icon_guide_no_sel);
            }
        }
    }

    private void initView() {
        guideViewPager = findViewById(R.id.guideViewPager);
        guideEnter = findViewById(R.id.guide_enter);
        ignore = findViewById(R.id.ignore);
        llDot = findViewById(R.id.ll_dot);
    }

    public void initListener() {
        guideEnter.setOnClickListener(this);
        ignore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.guide_enter || i == R.id.ignore) {
            // Either control leads to the same route; the attachInfo and data extras this screen
            // was opened with are passed on, and greenChannel skips ARouter interceptors.
            ARouter.getInstance().build("/qddapp/Main")
                    .withString("attachInfo", getIntent().getStringExtra("attachInfo"))
                    .withString("data", getIntent().getStringExtra("data"))
                    .greenChannel()
                    .navigation();
            // Removes the guide from the back stack, so back from the main page does not return
            // here.
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_guide;
    }

    @Override
    public Object newP() {
        return null;
    }
}
