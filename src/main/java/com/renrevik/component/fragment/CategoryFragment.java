/*
 * Builds the category tab from one flat list of categories, taken first from the cached copy and
 * then from a network request that runs again on each city change event. showCategories regroups
 * that list into menuList and categoryList, which the two adapters share. Both lists are changed
 * only there, and each change is followed by notifyDataSetChanged. Taps on the right list record a
 * click point and then route to the category pages with a source info. Page-view points begin and
 * end as the tab becomes shown or hidden.
 */
package com.renrevik.component.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.component.R;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.adapter.HomeAdapter;
import com.renrevik.component.adapter.MenuAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.MenuBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.model.CategoryAllModel;
import com.renrevik.component.model.CategoryModel;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.ChangeCityBean;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 分类 tab: the first-level categories in a menu on the left, and on the right every first-level
 * category with the grid of its second-level categories. Tapping a menu entry scrolls the right
 * list to that group; scrolling the right list moves the menu highlight along. A group title opens
 * the first-level category page, a grid item the second-level page.
 */
public class CategoryFragment extends BaseFragment {
    private View viewBar;
    private ListView lvCategoryMenu;
    private ListView lvCategoryHome;
    private TextView tvCategoryEmpty;
    private MenuAdapter menuAdapter;
    private HomeAdapter homeAdapter;
    private final List<MenuBean> menuList = new ArrayList<>();
    private final List<CategoryAllModel> categoryList = new ArrayList<>();
    /**
     * This is the page's identity in click points and in the source info handed to the pages it
     * opens.
     */
    private String pageId = PageFlag.类目列表页.getPageFlag();
    private String pageName = PageFlag.类目列表页.name();
    /**
     * Holds the id of the open page-view point. endPoint empties it, so a second end call does
     * nothing.
     */
    private String mPointId;
    /**
     * True while no page-view point is open; it starts true because none has begun yet.
     */
    private boolean isHidden = true;
    /**
     * The city-change subscription is kept so it can be removed on destroy or before initData
     * subscribes again.
     */
    private Disposable subscribe;

