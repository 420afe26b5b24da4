package com.renrevik.component.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.component.R;
import com.renrevik.component.adapter.CategoryTabAdapterNew;
import com.renrevik.component.adapter.HomeViewPagerAdapter;
import com.renrevik.component.fragment.NewsUpdatesFragment;
import com.renrevik.component.fragment.NoticeAnnouncementFragment;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.router.RouterActivityPath;
import com.renrevik.component.view.CenterLayoutManager;
import com.renrevik.component.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Second-level chamber-of-commerce page, opened from a grid item of ChamberCommerceActivity with
 * titleStr, categoryId (the second-level category) and sourceInfo. It shows that category's news
 * and notices in two tabs over a pager that cannot be swiped.
 */
@Route(path = RouterActivityPath.PAGER_CHAMBER_COMMERCE_TWO)
public class ChamberCommerceIIActivity extends BaseActivity {
    private View viewBar;
    private ImageView imgBack;
    private TextView tvTitleName;
    private RecyclerView rvChamberCommerceTab;
    private NoScrollViewPager cvpChamberCommerceList;
    private CategoryTabAdapterNew mCategoryTabAdapter;
    private CenterLayoutManager centerLayoutManager;
    private final List<String> tabList = new ArrayList<>();
    private final List<Fragment> fragmentsList = new ArrayList<>();
    private int mTabSel = 0;
    private int lastLabelIndex = 0;
    private String pageId;
    private String pageName;
    String titleStr;
    String categoryId;
    String sourceInfo;
    /**
     * The second-level category this page shows, read by the page-view tracking.
     */
    public String secondCategoryId;

    @Override
    protected void onResume() {
        // Each return to the page is recorded as a new page view.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleStr = getIntent().getStringExtra("titleStr");
        categoryId = getIntent().getStringExtra("categoryId");
        sourceInfo = getIntent().getStringExtra("sourceInfo");
        secondCategoryId = categoryId;
        pageId = PageFlag.商会服务二级类目.getPageFlag();
        pageName = PageFlag.商会服务二级类目.name();
        initView();
        ImmersionBar.with(this)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();
        tvTitleName.setText(TextUtils.isEmpty(titleStr) ? "商会服务" : titleStr);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabList.add("新闻动态");
        tabList.add("通知公告");
        initTabAdapter();
        initViewPager();
    }

    private void initTabAdapter() {
        mCategoryTabAdapter = new CategoryTabAdapterNew(context, tabList, mTabSel);
        mCategoryTabAdapter.setOnLabelClickListener(new CategoryTabAdapterNew.OnLabelClickListener() {
            @Override
            public void onClick(int position) {
                if (position != lastLabelIndex) {
                    mTabSel = position;
                    cvpChamberCommerceList.setCurrentItem(position);
                }
                lastLabelIndex = position;
            }
        });
        centerLayoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvChamberCommerceTab.setLayoutManager(centerLayoutManager);
        rvChamberCommerceTab.setAdapter(mCategoryTabAdapter);
    }

    private void initViewPager() {
        // Tab order and fragment order match: the tab index is the pager index. false marks the
        // lists as second-level ones, so they are filtered by the second category.
        fragmentsList.add(NewsUpdatesFragment.newInstance(categoryId, pageId, pageName, false));
        fragmentsList.add(NoticeAnnouncementFragment.newInstance(categoryId, pageId, pageName, false));
        cvpChamberCommerceList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabSel = position;
                lastLabelIndex = position;
                mCategoryTabAdapter.setData(mTabSel);
                centerLayoutManager.smoothScrollToPosition(rvChamberCommerceTab, new RecyclerView.State(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        cvpChamberCommerceList.setAdapter(new HomeViewPagerAdapter(getSupportFragmentManager(), fragmentsList));
        cvpChamberCommerceList.setOffscreenPageLimit(fragmentsList.size());
        cvpChamberCommerceList.setNoScroll(true);
        cvpChamberCommerceList.setCurrentItem(0);
    }

    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        imgBack = findViewById(R.id.img_back);
        tvTitleName = findViewById(R.id.tv_title_name);
        rvChamberCommerceTab = findViewById(R.id.rv_chamber_commerce_tab);
        cvpChamberCommerceList = findViewById(R.id.cvp_chamber_commerce_list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_chamber_commerce_second;
    }

    @Override
    public Object newP() {
        return null;
    }
}
