/*
 * Runs the order payment screen. On start it loads the order's name, code, price, remaining pay
 * time and payment methods from payPageInfo, and preselects the first method. The pay button
 * dispatches on payType: "1" fetches an Alipay order string and runs PayTask on a worker thread,
 * which hands its result to mHandler; "2" starts WxPayBuilder and sets isOpenWx so a server order
 * query runs later. Each path ends by routing to a success or result page and finishing.
 * tvSurePay's clickable flag acts as the shared guard against repeat taps, and isPause with
 * showStr delays a cancel message until the screen is visible again.
 */
package com.renrevik.component.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.component.R;
import com.renrevik.component.adapter.PaymentAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.AliOrderBean;
import com.renrevik.component.bean.PayResult;
import com.renrevik.component.bean.PaySelBean;
import com.renrevik.component.bean.WxResultBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.jpush.ExampleUtil;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.GridItemDecoration;
import com.renrevik.component.wxapi.PayCallback;
import com.renrevik.component.wxapi.WxPayBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

@Route(path = RouterActivityPath.PAGER_PAY_SEL)
public class PaySelActivity extends BaseActivity{
    private View viewBar;
    private ImageView imgBack;
    private TextView tvTitleName;
    private ImageView imgRight;
    private TextView tvRight;
    private TextView tvOrderPrice;
    private TextView tvOrderNumber;
    private TextView tvOrderName;
    private TextView tvOrderPayTime;
    private TextView tvSurePay;
    private RecyclerView rvPayment;

    /**
     * orderCode is used only by the toConfirm and loadQuery requests and the result page; orderId
     * and orderSource go with every request and navigation.
     */
    @Autowired(name = "orderCode")
    String orderCode;

    @Autowired(name = "orderId")
    String orderId;

    /**
     * Raw source-tracking string handed unchanged to SensorsDataPrivate.setPageInfo on every
     * resume.
     */
    @Autowired(name = "sourceInfo")
    String sourceInfo;

    @Autowired(name = "orderSource")
    String orderSource;

    private String pageId;

    private String pageName;
    private CountDownTimer mCountDownTimer;
    private SimpleDateFormat simpleDateFormat;//格式化时间
    private PaySelBean.ContentDTO contentDTO;
    /**
     * Amount string from payPageInfo, forwarded to the result page; it stays null if that request
     * never succeeded.
     */
    private String price;
    private Date date;
    /**
     * An empty app id makes wxPay refuse with a message instead of starting payment.
     */
    private String mWxAppID;

    private int i = 9;
    private int temp = 0;

    /**
     * Order name sent as the payment description; it is empty until payPageInfo succeeds.
     */
    private String description = "";
    /**
     * Code of the selected method: "1" takes the Alipay path, "2" the WeChat path, and it is also
     * appended to the pay and query URLs; while null the pay button does nothing.
     */
    private String payType;

    private PaymentAdapter paymentAdapter;

    /**
     * True from builder.pay until a WeChat callback fires, and onResume runs loadQuery while it is
     * set.
     */
    private boolean isOpenWx = false;
    private String payName;

    /**
     * Same list instance handed to the adapter, so selection flags set here are what the rows
     * show.
     */
    private List<PaySelBean.ContentDTO.PaymentDTO> mData = new ArrayList<>();
    /**
     * Message code that lets mHandler recognise the Alipay result posted from the pay thread.
     */
    private static final int SDK_PAY_FLAG = 458;

    /**
     * isPause tracks whether the screen is paused; showStr holds a cancel message to be shown in
     * onRestart.
     */
    private boolean isPause = false;
    private String showStr;


