/*
 * Shows a confirm screen for one unit of a good and submits it as an order. initData injects
 * routing extras and binds views, then loadData fetches the confirm detail; when goodType is 1 it
 * also calls loadDefaultAddress. Choices for address, invoice, payment type and contact permission
 * live in fields. Click listeners and onActivityResult update them, and commitOrder reads them
 * when it posts the order. After a successful post, commitOrder routes to an online or a
 * bank-transfer payment page.
 */
package com.renrevik.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.ConfirmGoodBean;
import com.renrevik.component.bean.ConfirmOrderBean;
import com.renrevik.component.bean.DefaultAddressBean;
import com.renrevik.component.bean.ReceivingAddressBean;
import com.renrevik.component.dialog.PayTypeDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.InvoiceRxBean;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

@Route(path = RouterActivityPath.PAGER_CONFIRM_ORDER)
public class ConfirmOrderActivity extends BaseActivity {

  /**
   * Request code for choosing from the address list; onActivityResult compares against it to apply
   * the returned address.
   */
  private static int GET_ORDER_ADDRESS = 2588;
  /**
   * Request code for adding an address; its result only triggers a fresh default-address load,
   * whatever extras come back.
   */
  private static int ADD_ORDER_ADDRESS = 2589;
  private View viewBar;
  private ImageView imgBack;
  private TextView tvTitleName;
  private ImageView imgRight;
  private TextView tvRight;
  private TextView tvOrderShopName;
  private RoundImageView imgOrder;
  private TextView tvOrderGoodsTitle;
  private TextView tvOrderGoodsPrice;
  private TextView tvOrderGoodsNum;
  private EditText etOrderRemark;
  private TextView tvOrderPhoneNumber;
  private ImageView imgShowPhoneDetail;
  private TextView tvOrderInvoice;
  private TextView tvOrderPrice;
  private TextView tvConfirmOrder;
  /**
   * Filled from the intent by injection; sent with both the detail and the order request, and
   * reported as the item in the submit event.
   */
  @Autowired
  String goodCode;
  private ConfirmGoodBean.ContentBean.MerchantInfoBean merchantInfoBean;
  private ConfirmGoodBean.ContentBean.GoodInfoBean goodInfoBean;
  /**
   * Copied from the loaded good info and 0 until then. Value 1 means the address block is loaded,
   * confirm is blocked without an addressId, and the address is sent with the order.
   */
  private int goodType;
  /**
   * Contact permission, toggled by the phone-detail icon and sent as allowContact.
   */
  private boolean isShow = false;
  /**
   * Set from the invoice page result; when true the order carries no invoice whatever invoiceId
   * holds.
   */
  private boolean isNoNeed = false;
  /**
   * "-1" marks no invoice chosen, which makes commitOrder send an empty invoiceId and
   * hasMakeInvoice false.
   */
  private String invoiceId = "-1";
  /**
   * 0 means online payment and any other value means bank transfer; commitOrder uses it for both
   * the request body and the payment route.
   */
  private int payType = 0;
  private LinearLayout llOrderAddress;
  private TextView tvTransactionMode;
  private LinearLayout llAddOrderAddress;
  private TextView tvOrderArea;
  private TextView tvOrderAddress;
  private TextView tvOrderReceivingName;
  private TextView tvOrderReceivingPhone;
  /**
   * Empty or null means no usable address. setOrderAddress sets it, and it is cleared whenever a
   * default-address load finds none or fails.
   */
  private String addressId;
  private String receiverProvinceId;
  private String receiverCityId;
  private String receiverDistrictId;
  private String receiverAddress;
  private String receiverName;
  private String receiverTelphone;
  /**
   * Handle of the invoice event subscription, removed in its own first callback or in onDestroy.
   */
  private Disposable subscribe;

  /**
   * Server total kept as text; stays "0" if the detail has no confirm info, and is reported as the
   * amount in the submit event.
   */
  private String totalPrice = "0";
  //广告使用字段
  @Autowired
  public boolean isAd;
  @Autowired
  public String planId;
  @Autowired
  public String promotionId;
  @Autowired
  public String renderId;
  @Autowired
  String sourceInfo;
  /**
   * Page identity used for analytics and for the sourceInfo JSON passed to pages opened from here;
   * set in initData.
   */
  private String pageId;
  private String pageName;

  @Override
  public int getLayoutId() {
    return R.layout.act_confirm_order;
  }

