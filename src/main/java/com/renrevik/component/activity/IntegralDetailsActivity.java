/*
 * Shows the points flow page. initData sets up the title bar through WhiteTitleBar and adds the
 * list fragment once. Each onResume records a page view with a fresh random id and the sourceInfo
 * extra.
 */
package com.renrevik.component.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.R;
import com.renrevik.component.fragment.IntegralDetailListFragment;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.router.RouterActivityPath;

import java.util.UUID;

/**
 * 积分明细: hosts the points flow list (IntegralDetailListFragment, all flows) under a title bar.
 */
@Route(path = RouterActivityPath.PAGER_INTEGRAL_DETAILS)
public class IntegralDetailsActivity extends BaseActivity {
    private String sourceInfo;

    @Override
    protected void onResume() {
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), PageFlag.积分明细页.getPageFlag(), PageFlag.积分明细页.name(), sourceInfo);
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sourceInfo = getIntent().getStringExtra("sourceInfo");
        WhiteTitleBar.init(this, "积分明细");
        // When the activity is recreated, the fragment manager restores the list fragment itself.
        // Adding it only when savedInstanceState is null keeps a second copy from stacking in
        // fl_integral_details.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_integral_details, new IntegralDetailListFragment())
                    .commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_integral_details;
    }

    @Override
    public Object newP() {
        return null;
    }
}
