/*
 * Hosts a one-to-one chat screen: it reads the conversation id, shop name and other extras from
 * the launching Intent, sizes a custom title bar, and embeds an EaseChatFragment that draws the
 * messages. Before adding the fragment, initData may send a product-card message. It then starts
 * two server requests: one fills the fragment's quick-question list, and one fetches merchant info
 * whose fields later control the title-bar icons and their navigation targets. Taps on the title
 * bar and on special message bubbles log tracking points, then open a dialer, another route, or
 * resend a message. Leaving through back posts a sticky ChatList event on RxBus.
 */
package com.renrevik.component.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.GoodsTxtBean;
import com.hyphenate.easeui.modules.chat.EaseChatFragment;
import com.hyphenate.easeui.modules.chat.interfaces.OnChatLayoutListener;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.ChatList;
import com.renrevik.component.bean.DicListBean;
import com.renrevik.component.bean.SendChatShopBean;
import com.renrevik.component.dialog.CommonDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.jpush.ExampleUtil;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.IntegralHelper;
import com.renrevik.component.utils.PhoneUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.wxapi.WxChatBuilder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * Registered with ARouter under RouterActivityPath.PAGER_CHAT, so other screens open it by path;
 * all inputs arrive as Intent extras.
 */
@Route(path = RouterActivityPath.PAGER_CHAT)
public class ChatActivity extends BaseActivity {

    /**
     * Merchant code returned by the merchant-info request. It is used only as the merchantCode
     * extra for imgRight navigation, separate from merchantCode, which comes from the Intent.
     */
    private String chatMerchantCode;
    private ImageView imgBack;
    private TextView tvTitleName;
    private RelativeLayout rlTitleAll;
    private ImageView imgRight;
    private TextView tvRight;
    private EaseChatFragment chatFragment;
    private RelativeLayout container;
    private String shopName;
    /**
     * IM id of the other party, read from the "conversationId" extra. It is the recipient of the
     * product card, is compared with stored customer ids, and is sent to the server as
     * merchantEaseId and easeMobId.
     */
    private String conversationId;
    /**
     * Holds the Intent's extras; extra keys are added to it before it becomes the fragment's
     * arguments.
     */
    private Bundle bundle;
    /**
     * Filled from the merchant-info response. 0 selects the shop routes in the imgRight handler;
     * any other value selects the personal routes.
     */
    private int merchantType;
    /**
     * activityType, hasDecorateCombo and hasSubsidyLabel come from the same response and together
     * pick which page imgRight opens.
     */
    private String activityType;
    private String hasDecorateCombo;
    private boolean hasSubsidyLabel;
    /**
     * Starts as the "merchantCode" Intent extra. A non-empty code from a phone-page callback
     * replaces it, and it is passed to IntegralHelper when dialing.
     */
    private String merchantCode;
    private String goodCode;
    private String sourceInfo;
    /**
     * Both flags are set in initData and reach the fragment only through the argument bundle.
     */
    private boolean isChangeBg = false;
    private boolean isAddPic = false;
    private TextView tvCustomerVip;
    private ImageView imgRightTwo;
    /**
     * Value of the "from" extra, default 0. A value of 1 together with a non-null goods extra
     * triggers the product-card message.
     */
    private int from = 0;
    private GoodsTxtBean mGoodsTxtBean;
    private ExtraBean extraBean;
    /**
     * Tracking page identity, set at the start of initData and reused by every tracking call and
     * every SourceInfo this screen builds.
     */
    private String pageId;
    private String pageName;

    /**
     * Set from the merchant-info response. When true, imgRight is hidden and the phone icon shows
     * a confirm dialog with a fixed number instead of the secret-phone page.
     */
    private boolean isQddCustomer;
    /**
     * Value of the "isSendWelcome" extra, sent to the server by loadDayFirstData. It is forced to
     * 0 when a product card is sent.
     */
    private int isSendWelcome;

    @Override
    protected void onResume() {
        // A fresh random UUID is generated on every resume, so each return to the foreground is
        // recorded as a new page view with the same page id, name and source info.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        // Keeps the keyboard hidden on entry. onBackPressed compares the window's softInputMode
        // against this same constant.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return R.layout.em_act_chat_new;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Stored preference flag. Combined with the customer-id match below, it decides whether
        // the VIP label is shown.
        boolean b = SpUtils.getBoolean("haveValidPackage", false);
        pageId = PageFlag.在线咨询页.getPageFlag();
        pageName = PageFlag.在线咨询页.name();
        // Must run first, because every view field used below is assigned inside initView.
        initView();
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).navigationBarColor(R.color.white).init();
        // The title bar becomes 44dp tall plus the status-bar height, with top padding equal to
        // the status bar, so its content sits below the transparent status bar. For example, if
        // 44dp maps to 132px and the status bar is 72px, the height is 204px and the top padding
        // is 72px.
        ViewGroup.LayoutParams layoutParams = rlTitleAll.getLayoutParams();
        ((RelativeLayout.LayoutParams) layoutParams).height = DisplayUtil.dip2px(context, 44) + DisplayUtil.getStatusBarHeight(context);
        rlTitleAll.setPadding(0, DisplayUtil.getStatusBarHeight(context), 0, 0);