  /**
   * Registers a fresh random page instance id on every resume, together with pageId, pageName and
   * the caller's sourceInfo.
   */
  @Override
  protected void onResume() {
    //设置页面信息
    SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
    super.onResume();
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // Must run first so goodCode and the ad fields are set before loadData sends them; initView
    // must also precede any view use below.
    ARouter.getInstance().inject(this);
    pageId = PageFlag.订单确认页.getPageFlag();
    pageName = PageFlag.订单确认页.name();
    initView();
    tvTitleName.setText(getString(R.string.confirm_order));
    //沉浸式状态栏
    ImmersionBar.with(this).statusBarView(viewBar).statusBarDarkFont(true).barColor(R.color.white).init();
    // A single horizontally scrolling line with a scrolling movement method lets a long remark be
    // scrolled instead of wrapping.
    etOrderRemark.setHorizontallyScrolling(true);
    etOrderRemark.setMovementMethod(new ScrollingMovementMethod());
    loadData();

    initListener();

    //监听发票通知，清空已选发票
    RxSubscriptions.add(subscribe = RxBus.getDefault().toObservable(InvoiceRxBean.class).subscribe(new Consumer<InvoiceRxBean>() {
      @Override
      public void accept(InvoiceRxBean invoiceRxBean) throws Exception {
        tvOrderInvoice.setText("");
        invoiceId = "-1";
        RxSubscriptions.remove(subscribe);
      }
    }));
  }

  /**
   * Fetches the default address and switches between the filled address block and the add prompt.
   * An outcome without an address clears addressId, which blocks confirm for type 1 goods: empty
   * content, an unsuccessful response or a network error. A null parsed bean changes nothing.
   */
  private void loadDefaultAddress() {
    Map<String, Object> queryMap = new HashMap<>();
    HttpHelper.post(Constants.BASE_URL + "userAddress/getDefaultUserAddress", queryMap, tag, new HttpJsonCallback() {
      @Override
      public void onSuccess(JSONObject jsonObject) {
        DefaultAddressBean defaultAddressBean = new Gson().fromJson(jsonObject.toString(), DefaultAddressBean.class);
        if (defaultAddressBean != null) {
          if (defaultAddressBean.isIsSuccess()) {
            if (defaultAddressBean.getContent() != null) {
              //有地址
              ReceivingAddressBean.ContentDTO address = defaultAddressBean.getContent();
              llAddOrderAddress.setVisibility(View.GONE);
              llOrderAddress.setVisibility(View.VISIBLE);
              //设置地址
              setOrderAddress(address);
            } else {
              //无地址
              addressId = "";
              llAddOrderAddress.setVisibility(View.VISIBLE);
              llOrderAddress.setVisibility(View.GONE);
            }

          } else {
            addressId = "";
            llAddOrderAddress.setVisibility(View.VISIBLE);
            llOrderAddress.setVisibility(View.GONE);
          }
        }
      }

      @Override
      public void onError(int errCode, String errMsg) {
        addressId = "";
        llAddOrderAddress.setVisibility(View.VISIBLE);
        llOrderAddress.setVisibility(View.GONE);
        showTs(errMsg);
      }
    });
  }

