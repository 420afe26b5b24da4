package com.renrevik.component.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.ShopBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.fragment.CategoryShopListFragment;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.AdTimeService;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.FiveStarView;
import com.renrevik.component.view.RoundImageView;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Shop detail screen. It loads one merchant's info, fills the header, score, tags, address and
 * contact buttons, and for ad clicks runs AdTimeService to time how long the ad stays viewed.
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

    //品牌标题
    private LinearLayout llBrandIntroduction;
    private LinearLayout llShopTitle, llShopTitleWhite, llShopUp;
    //店铺头像、名称、星级评分、标签
    private LinearLayout llShopScore;
    private RoundImageView imgShopDetail, rivShopDetailTitleTop, rivShopDetailTitleWhite;
    private TextView tvShopDetailName, tvShopDetailTitleTop, tvShopDetailTitleWhite, tvShopScore;
    private FiveStarView fsvShopDetail;
    private FlowLayoutNew flShopTags;
    private FrameLayout flShopBanner;
    private RelativeLayout rlShopDetail;
    private LinearLayout llShopEmpty, llNoNet, llShopDetailAddress;
    private ImageView imgShopEmpty, ivQBtn, tvShopDetailOnlineAsk, tvShopDetailPhone;
    private TextView tvShopAddress, tvShopAddressDistance;
    private ViewSkeletonScreen viewSkeletonScreen;
    public String pointId, renderId;
    public String firstCategory, merchantCode, businessCode, secondCategory, promotionId;
    public boolean isAd;
    private String shopName, shareDesc, shareImage, easeIm, phone;
    private boolean haveAddress;
    /**
     * Parsed from the server's serverTime, not the device clock. It stays 0 until a response
     * carries a parseable serverTime.
     */
    public long beginTime = 0L;
    public String eventTime;
    String fromName, hasPreview, merchantId;
    //商户详情、门店信息
    private ShopBean shopBean;
    private ShopBean.ContentDTO.MerchantInfoDTO merchantInfoBean;
    private ShopBean.ContentDTO.OfflineShopInfoDtoDTO offlineShopInfoDtoDTO;
    /**
     * When true, a successful load does not start the ad timer service again.
     */
    private boolean isStartService;
    private String message;
    private View emptyViewBar, noNetViewBar;

    /**
     * fromName "list" stores the binding in CategoryShopListFragment's static fields; any other
     * value uses CategoryIIActivityNew's. Keeping them static lets stopTime unbind from a later
     * instance. fromName must be non-null here; the only shown caller checks it first.
     */
    private void startTimeService() {
        //广告点位
        if (fromName.equals("list")) {
            // The connection only publishes the bound service into the static field and clears it
            // on disconnect. It holds no reference to this activity.
            CategoryShopListFragment.connectionAd = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    CategoryShopListFragment.adTimeService = ((AdTimeService.LocalBinder) service).getService();
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    CategoryShopListFragment.adTimeService = null;
                }
            };
            CategoryShopListFragment.adT = new Intent(ShopDetailActivity.this.getApplicationContext(), AdTimeService.class);
            //传值
            CategoryShopListFragment.adT.putExtra("promotionId", promotionId);
            CategoryShopListFragment.adT.putExtra("renderId", renderId);
            // Binding goes through the application context so it outlives this activity.
            // unbindService must use the same context, which stopTime does.
            CategoryShopListFragment.isAdBind = ShopDetailActivity.this.getApplicationContext().bindService(CategoryShopListFragment.adT, CategoryShopListFragment.connectionAd, Context.BIND_AUTO_CREATE);
            //开启服务
            ShopDetailActivity.this.getApplicationContext().startService(CategoryShopListFragment.adT);
        } else {
            //广告点位
            CategoryIIActivityNew.connectionAd1 = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    CategoryIIActivityNew.adTimeService1 = ((AdTimeService.LocalBinder) service).getService();

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    CategoryIIActivityNew.adTimeService1 = null;
                }
            };
            CategoryIIActivityNew.adT1 = new Intent(this.getApplicationContext(), AdTimeService.class);
            //传值
            CategoryIIActivityNew.adT1.putExtra("promotionId", promotionId);
            CategoryIIActivityNew.adT1.putExtra("renderId", renderId);
            CategoryIIActivityNew.isAdBind1 = this.getApplicationContext().bindService(CategoryIIActivityNew.adT1, CategoryIIActivityNew.connectionAd1, Context.BIND_AUTO_CREATE);
            //开启服务
            this.getApplicationContext().startService(CategoryIIActivityNew.adT1);
        }
    }

    /**
     * Tears down both the list and the category bindings, whichever was started. The isAdBind
     * flags stop a second unbind, which would throw IllegalArgumentException. The Intents are not
     * cleared, so a repeated stopService only returns false.
     */
    private void stopTime() {
        if (isAd) {
            if (CategoryShopListFragment.isAdBind) { //判断是否已经绑定
                this.getApplicationContext().unbindService(CategoryShopListFragment.connectionAd);//解除绑定
                CategoryShopListFragment.isAdBind = false;
            }
            if (CategoryShopListFragment.adT != null) {
                this.getApplicationContext().stopService(CategoryShopListFragment.adT);//停止服务
            }
            if (CategoryIIActivityNew.isAdBind1) { //判断是否已经绑定
                this.getApplicationContext().unbindService(CategoryIIActivityNew.connectionAd1);//解除绑定
                CategoryIIActivityNew.isAdBind1 = false;
            }
            if (CategoryIIActivityNew.adT1 != null) {
                this.getApplicationContext().stopService(CategoryIIActivityNew.adT1);//停止服务
            }
        }
    }

    //加载网络数据
    private void loadData() {
        Map map = new HashMap<>();
        map.put("cityCode", Utils.getLookCityId());
        map.put("merchantCode", merchantCode);
        // hasPreview and merchantId are optional and are left out of the request when empty.
        if (!TextUtils.isEmpty(hasPreview)) {
            map.put("hasPreview", hasPreview);
        }
        if (!TextUtils.isEmpty(merchantId)) {
            map.put("merchantId", merchantId);
        }
        // Coordinates come from stored preferences. The server uses them for distanceDesc.
        map.put("latitude", SpUtils.getString("latitude"));
        map.put("longitude", SpUtils.getString("longitude"));
        HttpHelper.post(Constants.BASE_URL + "merchant/info/getMerchantInfoVersionOne", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // The skeleton is hidden on every response, before any parsing, so a failed or
                // empty body never leaves it showing.
                if (viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                shopBean = new Gson().fromJson(json.toString(), ShopBean.class);
                if (shopBean != null) {
                    //时间点位使用
                    eventTime = shopBean.getServerTime();
                    if (!TextUtils.isEmpty(eventTime)) {
                        try {
                            //广告点位时间逻辑处理
                            if (!isStartService && !TextUtils.isEmpty(fromName) && isAd) {
                                if (fromName.equals("list") || fromName.equals("list1")) {
                                    startTimeService();
                                }
                            }
                            //点位使用服务器返回的时间
                            beginTime = Utils.stringToLong(eventTime, "yyyy-MM-dd HH:mm:ss");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // On success the detail view replaces any earlier empty page, since a reload
                    // can follow a failure.
                    if (shopBean.isIsSuccess()) {
                        rlShopDetail.setVisibility(View.VISIBLE);
                        llShopEmpty.setVisibility(View.GONE);
                        if (shopBean.getContent() != null) {
                            //获取小Q信息
                            if (shopBean.getContent().isHasValidClues()) {
                                //有小Q信息
                                tvShopDetailPhone.setVisibility(View.VISIBLE);
                                tvShopDetailOnlineAsk.setImageResource(R.mipmap.icon_chat_link);
                                loadQBtn();
                            } else {
                                //没有小Q信息
                                ivQBtn.setVisibility(View.GONE);
                                tvShopDetailPhone.setVisibility(View.GONE);
                                tvShopDetailOnlineAsk.setImageResource(R.mipmap.icon_online_link_all);
                            }
                            //品牌信息
                            if (shopBean.getContent().getBrandingCfgBasis() != null) {
                                initBrand(shopBean.getContent().getBrandingCfgBasis());
                            } else {
                                // With no branding config, the title bar falls back to the
                                // no-banner style, and the banner, up arrow and brand intro are
                                // hidden.
                                noBannerTitle();
                                flShopBanner.setVisibility(View.GONE);
                                llShopUp.setVisibility(View.GONE);
                                llBrandIntroduction.setVisibility(View.GONE);
                            }
                            //门店信息
                            if (shopBean.getContent().getMerchantInfo() != null) {
                                merchantInfoBean = shopBean.getContent().getMerchantInfo();
                                loadMerchantData(merchantInfoBean.getFirstCategory());
                                // businessCode, firstCategory and shareImage are replaced only by
                                // non-empty values, so values set before loading survive a blank
                                // field. easeIm, shopName and shareDesc are always overwritten,
                                // even with null.
                                if (!TextUtils.isEmpty(merchantInfoBean.getBusinessCode())) {
                                    businessCode = merchantInfoBean.getBusinessCode();
                                }
                                if (!TextUtils.isEmpty(merchantInfoBean.getFirstCategory())) {
                                    firstCategory = merchantInfoBean.getFirstCategory();
                                }
                                easeIm = merchantInfoBean.getEaseMobId();
                                shopName = merchantInfoBean.getMerchantName();
                                shareDesc = merchantInfoBean.getCompanyIntro();
                                if (!TextUtils.isEmpty(merchantInfoBean.getShopLogo())) {
                                    shareImage = merchantInfoBean.getShopLogo();
                                }
                                // Glide.with(Activity) throws for a destroyed activity, and the
                                // response can arrive after the screen closes.
                                if (!Utils.isDestroy(context)) {
                                    // Radius 44 is for the large header avatar; the two title-bar
                                    // avatars use 20. All three load the same logo with
                                    // DiskCacheStrategy.ALL, so the later loads can be served from
                                    // cache.
                                    imgShopDetail.setRadius(44);
                                    Glide.with((Activity) context)
                                            .load(merchantInfoBean.getShopLogo())
                                            .apply(new RequestOptions()
                                                    .placeholder(R.mipmap.icon_shop_detail_avatar_default)
                                                    .error(R.mipmap.icon_shop_detail_avatar_default)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                            .into(imgShopDetail);

                                    rivShopDetailTitleTop.setRadius(20);
                                    Glide.with((Activity) context)
                                            .load(merchantInfoBean.getShopLogo())
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.circle_logo)
                                                    .error(R.drawable.circle_logo)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                            .into(rivShopDetailTitleTop);

                                    rivShopDetailTitleWhite.setRadius(20);
                                    Glide.with((Activity) context)
                                            .load(merchantInfoBean.getShopLogo())
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.circle_logo)
                                                    .error(R.drawable.circle_logo)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                                            .into(rivShopDetailTitleWhite);
                                }
                                tvShopDetailName.setText(merchantInfoBean.getMerchantName());
                                tvShopDetailTitleTop.setText(merchantInfoBean.getMerchantName());
                                tvShopDetailTitleWhite.setText(merchantInfoBean.getMerchantName());
                                // An empty or non-numeric score hides the whole score row.
                                // NumberUtils.isNum guards Float.parseFloat against
                                // NumberFormatException.
                                if (TextUtils.isEmpty(merchantInfoBean.getMerchantScore())) {
                                    llShopScore.setVisibility(View.GONE);
                                } else {
                                    if (NumberUtils.isNum(merchantInfoBean.getMerchantScore())) {
                                        float parseFloat = Float.parseFloat(merchantInfoBean.getMerchantScore());
                                        // Scores under 0.3 show "暂无评分" as text, but the stars
                                        // still get the raw value. For example, "0.2" gives that
                                        // text and 0.2 stars.
                                        if (parseFloat >= 0.3) {
                                            tvShopScore.setText(merchantInfoBean.getMerchantScore());
                                        } else {
                                            tvShopScore.setText("暂无评分");
                                        }
                                        fsvShopDetail.setStar(parseFloat);
                                    } else {
                                        llShopScore.setVisibility(View.GONE);
                                    }
                                }
                            }
                            if (shopBean.getContent().getFullMerchantLabelList() != null && shopBean.getContent().getFullMerchantLabelList().size() > 0) {
                                flShopTags.setVisibility(View.VISIBLE);
                                initTagsFlowLayout(shopBean.getContent().getFullMerchantLabelList());
                            } else {
                                flShopTags.setVisibility(View.GONE);
                            }
                            if (shopBean.getContent().getOfflineShopInfoDto() != null) {
                                offlineShopInfoDtoDTO = shopBean.getContent().getOfflineShopInfoDto();
                                // shopTel is preferred over shopPhone; the fallback may itself be
                                // empty.
                                if (!TextUtils.isEmpty(offlineShopInfoDtoDTO.getShopTel())) {
                                    phone = offlineShopInfoDtoDTO.getShopTel();
                                } else {
                                    phone = offlineShopInfoDtoDTO.getShopPhone();
                                }
                                if (!TextUtils.isEmpty(offlineShopInfoDtoDTO.getShopAddress())) {
                                    haveAddress = true;
                                    llShopDetailAddress.setVisibility(View.VISIBLE);
                                    tvShopAddress.setText(offlineShopInfoDtoDTO.getShopAddress());
                                    // The distance line is only shown when an address exists and
                                    // the server sent distanceDesc. For example, "1.2km" reads
                                    // "距离你1.2km".
                                    if (!TextUtils.isEmpty(shopBean.getContent().getDistanceDesc())) {
                                        tvShopAddressDistance.setVisibility(View.VISIBLE);
                                        tvShopAddressDistance.setText("距离你" + shopBean.getContent().getDistanceDesc());
                                    } else {
                                        tvShopAddressDistance.setVisibility(View.GONE);
                                    }
                                } else {
                                    llShopDetailAddress.setVisibility(View.GONE);
                                    haveAddress = false;
                                }
                            } else {
                                // With no offline shop info, phone keeps whatever value it had
                                // before this response.
                                haveAddress = false;
                                llShopDetailAddress.setVisibility(View.GONE);
                            }
                            // Runs after haveAddress and every section's visibility are settled
                            // for this response.
                            changeTopView();

                            // Last phone fallback: the merchant's externalPhone, then externalTel.
                            // It applies only when the offline shop gave no number.
                            if (TextUtils.isEmpty(phone)) {
                                if (shopBean.getContent().getMerchantInfo() != null) {
                                    if (!TextUtils.isEmpty(shopBean.getContent().getMerchantInfo().getExternalPhone())) {
                                        phone = shopBean.getContent().getMerchantInfo().getExternalPhone();
                                    } else {
                                        phone = shopBean.getContent().getMerchantInfo().getExternalTel();
                                    }
                                }
                            }
                        }
                    } else {
                        // -1 and -2 both replace the detail with a full empty page on a white
                        // status bar. -1 shows the shop-empty image and -2 the no-browse image.
                        if (shopBean.getCode() == -1) {
                            ImmersionBar.with(context).statusBarView(emptyViewBar)
                                    .statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init();

                            rlShopDetail.setVisibility(View.GONE);
                            llShopEmpty.setVisibility(View.VISIBLE);
                            imgShopEmpty.setImageResource(R.mipmap.icon_shop_empty);
                        } else if (shopBean.getCode() == -2) {

                            ImmersionBar.with(context).statusBarView(emptyViewBar)
                                    .statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init();

                            rlShopDetail.setVisibility(View.GONE);
                            llShopEmpty.setVisibility(View.VISIBLE);
                            imgShopEmpty.setImageResource(R.mipmap.icon_shop_no_browse);
                        } else {
                            // Other failure codes keep the detail layout, hide the brand sections
                            // and show the server message as a toast.
                            rlShopDetail.setVisibility(View.VISIBLE);
                            llShopEmpty.setVisibility(View.GONE);
                            noBannerTitle();
                            flShopBanner.setVisibility(View.GONE);
                            llShopUp.setVisibility(View.GONE);
                            llBrandIntroduction.setVisibility(View.GONE);
                            showTs(shopBean.getMsg());
                        }
                    }
                }
                // Runs on every successful HTTP response, even when the body is null or not a
                // success. It records whatever codes are held now, possibly only those set before
                // loading.
                PointDao.getInstance(context).updateLoadData(pointId, merchantCode, businessCode, firstCategory, secondCategory);
            }

            @Override
            public void onError(int code, String message) {
                if (viewSkeletonScreen != null) {
                    viewSkeletonScreen.hide();
                }
                // Code -1 switches to the no-network page on a white status bar and hides both the
                // detail and the empty page.
                if (code == -1) {

                    ImmersionBar.with(context).statusBarView(noNetViewBar)
                            .statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init();

                    rlShopDetail.setVisibility(View.GONE);
                    llShopEmpty.setVisibility(View.GONE);
                    llNoNet.setVisibility(View.VISIBLE);
                } else {
                    // Other errors keep the detail layout visible, switch to the white title bar,
                    // hide the brand parts and toast the callback's own message, which shadows the
                    // message field.
                    llNoNet.setVisibility(View.GONE);
                    llShopTitle.setVisibility(View.GONE);
                    llShopTitleWhite.setVisibility(View.VISIBLE);
                    llShopUp.setVisibility(View.GONE);
                    llBrandIntroduction.setVisibility(View.GONE);
                    showTs(message);
                }
            }
        });
    }

}
