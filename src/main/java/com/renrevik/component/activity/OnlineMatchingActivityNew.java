/*
 * Runs a chat-style matching screen as a list of rows in mOlineMatchingBean, shown through
 * OnlineMatchingAdapterNew. The rows are a guide message, a row of business labels fetched from
 * the server and, once a label is chosen, a text row plus a merchant row from a three-per-page
 * request. Confirming a label saves it locally, posts an AddNeedBean on RxBus and reloads
 * merchants. Typed needs are appended as rows and either sent as a chat message to the first
 * merchant or filed as a demand clue. Actions that need a login start a quick login, park their
 * argument in a field, and finish when the matching RxBus event arrives. Row positions matter: the
 * code reads the label row at index 1 and the merchant row at index 3.
 */
package com.renrevik.component.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.ExtraBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.contract._Login;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.adapter.OnlineMatchingAdapterNew;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.AddNeedBean;
import com.renrevik.component.bean.OlineMatchingBeanNew;
import com.renrevik.component.bean.RecommendShopBean;
import com.renrevik.component.bean.UserLabelBeanNew;
import com.renrevik.component.dialog.CommonTitleDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.jpush.ExampleUtil;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.EaseMobRxBean;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.SoftKeyBoardListener;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.wxapi.WxChatBuilder;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

@Route(path = RouterActivityPath.PAGER_ONLINE_MATCHING)
public class OnlineMatchingActivityNew extends BaseActivity {
    private View viewBar;
    private RelativeLayout rlTitleAll;
    private ImageView imgBack;
    private TextView tvTitleName;
    private ImageView imgRight;
    private TextView tvRight;
    private RecyclerView rvOnlineMatching;
    private EditText etInputOnlineMatchingNeed;
    private TextView tvSendOnlineMatchingNeed;
    private OnlineMatchingAdapterNew onlineMatchingAdapter;
    /**
     * Row list shared with the adapter. Row types set here are 1 for the guide and text rows, 2
     * for labels, 3 for merchants and 4 for typed needs; index 0 is always the guide row added in
     * initData.
     */
    private List<OlineMatchingBeanNew> mOlineMatchingBean;
    private String needServiceFirst;
    /**
     * Currently selected second-level label, from stored JSON or from the last confirmed choice;
     * its labelId drives preselection and both merchant requests.
     */
    private UserLabelBeanNew.ContentDTO needServiceSecond;
    private Disposable subscribe;
    private Disposable subscribe1;
    /**
     * JSON form of needServiceSecond; when it is empty, initLabel neither preselects nor loads
     * merchants.
     */
    private String needServiceSecondStr;
    /**
     * Labels from the last successful fetch, cleared and refilled on each success.
     */
    private List<UserLabelBeanNew.ContentDTO> userLabelBeanList = new ArrayList<>();
    /**
     * Merchant whose chat button was tapped, kept so the type-34 chat-service event can open the
     * chat with it later.
     */
    private RecommendShopBean.ContentDTO.DataDTO mGoodsBean;
    private int rightMsgCount = 0;
    private String pageId;
    private String pageName;
    /**
     * Label confirmed in the dialog, kept so the type-32 login event can apply it.
     */
    UserLabelBeanNew.ContentDTO mLabelListDTO;
    private KeyListener storedKeyListener;
    private NestedScrollView svOnlineMatch;

    @Autowired
    String sourceInfo;
    @Autowired
    boolean isFromRecommend;
    @Autowired
    boolean isUpdateNeed;
    /**
     * Starts empty, so a type-33 login event that arrives before any send does nothing, because
     * sendNeed ignores empty text.
     */
    private String inputNeed = "";
    private ImageView ivOnlineCustomer;

    @Override
    public int getLayoutId() {
        return R.layout.act_online_matching;
    }


    @Override
    public Object newP() {
        return null;
    }