        conversationId = getIntent().getExtras().getString("conversationId");

        // 是客服且有会员则显示vip客服
        if (conversationId.equals(SpUtils.getString("customerEaseImId")) && b) {
            isChangeBg = true;
            tvCustomerVip.setVisibility(View.VISIBLE);
            rlTitleAll.setBackgroundColor(getResources().getColor(R.color.white));
            rlTitleAll.getBackground().setAlpha(0);
        }

        //操盘手添加名片
        if (conversationId.equals(SpUtils.getString("customerYqEaseImId"))) {
            isAddPic = true;
        }

        shopName = getIntent().getExtras().getString("shopName");
        tvTitleName.setText(shopName);
        imgRightTwo.setImageResource(R.mipmap.icon_chat_phone);
        imgRightTwo.setVisibility(View.VISIBLE);
        // These extras are read with getStringExtra, so a missing key leaves the field null.
        merchantCode = getIntent().getStringExtra("merchantCode");
        goodCode = getIntent().getStringExtra("goodCode");
        sourceInfo = getIntent().getStringExtra("sourceInfo");
        from = getIntent().getIntExtra("from", 0);
        mGoodsTxtBean = (GoodsTxtBean) getIntent().getSerializableExtra("goods");
        extraBean = (ExtraBean) getIntent().getSerializableExtra("extra");
        isSendWelcome = getIntent().getIntExtra("isSendWelcome", 0);

        if (from == 1 && mGoodsTxtBean != null) {
            isSendWelcome = 0;
            EMMessage message = EMMessage.createTxtSendMessage("[商品详情]", conversationId);
            if (mGoodsTxtBean != null) {
                message.setAttribute("goodTitle", mGoodsTxtBean.getGoodTitle());
                message.setAttribute("goodHeadImage", mGoodsTxtBean.getGoodHeadImage());
                message.setAttribute("discountPrice", mGoodsTxtBean.getDiscountPrice());
                message.setAttribute("EMCommunicateZidingyi", mGoodsTxtBean.getEMCommunicateZidingyi());//消息类型
                message.setAttribute("goodCode", mGoodsTxtBean.getGoodCode());
                message.setAttribute("FromNickName", extraBean.getFromNickName());
                message.setAttribute("FromHeadUrl", extraBean.getFromHeadUrl());
                // Sender and receiver IM ids are trimmed and lower-cased before sending, so " AbC
                // " becomes "abc".
                message.setAttribute("FromHXId", extraBean.getFromHXId().trim().toLowerCase());
                message.setAttribute("ToNickName", extraBean.getToNickName());
                message.setAttribute("ToHeadUrl", extraBean.getToHeadUrl());
                message.setAttribute("ToHXId", extraBean.getToHXId().trim().toLowerCase());
                message.setAttribute("phone", mGoodsTxtBean.getPhone());
                message.setAttribute("cityCode", Utils.getLookCityId());
            }
            // Sent through the Hyphenate chat manager with no status callback, so the result of
            // this send is not observed here.
            EMClient.getInstance().chatManager().sendMessage(message);
        }

        // Both requests are asynchronous. Their success callbacks use chatFragment, which is
        // assigned a few lines below in this same method.
        getQuickQuestion();
        loadDayFirstData();

