package com.renrevik.component.activity;

import android.os.Bundle;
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
import com.renrevik.component.adapter.HomeViewPagerAdapter;
import com.renrevik.component.adapter.PolicyTabAdapter;
import com.renrevik.component.bean.PolicyTypeBean;
import com.renrevik.component.fragment.CorePolicyFragment;
import com.renrevik.component.fragment.HotPolicyFragment;
import com.renrevik.component.fragment.PolicyRecommendFragment;
import com.renrevik.component.fragment.PolicySubscriptionFragment;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.router.RouterActivityPath;
import com.renrevik.component.view.CenterLayoutManager;
import com.renrevik.component.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 惠企政策: the policy pages in four tabs (recommended, subscribed, core policies, hot policies)
 * over a pager that changes page only from the tab strip. Opened with sourceInfo and, from a
 * category, categoryId.
 */
@Route(path = RouterActivityPath.PAGER_PREFERENTIAL_POLICY)
public class PolicyHomeActivity extends BaseActivity {
    private View viewBar;
    private ImageView imgBack;
    private TextView tvTitleName;
    private RecyclerView rvPolicyTab;
    private NoScrollViewPager vpPolicyHome;
    private PolicyTabAdapter policyTabAdapter;
    private CenterLayoutManager centerLayoutManager;
    private final List<PolicyTypeBean> tabList = new ArrayList<>();
    private final List<Fragment> fragmentsList = new ArrayList<>();
    private int mTabSel = 0;
    private String pageId;
    private String pageName;
    String sourceInfo;
    /**
     * The first-level category the page was opened from, if any; read by the page-view tracking.
     */
    public String categoryId;

    @Override
    protected void onResume() {
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        categoryId = getIntent().getStringExtra("categoryId");
        if (categoryId == null) {
            categoryId = "";
        }
        sourceInfo = getIntent().getStringExtra("sourceInfo");
        pageId = PageFlag.惠企政策页.getPageFlag();
        pageName = PageFlag.惠企政策页.name();
        initView();
        ImmersionBar.with(this)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();
        tvTitleName.setText("惠企政策");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tab order and fragment order match: the tab index is the pager index.
        tabList.add(new PolicyTypeBean("推荐"));
        tabList.add(new PolicyTypeBean("订阅"));
        tabList.add(new PolicyTypeBean("核心政策"));
        tabList.add(new PolicyTypeBean("热门政策"));
        fragmentsList.add(PolicyRecommendFragment.newInstance(pageId, pageName, categoryId));
        fragmentsList.add(PolicySubscriptionFragment.newInstance(pageId, pageName, "", true, categoryId));
        fragmentsList.add(CorePolicyFragment.newInstance(pageId, pageName));
        fragmentsList.add(HotPolicyFragment.newInstance(pageId, pageName));
        initTabAdapter();
        initViewPager();
    }

    private void initTabAdapter() {
        policyTabAdapter = new PolicyTabAdapter(context, tabList, mTabSel);
        policyTabAdapter.setOnLabelClickListener(new PolicyTabAdapter.OnLabelClickListener() {
            @Override
            public void onClick(int selPos) {
                if (selPos != mTabSel) {
                    vpPolicyHome.setCurrentItem(selPos, false);
                }
            }
        });
        centerLayoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvPolicyTab.setLayoutManager(centerLayoutManager);
        rvPolicyTab.setAdapter(policyTabAdapter);
    }

    private void initViewPager() {
        vpPolicyHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabSel = position;
                policyTabAdapter.setData(position);
                centerLayoutManager.smoothScrollToPosition(rvPolicyTab, new RecyclerView.State(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        vpPolicyHome.setAdapter(new HomeViewPagerAdapter(getSupportFragmentManager(), fragmentsList));
        vpPolicyHome.setOffscreenPageLimit(fragmentsList.size());
        vpPolicyHome.setNoScroll(true);
        vpPolicyHome.setCurrentItem(mTabSel);
    }

    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        imgBack = findViewById(R.id.img_back);
        tvTitleName = findViewById(R.id.tv_title_name);
        rvPolicyTab = findViewById(R.id.rv_policy_tab);
        vpPolicyHome = findViewById(R.id.vp_policy_home);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_policy_home;
    }

    @Override
    public Object newP() {
        return null;
    }
}
