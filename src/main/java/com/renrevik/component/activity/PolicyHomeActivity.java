/*
 * Sets up the policy home page. initData turns a missing categoryId into an empty string, then
 * fills four tab labels and four fragments in the same order. It builds the tab adapter and hands
 * the adapter and fragments to TabStripPager, which binds the strip to the pager that cannot be
 * swiped. A tab click only moves the pager; the pager's page callback then updates mTabSel and
 * repaints the strip.
 */
package com.renrevik.component.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.R;
import com.renrevik.component.adapter.PolicyTabAdapter;
import com.renrevik.component.bean.PolicyTypeBean;
import com.renrevik.component.fragment.CorePolicyFragment;
import com.renrevik.component.fragment.HotPolicyFragment;
import com.renrevik.component.fragment.PolicyRecommendFragment;
import com.renrevik.component.fragment.PolicySubscriptionFragment;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.router.RouterActivityPath;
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
    private RecyclerView rvPolicyTab;
    private NoScrollViewPager vpPolicyHome;
    private PolicyTabAdapter policyTabAdapter;
    private final List<PolicyTypeBean> tabList = new ArrayList<>();
    private final List<Fragment> fragmentsList = new ArrayList<>();
    /**
     * Index of the shown tab. It starts at 0 and is changed only in the pager's page callback.
     */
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
        // A missing extra becomes an empty string, so the recommend and subscription fragments and
        // the page-view tracking get a non-null category.
        if (categoryId == null) {
            categoryId = "";
        }
        sourceInfo = getIntent().getStringExtra("sourceInfo");
        pageId = PageFlag.惠企政策页.getPageFlag();
        pageName = PageFlag.惠企政策页.name();
        initView();
        WhiteTitleBar.init(this, "惠企政策");
        // Tab order and fragment order match: the tab index is the pager index.
        tabList.add(new PolicyTypeBean("推荐"));
        tabList.add(new PolicyTypeBean("订阅"));
        tabList.add(new PolicyTypeBean("核心政策"));
        tabList.add(new PolicyTypeBean("热门政策"));
        fragmentsList.add(PolicyRecommendFragment.newInstance(pageId, pageName, categoryId));
        fragmentsList.add(PolicySubscriptionFragment.newInstance(pageId, pageName, "", true, categoryId));
        fragmentsList.add(CorePolicyFragment.newInstance(pageId, pageName));
        fragmentsList.add(HotPolicyFragment.newInstance(pageId, pageName));
        // initTabAdapter must run first, because setUp attaches policyTabAdapter to the strip and
        // would receive null otherwise.
        initTabAdapter();
        initViewPager();
    }

    private void initTabAdapter() {
        policyTabAdapter = new PolicyTabAdapter(context, tabList, mTabSel);
        policyTabAdapter.setOnLabelClickListener(new PolicyTabAdapter.OnLabelClickListener() {
            @Override
            public void onClick(int selPos) {
                // Clicking the tab already shown does nothing. Otherwise the pager jumps without
                // animation, and onPageShown then records the new index, so mTabSel is not set
                // here.
                if (selPos != mTabSel) {
                    vpPolicyHome.setCurrentItem(selPos, false);
                }
            }
        });
    }

    private void initViewPager() {
        // The adapter was built with this same mTabSel, so the strip's first highlight matches the
        // page the pager opens on.
        TabStripPager.setUp(context, rvPolicyTab, policyTabAdapter, vpPolicyHome,
                getSupportFragmentManager(), fragmentsList, mTabSel, new TabStripPager.OnPageShown() {
                    @Override
                    public void onPageShown(int position) {
                        mTabSel = position;
                        policyTabAdapter.setData(position);
                    }
                });
    }

    private void initView() {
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