    /**
     * Each resume records page info under a new random UUID, with the routed sourceInfo as origin.
     */
    @Override
    protected void onResume() {
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run first: it fills sourceInfo, isFromRecommend and isUpdateNeed from the intent
        // extras through the generated ISyringe.
        ARouter.getInstance().inject(context);
        // pageId and pageName come from one PageFlag constant and tag every click log and
        // SourceInfo built on this page.
        pageId = PageFlag.在线匹配页.getPageFlag();
        pageName = PageFlag.在线匹配页.name();
        initView();
        // statusBarView sizes viewBar under the status bar, and keyboardEnable lets the content
        // adjust when the soft keyboard opens.
        ImmersionBar.with(this)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .barColor(R.color.white)
                .init();
        tvTitleName.setText(getString(R.string.online_matching));
        // Created before initAdapter, which receives this same list instance.
        mOlineMatchingBean = new ArrayList<>();

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivOnlineCustomer.getLayoutParams(); //取控件ivOnlineCustomer当前的布局参数
        // Banner fills the screen width minus 24dp, with height kept at a 351:99 ratio using
        // integer division; for example, width 1008 px gives 1008*99/351 = 284 px.
        int width = (int) (DisplayUtil.getResolutionX(context) - DisplayUtil.dp2px(24));
        linearParams.width = width;
        linearParams.height = width * 99 / 351;
        ivOnlineCustomer.setLayoutParams(linearParams); //使设置好的布局参数应用到控件ivOnlineCustomer

        // A label chosen earlier is restored here, so initLabel can preselect it and load
        // merchants without another tap.
        needServiceSecondStr = SpUtils.getString(Constants.NEED_SERVICE_SECOND);
        if (!TextUtils.isEmpty(needServiceSecondStr)) {
            needServiceSecond = new Gson().fromJson(needServiceSecondStr, UserLabelBeanNew.ContentDTO.class);
        }
        // The back arrow goes through onBackPressed, so it gets the same click log and sticky
        // event as the system back.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivOnlineCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed timestamp format only prints the stack trace; the tap still proceeds,
                // here and in the other click logs.
                try {
                    PointDao.getInstance(context)
                            .addPointClickTag("Click",
                                    SpUtils.getString("traceId"),
                                    Utils.getUserId(),
                                    "",
                                    pageId,
                                    pageName,
                                    ClickFlag.在线匹配企微客服点击.getPageFlag(),
                                    ClickFlag.在线匹配企微客服点击.name(),
                                    Utils.longToString(System.currentTimeMillis(),
                                            "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // When logged in, the chat opens only if both the corp id and the link URL are
                // stored; otherwise the tap does nothing further.
                if (Utils.isLogin()) {
                    String QddCorpId = SpUtils.getString(Constants.QDD_CORP_ID);
                    String QddCustomerLinkUrl = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                    if (!TextUtils.isEmpty(QddCorpId) && !TextUtils.isEmpty(QddCustomerLinkUrl)) {
                        new WxChatBuilder(ExampleUtil.getWxAppId(context), QddCorpId, QddCustomerLinkUrl);
                    }
                } else {
                    // The SourceInfo is serialized to JSON so the login flow knows the page and
                    // the "customer" trigger module it started from.
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule("customer");
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.在线匹配企微客服.getPageFlag());
                }
            }
        });

        //引导语
        OlineMatchingBeanNew olineMatchingBeanGuide = new OlineMatchingBeanNew();
        // Guide row; it is added before any network call, so it always sits at index 0.
        olineMatchingBeanGuide.setType(1);
        olineMatchingBeanGuide.setMsg("你好，欢迎使用智能在线推荐，请在下方选择您的需求，我们为你精准匹配合适的商品。");
        mOlineMatchingBean.add(olineMatchingBeanGuide);

        // The adapter must exist before loadTagData, because every network callback calls
        // onlineMatchingAdapter.setData.
        initAdapter();

        // Asynchronous; the label row is appended only when the response arrives.
        loadTagData();

