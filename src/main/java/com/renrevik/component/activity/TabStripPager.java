package com.renrevik.component.activity;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renrevik.component.adapter.HomeViewPagerAdapter;
import com.renrevik.component.view.CenterLayoutManager;
import com.renrevik.component.view.NoScrollViewPager;

import java.util.List;

/**
 * A tab strip (a horizontal RecyclerView) over a pager that changes page only from the strip. Tab
 * order and page order match: the tab index is the pager index. Every page stays alive, and the
 * strip scrolls the shown page's tab to its centre.
 */
final class TabStripPager {

    /**
     * Told which page is now shown, before the strip scrolls to its tab.
     */
    interface OnPageShown {
        void onPageShown(int position);
    }

    private TabStripPager() {
    }

    static void setUp(Context context, RecyclerView strip, RecyclerView.Adapter<?> tabAdapter, NoScrollViewPager pager,
                      FragmentManager fragmentManager, List<Fragment> pages, int current, OnPageShown onPageShown) {
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        strip.setLayoutManager(centerLayoutManager);
        strip.setAdapter(tabAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onPageShown.onPageShown(position);
                centerLayoutManager.smoothScrollToPosition(strip, new RecyclerView.State(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pager.setAdapter(new HomeViewPagerAdapter(fragmentManager, pages));
        pager.setOffscreenPageLimit(pages.size());
        pager.setNoScroll(true);
        pager.setCurrentItem(current);
    }
}