        chatFragment = new EaseChatFragment();
        chatFragment.setClickListener(new EaseChatFragment.ClickListener() {
            @Override
            public void consultingFeeClick(final int demandType, final String demandContent, String merchantCode, String merchantCodeGoodCode) {
                try {
                    PointDao.getInstance(context).addPointClickCodePos("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                            demandType + "", merchantCode, merchantCodeGoodCode, pageId, pageName, ClickFlag.确认咨询点击.getPageFlag(), ClickFlag.确认咨询点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                loadConsultingFeeNotify(demandType, conversationId, shopName);
            }

        });
        chatFragment.setOnChatLayoutListener(new OnChatLayoutListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                // The bubble type is checked in both the receive-side and send-side attributes,
                // each defaulting to "0", so type "8" matches whichever side set it.
                if (message.getStringAttribute("EMCommunicateZidingyiReceive", "0").equals("8") || message.getStringAttribute("EMCommunicateZidingyi", "0").equals("8")) {
                    // 电话隐号
                    final String senderId = message.getStringAttribute("FromNickName", "");
                    PhoneUtils.CallSecretPhonePage(context, conversationId, senderId, tag, pageId, pageName, "1");
                    // The callback is registered after the phone page is opened. When it fires,
                    // only non-empty codes overwrite businessCode and merchantCode, so CallPhone
                    // reports the newest known values.
                    PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                        @Override
                        public void click(String secretPhone, String mBusinessCode, String mMerchantCode) {
                            if(!TextUtils.isEmpty(mBusinessCode)) {
                                businessCode = mBusinessCode;
                            }
                            if(!TextUtils.isEmpty(mMerchantCode)) {
                                merchantCode = mMerchantCode;
                            }
                            CallPhone(secretPhone);
                        }
                    });
                } else if (message.getStringAttribute("EMCommunicateZidingyiReceive", "0").equals("9") || message.getStringAttribute("EMCommunicateZidingyi", "0").equals("9")) {
                    try {
                        PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                                "", pageId, pageName,
                                ClickFlag.企多多平台客服点击.getPageFlag(), ClickFlag.企多多平台客服点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String qddCorpId = SpUtils.getString(Constants.QDD_CORP_ID);
                    String officialUrl = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                    // A WxChatBuilder is constructed with the app id only when both stored values
                    // are non-empty; otherwise nothing happens after the log.
                    if (!TextUtils.isEmpty(qddCorpId) && !TextUtils.isEmpty(officialUrl)) {
                        new WxChatBuilder(ExampleUtil.getWxAppId(context), qddCorpId, officialUrl);
                    }
                }
                // Returns false in every branch.
                return false;
            }

            @Override
            public void onChatError(int code, String errorMsg) {
            }

            @Override
            public void onChatExtendMenuItemClick(View view, int itemId) {
            }

            @Override
            public boolean onListItemClick(EMMessage message, int position) {
                // A message carrying attachInfo is treated as a link and routed through
                // ARouterUtils with this page as the source. Any other tapped message is sent
                // again.
                String attachInfo = message.getStringAttribute("attachInfo", "");
                if (!TextUtils.isEmpty(attachInfo)) {
                    SourceInfo mSourceInfo = new SourceInfo();
                    mSourceInfo.setPageId(pageId);
                    mSourceInfo.setPageName(pageName);
                    ARouterUtils.linkARouter(context, attachInfo, tag, new Gson().toJson(mSourceInfo), "");
                } else {
                    // On a successful resend, the list scrolls to the newest message if the list
                    // layout exists; errors are ignored.
                    message.setMessageStatusCallback(new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            if (chatFragment.chatLayout.getChatMessageListLayout() != null) {
                                chatFragment.chatLayout.getChatMessageListLayout().refreshToLatest();
                            }
                        }

                        @Override
                        public void onError(int code, String error) {

                        }
                    });
                    // The cityCode attribute is overwritten with the current city before
                    // resending, so a message first sent from another city carries the new value.
                    message.setAttribute("cityCode", Utils.getLookCityId());
                    EMClient.getInstance().chatManager().sendMessage(message);
                }
                return false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public boolean onBubbleLongClick(View v, EMMessage message) {
                return false;
            }

            @Override
            public void onUserAvatarClick(String username) {

            }