    @Override
    public void initData(Bundle savedInstanceState) {
        // Injection must come first because loadData reads orderId and orderSource straight away.
        ARouter.getInstance().inject(this);
        pageId = PageFlag.支付选择页.getPageFlag();
        pageName = PageFlag.支付选择页.name();
        mWxAppID = ExampleUtil.getWxAppId(this);

        // Views must be bound before ImmersionBar, setText and the RecyclerView setup use these
        // fields.
        initView();
        ImmersionBar.with(this)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();
        tvTitleName.setText(getString(R.string.order_pay));

        paymentAdapter = new PaymentAdapter(this,mData);
        // Keeps exactly one method selected. With three items and pos 1, items 0 and 2 are
        // cleared, item 1 is set, and payType and payName take item 1's values.
        paymentAdapter.setItemListener(new PaymentAdapter.ItemListener() {
            @Override
            public void childClick(int pos) {
                for (int i = 0; i < mData.size(); i++) {
                    if (i == pos){
                        mData.get(i).setSelected(true);
                    }else {
                        mData.get(i).setSelected(false);
                    }
                }
                paymentAdapter.setData(mData);
                payType = mData.get(pos).getPayCode();
                payName = mData.get(pos).getPayName();
            }
        });
        rvPayment.setLayoutManager(new LinearLayoutManager(PaySelActivity.this,LinearLayoutManager.VERTICAL,false));
        rvPayment.setHasFixedSize(true);
        GridItemDecoration mItemDecoration = new GridItemDecoration(context, LinearLayoutManager.VERTICAL);
        mItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        // Adds the divider only if none exists, so the list never gets two dividers.
        if (rvPayment.getItemDecorationCount() == 0) {
            rvPayment.addItemDecoration(mItemDecoration);
        }
        rvPayment.setAdapter(paymentAdapter);
        // The request starts before the listeners are set, and a pay tap before it answers finds
        // payType null and does nothing.
        loadData();
        initListener();
    }

