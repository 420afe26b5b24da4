/*
 * Builds the order page. initData creates the five tab fragments and passes each one its status
 * and the page's tracking id and name through arguments. It then binds the fragments to a
 * ViewPager, which takes its titles from TITLES, and links the TabLayout to that pager. The pos
 * extra picks the tab shown first, and onResume logs a page view each time the page comes back.
 */
package com.renrevik.component.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.renrevik.component.R;
import com.renrevik.component.adapter.HomeViewPagerAdapter;
import com.renrevik.component.fragment.OrderListFragment;
import com.renrevik.component.fragment.OrderListFragment1;
import com.renrevik.component.fragment.OrderListFragment2;
import com.renrevik.component.fragment.OrderListFragment3;
import com.renrevik.component.fragment.OrderListFragment4;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.router.RouterActivityPath;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 我的订单: the order lists in five status tabs, in the order of the Me page's entries (pos "0" all,
 * "1" to pay, "2" to use, "3" to comment, "4" refunds/after-sales). Each tab's fragment gets the
 * status it lists: 0 all, 1, 5, 6, and 3 (which its list widens to 3 and 4).
 */
@Route(path = RouterActivityPath.PAGER_ORDER)
public class OrderListActivity extends BaseActivity {
    /**
     * TITLES, STATUS and fragmentsList are indexed by the same tab position, so all three must
     * keep the same length and order. For example, index 4 is titled 退款/售后, gets status 3 and is
     * served by OrderListFragment4.
     */
    private static final String[] TITLES = {"全部", "待付款", "待使用", "待评价", "退款/售后"};
    private static final int[] STATUS = {0, 1, 5, 6, 3};

    private TabLayout tlOrder;
    private ViewPager vpOrder;
    private final List<Fragment> fragmentsList = new ArrayList<>();
    private String pageId;
    private String pageName;
    String sourceInfo;

    @Override
    protected void onResume() {
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sourceInfo = getIntent().getStringExtra("sourceInfo");
        String pos = getIntent().getStringExtra("pos");
        pageId = PageFlag.订单列表页.getPageFlag();
        pageName = PageFlag.订单列表页.name();
        tlOrder = findViewById(R.id.tl_order);
        vpOrder = findViewById(R.id.vp_order);
        WhiteTitleBar.init(this, "我的订单");

        fragmentsList.add(new OrderListFragment());
        fragmentsList.add(new OrderListFragment1());
        fragmentsList.add(new OrderListFragment2());
        fragmentsList.add(new OrderListFragment3());
        fragmentsList.add(new OrderListFragment4());
        // Arguments are attached before the adapter is set, because setArguments cannot be called
        // once a fragment has been added and its state saved.
        for (int i = 0; i < fragmentsList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("status", STATUS[i]);
            bundle.putString("pageId", pageId);
            bundle.putString("pageName", pageName);
            fragmentsList.get(i).setArguments(bundle);
        }
        vpOrder.setAdapter(new HomeViewPagerAdapter(getSupportFragmentManager(), fragmentsList) {
            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // The limit equals the page count, so all five lists stay alive and switching tabs does
        // not rebuild them.
        vpOrder.setOffscreenPageLimit(fragmentsList.size());
        tlOrder.setupWithViewPager(vpOrder);
        // pos is read as a tab index: null or empty opens tab 0, and "2" opens 待使用. A value that
        // is not a number makes parseInt throw NumberFormatException. The false skips the slide
        // animation on opening.
        vpOrder.setCurrentItem(TextUtils.isEmpty(pos) ? 0 : Integer.parseInt(pos), false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_order_list;
    }

    @Override
    public Object newP() {
        return null;
    }
}