        // Handles the result of a quick login, ignoring results that were closed or logged out.
        // Type 32 applies the label the user confirmed before logging in (mLabelListDTO). Type 33
        // sends the need kept before logging in (inputNeed). Type 72 repeats the customer-service
        // open. The work runs on the UI thread because it touches views and the row list.
        RxSubscriptions.add(subscribe = RxBus.getDefault().toObservable(_Login.class).subscribe(l -> {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!l.isClose() && !l.isOut()) {
                        switch (l.getLoginType()) {
                            case 32:
                                changeItemLabel(mLabelListDTO);
                                break;
                            case 33:
                                sendNeed(inputNeed);
                                break;
                            case 72:
                                String QddCorpId = SpUtils.getString(Constants.QDD_CORP_ID);
                                String QddCustomerLinkUrl = SpUtils.getString(Constants.QDD_OFFICIAL_CUSTOMER_LINK_URL);
                                if (!TextUtils.isEmpty(QddCorpId) && !TextUtils.isEmpty(QddCustomerLinkUrl)) {
                                    new WxChatBuilder(ExampleUtil.getWxAppId(context), QddCorpId, QddCustomerLinkUrl);
                                }
                                break;
                        }
                    }
                }
            });
        }));

        // When a chat-service event reports success with type 34, this opens the chat with
        // mGoodsBean, the merchant last saved by itemChat.
        RxSubscriptions.add(subscribe1 = RxBus.getDefault().toObservable(EaseMobRxBean.class).subscribe(new Consumer<EaseMobRxBean>() {
            @Override
            public void accept(EaseMobRxBean l) throws Exception {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (l.isSuccess()) {
                            switch (l.getLoginType()) {
                                case 34:
                                    goChat(mGoodsBean);
                                    break;
                            }
                        }
                    }
                });
            }
        }));

        /**
         * 发送
         */
        tvSendOnlineMatchingNeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps return early and send nothing.
                if (Utils.isFastClick()) return;
                // Trimmed, and kept before the login check so the post-login event can send it.
                inputNeed = etInputOnlineMatchingNeed.getText().toString().trim();
                // Without a login, the text stays in the box and nothing is sent until the type-33
                // event calls sendNeed.
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.在线匹配发送消息.getPageFlag());
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.在线匹配页发送消息.getPageFlag());
                    return;
                }
                sendNeed(inputNeed);
            }
        });

        //监听键盘弹起隐藏
        SoftKeyBoardListener.setListener(OnlineMatchingActivityNew.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

                // Scroll and focus run 100 ms after the keyboard is reported shown; the focus
                // request is posted to the scroll view, so it runs after fullScroll.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //将ScrollView滚动到底
                        svOnlineMatch.fullScroll(View.FOCUS_DOWN);

                        //让输入框获取焦点
                        svOnlineMatch.post(new Runnable() {
                            @Override
                            public void run() {
                                etInputOnlineMatchingNeed.requestFocus();
                            }
                        });
                    }
                }, 100);

            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
    }

    /** The need typed in goes into the list and to the first matched merchant (or, with none, becomes a clue). */
    private void sendNeed(String content) {
        // Empty text is ignored: no row is added and the box is not cleared.
        if (!TextUtils.isEmpty(content)) {
            OlineMatchingBeanNew need = new OlineMatchingBeanNew();
            need.setType(4);
            need.setMsg(content);
            // The need row is appended before backSendMessage, so it already counts toward the
            // list size checked there.
            mOlineMatchingBean.add(need);
            backSendMessage(content, true);
            onlineMatchingAdapter.setData(mOlineMatchingBean);
            etInputOnlineMatchingNeed.setText("");
        }
    }

    /**
     * Index 3 is the merchant row only in the layout guide, label, text, merchants. For example,
     * [guide, label, need] has size 3 and goes to loadClue, while [guide, label, text, merchants,
     * need] sends to goods.get(0). With isTag false, neither fallback files a clue.
     */
    private void backSendMessage(String content, boolean isTag) {
        //如果有消息
        if (mOlineMatchingBean.size() > 3 && mOlineMatchingBean.get(3) != null) {
            //如果存在匹配商家，给第一家匹配商家发消息，否则提交需求线索
            if (mOlineMatchingBean.get(3).getGoods() != null && mOlineMatchingBean.get(3).getGoods().size() > 0) {
                // Only the first merchant of the row receives the message.
                sendMessage(content, mOlineMatchingBean.get(3).getGoods().get(0));
            } else if (isTag) {
                loadClue(content);
            }
        } else if (isTag) {
            loadClue(content);
        }
    }

    //提交需求线索
    private void loadClue(String content) {
        // Posts the need as demandContent; a success response is ignored, and an error shows the
        // server message as a toast.
        Map<String, Object> params = new HashMap<>();
        params.put("demandContent", content);
        HttpHelper.post(Constants.BASE_URL + "clues/task/saveDemandTask", params, tag, new HttpJsonCallback() {

            @Override
            public void onError(int errorCode, String message) {
                showTs(message);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {

            }
        });
    }

    private void sendMessage(String content, RecommendShopBean.ContentDTO.DataDTO goodsBean) {
        // The recipient id is trimmed and lowercased; goChat normalizes it the same way for ToHXId
        // and conversationId, so the chat page opens the conversation this message went into.
        EMMessage message = EMMessage.createTxtSendMessage(content, goodsBean.getEaseMobId().trim().toLowerCase());
        message.setChatType(EMMessage.ChatType.Chat);
        // The nickname, avatar and chat id of both sides travel as message attributes, along with
        // the viewing city code.
        message.setAttribute("FromNickName", Utils.getNickName());
        message.setAttribute("FromHeadUrl", Utils.getUserAvatar());
        message.setAttribute("FromHXId", Utils.getEaseIMId());
        message.setAttribute("ToNickName", goodsBean.getMerchantName());
        message.setAttribute("ToHeadUrl", goodsBean.getShopLogo());
        message.setAttribute("ToHXId", goodsBean.getEaseMobId().trim().toLowerCase());
        message.setAttribute("cityCode", Utils.getLookCityId());
        // The callback only logs failures; success and progress are ignored, and this method
        // returns without waiting for delivery.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {
                showLog("发送消息失败");
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        message.setAttribute("cityCode", Utils.getLookCityId());
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private void loadTagData() {

        // Requests all user labels with no parameters; a successful reply rebuilds the label row
        // through loadData.
        HttpHelper.post(Constants.BASE_URL + "user/label/getUserLabels", new HashMap<>(), tag, new HttpJsonCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                UserLabelBeanNew userLabelBean = new Gson().fromJson(jsonObject.toString(), UserLabelBeanNew.class);
                if (userLabelBean != null) {
                    if (userLabelBean.isIsSuccess()) {
                        // Clearing before addAll keeps repeated loads from duplicating labels.
                        userLabelBeanList.clear();
                        userLabelBeanList.addAll(userLabelBean.getContent());
                        loadData();
                    } else {
                        // A failure flag shows the server message; a null parse result shows
                        // nothing and adds no row.
                        showTs(userLabelBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                showTs(message);
            }
        });
    }

    private void loadData() {

        //标签
        OlineMatchingBeanNew label = new OlineMatchingBeanNew();
        label.setType(2);

        // With no labels, no label row is added and the adapter is not refreshed here, so the list
        // keeps only the guide row.
        if (userLabelBeanList != null && userLabelBeanList.size() > 0) {
            label.setLabels(userLabelBeanList);

            //第一次进
            initLabel(label, true);
        }
    }

    /**
     * With isGuideTag true, existing rows stay; with false, every row after index 0 is dropped
     * first, so the label row lands at index 1. For example, size 3 removes index 1, steps back to
     * 0, then removes index 1 again, ending at size 1.
     */
    private void initLabel(OlineMatchingBeanNew label, boolean isGuideTag) {
        rightMsgCount = 0;
        //如果有标签
        if (!TextUtils.isEmpty(needServiceSecondStr)) {
            //直接默认选中
            for (int i = 0; i < label.getLabels().size(); i++) {
                // Labels are matched to the stored choice by labelId; every non-matching label is
                // cleared.
                if (label.getLabels().get(i).getLabelId().equals(needServiceSecond.getLabelId())) {
                    label.getLabels().get(i).setSel(true);
                } else {
                    label.getLabels().get(i).setSel(false);
                }
            }
        }

        if (!isGuideTag) {
            for (int i = 0; i < mOlineMatchingBean.size(); i++) {
                if (i > 0) {
                    mOlineMatchingBean.remove(i);
                    i--;
                }

            }
        }

        mOlineMatchingBean.add(label);

        //已有选中标签时加载匹配商家
        if (!TextUtils.isEmpty(needServiceSecondStr)) {
            // With a stored label, the merchant request's callback refreshes the adapter;
            // otherwise it is refreshed here directly.
            loadGoodsData();
        } else {
            onlineMatchingAdapter.setData(mOlineMatchingBean);
        }

    }

    private void initAdapter() {
        // Built with the same list instance that is later passed to setData.
        onlineMatchingAdapter = new OnlineMatchingAdapterNew(context, mOlineMatchingBean);
        onlineMatchingAdapter.setItemClickListener(new OnlineMatchingAdapterNew.ItemClickListener() {
                                                       // Logs the tap with the label id, then asks for
                                                       // confirmation before changing anything.
                                                       @Override
                                                       public void itemLabelClick(UserLabelBeanNew.ContentDTO labelListDTO) {
                                                           //提交需求
                                                           try {
                                                               PointDao.getInstance(context)
                                                                       .addPointClickTag("Click",
                                                                               SpUtils.getString("traceId"),
                                                                               Utils.getUserId(),
                                                                               labelListDTO.getLabelId(),
                                                                               pageId,
                                                                               pageName,
                                                                               ClickFlag.业务标签点击.getPageFlag(),
                                                                               ClickFlag.业务标签点击.name(),
                                                                               Utils.longToString(System.currentTimeMillis(),
                                                                                       "yyyy-MM-dd HH:mm:ss"));
                                                           } catch (ParseException e) {
                                                               e.printStackTrace();
                                                           }
                                                           CommonTitleDialog commonTitleDialog = new CommonTitleDialog(context,
                                                                   "提示",
                                                                   "确定要更新需求吗？",
                                                                   getString(R.string.sure),
                                                                   getString(R.string.cancel));
                                                           commonTitleDialog.setOnAgreeClickListener(new CommonTitleDialog.OnAgreeClickListener() {
                                                               @Override
                                                               public void onClick() {

                                                                   // Stored before any check, so a login started below
                                                                   // can reapply it through the type-32 event.
                                                                   mLabelListDTO = labelListDTO;
                                                                   // Re-tapping the selected label does nothing when a
                                                                   // merchant row (type 3) is present. Without one, for
                                                                   // example after an empty or failed load, the same
                                                                   // label is applied again.
                                                                   if (needServiceSecond != null) {
                                                                       if (labelListDTO.getLabelId().equals(needServiceSecond.getLabelId())) {
                                                                           for (OlineMatchingBeanNew olineMatchingBean : mOlineMatchingBean
                                                                           ) {
                                                                               if (olineMatchingBean.getType() == 3) {
                                                                                   return;
                                                                               }
                                                                           }
                                                                       }
                                                                   }

                                                                   // A logged-in user gets the change at once;
                                                                   // otherwise a quick login starts, with the
                                                                   // business-label trigger module.
                                                                   if (Utils.isLogin()) {
                                                                       changeItemLabel(mLabelListDTO);
                                                                   } else {
                                                                       SourceInfo sourceInfo = new SourceInfo();
                                                                       sourceInfo.setPageId(pageId);
                                                                       sourceInfo.setPageName(pageName);
                                                                       sourceInfo.setTriggerModule(PageFlag.业务标签.getPageFlag());
                                                                       LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.在线匹配页选择标签.getPageFlag());
                                                                   }
                                                               }
                                                           });
                                                           commonTitleDialog.show();
                                                       }

                                                       @Override
                                                       public void itemChat(RecommendShopBean.ContentDTO.DataDTO goodsBean) {
                                                           // Saved first, so the chat can be opened later from
                                                           // the type-34 event when a login is needed.
                                                           mGoodsBean = goodsBean;
                                                           if (Utils.isLogin()) {
                                                               goChat(mGoodsBean);
                                                           } else {
                                                               SourceInfo sourceInfo = new SourceInfo();
                                                               sourceInfo.setPageId(pageId);
                                                               sourceInfo.setPageName(pageName);
                                                               sourceInfo.setTriggerModule(PageFlag.查看费用明细.getPageFlag());
                                                               LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.在线匹配页查看费用明细.getPageFlag());
                                                           }
                                                       }

                                                       @Override
                                                       public void lookMore() {
                                                           try {
                                                               PointDao.getInstance(context)
                                                                       .addPointClickTag("Click",
                                                                               SpUtils.getString("traceId"),
                                                                               Utils.getUserId(),
                                                                               "",
                                                                               pageId,
                                                                               pageName,
                                                                               ClickFlag.查看更多点击.getPageFlag(),
                                                                               ClickFlag.查看更多点击.name(),
                                                                               Utils.longToString(System.currentTimeMillis(),
                                                                                       "yyyy-MM-dd HH:mm:ss"));
                                                           } catch (ParseException e) {
                                                               e.printStackTrace();
                                                           }
                                                           SourceInfo sourceInfo = new SourceInfo();
                                                           sourceInfo.setPageId(pageId);
                                                           sourceInfo.setPageName(pageName);
                                                           ARouter.getInstance()
                                                                   .build("/qddapp/recommend")
                                                                   .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                                                   .navigation();
                                                       }

                                                       @Override
                                                       public void click(int position) {

                                                       }
                                                   }

        );
        // The RecyclerView never scrolls itself; svOnlineMatch is the view this class scrolls, as
        // in the keyboard handler.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                // 直接禁止垂直滑动
                return false;
            }
        };
        rvOnlineMatching.setLayoutManager(linearLayoutManager);
        rvOnlineMatching.setHasFixedSize(true);
        rvOnlineMatching.setAdapter(onlineMatchingAdapter);
    }

    //设置选中标签
    final void changeItemLabel(UserLabelBeanNew.ContentDTO labelListDTO) {
        etInputOnlineMatchingNeed.setText("");
        etInputOnlineMatchingNeed.setHint(getString(R.string.online_matching_no_need_hint));
        rightMsgCount = 0;
        needServiceSecond = labelListDTO;
        // Both the object and its JSON are updated before saving, so later reads of either agree.
        needServiceSecondStr = new Gson().toJson(labelListDTO);
        //一级需求是否有变化
        boolean isChangeFLabel = !SpUtils.getString(Constants.NEED_SERVICE_FIRST).equals(needServiceFirst);
        // The same values are saved under both the plain keys and the _LOGIN keys.
        SpUtils.setString(Constants.NEED_SERVICE_FIRST_LOGIN, needServiceFirst);
        SpUtils.setString(Constants.NEED_SERVICE_FIRST, needServiceFirst);
        SpUtils.setString(Constants.NEED_SERVICE_SECOND_LOGIN, needServiceSecondStr);
        SpUtils.setString(Constants.NEED_SERVICE_SECOND, needServiceSecondStr);

        //通知第一个页面选中了需求
        AddNeedBean addNeedBean = new AddNeedBean();
        addNeedBean.setPageId(pageId);
        addNeedBean.setPageName(pageName);
        addNeedBean.setUpdate(true);
        addNeedBean.setChangeLabel(isChangeFLabel);
        RxBus.getDefault().postSticky(addNeedBean);

        // Gson builds a fresh copy, so needServiceSecond no longer shares the instance whose sel
        // flag is rewritten just below.
        needServiceSecond = new Gson().fromJson(needServiceSecondStr, UserLabelBeanNew.ContentDTO.class);

        // Only the tapped label is marked selected; every other label in the row is cleared.
        for (UserLabelBeanNew.ContentDTO labelBean : mOlineMatchingBean.get(1).getLabels()
        ) {
            if (labelBean.getLabelId().equals(labelListDTO.getLabelId())) {
                labelBean.setSel(true);
            } else {
                labelBean.setSel(false);
            }
        }

        // Drops every row after index 1. For example, size 6 removes index 2, steps back to 1,
        // then removes index 2 again until size 2, so the new text and merchant rows land at 2 and
        // 3.
        for (int i = 0; i < mOlineMatchingBean.size(); i++) {
            if (i > 1) {
                mOlineMatchingBean.remove(i);
                i--;
            }

        }

        // Unlike loadGoodsData, this saves the choice on the server under businessLabels while it
        // fetches merchants.
        saveAndLoadGoodsData();
    }

    //跟商家对话
    private void goChat(RecommendShopBean.ContentDTO.DataDTO goodsBean) {
        try {
            PointDao.getInstance(context)
                    .addPointClickCodePos("Click",
                            SpUtils.getString("traceId"),
                            Utils.getUserId(),
                            "",
                            goodsBean.getMerchantCode(),
                            goodsBean.getGoodCode(),
                            pageId,
                            pageName,
                            ClickFlag.查看费用明细点击.getPageFlag(),
                            ClickFlag.查看费用明细点击.name(),
                            Utils.longToString(System.currentTimeMillis(),
                                    "yyyy-MM-dd HH:mm:ss"),
                            "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Sent before navigating, so it is already in the conversation that the chat page opens.
        sendMessage("我想查看" + goodsBean.getGoodTitle() + "这件商品的费用明细", goodsBean);
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", goodsBean.getEaseMobId().trim().toLowerCase());
        bundle.putInt("chatType", 1);
        ExtraBean extraBean = new ExtraBean();
        extraBean.setToHXId(goodsBean.getEaseMobId().trim().toLowerCase());
        extraBean.setToHeadUrl(goodsBean.getShopLogo());
        extraBean.setToNickName(goodsBean.getMerchantName());
        extraBean.setFromHeadUrl(Utils.getUserAvatar());
        extraBean.setFromNickName(Utils.getNickName());
        extraBean.setFromHXId(Utils.getEaseIMId());
        bundle.putSerializable("extra", extraBean);
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setPageId(pageId);
        sourceInfo.setPageName(pageName);
        sourceInfo.setMerchantCode(goodsBean.getMerchantCode());
        sourceInfo.setGoodCode(goodsBean.getGoodCode());
        bundle.putInt("from", 1);
        bundle.putString("merchantCode", goodsBean.getMerchantCode());
        bundle.putString("goodCode", goodsBean.getGoodCode());
        bundle.putString("shopName", goodsBean.getMerchantName());
        bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
        bundle.putInt("isSendWelcome", 0);
        // The bundle carries the normalized conversation id, an ExtraBean with both sides' names,
        // avatars and ids, the merchant and good codes, and the SourceInfo JSON.
        ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();
    }

    /**
     * Needs a non-null needServiceSecond; initLabel calls it only when a stored label JSON exists.
     */
    private void loadGoodsData() {
        Map<String, Object> params = new HashMap<>();
        params.put("labelId", needServiceSecond.getLabelId());
        params.put("page", 1);
        params.put("pageSize", 3);
        HttpHelper.post(Constants.BASE_URL + "aggregate/QddAggregate/getRequirementMerchantInfoVersionOne", params, tag, new HttpJsonCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                RecommendShopBean bean = new Gson().fromJson(jsonObject.toString(), RecommendShopBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        // Only non-empty data appends rows: a text row, then the merchant row.
                        // After a first load these land at indices 2 and 3, which backSendMessage
                        // reads.
                        if (bean.getContent() != null && bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                            OlineMatchingBeanNew text = new OlineMatchingBeanNew();
                            text.setType(1);
                            text.setMsg("根据您的需求，企多多为您推荐以下服务商为您服务。");
                            mOlineMatchingBean.add(text);

                            OlineMatchingBeanNew shop = new OlineMatchingBeanNew();
                            shop.setType(3);
                            shop.setGoods(bean.getContent().getData());
                            mOlineMatchingBean.add(shop);
                        }
                    } else {
                        showTs(bean.getMsg());
                    }
                }
                // The adapter is refreshed on every outcome, including a null parse, so the label
                // row shows even when merchants fail.
                onlineMatchingAdapter.setData(mOlineMatchingBean);

            }

            @Override
            public void onError(int errorCode, String message) {
                // The refresh also runs on error, so the label row added by initLabel still
                // appears.
                onlineMatchingAdapter.setData(mOlineMatchingBean);
                showTs(message);
            }
        });
    }

    /**
     * Reads needServiceSecond as set by changeItemLabel; results are handled the same way as in
     * loadGoodsData.
     */
    private void saveAndLoadGoodsData() {
        Map<String, Object> params = new HashMap<>();
        params.put("businessLabels", needServiceSecond.getLabelId());
        params.put("page", 1);
        params.put("pageSize", 3);
        HttpHelper.post(Constants.BASE_URL + "aggregate/QddAggregate/saveUserRequirementVersionOne", params, tag, new HttpJsonCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                RecommendShopBean bean = new Gson().fromJson(jsonObject.toString(), RecommendShopBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null && bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                            OlineMatchingBeanNew text = new OlineMatchingBeanNew();
                            text.setType(1);
                            text.setMsg("根据您的需求，企多多为您推荐以下服务商为您服务。");
                            mOlineMatchingBean.add(text);

                            OlineMatchingBeanNew shop = new OlineMatchingBeanNew();
                            shop.setType(3);
                            shop.setGoods(bean.getContent().getData());
                            mOlineMatchingBean.add(shop);
                        }
                    } else {
                        showTs(bean.getMsg());
                    }
                }
                onlineMatchingAdapter.setData(mOlineMatchingBean);

            }

            @Override
            public void onError(int errorCode, String message) {
                onlineMatchingAdapter.setData(mOlineMatchingBean);
                showTs(message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            // Back taps are logged before leaving, whether they come from the arrow or the system.
            PointDao.getInstance(context)
                    .addPointClickTag("Click",
                            SpUtils.getString("traceId"),
                            Utils.getUserId(),
                            "",
                            pageId,
                            pageName,
                            ClickFlag.返回点击.getPageFlag(),
                            ClickFlag.返回点击.name(),
                            Utils.longToString(System.currentTimeMillis(),
                                    "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only when launched from the recommend flow is an AddNeedBean posted, with update and
        // changeLabel false and the routed isUpdateNeed passed through.
        if (isFromRecommend) {
            AddNeedBean addNeedBean = new AddNeedBean();
            addNeedBean.setPageId(pageId);
            addNeedBean.setPageName(pageName);
            addNeedBean.setUpdate(false);
            addNeedBean.setChangeLabel(false);
            //判断要不要更新按钮
            addNeedBean.setUpdateNeedBtn(isUpdateNeed);
            RxBus.getDefault().postSticky(addNeedBean);
        }
        // finish runs before the superclass handling.
        finish();
        super.onBackPressed();
    }

    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        rlTitleAll = (RelativeLayout) findViewById(R.id.rl_title_all);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        imgRight = (ImageView) findViewById(R.id.img_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        rvOnlineMatching = (RecyclerView) findViewById(R.id.rv_online_matching);
        etInputOnlineMatchingNeed = (EditText) findViewById(R.id.et_input_online_matching_need);
        tvSendOnlineMatchingNeed = (TextView) findViewById(R.id.tv_send_online_matching_need);
        svOnlineMatch = findViewById(R.id.sv_online_match);
        ivOnlineCustomer = (ImageView) findViewById(R.id.iv_online_customer);
    }

    /**
     * Both bus subscriptions are removed; the null checks cover a destroy that happens before
     * initData registered them.
     */
    @Override
    protected void onDestroy() {
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        super.onDestroy();
    }

}