    /**
     * 支付接口
     */
    private void loadData() {
        Map<String,String> params = new HashMap<>();
        params.put("orderId",orderId);
        params.put("orderSource",orderSource);
        showDialog();
        HttpHelper.post(Constants.BASE_URL+"pay/QddPayInfo/payPageInfo", params, tag,new HttpJsonCallback(){

            @Override
            public void onSuccess(JSONObject json) {
                dissDialog();
                // A null result or isSuccess false leaves the screen unchanged; only isSuccess
                // false shows the server message.
                PaySelBean bean = new Gson().fromJson(json.toString(), PaySelBean.class);
                if (bean != null){
                    if (bean.isIsSuccess()){
                        if (bean.getContent() != null) {
                            contentDTO = bean.getContent();
                            description = contentDTO.getOrderName();
                            tvOrderName.setText(contentDTO.getOrderName());
                            tvOrderNumber.setText(contentDTO.getOrderCode());
                            tvOrderPrice.setText("¥"+contentDTO.getAmount());
                            price = contentDTO.getAmount();
                            // countDown is in seconds: 900 becomes 900000 ms, which ticks once per
                            // second for 15 minutes.
                            setTime(contentDTO.getCountDown() * 1000L,1000L,tvOrderPayTime);
                            if (bean.getContent().getPayment() != null && bean.getContent().getPayment().size() > 0){
                                // The flag is set on the response item before it is copied into
                                // mData, so the first row appears selected and payType matches it
                                // without a tap.
                                bean.getContent().getPayment().get(0).setSelected(true);
                                payType = bean.getContent().getPayment().get(0).getPayCode();
                                payName = bean.getContent().getPayment().get(0).getPayName();
                            }
                            // Clearing first makes a reload replace the list rather than append to
                            // it.
                            mData.clear();
                            if (bean.getContent().getPayment() != null) {
                                mData.addAll(bean.getContent().getPayment());
                            }
                            paymentAdapter.setData(mData);
                        }
                    }else {
                        showTs(bean.getMsg());
                    }
                }


            }

            @Override
            public void onError(int code, String message) {
                // Closes the loading dialog and shows the error text; the screen stays open.
                dissDialog();
                showTs(message);
            }
        });
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSurePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other payType value, including null, is ignored.
                if ("1".equals(payType)){
                    loadAliPay();
                }else if ("2".equals(payType)){
                    wxPay();
                }
            }
        });
    }

    /**
     * Starts a countdown that writes HH:MM:SS into textView. The latest timer is kept in
     * mCountDownTimer so onDestroy can cancel it.
     */
    public void setTime(long altogetherTime, long spacingTime, final TextView textView) {
        //倒计时
        mCountDownTimer = new CountDownTimer(altogetherTime,spacingTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                
                // Splits the remaining time with integer division. For 3725000 ms: hour 1,
                // remainder 125000, minute 2, remainder 5000, second 5, giving "01:02:05"; the
                // milliseconds are dropped.
                long hour = millisUntilFinished / (60 * 60 * 1000);

                long minute = (millisUntilFinished-hour*60*60*1000) / (60 * 1000);
                long second = (millisUntilFinished-hour*60*60*1000 - minute * 60 * 1000) / 1000;

                StringBuilder sb = new StringBuilder();
                sb.append(hour);//时
                String hour_ = sb.toString();

                sb.setLength(0); //清空数据
                sb.append(minute);//分
                String min_ = sb.toString();

                sb.setLength(0);
                sb.append(second);//秒
                String sec_ = sb.toString();

                // Only single digits get a leading zero, so 100 or more hours print in full.
                if (hour < 10){
                    sb.setLength(0);
                    sb.append("0").append(hour);//个位数前加"0"
                    hour_ = sb.toString();
                }

                if (minute < 10){
                    sb.setLength(0);
                    sb.append("0").append(minute);//个位数前加"0"
                    min_ = sb.toString();
                }

                if (second < 10){
                    sb.setLength(0);
                    sb.append("0").append(second);//个位数前加"0"
                    sec_ = sb.toString();
                }

                sb.setLength(0);
                sb.append(hour_).append(":").append(min_).append(":").append(sec_);

                textView.setText(sb.toString());

            }

            @Override
            public void onFinish() {
                // Shows zeros at the end; the pay button stays usable.
                textView.setText("00:00:00");
            }
        }.start();
    }

    /**
     * 支付宝支付
     */
    private void loadAliPay() {
        // Blocks repeat taps. The button is enabled again on failure, on error, when mHandler gets
        // the result, or on the next onResume.
        tvSurePay.setClickable(false);
        Map<String,String> params = new HashMap<>();

        params.put("description", description);
        params.put("orderId", orderId);
        params.put("orderSource", orderSource);

        showDialog();
        // payType is "1" here, so the order string comes from payment/app/1.
        HttpHelper.post(Constants.BASE_URL+ "payment/app/"+payType, params, tag,new HttpJsonCallback(){

            @Override
            public void onSuccess(JSONObject json) {
                dissDialog();
                AliOrderBean bean = new Gson().fromJson(json.toString(), AliOrderBean.class);
                if (bean != null){
                    if (bean.isIsSuccess()){
                        if (bean.getContent() != null){
                            // The server-built order string goes straight to the Alipay SDK.
                            aliPay(bean.getContent().getOrderInfo());
                        }
                    }else {
                        tvSurePay.setClickable(true);
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                dissDialog();
                showTs(message);
                tvSurePay.setClickable(true);
            }
        });

    }

    /**
     * payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread, and the
     * result map returns through mHandler to be handled on the main looper.
     */
    private void aliPay(String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                if (TextUtils.isEmpty(orderInfo)){
                    return;
                }
                PayTask alipay = new PayTask(PaySelActivity.this);
                // true asks the SDK to show its own loading indicator while payment runs.
                Map<String, String> result = alipay.payV2(orderInfo,true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    private void wxPay() {
        // Returns before the button is disabled, so it stays clickable.
        if (TextUtils.isEmpty(mWxAppID)) {
            showTs(context.getString(R.string.pay_wx_not_enable));
            return;
        }
        tvSurePay.setClickable(false);
        WxPayBuilder builder = new WxPayBuilder(context, mWxAppID);
        builder.setOrderParams(description, orderId,orderSource);
        // Success and failure both run loadQuery so the server's trade state decides the next
        // page; cancel only resets state and the user stays here.
        builder.setPayCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                tvSurePay.setClickable(true);
                isOpenWx = false;
                loadQuery();
            }

            @Override
            public void onFailed() {
                tvSurePay.setClickable(true);
                isOpenWx = false;
                loadQuery();
            }

            @Override
            public void onCancel() {
                tvSurePay.setClickable(true);
                isOpenWx = false;
            }
        });
        builder.pay(payType);
        // Setting the flag after pay means the onResume that follows the return from WeChat runs
        // loadQuery.
        isOpenWx = true;
    }

    private void initView() {
        viewBar = findViewById( R.id.view_bar);
        imgBack = (ImageView)findViewById( R.id.img_back);
        tvTitleName = (TextView)findViewById( R.id.tv_title_name);
        imgRight = (ImageView)findViewById( R.id.img_right);
        tvRight = (TextView)findViewById( R.id.tv_right);
        tvOrderPrice = (TextView)findViewById( R.id.tv_order_price);
        tvOrderNumber = (TextView)findViewById( R.id.tv_order_number);
        tvOrderName = (TextView)findViewById( R.id.tv_order_name);
        tvOrderPayTime = (TextView)findViewById( R.id.tv_order_pay_time);
        tvSurePay = (TextView)findViewById( R.id.tv_sure_pay);
        rvPayment = (RecyclerView)findViewById( R.id.rv_payment);
    }

    /**
     * Sent after an Alipay 9000 result. It runs without a dialog, and failures are only logged
     * because the screen is already moving to the success page.
     */
    private void toConfirm(){
        Map<String,String> params = new HashMap<>();

        params.put("orderCode", orderCode);
        HttpHelper.post(Constants.BASE_URL+ "pay/QddPayInfo/toConfirm", params, tag,new HttpJsonCallback(){

            @Override
            public void onSuccess(JSONObject json) {
                if (!json.optBoolean("isSuccess")){
                    showLog(json.optString("msg"));
                }

            }

            @Override
            public void onError(int code, String message) {
                showLog(message);
            }
        });
    }

    /**
     * 微信调用查询接口
     */
    private void loadQuery(){
        // Asks the server for the order's trade state. A successful reply always finishes this
        // screen: "SUCCESS" routes to the success page, and any other state routes to the result
        // page with price and type 1. A failed reply shows a message and stays.
        Map<String,String> params = new HashMap<>();

        params.put("orderCode", orderCode);
        showDialog();
        HttpHelper.post(Constants.BASE_URL+ "payment/queryOrder/"+payType, params, tag,new HttpJsonCallback(){

            @Override
            public void onSuccess(JSONObject json) {
                dissDialog();
                WxResultBean bean = new Gson().fromJson(json.toString(), WxResultBean.class);
                if (bean != null){
                    if (bean.isIsSuccess()){
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        // The WxResultBean content holds the trade state; when content is null the
                        // code takes the result-page branch.
                        if (bean.getContent() != null && bean.getContent().getTrade_state().equals("SUCCESS")){
                            ARouter.getInstance()
                                    .build("/qddapp/convertional/pay/result/success")
                                    .withString("orderId", orderId)
                                    .withString("orderSource", orderSource)
                                    .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                    .navigation();
                        }else {
                            ARouter.getInstance()
                                    .build("/qddapp/convertional/pay/result")
                                    .withString("orderId", orderId)
                                    .withString("orderCode",orderCode)
                                    .withString("price",price)
                                    .withString("orderSource", orderSource)
                                    .withInt("type",1)
                                    .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                    .navigation();
                        }
                        finish();
                    }else {
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                dissDialog();
                showTs(message);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                tvSurePay.setClickable(true);
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // The return value is discarded; only resultStatus decides the branch.
                payResult.getResult();

                String resultStatus = payResult.getResultStatus();
                // The code treats 9000 as paid: it notifies the server, opens the success page and
                // finishes.
                if (TextUtils.equals(resultStatus, "9000")) {
                    toConfirm();

                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouter.getInstance()
                            .build("/qddapp/convertional/pay/result/success")
                            .withString("orderId", orderId)
                            .withString("orderSource", orderSource)
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                    finish();
                }else if (TextUtils.equals(resultStatus, "6002")){
                    // 6002 shows a network-error message and leaves the user here to retry.
                    showTs("网络连接错误");
                } else {

                    // On 6001 (cancel) a visible, unpaused screen shows the message at once;
                    // otherwise it is kept in showStr for onRestart. In both cases the screen
                    // stays open.
                    if (TextUtils.equals(resultStatus, "6001")){
                        if (Utils.isForeground(context,PaySelActivity.this.getComponentName().getClassName()) && !isPause){
                            showTs("支付取消");

                        }else {
                            showLog("支付取消");
                            showStr = "支付取消";
                        }
                        return;
                    }
                    // Any other status goes to the result page with the order details and type 1.
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    ARouter.getInstance()
                            .build("/qddapp/convertional/pay/result")
                            .withString("orderId", orderId)
                            .withString("orderCode",orderCode)
                            .withString("price",price)
                            .withString("orderSource", orderSource)
                            .withInt("type",1)
                            .withString("sourceInfo", new Gson().toJson(sourceInfo))
                            .navigation();
                    finish();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        // Each resume reports a fresh UUID with this page's id, name and incoming source info.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(),pageId,pageName,sourceInfo);
        // Clears any tap block left by an unfinished attempt.
        tvSurePay.setClickable(true);
        // If a WeChat callback has already cleared the flag, no query runs here.
        if (isOpenWx){
            loadQuery();
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isPause = false;
        // Shows a cancel message stored while the screen was hidden, then empties it so it appears
        // once.
        if (!TextUtils.isEmpty(showStr)){
            showTs(showStr);
            showStr = "";
        }
    }

    @Override
    protected void onPause() {
        // Marks the screen hidden so a 6001 result is delayed rather than shown over another app.
        isPause = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so the timer no longer writes to views after destroy.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Cancels pending requests registered under the "wxpay" tag.
        HttpHelper.cancelRequest("wxpay");
        super.onDestroy();
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Supplies act_pay_sel as this screen's layout resource.
     */
    @Override
    public int getLayoutId() {
        return R.layout.act_pay_sel;
    }
}