            @Override
            public void onUserAvatarLongClick(String username) {

            }
        });
        // The fragment receives every original extra (conversationId, shopName and the rest) plus
        // these added keys, because the same Bundle object becomes its arguments.
        bundle = getIntent().getExtras();
        bundle.putBoolean("isRoaming", true);
        bundle.putBoolean("isChangeBg", isChangeBg);
        bundle.putBoolean("isAddPic", isAddPic);
        bundle.putString("peoplePic", SpUtils.getString("customerYqEaseImBg"));
        bundle.putString("cityCode", Utils.getLookCityId());
        chatFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost that the transaction may not survive a state restore.
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commitAllowingStateLoss();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The phone icon is made visible above, and the merchant-info response later shows or
        // hides it. Its action depends on isQddCustomer, which stays false until that response
        // arrives.
        imgRightTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是企多多官方客服需要电话
                if (isQddCustomer) {
                    try {
                        PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                                "", "", pageId, pageName,
                                ClickFlag.电话点击.getPageFlag(), ClickFlag.电话点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The dialog shows a fixed number string; confirming dials that same string
                    // through CallQddPhone, which skips the integral request.
                    final CommonDialog dialog = new CommonDialog(context, "0000-00000000", getString(R.string.button_call), getString(R.string.cancel));
                    dialog.setOnAgreeClickListener(new CommonDialog.OnAgreeClickListener() {
                        @Override
                        public void onClick() {
                            CallQddPhone("0000-00000000");
                        }

                        @Override
                        public void cancelClick() {
                        }
                    });
                    dialog.show();
                } else {
                    // Unlike the bubble path, this call passes shopName and has no trailing
                    // argument. The registered callback overwrites the same fields before dialing.
                    PhoneUtils.CallSecretPhonePage(context, conversationId, shopName, tag, pageId, pageName);
                    PhoneUtils.setOnCallPhoneClick(new PhoneUtils.OnCallPhoneClick() {
                        @Override
                        public void click(String secretPhone, String mBusinessCode, String mMerchantCode) {
                            if(!TextUtils.isEmpty(mBusinessCode)) {
                                businessCode = mBusinessCode;
                            }
                            if(!TextUtils.isEmpty(mMerchantCode)) {
                                merchantCode = mMerchantCode;
                            }
                            CallPhone(secretPhone);
                        }
                    });
                }
            }
        });
        // Route choice, for example: merchantType 0 with hasSubsidyLabel opens the shop tag page.
        // merchantType 1 with hasDecorateCombo "1" and activityType equal to LAWYER_ONLINE_TYPE
        // opens the lawyer page. hasDecorateCombo "0" always wins over the lawyer check.
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceInfo mSourceInfo = new SourceInfo();
                mSourceInfo.setPageId(pageId);
                mSourceInfo.setPageName(pageName);
                //商家
                if (merchantType == 0) {
                    if (hasSubsidyLabel) {
                        ARouter.getInstance().build("/qddapp/convertional/shop/tag")
                                .withString("merchantCode", chatMerchantCode)
                                .withString("sourceInfo", new Gson().toJson(mSourceInfo))
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/qddapp/convertional/shop")
                                .withString("merchantCode", chatMerchantCode)
                                .withString("sourceInfo", new Gson().toJson(mSourceInfo))
                                .navigation();
                    }
                } else {
                    //个人
                    if (hasDecorateCombo.equals("0")) {
                        //个人没布置店铺跳转简约版
                        ARouter.getInstance().build("/qddapp/personal/simple")
                                .withString("titleStr", shopName)
                                .withString("merchantCode", chatMerchantCode)
                                .withString("activityType", activityType)
                                .withString("sourceInfo", new Gson().toJson(mSourceInfo))
                                .navigation();
                    } else if (activityType.equals(Constants.LAWYER_ONLINE_TYPE)) {
                        //律师
                        ARouter.getInstance().build("/qddapp/lawyer/hardcover")
                                .withString("titleStr", shopName)
                                .withString("merchantCode", chatMerchantCode)
                                .withString("activityType", activityType)
                                .withString("sourceInfo", new Gson().toJson(mSourceInfo))
                                .navigation();
                    } else {
                        //个人已布置店铺，跳精装版
                        ARouter.getInstance().build("/qddapp/personal/hardcover")
                                .withString("titleStr", shopName)
                                .withString("merchantCode", chatMerchantCode)
                                .withString("activityType", activityType)
                                .withString("sourceInfo", new Gson().toJson(mSourceInfo))
                                .navigation();
                    }
                }
            }
        });
    }

    /**
     * Requests the dictionary entries for one key. On success, each entry's dicValName is copied
     * into the fragment's quick-question list in response order. A failed, null or empty response
     * leaves the fragment unchanged, and network errors are ignored.
     */
    private void getQuickQuestion() {
        Map<String, Object> params = new HashMap<>();
        JSONArray dicArr = new JSONArray();
        dicArr.put("ChatViewProblemConfig");
        params.put("dicKeys", dicArr);
        HttpHelper.post(Constants.BASE_URL + "dic/getDicListByKeys", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                DicListBean bean = new Gson().fromJson(json.toString(), DicListBean.class);
                if (bean != null && bean.isIsSuccess()) {
                    if (bean.getContent() != null && bean.getContent().size() > 0) {
                        List<String> quickQuestionList = new ArrayList<>();
                        for (DicListBean.ContentBean dicData : bean.getContent()) {
                            quickQuestionList.add(dicData.getDicValName());
                        }
                        chatFragment.setQuickQuestion(quickQuestionList);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * 获取聊天商家信息
     */
    private void loadDayFirstData() {
        // The type is always 1. isSendWelcome is sent as it stands after the product-card block,
        // so it is 0 whenever a card was just sent.
        Map<String, Object> params = new HashMap<>();
        params.put("merchantEaseId", conversationId);
        params.put("merchantName", shopName);
        params.put("type", 1);
        params.put("cityCode", Utils.getLookCityId());
        params.put("userEaseId", Utils.getEaseIMId());
        params.put("isSendWelcome", isSendWelcome);
        HttpHelper.post(Constants.BASE_URL + "merchant/info/sendChatMessages", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                SendChatShopBean bean = new Gson().fromJson(json.toString(), SendChatShopBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null) {

                            // These fields stay at their defaults until this callback runs, so
                            // title-bar taps made earlier see merchantType 0, a false
                            // isQddCustomer and null strings.
                            merchantType = bean.getContent().getMerchantType();
                            activityType = bean.getContent().getActivityType();
                            chatMerchantCode = bean.getContent().getMerchantCode();
                            hasDecorateCombo = bean.getContent().getHasDecorateCombo();
                            hasSubsidyLabel = bean.getContent().isHasSubsidyLabel();
                            isQddCustomer = bean.getContent().isQddCustomer();
                            // For regular merchants, the info icon is shown and the fragment's
                            // set-meal tag follows whether the merchant has an effective order.
                            // For official customer service, the icon is hidden.
                            if (!isQddCustomer) {
                                imgRight.setVisibility(View.VISIBLE);
                            /*
                            是否展示"套餐"标签，
                            判断该商家是否有生效中的订单，
                            有：展示 无：不展示。
                            */
                                chatFragment.setIsSetMeal(bean.getContent().isHasEffectiveOrder());
                            } else {
                                imgRight.setVisibility(View.GONE);
                            }
                            // The server decides the phone icon's final visibility, overriding the
                            // VIP-independent VISIBLE set in initData.
                            if (bean.getContent().isShowPhoneButton()) {
                                imgRightTwo.setVisibility(View.VISIBLE);
                            } else {
                                imgRightTwo.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // A response that parsed but is marked unsuccessful shows the server
                        // message as a toast; transport errors below are only logged.
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showLog(msg);
            }
        });

    }

    /**
     * Starts empty and is set only by the phone-page callbacks; CallPhone passes it to
     * IntegralHelper.
     */
    private String businessCode = "";

    // 联系商家
    private void CallPhone(String phoneNumber) {
        if (Utils.isLogin()) {
            IntegralHelper.getIntegral(businessCode, goodCode,merchantCode, "CallPhone");
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }
    //拨打企多多官方客服号码
    private void CallQddPhone(String phoneNumber) {
        // An empty number shows a toast instead of opening the dialer.
        if (TextUtils.isEmpty(phoneNumber)) {
            showTs("暂无热线电话");
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    /**
     * 确认咨询后通知商家
     */
    private void loadConsultingFeeNotify(int demandType, String easeMobId, String merchantName) {
        Map<String, Object> params = new HashMap<>();
        params.put("cityCode", Utils.getLookCityId());
        params.put("demandType", demandType);
        params.put("easeMobId", easeMobId);
        params.put("merchantName", merchantName);
        HttpHelper.post(Constants.BASE_URL + "clues/notifyTheMerchant", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Binds the view fields used in initData; tvRight and container are bound here but not read
     * elsewhere in this class.
     */
    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        rlTitleAll = (RelativeLayout) findViewById(R.id.rl_title_all);
        imgRight = (ImageView) findViewById(R.id.img_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        container = (RelativeLayout) findViewById(R.id.container);
        tvCustomerVip = (TextView) findViewById(R.id.tv_customer_vip);
        imgRightTwo = (ImageView) findViewById(R.id.img_right_two);
    }

    @Override
    public void onBackPressed() {
        // Logs a back click first; a ParseException is printed and the exit continues.
        try {
            PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(),
                    "", pageId, pageName,
                    ClickFlag.返回点击.getPageFlag(), ClickFlag.返回点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Posted as sticky, so a subscriber that registers after this screen closes still receives
        // the ChatList event.
        RxBus.getDefault().postSticky(new ChatList());
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the window's mode differs from SOFT_INPUT_STATE_HIDDEN
        // and a view has focus. Every branch ends in exactly one super.onBackPressed call.
        if (imm != null && getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Returns null for the base class's newP hook.
     */
    @Override
    public Object newP() {
        return null;
    }

}
