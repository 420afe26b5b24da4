package com.renrevik.component.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.ShopBean;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.CustomLinearLayout;

import java.text.ParseException;

/**
 * Shop detail page. Tracked clicks report merchantCode, pageId, pageName, the ad fields and a
 * timestamp formatted yyyy-MM-dd HH:mm:ss.
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Set to true by the expand handler and not cleared in this listener setup.
     */
    private boolean isExpand;

    private LinearLayout llShopGoodsPrice, llShopUp;

    //按照类型搜索商品
    private TextView tvShopGoodsRecommend, tvShopGoodsLate, tvShopGoodsSale;

    //价钱筛选点击logo
    private ImageView imgShopScreenPrice;
    //是否点击价钱筛选
    private boolean isSelPrice;
    //按照价钱从高到低
    private boolean isHighToLow;
    //商品排序方式
    private int type;

    private TextView imgCommentList;

    private ImageView imgBack, imgBackWhite,imgEmptyBack;

    private ImageView imgFollow, imgFollowWhite;

    private ImageView tvShopDetailOnlineAsk, tvShopDetailPhone;

    private ImageView imgShopDetailTitleShare, imgShopDetailTitleShareWhite, imgShopDetailTitleMore, imgShopDetailTitleMoreWhite,imgBackShop;

    private String shopName;

    private CustomLinearLayout llCorporateCulture;

    private LinearLayout llTeamIntroduction, llBrandIntroduction, llShopAllGoods;

    private RelativeLayout rlBusinessQualification, rlMerchantJoin, rlHotGoods;
    private LinearLayout llShopDetailAddress;
    //商家地址信息
    private ShopBean.ContentDTO.OfflineShopInfoDtoDTO offlineShopInfoDtoDTO;
    private TextView tvRequestAgain;
    private ImageView ivQBtn;
    private RelativeLayout rlQBg;
    private RecyclerView rvQ;

    private String pageId, pageName;
    //埋点上报的广告标记
    private int mIsAd;
    //是否广告点击
    public boolean isAd;

    /**
     * Ad attribution values sent with every tracked click report.
     */
    public String businessCode;
    public String planId;
    public String promotionId;
    public String renderId;
    public String merchantCode;


    /**
     * 初始化事件
     */
    private void initListener(){

        // The back buttons, share, more, follow, culture, team, qualification, online ask and
        // phone views are all handled by this activity's onClick(View).
        imgBack.setOnClickListener(this);
        imgBackShop.setOnClickListener(this);
        imgBackWhite.setOnClickListener(this);
        imgEmptyBack.setOnClickListener(this);
        // Retry reissues all four page requests: shop data, comment keys, comment list and goods.
        tvRequestAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
                loadCommentKeys();
                loadCommentList();
                loadGoodsData();
            }
        });

        tvShopGoodsRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd){
                        // The handlers only ever set mIsAd to 1 when isAd is true. Nothing in this
                        // listener setup sets it back to 0, so once raised it stays for every
                        // later report.
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.推荐筛选点击.getPageFlag(), ClickFlag.推荐筛选点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    // A ParseException from building the report is only printed, so the sort
                    // change below still runs.
                    e.printStackTrace();
                }
                // Sort codes used by these handlers: 1 recommend, 4 sales, 0 latest, and 2 and 5
                // for the two price directions. type is assigned before loadGoodsData() is called.
                type = 1;
                isSelPrice = false;
                initDefault();
                // The highlight is applied after initDefault(), so it is the last background set
                // on this tab.
                tvShopGoodsRecommend.setBackgroundResource(R.drawable.bg_e7_20);
                loadGoodsData();
            }
        });

        tvShopGoodsSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.销量筛选点击.getPageFlag(), ClickFlag.销量筛选点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                type = 4;
                isSelPrice = false;
                initDefault();
                tvShopGoodsSale.setBackgroundResource(R.drawable.bg_e7_20);
                loadGoodsData();
            }
        });
        tvShopGoodsLate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.最新筛选点击.getPageFlag(), ClickFlag.最新筛选点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                type = 0;
                isSelPrice = false;
                initDefault();
                tvShopGoodsLate.setBackgroundResource(R.drawable.bg_e7_20);
                loadGoodsData();
            }
        });

        llShopGoodsPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.价格筛选点击.getPageFlag(), ClickFlag.价格筛选点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // First tap on price selects the ascending order (type 2, up icon) and highlights
                // the price tab. Later taps while it stays selected only flip between type 2 and
                // type 5, without resetting the other tabs. Any other sort tab clears isSelPrice,
                // so the next price tap starts again at type 2.
                if (!isSelPrice) {
                    type = 2;
                    isSelPrice = true;
                    isHighToLow = false;
                    initDefault();
                    llShopGoodsPrice.setBackgroundResource(R.drawable.bg_e7_20);
                    imgShopScreenPrice.setImageResource(R.mipmap.icon_price_sel_up);
                    loadGoodsData();
                } else {
                    // isHighToLow records the direction just applied: false goes with type 2 and
                    // the up icon, true with type 5 and the down icon. Keep the three in step when
                    // changing a code.
                    if (isHighToLow) {
                        type = 2;
                        isHighToLow = false;
                        imgShopScreenPrice.setImageResource(R.mipmap.icon_price_sel_up);
                        loadGoodsData();
                    } else {
                        type = 5;
                        isHighToLow = true;
                        imgShopScreenPrice.setImageResource(R.mipmap.icon_price_sel_down);
                        loadGoodsData();
                    }
                }
                // The price icon is made visible on every price tap, whichever branch ran.
                imgShopScreenPrice.setVisibility(View.VISIBLE);
            }
        });

        llShopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.折叠点击.getPageFlag(), ClickFlag.折叠点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Expansion is one-way: the brand introduction is shown, the expand control is
                // hidden, and isExpand stops a repeat.
                if (!isExpand) {
                    llBrandIntroduction.setVisibility(View.VISIBLE);
                    llShopUp.setVisibility(View.GONE);
                    isExpand = true;
                }

            }
        });

        imgShopDetailTitleShareWhite.setOnClickListener(this);
        imgShopDetailTitleShare.setOnClickListener(this);
        imgShopDetailTitleMoreWhite.setOnClickListener(this);
        imgShopDetailTitleMore.setOnClickListener(this);
        llCorporateCulture.setOnClickListener(this);
        llCorporateCulture.setmIsIntercept(true);
        llTeamIntroduction.setOnClickListener(this);
        rlBusinessQualification.setOnClickListener(this);

        imgCommentList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.评价点击.getPageFlag(), ClickFlag.评价点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // stopTime() is called before each navigation away from this page.
                stopTime();
                // sourceInfo carries this page's id, name and merchant code to the next page as
                // JSON.
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/convertional/comment/list")
                        .withString("merchantCode", merchantCode)
                        .withString("scene","1")
                        .withString("sourceInfo",new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });

        imgFollow.setOnClickListener(this);
        imgFollowWhite.setOnClickListener(this);

        llShopDetailAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.地址点击.getPageFlag(), ClickFlag.地址点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Opening the map needs both latitude and longitude to be non-empty. The address
                // text is not checked and may go through empty. Otherwise only a toast is shown,
                // with no navigation and no stopTime().
                if (offlineShopInfoDtoDTO != null && !TextUtils.isEmpty(offlineShopInfoDtoDTO.getLatitude()) && !TextUtils.isEmpty(offlineShopInfoDtoDTO.getLongitude())){
                    stopTime();
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setMerchantCode(merchantCode);
                    ARouter.getInstance().build("/qddapp/convertional/map")
                            .withString("latitude",offlineShopInfoDtoDTO.getLatitude())
                            .withString("longitude",offlineShopInfoDtoDTO.getLongitude())
                            .withString("addressName",offlineShopInfoDtoDTO.getShopAddress())
                            .withString("companyName",shopName)
                            .withString("sourceInfo",new Gson().toJson(sourceInfo))
                            .navigation();
                } else {
                    showTs("店铺暂无地址");
                }
            }
        });

        tvShopDetailOnlineAsk.setOnClickListener(this);
        tvShopDetailPhone.setOnClickListener(this);
        llShopAllGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.产品服务点击.getPageFlag(), ClickFlag.产品服务点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                stopTime();
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                // Forwards isAd, planId, promotionId and renderId to the goods page. businessCode
                // is not passed.
                ARouter.getInstance().build("/qddapp/convertional/shop/goods")
                        .withString("merchantCode", merchantCode)
                        .withBoolean("isAd", isAd)
                        .withString("planId", planId)
                        .withString("promotionId", promotionId)
                        .withString("renderId", renderId)
                        .withString("sourceInfo",new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });

        // Same route, extras and click flag as llShopAllGoods, so the reports cannot tell these
        // two entries apart.
        rlHotGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isAd){
                        mIsAd=1;
                    }
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", merchantCode, pageId, pageName,ClickFlag.产品服务点击.getPageFlag(), ClickFlag.产品服务点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),businessCode,planId,promotionId,renderId,mIsAd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                stopTime();
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                sourceInfo.setMerchantCode(merchantCode);
                ARouter.getInstance().build("/qddapp/convertional/shop/goods")
                        .withString("merchantCode", merchantCode)
                        .withBoolean("isAd", isAd)
                        .withString("planId", planId)
                        .withString("promotionId", promotionId)
                        .withString("renderId", renderId)
                        .withString("sourceInfo",new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });


        // Unlike the other entries, this one sends no click report and no sourceInfo.
        rlMerchantJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTime();
                ARouter.getInstance().build("/qddapp/h5/bridge")
                        .withString("url", Constants.MERCHANT_JOIN)
                        .withBoolean("isShowBackBtn", true)
                        .withBoolean("isShowShareBtn", false).navigation();
            }
        });

        ivQBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides only when the backdrop and the list are both visible. Any mixed state is
                // resolved by showing both.
                if (rlQBg.getVisibility() == View.VISIBLE && rvQ.getVisibility() == View.VISIBLE){
                    rlQBg.setVisibility(View.GONE);
                    rvQ.setVisibility(View.GONE);
                }else {
                    rlQBg.setVisibility(View.VISIBLE);
                    rvQ.setVisibility(View.VISIBLE);
                }
            }
        });
        rlQBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the backdrop closes the panel and hides the list with it.
                if (rlQBg.getVisibility() == View.VISIBLE){
                    rlQBg.setVisibility(View.GONE);
                    rvQ.setVisibility(View.GONE);
                }
            }
        });


    }
}
