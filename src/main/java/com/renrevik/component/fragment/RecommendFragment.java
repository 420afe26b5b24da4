/*
 * Shows a paged list of recommended goods and merchants for the need label saved in preferences,
 * and starts a price-inquiry chat with a merchant. initData reads the label through
 * updateNeedService before the first loadData, because loadData sends no request without it.
 * Load-more raises page, and a failed request lowers it again. Item taps either navigate by route
 * or send an IM text, check that the goods are still listed and then open the chat. RxBus events
 * reload the list when the need changes and resend a pending inquiry after login.
 * setUserVisibleHint, onResume and onPause share the isHidden flag so that each page-view start is
 * paired with a single end.
 */
package com.renrevik.component.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.ExtraBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.adapter.RecommendGoodsListAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.AddNeedBean;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.MainTab;
import com.renrevik.component.bean.NoReadNumBean;
import com.renrevik.component.bean.OneKeyChatBean;
import com.renrevik.component.bean.RecommendShopBean;
import com.renrevik.component.bean.UserLabelBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.AllNoReadNumBean;
import com.renrevik.component.rxBean.EaseMobRxPageBean;
import com.renrevik.component.utils.IntegralHelper;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyFooterView;
import com.renrevik.component.view.MyItemDecorationAll;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends BaseFragment {
    private static final String TAG = "RecommendFragment";
    private RecyclerView rvRecommendMerchant;//推荐商家
    private RelativeLayout rlUpdateNeed;
    private TextView tvListBottom;
    /**
     * True while the page counts as not shown; beginPoint runs only when this flips to false and
     * endPoint only when it flips back, so a start is never recorded twice in a row.
     */
    private boolean isHidden = true;
    private String pageId = PageFlag.推荐页.getPageFlag();
    /**
     * Id of the open page-view record; endPoint empties it, so a second endPoint with no
     * beginPoint between them does nothing.
     */
    private String mPointId;
    private String pageName = PageFlag.推荐页.name();
    private RecommendGoodsListAdapter recommendShopListAdapter;
    /**
     * The adapter is built on this same list, so loadData changes it in place instead of replacing
     * it; positions from adapter callbacks index into it.
     */
    private List<RecommendShopBean.ContentDTO.DataDTO> contentDTOS = new ArrayList<>();
    /**
     * One-based page of the recommendation query; load-more raises it before requesting, and
     * failures lower it so the same page is asked for again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Counts finished sends in sendContent, whether they succeeded, failed or were skipped for a
     * missing IM id, so the last one can be detected against the expected size.
     */
    private int chatCount = 0;
    private int total = 0;
    /**
     * Row whose inquiry waits for login; the login-success subscriber resends for contentDTOS at
     * this index.
     */
    private int selPosition = 0;
    private Disposable disposable;
    private Disposable disposable1;
    private TextView tvNeedSel;
    private TextView tvNeedService;
    private Intent t;
    /**
     * Inquiry text built in onAskClick and reused by the login-success subscriber, which needs it
     * to be set before that event arrives.
     */
    private StringBuilder stringBuilder;
    /**
     * Stays true unless initData runs while the page is shown; setUserVisibleHint loads unread
     * counts only once this is false.
     */
    private boolean isFresh = true;
    private SmartRefreshLayout srlRecommendShop;
    private MyFooterView mfvRecommend;
    private LinearLayout llRecommendTitle;
    private ImageView ivRecommendTitlePic;

    /**
     * Opens a page-view record with a new random id, the previous page's source info and an
     * expected end time. The timeout is the stored defaultPageDuration in seconds, 5 if absent,
     * times 1000, so with the default a start at t gives an end of t + 5000 ms.
     */
    private void beginPoint() {
        //1.开始
        mPointId = UUID.randomUUID().toString();
        long startTime;
        startTime = System.currentTimeMillis();
        try {
            String triggerTime = Utils.longToString(startTime, "yyyy-MM-dd HH:mm:ss");
            long timeout = SpUtils.getLong("defaultPageDuration", 5) * 1000;
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(MainActivityNew.prePageId);
            sourceInfo.setPageName(MainActivityNew.prePageName);
            sourceInfo.setTriggerModule(MainActivityNew.triggerModule);
            sourceInfo.setPushInfo(MainActivityNew.prePushInfo);
            SensorsDataPrivate.trackAppViewScreenBegin(context, startTime, startTime + timeout, triggerTime, mPointId, pageId, pageName, new Gson().toJson(sourceInfo));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the record opened by beginPoint with the current time, then clears the id so later
     * calls skip.
     */
    private void endPoint() {
        if (!TextUtils.isEmpty(mPointId)) {
            long endTime = System.currentTimeMillis();
            //结束当前页面
            SensorsDataPrivate.trackAppViewScreenEnd(context, endTime, mPointId);
            mPointId = "";
        }

    }

    /**
     * Order matters: views are bound first, the stored label is read before the adapter and the
     * first loadData, and the RxBus subscriptions are added last and removed in onDestroy.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        pageId = PageFlag.推荐页.getPageFlag();
        pageName = PageFlag.推荐页.name();
        initView();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivRecommendTitlePic.getLayoutParams();
        layoutParams.width = DisplayUtil.getResolutionX(context);
        // Keeps the banner at a 375:200 ratio of screen width with integer division; a 1080-pixel
        // screen gives 1080 * 200 / 375 = 576 pixels.
        layoutParams.height = layoutParams.width * 200 / 375;
        ivRecommendTitlePic.setLayoutParams(layoutParams);

        changeViewBar();
        //这个再页面可见的时候调用
        if (!isHidden) {
            isFresh = false;
            //判断是否登录了，如果登录了要获取信息数量
            if (Utils.isLogin()) {
                total = 0;
                loadMsgData();
            }
        }
        //更新需求服务
        updateNeedService();
        initAdapter();
        //获取推荐需求信息
        page = 1;
        // The page is reset to 1 so the first response clears the list before adding rows.
        loadData();
        // Only load-more is enabled on the refresh layout; a new first page comes from the
        // AddNeedBean event instead.
        srlRecommendShop.setEnableRefresh(false);//禁用刷新
        srlRecommendShop.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadData();
            }
        });
        initListener();
        // When a need is added elsewhere, the label is read again and page one is reloaded; the
        // work is posted to the UI thread because it updates views.
        disposable = RxBus.getDefault().toObservable(AddNeedBean.class)
                .subscribe(new Consumer<AddNeedBean>() {
                    @Override
                    public void accept(AddNeedBean addNeedBean) throws Exception {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                page = 1;
                                updateNeedService();
                                loadData();
                            }
                        });

                    }
                });
        RxSubscriptions.add(disposable);
        //----------登录成功后发送环信消息
        disposable1 = RxBus.getDefault().toObservable(EaseMobRxPageBean.class)
                .subscribe(new Consumer<EaseMobRxPageBean>() {
                    @Override
                    public void accept(EaseMobRxPageBean easeMobRxBean) throws Exception {
                        // Resends only for a successful login whose type matches the one passed to
                        // quickLogin in onAskClick, using the text and row saved there.
                        if (easeMobRxBean.isSuccess() && easeMobRxBean.getLoginType() == LoginType.推荐页询底价.getPageFlag()) {
                            sendQMessage(stringBuilder.toString(), contentDTOS.get(selPosition));
                        }

                    }
                });
        RxSubscriptions.add(disposable1);
    }

    /**
     * Reads the saved need label JSON and shows its value; an empty preference leaves labelListDTO
     * unchanged, and if it was never set loadData does nothing.
     */
    private void updateNeedService() {
        String labelListJson = SpUtils.getString(Constants.NEED_SERVICE_SECOND_LOGIN);
        if (!TextUtils.isEmpty(labelListJson)) {
            labelListDTO = new Gson().fromJson(labelListJson, UserLabelBean.ContentDTO.LabelListDTO.class);
            if (labelListDTO != null) {
                tvNeedSel.setText(labelListDTO.getLabelVal());
            }

        }
    }

    public void changeViewBar() {
        ImmersionBar.with(context)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .init();
    }

    /**
     * Sums order, system and policy notices from the server plus unread IM messages and posts the
     * total as a sticky event, e.g. 2 + 1 + 0 notices and 4 chat messages gives 7. Nothing is
     * posted on a failed or empty reply.
     */
    private void loadMsgData() {
        Map<String, Object> params = new HashMap<>();
        HttpHelper.post(Constants.BASE_URL + "userNotice/getNoticeUnreadNum", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                NoReadNumBean noReadNumBean = new Gson().fromJson(json.toString(), NoReadNumBean.class);
                if (noReadNumBean != null && noReadNumBean.isIsSuccess() && noReadNumBean.getContent() != null) {
                    total = noReadNumBean.getContent().getOrderNum() + noReadNumBean.getContent().getSystemNum() + noReadNumBean.getContent().getPolicyNum();
                    int unReadMsgNum = EMClient.getInstance().chatManager().getUnreadMessageCount();
                    AllNoReadNumBean allNoReadNumBean = new AllNoReadNumBean();
                    allNoReadNumBean.setTotal(total + unReadMsgNum);
                    RxBus.getDefault().postSticky(allNoReadNumBean);
                }
            }

            @Override
            public void onError(int code, String message) {
                showTs(message);
            }
        });
    }

    /**
     * Requests one page of merchants for the current label; without a label no request is made and
     * the loading footer is not finished.
     */
    private void loadData() {
        if (labelListDTO != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("labelId", labelListDTO.getLabelId());
            params.put("page", page);
            params.put("pageSize", pageSize);
            HttpHelper.post(Constants.BASE_URL + "aggregate/QddAggregate/getRequirementMerchantInfoVersionOne", params, tag, new HttpJsonCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    // Ends the load-more animation before parsing so it stops even when the
                    // response carries no data.
                    srlRecommendShop.finishLoadMore(true);
                    RecommendShopBean recommendShopBean = new Gson().fromJson(json.toString(), RecommendShopBean.class);
                    if (recommendShopBean != null) {
                        if (recommendShopBean.isIsSuccess()) {
                            // Page one replaces the list while later pages append, and the cleared
                            // list is pushed to the adapter even when the content is empty.
                            if (page == 1) {
                                contentDTOS.clear();
                            }
                            if (recommendShopBean.getContent() != null) {
                                if (recommendShopBean.getContent().getData().size() > 0) {
                                    contentDTOS.addAll(recommendShopBean.getContent().getData());
                                }
                                // The footer is marked as at the end when the server reports no
                                // next page.
                                mfvRecommend.isMax(!recommendShopBean.getContent().isHasNext());
                            }
                            recommendShopListAdapter.setData(contentDTOS);
                        } else {
                            // A rejected page is given back, e.g. page 3 fails and becomes 2, so
                            // the next load-more asks for 3 again; page one is never lowered below
                            // 1.
                            if (page > 1) {
                                page--;
                            }
                            showTs(recommendShopBean.getMsg());
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    srlRecommendShop.finishLoadMore(false);
                    if (page > 1) {
                        page--;
                    }
                    showTs(message);
                }
            });
        }
    }

    /**
     * The need-update row logs a click event and opens the matching screen flagged as coming from
     * this page for an update.
     */
    private void initListener() {
        rlUpdateNeed.setOnClickListener(view -> {
            //更新需求点击
            try {
                PointDao.getInstance(context).addPointClickOther("Click", SpUtils.getString("traceId"),
                        Utils.getUserId(), "", "", pageId, pageName, ClickFlag.更新需求点击.getPageFlag(), ClickFlag.更新需求点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(pageId);
            sourceInfo.setPageName(pageName);
            ARouter.getInstance().build("/qddapp/online/matching").
                    withBoolean("isFromRecommend", true).
                    withBoolean("isUpdateNeed", true).
                    withString("sourceInfo", new Gson().toJson(sourceInfo)).
                    navigation();
        });


    }

    /**
     * The saved need label that drives loadData; set only by updateNeedService.
     */
    private UserLabelBean.ContentDTO.LabelListDTO labelListDTO;

    /**
     * Builds the recipient part of a chat message from a row, trimming and lower-casing the IM id
     * in the same way as the other send paths.
     */
    private OneKeyChatBean.ContentDTO.EaseMobSendMessageAttrDtoDTO getEaseMobSendMessageAttrDtoDTO(RecommendShopBean.ContentDTO.DataDTO recommendShopContent) {
        OneKeyChatBean.ContentDTO.EaseMobSendMessageAttrDtoDTO noteEaseMobSendMessageAttrDto = new OneKeyChatBean.ContentDTO.EaseMobSendMessageAttrDtoDTO();
        noteEaseMobSendMessageAttrDto.setToHeadUrl(recommendShopContent.getShopLogo());
        noteEaseMobSendMessageAttrDto.setToHXId(recommendShopContent.getEaseMobId().trim().toLowerCase());
        noteEaseMobSendMessageAttrDto.setToNickName(recommendShopContent.getMerchantName());
        return noteEaseMobSendMessageAttrDto;
    }

    /**
     * Builds one request entry per content item, holding sender and recipient details and a text
     * message, and posts them all in one batch. If a JSON put fails, the partly filled map is
     * still added to the list.
     */
    private void sendMessageClues(OneKeyChatBean oneKeyChatBean, String content) {
        List<Map<String, Object>> stringList = new ArrayList<>();
        for (OneKeyChatBean.ContentDTO contentDTO : oneKeyChatBean.getContent()) {
            Map<String, Object> stringMap = new HashMap<>();
            try {
                JSONObject easeMobSendMessageAttrDto = new JSONObject();
                easeMobSendMessageAttrDto.put("fromHXId", Utils.getEaseIMId());
                easeMobSendMessageAttrDto.put("fromHeadUrl", Utils.getUserAvatar());
                easeMobSendMessageAttrDto.put("fromNickName", Utils.getNickName());
                easeMobSendMessageAttrDto.put("toHXId", contentDTO.getEaseMobSendMessageAttrDto().getToHXId());
                easeMobSendMessageAttrDto.put("toHeadUrl", contentDTO.getEaseMobSendMessageAttrDto().getToHeadUrl());
                easeMobSendMessageAttrDto.put("toNickName", contentDTO.getEaseMobSendMessageAttrDto().getToNickName());
                stringMap.put("easeMobSendMessageAttrDto", easeMobSendMessageAttrDto);
                JSONObject msg = new JSONObject();
                msg.put("msg", content);
                msg.put("type", "txt");
                stringMap.put("msg", msg);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            stringList.add(stringMap);
        }
        HttpHelper.postList(Constants.BASE_URL + "aggregate/QddAggregate/batchSendMessage", stringList, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean baseBody = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                // Only a successful reply whose content is true shows the notice, waits two
                // seconds on the callback thread and then posts the tab-switch event.
                if (baseBody.isIsSuccess()) {
                    if (baseBody.isContent()) {
                        showTs("一键咨询消息发送成功，即将跳转至消息页面");
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        RxBus.getDefault().postSticky(new MainTab(3, pageId, pageName, ""));

                    }

                } else {
                    showTs(baseBody.getMsg());
                }
            }

            @Override
            public void onError(int code, String message) {
                showTs(message);
            }
        });


    }

    /**
     * Sends one inquiry to a merchant and counts it toward size, the number of merchants expected.
     * A row with no IM id is counted as done without sending.
     */
    private void sendContent(RecommendShopBean.ContentDTO.DataDTO item, StringBuilder builder, int size) {
        if (TextUtils.isEmpty(item.getEaseMobId())) {
            chatCount++;
            // With no IM id, the final count still shows the success notice and switches tab, even
            // if nothing was sent.
            if (chatCount == size) {
                showTs("一键咨询消息发送成功，即将跳转至消息页面");
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                RxBus.getDefault().postSticky(new MainTab(3, pageId, pageName, ""));
            }

        } else {
            EMMessage message = EMMessage.createTxtSendMessage(builder.toString(), item.getEaseMobId().trim().toLowerCase());
            message.setChatType(EMMessage.ChatType.Chat);
            //设置发送消息人相关信息
            message.setAttribute("FromNickName", Utils.getNickName());
            message.setAttribute("FromHeadUrl", Utils.getUserAvatar());
            message.setAttribute("FromHXId", Utils.getEaseIMId());
            //设置对方信息
            message.setAttribute("ToNickName", item.getMerchantName());
            message.setAttribute("ToHeadUrl", item.getShopLogo());
            message.setAttribute("ToHXId", item.getEaseMobId().trim().toLowerCase());
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Each delivered message also reports a consulting clue for that merchant with
                    // the same text.
                    loadConsultingFee(7, builder.toString(), item, false);
                    chatCount++;
                    // After a successful final send, the notice and tab switch happen only for
                    // batches larger than one; a single inquiry stays on this page.
                    if (chatCount == size && size != 1) {
                        showTs("一键咨询消息发送成功，即将跳转至消息页面");
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        RxBus.getDefault().postSticky(new MainTab(3, pageId, pageName, ""));
                    }
                }

                @Override
                public void onError(int i, String s) {
                    chatCount++;
                    // A failed final send is logged, and for batches larger than one the tab still
                    // switches after the pause.
                    if (chatCount == size) {
                        showLog("发送消息失败");
                        if (size != 1) {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            RxBus.getDefault().postSticky(new MainTab(3, pageId, pageName, ""));
                        }
                    }
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
            // The city code is attached as a message attribute before sending, alongside the
            // sender and recipient details.
            message.setAttribute("cityCode", Utils.getLookCityId());
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    //提供线索
    private void loadConsultingFee(int demandType, String demandContent, RecommendShopBean.ContentDTO.DataDTO item, boolean isGoChat) {
        Map<String, Object> params = new HashMap<>();
        params.put("cityCode", Utils.getLookCityId());
        params.put("demandType", demandType);
        if (!TextUtils.isEmpty(demandContent)) {
            params.put("demandContent", demandContent);
        }
        params.put("merchantCode", item.getMerchantCode());
        HttpHelper.post(Constants.BASE_URL + "clues/consultingFee", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                showLog("咨询扣线索成功");

            }

            @Override
            public void onError(int code, String message) {
                showLog("咨询扣线索失败");
            }
        });

    }

    /**
     * Click handlers read contentDTOS by the adapter position, so they expect the list and adapter
     * to stay in step.
     */
    private void initAdapter() {
        recommendShopListAdapter = new RecommendGoodsListAdapter(context, contentDTOS);
        recommendShopListAdapter.setOnViewClickListener(new RecommendGoodsListAdapter.OnViewClickListener() {
            @Override
            public void onClick(int position) {
                try {
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), contentDTOS.get(position).getGoodCode(), contentDTOS.get(position).getMerchantCode(), pageId, pageName, ClickFlag.商品点击.getPageFlag(), ClickFlag.商品点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), contentDTOS.get(position).getBusinessCode(), "", "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // The trigger module is set only for guests, so a login started from the goods
                // page can be traced back to this page.
                if (!Utils.isLogin()) {
                    sourceInfo.setTriggerModule(PageFlag.推荐页.getPageFlag());
                }
                ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                        .withString("goodCode", contentDTOS.get(position).getGoodCode())
                        .withString("goodImage", contentDTOS.get(position).getImgSrc())
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }

            @Override
            public void onAskClick(int position) {
                try {
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), contentDTOS.get(position).getGoodCode(), contentDTOS.get(position).getMerchantCode(), pageId, pageName, ClickFlag.询底价点击.getPageFlag(), ClickFlag.询底价点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), contentDTOS.get(position).getBusinessCode(), "", "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A row without an IM id cannot be messaged, so a toast is shown instead of
                // sending or asking for login.
                if (TextUtils.isEmpty(contentDTOS.get(position).getEaseMobId())) {
                    showTs("暂无客服在线");
                } else {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("您好我想咨询“");
                    stringBuilder.append(contentDTOS.get(position).getGoodTitle());
                    stringBuilder.append("”这件商品的底价是多少？");
                    // Logged-in users send at once; guests have the row index saved and go to
                    // quick login, after which the EaseMobRxPageBean subscriber finishes the send.
                    if (Utils.isLogin()) {
                        sendQMessage(stringBuilder.toString(), contentDTOS.get(position));
                    } else {
                        selPosition = position;
                        //没有登录先登录，再发消息
                        SourceInfo sourceInfo = new SourceInfo();
                        sourceInfo.setPageId(pageId);
                        sourceInfo.setPageName(pageName);
                        sourceInfo.setTriggerModule(PageFlag.询底价.getPageFlag());
                        sourceInfo.setGoodCode(contentDTOS.get(position).getGoodCode());
                        sourceInfo.setMerchantCode(contentDTOS.get(position).getMerchantCode());
                        LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.推荐页询底价.getPageFlag());
                    }
                }
            }

            @Override
            public void onShopClick(int position) {
                try {
                    PointDao.getInstance(context).addPointClick("Click", SpUtils.getString("traceId"), Utils.getUserId(), contentDTOS.get(position).getGoodCode(), contentDTOS.get(position).getMerchantCode(), pageId, pageName, ClickFlag.店铺点击.getPageFlag(), ClickFlag.店铺点击.name(), Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), contentDTOS.get(position).getBusinessCode(), "", "", "", 0);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // Shops with a subsidy label open a different shop route; both routes get the
                // merchant code and this page as source.
                if (contentDTOS.get(position).isHasSubsidyLabel()) {
                    ARouter.getInstance().build("/qddapp/convertional/shop/tag").
                            withString("merchantCode", contentDTOS.get(position).getMerchantCode()).
                            withString("sourceInfo", new Gson().toJson(sourceInfo)).
                            navigation();
                } else {
                    ARouter.getInstance().build("/qddapp/convertional/shop").
                            withString("merchantCode", contentDTOS.get(position).getMerchantCode()).
                            withString("sourceInfo", new Gson().toJson(sourceInfo)).
                            navigation();
                }

            }
        });
        rvRecommendMerchant.setHasFixedSize(true);
        rvRecommendMerchant.setLayoutManager(new LinearLayoutManager(context));
        MyItemDecorationAll myItemDecorationAll = new MyItemDecorationAll(context, LinearLayoutManager.VERTICAL, R.drawable.divider_null_16);
        // A decoration is added only when none exists yet, so calling initAdapter again does not
        // stack extra spacing.
        if (rvRecommendMerchant.getItemDecorationCount() == 0) {
            rvRecommendMerchant.addItemDecoration(myItemDecorationAll);
        }
        rvRecommendMerchant.setAdapter(recommendShopListAdapter);
    }

    /**
     * Sends the inquiry text to the merchant's trimmed, lower-cased IM id with sender and
     * recipient details. Only on delivery does it go on to the listing check and the chat screen;
     * a failure is just logged.
     */
    private void sendQMessage(String content, RecommendShopBean.ContentDTO.DataDTO dataDTO) {
        EMMessage message = EMMessage.createTxtSendMessage(content, dataDTO.getEaseMobId().trim().toLowerCase());
        message.setChatType(EMMessage.ChatType.Chat);
        //设置发送消息人相关信息
        message.setAttribute("FromNickName", Utils.getNickName());
        message.setAttribute("FromHeadUrl", Utils.getUserAvatar());
        message.setAttribute("FromHXId", Utils.getEaseIMId());
        //设置对方信息
        message.setAttribute("ToNickName", dataDTO.getMerchantName());
        message.setAttribute("ToHeadUrl", dataDTO.getShopLogo());
        message.setAttribute("ToHXId", dataDTO.getEaseMobId().trim().toLowerCase());
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                loadHasNormalGoods(dataDTO);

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

    //验证商品是否已下架
    private void loadHasNormalGoods(RecommendShopBean.ContentDTO.DataDTO dataDTO) {
        Map<String, Object> params = new HashMap<>();
        params.put("goodCode", dataDTO.getGoodCode());
        HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/hasNormalGoods", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                BaseBodyBoolean baseBodyBoolean = new Gson().fromJson(json.toString(), BaseBodyBoolean.class);
                if (baseBodyBoolean.isContent()) {
                    goToChat(dataDTO);
                } else {
                    showTs("商品已下架");
                }

            }

            @Override
            public void onError(int code, String message) {
                showTs(message);
            }
        });

    }

    /**
     * Gives points for the chat and opens the chat screen. The conversation id is trimmed and
     * lower-cased in the same way as the recipient in sendQMessage, so it opens the conversation
     * the inquiry went to.
     */
    private void goToChat(RecommendShopBean.ContentDTO.DataDTO dataDTO) {
        //积分
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setPageId(pageId);
        sourceInfo.setPageName(pageName);
        sourceInfo.setGoodCode(dataDTO.getGoodCode());
        sourceInfo.setMerchantCode(dataDTO.getMerchantCode());
        sourceInfo.setGoodCode(dataDTO.getGoodCode());
        IntegralHelper.getIntegral(dataDTO.getBusinessCode(), dataDTO.getGoodCode(), dataDTO.getMerchantCode(), "ChatService");
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", dataDTO.getEaseMobId().trim().toLowerCase());
        bundle.putInt("chatType", 1);
        ExtraBean extraBean = new ExtraBean();
        extraBean.setToHXId(dataDTO.getEaseMobId().trim().toLowerCase());
        extraBean.setToHeadUrl(dataDTO.getShopLogo());
        extraBean.setToNickName(dataDTO.getMerchantName());
        extraBean.setFromHeadUrl(Utils.getUserAvatar());
        extraBean.setFromNickName(Utils.getNickName());
        extraBean.setFromHXId(Utils.getEaseIMId());
        bundle.putSerializable("extra", extraBean);
        bundle.putInt("from", 1);
        bundle.putString("merchantCode", dataDTO.getMerchantCode());
        bundle.putString("goodCode", dataDTO.getGoodCode());
        bundle.putString("shopName", dataDTO.getMerchantName());
        bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
        bundle.putInt("isSendWelcome", 1);

        ARouter.getInstance().build("/qddapp/chat").with(bundle).navigation();


    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }


    /**
     * Handles tab changes: becoming visible restyles the status bar, opens a page-view record and,
     * once isFresh is off and the user is logged in, reloads unread counts. Being hidden closes
     * the record, and both branches act only while the fragment is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible()) {
            isHidden = false;
            changeViewBar();
            beginPoint();
            if (!isFresh && Utils.isLogin()) {
                total = 0;
                loadMsgData();
            }

        } else if (isVisible()) {
            isHidden = true;
            endPoint();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Covers returning from another screen while this tab is selected: only if the page was marked
     * hidden is a new record opened and, for logged-in users, the unread count reloaded.
     */
    @Override
    public void onResume() {
        if (getUserVisibleHint() && isHidden) {
            isHidden = false;
            beginPoint();
            if (Utils.isLogin()) {
                //判断是否登录了，如果登录了要获取信息数量
                total = 0;
                loadMsgData();
            }

        }
        super.onResume();
    }

    /**
     * Closes the open page-view record when the screen goes to the background, unless it was
     * already closed.
     */
    @Override
    public void onPause() {
        if (!isHidden) {
            isHidden = true;
            endPoint();
        }
        super.onPause();
    }

    /**
     * Unregisters both RxBus subscriptions so events after destruction no longer touch this
     * fragment's views and list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            RxSubscriptions.remove(disposable);
        }
        if (disposable1 != null) {
            RxSubscriptions.remove(disposable1);
        }
    }

    /**
     * Binds views from rootView; it must run before any method that uses these fields.
     */
    private void initView() {
        rvRecommendMerchant = rootView.findViewById(R.id.rv_recommend_merchant);
        rlUpdateNeed = rootView.findViewById(R.id.rl_update_need);
        tvListBottom = rootView.findViewById(R.id.tv_list_bottom);
        llRecommendTitle = rootView.findViewById(R.id.ll_recommend_title);
        tvNeedSel = rootView.findViewById(R.id.tv_need_sel);
        tvNeedService = rootView.findViewById(R.id.tv_need_service);
        srlRecommendShop = rootView.findViewById(R.id.srl_recommend_shop);
        mfvRecommend = rootView.findViewById(R.id.mfv_recommend);
        ivRecommendTitlePic = rootView.findViewById(R.id.iv_recommend_title_pic);
    }
}
