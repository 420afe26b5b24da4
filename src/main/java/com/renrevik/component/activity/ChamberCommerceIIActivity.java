package com.renrevik.component.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.R;
import com.renrevik.component.adapter.CategoryTabAdapterNew;
import com.renrevik.component.fragment.NewsUpdatesFragment;
import com.renrevik.component.fragment.NoticeAnnouncementFragment;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.router.RouterActivityPath;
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
    private RecyclerView rvChamberCommerceTab;
    private NoScrollViewPager cvpChamberCommerceList;
    private CategoryTabAdapterNew mCategoryTabAdapter;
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
        WhiteTitleBar.init(this, TextUtils.isEmpty(titleStr) ? "商会服务" : titleStr);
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
    }

    private void initViewPager() {
        // Tab order and fragment order match: the tab index is the pager index. false marks the
        // lists as second-level ones, so they are filtered by the second category.
        fragmentsList.add(NewsUpdatesFragment.newInstance(categoryId, pageId, pageName, false));
        fragmentsList.add(NoticeAnnouncementFragment.newInstance(categoryId, pageId, pageName, false));
        TabStripPager.setUp(context, rvChamberCommerceTab, mCategoryTabAdapter, cvpChamberCommerceList,
                getSupportFragmentManager(), fragmentsList, 0, new TabStripPager.OnPageShown() {
                    @Override
                    public void onPageShown(int position) {
                        mTabSel = position;
                        lastLabelIndex = position;
                        mCategoryTabAdapter.setData(mTabSel);
                    }
                });
    }

    private void initView() {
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