  /**
   * Requests the confirm detail with quantity fixed at 1, behind a progress dialog that both
   * callbacks dismiss. Each response section (merchant, good, user, confirm info) is applied only
   * when present, so a missing section leaves its views unchanged.
   */
  private void loadData() {
    Map<String, Object> queryMap = new HashMap<>();
    queryMap.put("goodCode", goodCode);
    queryMap.put("goodQuantity", 1);
    showDialog();
    HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/getOrderConfirmDetail", queryMap, tag, new HttpJsonCallback() {
      @Override
      public void onSuccess(JSONObject jsonObject) {
        dissDialog();
        ConfirmGoodBean confirmGoodBean = new Gson().fromJson(jsonObject.toString(), ConfirmGoodBean.class);
        if (confirmGoodBean != null) {
          if (confirmGoodBean.isIsSuccess()) {
            if (confirmGoodBean.getContent() != null) {
              ConfirmGoodBean.ContentBean contentBean = confirmGoodBean.getContent();
              if (contentBean.getMerchantInfo() != null) {
                merchantInfoBean = contentBean.getMerchantInfo();
                tvOrderShopName.setText(merchantInfoBean.getMerchantName());
              }
              if (contentBean.getGoodInfo() != null) {
                goodInfoBean = contentBean.getGoodInfo();
                goodType = goodInfoBean.getGoodType();
                // Only type 1 needs a shipping address; other types hide both address blocks and
                // make no address request.
                if (goodType == 1) {
                  loadDefaultAddress();
                } else {
                  llOrderAddress.setVisibility(View.GONE);
                  llAddOrderAddress.setVisibility(View.GONE);
                }
                // Glide refuses to start a load for a destroyed activity, which can be the case
                // when the response arrives after the user has left.
                if (!Utils.isDestroy(context)) {
                  Glide.with(context).load(goodInfoBean.getGoodHeadImage()).apply(new RequestOptions().error(R.mipmap.icon_category_default).placeholder(R.mipmap.icon_category_default)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgOrder);
                }
                tvOrderGoodsTitle.setText(goodInfoBean.getGoodTitle());
                // Prices are the server's strings with a yen sign in front; for example, a
                // discount price of 99.00 shows as ¥99.00.
                tvOrderGoodsPrice.setText("¥" + goodInfoBean.getDiscountPrice());
              }

              if (contentBean.getUserInfo() != null) {
                tvOrderPhoneNumber.setText(contentBean.getUserInfo().getTelphone());
              }

              if (contentBean.getConfirmInfo() != null) {
                totalPrice = contentBean.getConfirmInfo().getTotalPrice();
                tvOrderPrice.setText("¥" + contentBean.getConfirmInfo().getTotalPrice());
                tvOrderGoodsNum.setText("×" + contentBean.getConfirmInfo().getGoodQuantity());
              }
            }
          } else {
            showTs(confirmGoodBean.getMsg());
          }
        }
      }

      @Override
      public void onError(int errCode, String errMsg) {
        dissDialog();
        showTs(errMsg);
      }
    });
  }

  /**
   * Wires the screen's clicks. The address, add-address and invoice pages are opened for a result,
   * and each receives this page's id and name as JSON sourceInfo.
   */
  private void initListener() {
    imgBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    llAddOrderAddress.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //添加收货地址
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setPageId(pageId);
        sourceInfo.setPageName(pageName);
        // Opens the address editor in add mode; its result is handled under ADD_ORDER_ADDRESS.
        ARouter.getInstance().build("/qddapp/add/receivingAddress").withBoolean("isAdd", true).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation(context, ADD_ORDER_ADDRESS);
      }
    });
    llOrderAddress.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //收货地址列表
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setPageId(pageId);
        sourceInfo.setPageName(pageName);
        // The current addressId and the needSel and from flags go to the address list, whose
        // result returns under GET_ORDER_ADDRESS.
        ARouter.getInstance().build("/qddapp/receivingAddress").withString("addressId", addressId).withBoolean("needSel", true).withInt("from", 1).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation(context, GET_ORDER_ADDRESS);
      }
    });

    tvTransactionMode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The dialog opens on the current payType; confirming stores the new type and relabels the
        // row, with 0 meaning online payment and anything else bank transfer.
        PayTypeDialog payTypeDialog = new PayTypeDialog(context, payType);
        payTypeDialog.setOnSelClickListener(new PayTypeDialog.OnSelClickListener() {
          @Override
          public void onSureClick(int type) {
            payType = type;
            if (type == 0) {
              tvTransactionMode.setText("在线支付");
            } else {
              tvTransactionMode.setText("银行转账");
            }
          }
        });
        payTypeDialog.show();
      }
    });

    imgShowPhoneDetail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Flips isShow and mirrors it in the icon's selected state, which the selector drawable
        // can use to show the choice.
        if (isShow) {
          //不允许
          isShow = false;
          imgShowPhoneDetail.setSelected(false);
        } else {
          isShow = true;
          imgShowPhoneDetail.setSelected(true);
        }
      }
    });

    tvOrderInvoice.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setPageId(pageId);
        sourceInfo.setPageName(pageName);
        // Code 1001 is never compared explicitly; onActivityResult treats every OK result that
        // matches neither address code as an invoice result.
        ARouter.getInstance().build("/qddapp/convertional/invoice").withBoolean("noNeed", isNoNeed).withString("invoiceId", invoiceId).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation(ConfirmOrderActivity.this, 1001);
      }
    });

    tvConfirmOrder.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The address check applies only to goodType 1; other goods go straight to submission.
        if (goodType == 1) {
          if (TextUtils.isEmpty(addressId)) {
            showTs("请先填写收货地址");
            return;
          }
        }
        commitOrder();
      }
    });
  }

  /**
   * Builds the createOrder body from the current selections and posts it behind the progress
   * dialog. On success it records a submit event, routes to the payment page chosen by payType,
   * and closes this screen.
   */
  private void commitOrder() {
    Map<String, Object> queryMap = new HashMap<>();
    queryMap.put("allowContact", isShow);
    queryMap.put("goodCode", goodCode);
    queryMap.put("goodQuantity", 1);
    // An invoice is sent only if the user neither opted out nor left the default. For example,
    // isNoNeed false with invoiceId "-1" still sends invoiceId "" and hasMakeInvoice false.
    if (isNoNeed || invoiceId.equals("-1")) {
      queryMap.put("invoiceId", "");
      queryMap.put("hasMakeInvoice", false);
    } else {
      queryMap.put("invoiceId", invoiceId);
      queryMap.put("hasMakeInvoice", true);
    }
    queryMap.put("orderRemark", etOrderRemark.getText().toString());
    // Online payment (payType 0) leaves payType out of the body; any bank-transfer choice is sent
    // as 3.
    if (payType != 0) {
      queryMap.put("payType", 3);
    }
    queryMap.put("userId", Utils.getUserId());
    // Receiver fields come from the last setOrderAddress call and are nested as one JSON object; a
    // JSONException only prints a trace, and the object built so far is still sent.
    if (goodType == 1) {
      //地址
      JSONObject object = new JSONObject();
      try {
        object.put("receiverProvinceId", receiverProvinceId);
        object.put("receiverCityId", receiverCityId);
        object.put("receiverDistrictId", receiverDistrictId);
        object.put("receiverAddress", receiverAddress);
        object.put("receiverName", receiverName);
        object.put("receiverTelphone", receiverTelphone);

      } catch (JSONException e) {
        e.printStackTrace();
      }
      queryMap.put("orderAddressInfo", object);
    }
    // Ad ids from the intent are attached only for orders launched from an ad.
    if (isAd) {
      //广告商品
      JSONObject object = new JSONObject();
      try {
        object.put("adPlanId", planId);
        object.put("adPromotionId", promotionId);
        object.put("adRenderId", renderId);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      queryMap.put("orderAdInfo", object);
    }
    showDialog();
    HttpHelper.post(Constants.BASE_URL + "order/QddOrderInfo/createOrder", queryMap, tag, new HttpJsonCallback() {
      @Override
      public void onSuccess(JSONObject jsonObject) {
        dissDialog();
        ConfirmOrderBean confirmOrderBean = new Gson().fromJson(jsonObject.toString(), ConfirmOrderBean.class);
        if (confirmOrderBean != null) {
          if (confirmOrderBean.isIsSuccess()) {
            //订单提交统计
            Map<String, String> map = new HashMap<>();
            map.put("userid", Utils.getUserId());
            map.put("orderid", confirmOrderBean.getContent() != null ? confirmOrderBean.getContent().getOrderId() : "");
            map.put("item", goodCode);
            map.put("amount", totalPrice);
            MobclickAgent.onEvent(context, "__submit_payment", map);

            if (confirmOrderBean.getContent() != null) {
              //成功
              SourceInfo sourceInfo = new SourceInfo();
              sourceInfo.setPageId(pageId);
              sourceInfo.setPageName(pageName);
              // Online payment receives both orderCode and orderId, while the bank-transfer page
              // receives only orderId.
              if (payType == 0) {
                ARouter.getInstance().build("/qddapp/convertional/pay").withString("orderCode", confirmOrderBean.getContent().getOrderCode()).withString("orderId", confirmOrderBean.getContent().getOrderId()).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
              } else {
                ARouter.getInstance().build("/qddapp/convertional/pay/bank").withString("orderId", confirmOrderBean.getContent().getOrderId()).withString("sourceInfo", new Gson().toJson(sourceInfo)).navigation();
              }
              // The screen closes only after navigation, so a success response without content
              // leaves it open with no message.
              finish();
            }
          } else {
            showTs(confirmOrderBean.getMsg());
          }
        }
      }

      @Override
      public void onError(int errCode, String errMsg) {
        dissDialog();
        showTs(errMsg);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results are ignored for every request code.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == GET_ORDER_ADDRESS) {
        // A missing intent or an isDelSel flag means the selected address may no longer exist, so
        // the default address is fetched again.
        if (data == null) {
          loadDefaultAddress();
        } else if (data.getBooleanExtra("isDelSel", false)) {
          //删除默认收货地址
          loadDefaultAddress();
        } else {
          ReceivingAddressBean.ContentDTO address = (ReceivingAddressBean.ContentDTO) data.getSerializableExtra("addressBean");
          if (address != null) {
            // An empty addressId means the add prompt is showing, so the blocks are swapped before
            // the address is filled in.
            if (TextUtils.isEmpty(addressId)) {
              llOrderAddress.setVisibility(View.VISIBLE);
              llAddOrderAddress.setVisibility(View.GONE);
            }
            //设置地址
            setOrderAddress(address);
          }
        }
      } else if (requestCode == ADD_ORDER_ADDRESS) {
        loadDefaultAddress();
      } else {
        // Every other request code is treated as the invoice page's result.
        if (data == null) {
          return;
        }
        //发票
        isNoNeed = data.getBooleanExtra("noNeed", false);
        invoiceId = data.getStringExtra("invoiceId");
        if (isNoNeed) {
          tvOrderInvoice.setText("不需要发票");
        } else {
          tvOrderInvoice.setText(data.getStringExtra("invoiceName"));
        }
      }
    }
  }

  /**
   * Copies the address into the receiver fields that commitOrder sends, then fills the address
   * views. The area line joins non-empty province, city and district names with spaces. For
   * example, Guangdong, Shenzhen and an empty district give "Guangdong Shenzhen", while an empty
   * province with a city gives a leading space.
   */
  private void setOrderAddress(ReceivingAddressBean.ContentDTO address) {
    addressId = address.getId();
    receiverProvinceId = address.getProvinceCode();
    receiverCityId = address.getCityCode();
    receiverDistrictId = address.getAreaCode();
    receiverAddress = address.getAddress();
    receiverName = address.getName();
    receiverTelphone = address.getTelephone();
    StringBuilder stringBuilder = new StringBuilder();
    if (!TextUtils.isEmpty(address.getProvinceName())) {
      stringBuilder.append(address.getProvinceName());
    }
    if (!TextUtils.isEmpty(address.getCityName())) {
      stringBuilder.append(" ").append(address.getCityName());
    }
    if (!TextUtils.isEmpty(address.getAreaName())) {
      stringBuilder.append(" ").append(address.getAreaName());
    }
    tvOrderArea.setText(stringBuilder.toString());
    tvOrderAddress.setText(receiverAddress);
    tvOrderReceivingName.setText(receiverName);
    // The displayed phone goes through Utils.telEncryption, while receiverTelphone keeps the value
    // that is sent.
    tvOrderReceivingPhone.setText(Utils.telEncryption(receiverTelphone));
  }

  private void initView() {
    viewBar = findViewById(R.id.view_bar);
    imgBack = (ImageView) findViewById(R.id.img_back);
    tvTitleName = (TextView) findViewById(R.id.tv_title_name);
    imgRight = (ImageView) findViewById(R.id.img_right);
    tvRight = (TextView) findViewById(R.id.tv_right);
    tvOrderShopName = (TextView) findViewById(R.id.tv_order_shop_name);
    imgOrder = (RoundImageView) findViewById(R.id.img_order);
    tvOrderGoodsTitle = (TextView) findViewById(R.id.tv_order_goods_title);
    tvOrderGoodsPrice = (TextView) findViewById(R.id.tv_order_goods_price);
    tvOrderGoodsNum = (TextView) findViewById(R.id.tv_order_goods_num);
    etOrderRemark = (EditText) findViewById(R.id.et_order_remark);
    tvOrderPhoneNumber = (TextView) findViewById(R.id.tv_order_phone_number);
    imgShowPhoneDetail = (ImageView) findViewById(R.id.img_show_phone_detail);
    tvOrderInvoice = (TextView) findViewById(R.id.tv_order_invoice);
    tvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
    tvConfirmOrder = (TextView) findViewById(R.id.tv_confirm_order);
    imgOrder.setRadius(4);

    llOrderAddress = (LinearLayout) findViewById(R.id.ll_order_address);
    tvTransactionMode = (TextView) findViewById(R.id.tv_transaction_mode);
    llAddOrderAddress = (LinearLayout) findViewById(R.id.ll_add_order_address);
    tvOrderArea = (TextView) findViewById(R.id.tv_order_area);
    tvOrderAddress = (TextView) findViewById(R.id.tv_order_address);
    tvOrderReceivingName = (TextView) findViewById(R.id.tv_order_receiving_name);
    tvOrderReceivingPhone = (TextView) findViewById(R.id.tv_order_receiving_phone);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  /**
   * Passes the invoice subscription to RxSubscriptions for removal; subscribe is null only if
   * initData never set it.
   */
  @Override
  protected void onDestroy() {
    if (subscribe != null) {
      RxSubscriptions.remove(subscribe);
    }
    super.onDestroy();
  }

  /**
   * This screen works without a presenter.
   */
  @Override
  public Object newP() {
    return null;
  }
}