    @Override
    public int getLayoutId() {
        return R.layout.fm_category;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The views and adapters must exist before any cached data is shown, because
        // showCategories notifies both adapters.
        initView();
        initAdapter();
        // The home page keeps the whole category list cached; it is shown at once and replaced
        // when this page's own request returns.
        String cache = SpUtils.getString("allCategoryCache");
        if (!TextUtils.isEmpty(cache)) {
            CategoryModel cacheModel = new Gson().fromJson(cache, CategoryModel.class);
            if (cacheModel != null) {
                showCategories(cacheModel.getContent());
            }
        }
        loadData();
        // The categories depend on the city, so a city change reloads them.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        RxSubscriptions.add(subscribe = RxBus.getDefault().toObservable(ChangeCityBean.class)
                .subscribe(new Consumer<ChangeCityBean>() {
                    @Override
                    public void accept(ChangeCityBean changeCityBean) throws Exception {
                        // The event may arrive on any thread, so the reload is posted to the UI
                        // thread. It is dropped when the fragment has no activity.
                        if (context != null) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadData();
                                }
                            });
                        }
                    }
                }));
    }

    private void initView() {
        viewBar = rootView.findViewById(R.id.view_bar);
        lvCategoryMenu = rootView.findViewById(R.id.lv_category_menu);
        lvCategoryHome = rootView.findViewById(R.id.lv_category_home);
        tvCategoryEmpty = rootView.findViewById(R.id.tv_category_empty);
    }

    private void initAdapter() {
        menuAdapter = new MenuAdapter(context, menuList);
        lvCategoryMenu.setAdapter(menuAdapter);
        lvCategoryMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectMenu(position);
                // Each group is one row of the right list, so the group starts at that row.
                lvCategoryHome.setSelection(position);
            }
        });

        // The height passed here is 0 because the list has not been laid out yet; the posted
        // runnable below supplies the real height.
        homeAdapter = new HomeAdapter(context, categoryList, lvCategoryHome.getHeight());
        homeAdapter.setClickListener(new HomeAdapter.onAllClickListener() {
            @Override
            public void itemClick(int groupPosition, int childPosition) {
                openSecondCategory(groupPosition, childPosition);
            }

            @Override
            public void titleClick(int groupPosition) {
                openFirstCategory(groupPosition);
            }
        });
        lvCategoryHome.setAdapter(homeAdapter);
        lvCategoryHome.post(new Runnable() {
            @Override
            public void run() {
                // The footer under the last group is sized from the list's height, known only
                // after layout.
                homeAdapter.setHeight(lvCategoryHome.getHeight());
            }
        });
        lvCategoryHome.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Rows past the menu size are ignored. The menu refreshes only when the top group
                // changes, not on every scroll callback.
                if (firstVisibleItem < menuList.size() && firstVisibleItem != menuAdapter.getSelectItem()) {
                    selectMenu(firstVisibleItem);
                    // This keeps the highlighted entry in view when the left menu is longer than
                    // the screen.
                    lvCategoryMenu.smoothScrollToPosition(firstVisibleItem);
                }
            }
        });
    }

    private void selectMenu(int position) {
        menuAdapter.setSelectItem(position);
        menuAdapter.notifyDataSetChanged();
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("cityCode", Utils.getLookCityId());
        // The request carries this fragment's tag, so BaseFragment.onDestroy cancels it if the
        // fragment goes away first.
        HttpHelper.post(Constants.BASE_URL + "category/getCategoryList", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                CategoryModel categoryModel = new Gson().fromJson(json.toString(), CategoryModel.class);
                if (categoryModel != null) {
                    if (categoryModel.isSuccess()) {
                        // An empty or missing list is still shown, so the empty text appears. It
                        // never overwrites the cache, so a good cached copy survives.
                        if (categoryModel.getContent() != null && categoryModel.getContent().size() > 0) {
                            // The same cache the home page writes; other pages read the second
                            // levels from it.
                            SpUtils.setString("allCategoryCache", json.toString());
                        }
                        showCategories(categoryModel.getContent());
                    } else {
                        // A failed reply keeps whatever is already on screen, such as the cached
                        // categories, and only shows the server message.
                        showTs(categoryModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }

    /**
     * Groups the flat category list: every level-1 category, in server order, with the level-2
     * categories whose parentId is its id.
     */
    private void showCategories(List<CategoryModel.ContentBean> all) {
        menuList.clear();
        categoryList.clear();
        if (all != null) {
            for (CategoryModel.ContentBean first : all) {
                // Level-1 entries become groups in the order the server sends them; entries of
                // other levels are read only in the inner loop.
                if (!"1".equals(first.getCategoryLevel())) {
                    continue;
                }
                List<CategoryModel.ContentBean> seconds = new ArrayList<>();
                // The whole list is scanned for each group, so n entries cost n×n checks. A
                // level-2 entry whose parentId matches no group is dropped. Example: [A(level 1),
                // B(level 1), a1(level 2, parent A)] gives group A with [a1] and group B with [].
                for (CategoryModel.ContentBean second : all) {
                    if ("2".equals(second.getCategoryLevel()) && second.getParentId() != null
                            && second.getParentId().equals(first.getCategoryId())) {
                        seconds.add(second);
                    }
                }
                CategoryAllModel model = new CategoryAllModel();
                model.setLevelBean1(first);
                model.setLevelBean2(seconds);
                categoryList.add(model);
                menuList.add(new MenuBean(first.getCategoryName()));
            }
        }
        // A refresh with fewer groups could leave the highlight past the end, so it is reset. For
        // example, a selection of 5 with a new list of 3 becomes 0.
        if (menuAdapter.getSelectItem() >= menuList.size()) {
            menuAdapter.setSelectItem(0);
        }
        menuAdapter.notifyDataSetChanged();
        homeAdapter.notifyDataSetChanged();
        // The empty text shows when no level-1 category was found, including when the list is
        // null.
        tvCategoryEmpty.setVisibility(categoryList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * This source info carries only this page's id and name.
     */
    private SourceInfo sourceInfo() {
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setPageId(pageId);
        sourceInfo.setPageName(pageName);
        return sourceInfo;
    }

    private void openFirstCategory(int groupPosition) {
        // groupPosition indexes categoryList, which is the data of the right list, so a row and
        // its group always line up.
        CategoryModel.ContentBean first = categoryList.get(groupPosition).getLevelBean1();
        try {
            // If formatting the time throws ParseException, only the click point is skipped; the
            // navigation below still happens.
            PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                    first.getCategoryId(), "", pageId, pageName, ClickFlag.一级类目点击.getPageFlag(), ClickFlag.一级类目点击.name(),
                    Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ARouter.getInstance().build("/qddapp/convertional/first")
                .withString("titleStr", first.getCategoryName())
                .withString("categoryId", first.getCategoryId())
                .withString("sourceType", "1")
                .withString("sourceInfo", new Gson().toJson(sourceInfo()))
                .navigation();
    }

    private void openSecondCategory(int groupPosition, int childPosition) {
        CategoryAllModel group = categoryList.get(groupPosition);
        CategoryModel.ContentBean first = group.getLevelBean1();
        // childPosition indexes this group's level-2 list, which is the same list the grid was
        // built from.
        CategoryModel.ContentBean second = group.getLevelBean2().get(childPosition);
        try {
            PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                    first.getCategoryId(), second.getCategoryId(), pageId, pageName, ClickFlag.二级类目点击.getPageFlag(),
                    ClickFlag.二级类目点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The second-level page takes the group's tabs: a leading "全部" entry carrying the
        // first-level name, then every second-level category.
        List<CategoryModel.ContentBean> types = new ArrayList<>();
        // The leading entry gets only a name and a description, with no category id. The tapped
        // category therefore sits at childPosition + 1 in types; for example, child 2 is types[3].
        CategoryModel.ContentBean all = new CategoryModel.ContentBean();
        all.setCategoryName(first.getCategoryName());
        all.setCategoryDesc("全部");
        types.add(all);
        types.addAll(group.getLevelBean2());
        // categoryId carries the first-level id, while titleStr and screenStr carry the tapped
        // second-level name. The cast to Serializable holds because types is an ArrayList.
        ARouter.getInstance().build("/qddapp/convertional/second")
                .withString("titleStr", second.getCategoryName())
                .withSerializable("types", (Serializable) types)
                .withString("order", "1")
                .withString("screenStr", second.getCategoryName())
                .withString("categoryId", first.getCategoryId())
                .withString("sourceType", "2")
                .withString("sourceInfo", new Gson().toJson(sourceInfo()))
                .navigation();
    }

    private void changeViewBar() {
        // Tints the status bar through the placeholder view, with dark icons on white. It is
        // skipped until the view and the host activity are set.
        if (viewBar != null && context != null) {
            ImmersionBar.with(context)
                    .statusBarView(viewBar)
                    .statusBarDarkFont(true)
                    .barColor(R.color.white)
                    .init();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // One page view runs while the tab is shown; isHidden keeps onResume and onPause from
        // starting or ending it twice.
        if (isVisibleToUser && isVisible()) {
            isHidden = false;
            changeViewBar();
            beginPoint();
        } else if (isVisible()) {
            isHidden = true;
            endPoint();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        // getUserVisibleHint is true by default, so outside a pager the point begins on every
        // resume that follows a pause.
        if (getUserVisibleHint() && isHidden) {
            isHidden = false;
            changeViewBar();
            beginPoint();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pausing closes any open point, so leaving the app or opening another page ends the view.
        if (!isHidden) {
            isHidden = true;
            endPoint();
        }
        super.onPause();
    }

    private void beginPoint() {
        // A fresh id for each view links the begin record with its end record.
        mPointId = UUID.randomUUID().toString();
        long beginTime = System.currentTimeMillis();
        try {
            String time = Utils.longToString(beginTime, "yyyy-MM-dd HH:mm:ss");
            // The planned end adds defaultPageDuration, read as seconds with 5 passed as the
            // fallback. For example, 5 gives beginTime + 5000 ms.
            long endTime = beginTime + SpUtils.getLong("defaultPageDuration", 5L) * 1000L;
            // The source is the tab shown before this one, as MainActivityNew recorded it.
            SourceInfo info = new SourceInfo();
            info.setPageId(MainActivityNew.prePageId);
            info.setPageName(MainActivityNew.prePageName);
            info.setTriggerModule(MainActivityNew.triggerModule);
            info.setPushInfo(MainActivityNew.prePushInfo);
            SensorsDataPrivate.trackAppViewScreenBegin(context, beginTime, endTime, time, mPointId, pageId, pageName, new Gson().toJson(info));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void endPoint() {
        if (!TextUtils.isEmpty(mPointId)) {
            SensorsDataPrivate.trackAppViewScreenEnd(context, System.currentTimeMillis(), mPointId);
            mPointId = "";
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy cancels this fragment's requests first. The city subscription is then
        // removed so that no further reload starts.
        super.onDestroy();
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
    }

}
