package com.renrevik.component.activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;

import cc.shinichi.library.ImagePreview;
import com.google.gson.Gson;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.QAdapter;
import com.renrevik.component.adapter.ShopGoodsMerchantAdapter;
import com.renrevik.component.adapter.VideoImageBannerAdapterNew;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BrandingBeanNew;
import com.renrevik.component.bean.GoodsBean;
import com.renrevik.component.bean.QBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.utils.ColorUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyNestedScrollView;
import com.renrevik.component.view.RoundImageView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家主页
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlShopDetailTitleTop;
    private LinearLayout llShopDetailTitleTop;
    private LinearLayout llShopBg;
    private View viewAddressTop;
    private RoundImageView rivShopDetailTitleTop;
    private TextView tvShopDetailTitleTop;
    private LinearLayout llShopGoods;
    private TextView tvShopGoods;
    private LinearLayout llShopAllGoods;
    private Banner bannerShopDetail;
    private ImageView imgBackShop;
    private ImageView imgFollow;
    private ImageView imgShopDetailTitleShare;
    private ImageView imgShopDetailTitleMore;
    private MyNestedScrollView nsvShopDetail;
    private View viewShopAllGoods;
    private LinearLayout llShopDetailModule;
    private TextView tvShopBannerPicsCount;
    private ImageView ivQBtn;

    private VideoImageBannerAdapterNew videoImageBannerAdapter;
    private int pageIndex; //商品列表数据页数
    private int pageSize = 5;  //商品列表每页显示条数
    private int type; //商品列表排序方式
    private List<GoodsBean.ContentBean.DataBean> mList; //商品列表
    private List<GoodsBean.ContentBean.DataBean> mHideList; //折叠时显示的商品列表
    private ShopGoodsMerchantAdapter mShopGoodsAdapter;
    private int topHeight;//顶部区域高度
    private int titleHeight;//模块区域高度
    private boolean isFollow; //是否关注
    private boolean haveAddress; //店铺地址是否显示
    private boolean haveService; //在线客服是否显示
    public String merchantCode;//商户id
    private String message;
    private QAdapter qAdapter;
    private List<String> qList;
    private String pageId;
    private String pageName;
    public boolean isAd;
    private int mIsAd;
    /**
     * 广告信息
     */
    public String businessCode;
    public String planId;
    public String promotionId;
    public String renderId;

    /**
     * 问答相关问题
     */
    private void loadQBtn() {
        //商家id
        Map<String, Object> map = new HashMap<>();
        map.put("merchantCode", merchantCode);
        HttpHelper.post(Constants.BASE_URL + "merchant/info/getMerchantAskQuestion", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                QBean qBean = new Gson().fromJson(jsonObject.toString(), QBean.class);
                if(qBean!=null){
                    if(qBean.isIsSuccess()){
                        if(qBean.getContent()!=null && qBean.getContent().size()>0){
                            ivQBtn.setVisibility(View.VISIBLE);
                            // Cleared first so repeated loads don't duplicate questions. If the
                            // response is not successful, the button keeps its current visibility.
                            qList.clear();
                            qList.addAll(qBean.getContent());
                            qAdapter.setData(qList);
                        }else{
                            // A successful but empty answer list hides the question button.
                            ivQBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showLog(msg);
            }
        });
    }

    private void changeTopView() {
        // The divider above the address area is hidden only when neither the address nor online
        // service is shown.
        if(!haveAddress && !haveService){
            viewAddressTop.setVisibility(View.GONE);
        }else{
            viewAddressTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化Banner
     */
    private void initBanner(final List<BrandingBeanNew.ContentDTO.ImageVideoDeriveListDTO> images) {
        videoImageBannerAdapter = new VideoImageBannerAdapterNew(ShopDetailActivity.this, images);
        videoImageBannerAdapter.setItemClickListener(new VideoImageBannerAdapterNew.ItemClickListener() {
            @Override
            public void click() {
                try {
                    // mIsAd is only ever set to 1 here, so once isAd is true it stays 1 for later
                    // clicks.
                    if(isAd){
                        mIsAd = 1;
                    }
                    // Records a video-click point with the current time formatted to seconds. The
                    // ParseException from formatting is only printed, so a failed format drops
                    // this one record.
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName, ClickFlag.视频点击.getPageFlag(), ClickFlag.视频点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                            businessCode,planId,promotionId,renderId, mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        //非视频数据
        List<String> bannerImages = new ArrayList<>();
        // Only non-video items go into the preview list, so its indices run behind banner
        // positions whenever a video is present.
        for (int i = 0; i < images.size(); i++) {
            if (TextUtils.isEmpty(images.get(i).getVideo())) {
                bannerImages.add(images.get(i).getImgUrl());
            }
        }

        bannerShopDetail.addBannerLifecycleObserver(ShopDetailActivity.this)//添加生命周期观察者
                .setStartPosition(0)
                .setAdapter(videoImageBannerAdapter, false)
                .isAutoLoop(false)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // Fewer preview images than banner items means some items are videos.
                        // Index 0 then opens nothing and later positions shift down by one, so
                        // this mapping only lines up when a single video sits first.
                        if (bannerImages.size() < images.size()) {
                            if (position != 0) {
								ImagePreview.getInstance().setContext(context).setShowDownButton(false).setIndex(position - 1).setImageList(bannerImages).start();
                            }
                        } else {
							ImagePreview.getInstance().setContext(context).setShowDownButton(false).setIndex(position).setImageList(bannerImages).start();
                        }
                    }
                });

        bannerShopDetail.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //设置banner图片数
                tvShopBannerPicsCount.setText((position+1)+"/"+images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 商品列表
     */
    private void loadGoodsData() {
        Map<String, Object> map = new HashMap<>();
        map.put("asc", false);
        map.put("field", "id");
        map.put("pageIndex", pageIndex); //当前页
        map.put("pageSize", pageSize); //分页大小
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(merchantCode);
        try {
            jsonObject.put("merchantCodes", jsonArray);//商家id
            // Sent as a fixed scene value; results are also sorted by id descending via asc/field
            // above.
            jsonObject.put("scene", 1);//固定值
            jsonObject.put("order", type);//排序方式
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", jsonObject);
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/list", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                GoodsBean goodsBean = new Gson().fromJson(jsonObject.toString(), GoodsBean.class);
                if (goodsBean != null) {
                    if (goodsBean.isSuccess()) {
                        // Both lists are cleared before refilling, so a reload replaces the goods
                        // instead of appending to them.
                        mList.clear();
                        mHideList.clear();
                        if (goodsBean.getContent() != null && goodsBean.getContent().getData() != null && goodsBean.getContent().getData().size() > 0) {
                            llShopGoods.setVisibility(View.VISIBLE);
                            mList.addAll(goodsBean.getContent().getData());
                            // The heading shows the server's total count, not the number of items
                            // loaded.
                            tvShopGoods.setText(getString(R.string.hot_goods, "" + goodsBean.getContent().getTotalCount()));
                        } else {
                            llShopGoods.setVisibility(View.GONE);
                        }
                        // The check uses the server's totalCount, not the size of this page. The
                        // button shows when more goods exist than the five requested, and the
                        // adapter gets the first five items.
                        if (goodsBean.getContent() != null && goodsBean.getContent().getTotalCount() > 5) { //有超过5条时，展示前5条数据和更多商品按钮
                            mHideList.add(mList.get(0));
                            mHideList.add(mList.get(1));
                            mHideList.add(mList.get(2));
                            mHideList.add(mList.get(3));
                            mHideList.add(mList.get(4));
                            viewShopAllGoods.setVisibility(View.VISIBLE);
                            llShopAllGoods.setVisibility(View.VISIBLE);
                            mShopGoodsAdapter.setData(mHideList);
                        } else {
                            // With five or fewer in total, both lists hold the same items and the
                            // "all goods" entry stays hidden.
                            mHideList.addAll(mList);
                            viewShopAllGoods.setVisibility(View.GONE);
                            llShopAllGoods.setVisibility(View.GONE);
                            mShopGoodsAdapter.setData(mList);
                        }
                    } else {
                        llShopGoods.setVisibility(View.GONE);
                        showTs(goodsBean.getMsg());
                    }
                } else {
                    llShopGoods.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                llShopGoods.setVisibility(View.GONE);
                // Errors with code -1 hide the goods section without showing a toast.
                if (code != -1) {
                    showTs(msg);
                }
            }
        });

    }

    /**
     * 滚动监听
     */
    private void initScrollListener() {
        llShopDetailModule.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass, not just the first, so titleHeight follows later size
                // changes of the module area. It stays 0 until the first layout.
                titleHeight = llShopDetailModule.getHeight();
            }
        });

        nsvShopDetail.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //顶部标题栏显示时才处理
                if (llShopDetailTitleTop.getVisibility() == View.VISIBLE) {
                    // The title bar only reacts while it is visible. Below topHeight it is fully
                    // transparent with white icons; between topHeight and topHeight + titleHeight
                    // it fades in; beyond that it is opaque with dark icons.
                    if (scrollY < topHeight) { //banner未滚动完，隐藏title
                        rlShopDetailTitleTop.setAlpha(0);
                        rivShopDetailTitleTop.setAlpha(0f);
                        tvShopDetailTitleTop.setTextColor(ColorUtils.getColorWithAlpha(0, Color.BLACK));
                        llShopBg.setBackgroundColor(getResources().getColor(R.color.transparent));
                        imgBackShop.setImageResource(R.mipmap.icon_shop_left_white);
                        imgFollow.setImageResource(R.drawable.sel_shop_follow);
                        imgShopDetailTitleShare.setImageResource(R.mipmap.icon_shop_detail_share);
                        imgShopDetailTitleMore.setImageResource(R.mipmap.icon_shop_more_white);
                    } else if (scrollY <= (topHeight + titleHeight)) { //banner滚动中展示title
                        if (scrollY <= (topHeight + titleHeight) / 2) {
                            imgBackShop.setImageResource(R.mipmap.icon_shop_left_white);
                            imgFollow.setImageResource(R.drawable.sel_shop_follow);
                            imgShopDetailTitleShare.setImageResource(R.mipmap.icon_shop_detail_share);
                            imgShopDetailTitleMore.setImageResource(R.mipmap.icon_shop_more_white);
                        } else {
                            imgBackShop.setImageResource(R.mipmap.icon_shop_left_bottom);
                            imgFollow.setImageResource(R.drawable.sel_shop_follow_bottom);
                            imgShopDetailTitleShare.setImageResource(R.mipmap.icon_shop_detail_share_bottom);
                            imgShopDetailTitleMore.setImageResource(R.mipmap.icon_shop_more_bottom);
                        }
                        // Setting a new image resource does not carry the follow state over, so
                        // the selected flag is applied again after the icon swap.
                        imgFollow.setSelected(isFollow);
                        // Alpha grows linearly with scroll but the divisor adds 12dp, so it stays
                        // just under 1 in this band. For example, with topHeight 600, titleHeight
                        // 120 and 12dp = 36px, scrollY 600 gives 600/756 ≈ 0.79 and scrollY 720
                        // gives ≈ 0.95. Past the band the else branch sets alpha to exactly 1.
                        float a = (float) scrollY / (topHeight + titleHeight + DisplayUtil.dip2px(context, 12));
                        rlShopDetailTitleTop.setAlpha(a);
                        rivShopDetailTitleTop.setAlpha(a);
                        tvShopDetailTitleTop.setTextColor(ColorUtils.getColorWithAlpha(a, Color.BLACK));
                        llShopBg.setBackgroundColor(getResources().getColor(R.color.white));
                        llShopBg.setAlpha(a);
                    } else {
                        rlShopDetailTitleTop.setAlpha(1f);
                        rivShopDetailTitleTop.setAlpha(1f);
                        tvShopDetailTitleTop.setTextColor(ColorUtils.getColorWithAlpha(1, Color.BLACK));
                        llShopBg.setBackgroundColor(getResources().getColor(R.color.white));
                        llShopBg.setAlpha(1f);
                        imgBackShop.setImageResource(R.mipmap.icon_shop_left_bottom);
                        imgFollow.setImageResource(R.drawable.sel_shop_follow_bottom);
                        imgShopDetailTitleShare.setImageResource(R.mipmap.icon_shop_detail_share_bottom);
                        imgShopDetailTitleMore.setImageResource(R.mipmap.icon_shop_more_bottom);
                    }
                }

            }
        });
    }

}
