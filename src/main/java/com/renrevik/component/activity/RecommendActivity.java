package com.renrevik.component.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.R;
import com.renrevik.component.fragment.RecommendFragment;
import com.renrevik.component.router.RouterActivityPath;

/**
 * The recommend page (from smart matching's "see more", the second-level category's bottom button and the
 * category shop list, with sourceInfo): hosts RecommendFragment, which shows the merchants matched to the
 * need the user picked and tracks its own page view.
 */
@Route(path = RouterActivityPath.PAGER_RECOMMEND)
public class RecommendActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_recommend;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_recommend, new RecommendFragment()).commitAllowingStateLoss();
        }
    }
}
