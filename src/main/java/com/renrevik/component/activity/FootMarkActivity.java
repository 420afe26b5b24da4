package com.renrevik.component.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.component.R;
import com.renrevik.component.fragment.BaseFragment;
import com.renrevik.component.fragment.FootMarkGoodsFragment;
import com.renrevik.component.fragment.FootMarkShopFragment;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.router.RouterActivityPath;
import com.renrevik.component.rxBean.FootMarkRxBean;

import java.util.UUID;

import io.reactivex.disposables.Disposable;

/**
 * My footprints (from the me tab, with sourceInfo): the goods and the shops the user viewed, in two
 * tabs. The title's right text puts the shown tab into managing (select, select all, delete) and
 * back; it is hidden while the shown list is empty (the tabs report it with FootMarkRxBean).
 */
@Route(path = RouterActivityPath.PAGER_MY_FOOT_MARK)
public class FootMarkActivity extends BaseActivity {
    private TextView tvRight;
    private TextView tvGoodsTab;
    private TextView tvShopTab;
    private FootMarkGoodsFragment goodsFragment;
    private FootMarkShopFragment shopFragment;
    private boolean showShop = false;
    private boolean isManager = false;
    private String pageId;
    private String pageName;
    String sourceInfo;
    private Disposable subscribe;

    @Override
    public int getLayoutId() {
        return R.layout.act_foot_mark;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onResume() {
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sourceInfo = getIntent().getStringExtra("sourceInfo");
        pageId = PageFlag.浏览记录页.getPageFlag();
        pageName = PageFlag.浏览记录页.name();
        tvRight = findViewById(R.id.tv_right);
        tvGoodsTab = findViewById(R.id.tv_foot_mark_goods_tab);
        tvShopTab = findViewById(R.id.tv_foot_mark_shop_tab);
        WhiteTitleBar.init(this, "我的足迹");
        tvRight.setText(getString(R.string.edit));
        tvRight.setVisibility(View.GONE);

        // Each tab posts whether its first page came back empty; only the shown tab loads at a time.
        subscribe = RxBus.getDefault().toObservable(FootMarkRxBean.class).subscribe(bean -> runOnUiThread(() -> {
            if (bean.isEmpty()) {
                tvRight.setVisibility(View.GONE);
                if (isManager) {
                    setManager(false);
                }
            } else {
                tvRight.setVisibility(View.VISIBLE);
            }
        }));
        RxSubscriptions.add(subscribe);

        goodsFragment = FootMarkGoodsFragment.newInstance(false, pageId, pageName);
        shopFragment = FootMarkShopFragment.newInstance(false, pageId, pageName);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_foot_mark, goodsFragment).commitAllowingStateLoss();

        tvRight.setOnClickListener(v -> setManager(!isManager));
        tvGoodsTab.setOnClickListener(v -> showTab(false));
        tvShopTab.setOnClickListener(v -> showTab(true));
    }

    private BaseFragment current() {
        return showShop ? shopFragment : goodsFragment;
    }

    /** Managing on: the shown tab's checks and delete bar; off: they go and the tab reloads. */
    private void setManager(boolean manager) {
        isManager = manager;
        tvRight.setText(getString(manager ? R.string.complete : R.string.edit));
        if (showShop) {
            shopFragment.notifyState(manager, false);
        } else {
            goodsFragment.notifyState(manager, false);
        }
    }

    private void showTab(boolean shop) {
        if (shop == showShop) {
            return;
        }
        BaseFragment from = current();
        showShop = shop;
        isManager = false;
        tvRight.setText(getString(R.string.edit));
        BaseFragment to = current();
        tvGoodsTab.setTextColor(getResources().getColor(shop ? R.color.color_33 : R.color.main_color));
        tvShopTab.setTextColor(getResources().getColor(shop ? R.color.main_color : R.color.color_33));
        if (to.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(from).show(to).commitAllowingStateLoss();
            // Back on a tab: leave its managing and load it again, which also reports whether it is empty.
            if (shop) {
                shopFragment.notifyState(false, false);
            } else {
                goodsFragment.notifyState(false, false);
            }
        } else {
            getSupportFragmentManager().beginTransaction().hide(from).add(R.id.fl_foot_mark, to).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
    }
}
