package com.renrevik.component.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.MsgListBean;
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.activity.MainActivityNew;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.ChatList;
import com.renrevik.component.bean.NewsMsgBean;
import com.renrevik.component.bean.NoReadNumBean;
import com.renrevik.component.dialog.CommonDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.AllNoReadNumBean;
import com.renrevik.component.utils.NotificationUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyHeaderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MsgFragment extends BaseFragment {


    private static final String TAG = MsgFragment.class.getSimpleName();

    private View viewBar;
    private ImageView ivCustomer;
    private ImageView imgBack;
    private TextView tvTitleName;
    private TextView tvRight;
    private ImageView imgRight;
    private LinearLayout llNotifyOpen;
    private TextView tvOpenNotify;

    private RelativeLayout rlTitleAll;
    private RelativeLayout rlSystemMsgTitle;
    private TextView tvSystemMsgTime;
    private RelativeLayout rlOrderMsgTitle;
    private TextView tvOrderMsgTime;
    private SmartRefreshLayout srlMsgList;
    private MyHeaderView mhvMsgList;
    private FrameLayout rlFragmentContainer;

    private RelativeLayout llMsgSystem;
    private TextView tvSystemMsgTitle;

    private RelativeLayout llOrderSystem;
    private TextView tvOrderMsgTitle;
    private ImageView imgDelNotify;


    private EaseConversationListFragment chatListFragment;
    private TextView imgSystemMsdUnRead;
    private TextView imgOrderMsdUnRead;
    private TextView imgPolicyMsgUnRead;

    private RelativeLayout llPolicyMsg;
    private RelativeLayout rlPolicyMsgTitle;
    private TextView tvPolicyMsgTime;
    private TextView tvPolicyMsgTitle;
    private Intent intent;
    private LinearLayout llEmpty;
    private ImageView imgEmpty;
    private TextView tvEmpty;

    private boolean isHidden = true;
    private int total = 0;
    private int unreadMsgCount;
    private String mPointId;//页面埋点ID
    private String pageId = PageFlag.消息页.getPageFlag();
    private String pageName = PageFlag.消息页.name();
    private boolean isFresh = true;
    private boolean isEmpty = true;

    private int getCount = 0;
    private int countSize = 2;
    private boolean isCloseNotify = false;

    /**
     * 开始页面埋点
     */
    private void beginPoint() {
        String time = "";
        mPointId = UUID.randomUUID().toString();
        long currentTime = System.currentTimeMillis();
        try {
            time = Utils.longToString(currentTime, "yyyy-MM-dd HH:mm:ss");
            long pageInterval = SpUtils.getLong("defaultPageDuration", 5L) * 1000L;
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(MainActivityNew.prePageId);
            sourceInfo.setPageName(MainActivityNew.prePageName);
            sourceInfo.setTriggerModule(MainActivityNew.triggerModule);
            sourceInfo.setPushInfo(MainActivityNew.prePushInfo);
            SensorsDataPrivate.trackAppViewScreenBegin(context, currentTime, currentTime + pageInterval,
                    time, mPointId, pageId, pageName, new Gson().toJson(sourceInfo));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束页面埋点
     */
    private void endPoint() {
        if (!TextUtils.isEmpty(mPointId)) {
            long currentTime = System.currentTimeMillis();
            SensorsDataPrivate.trackAppViewScreenEnd(context, currentTime, mPointId);
            mPointId = "";
        }
    }


    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pageId = PageFlag.消息页.getPageFlag();
        pageName = PageFlag.消息页.name();
        initView();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivCustomer.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = (DisplayUtil.getResolutionX(context) - DisplayUtil.dip2px(context, 24)) * 70 / 351;// 控件的高强制设成
        ivCustomer.setLayoutParams(linearParams);
        changeViewBar(true);

        imgBack.setVisibility(View.GONE);
        tvTitleName.setText(getString(R.string.msg));
        // Cleared either way, so each later tab switch to this page reloads it.
        isFresh = false;
        if (!isHidden) {
            total = 0;
            isEmpty = true;
            getCount = 0;
            loadData();
        }
        checkAndShow();
        initListener();
        initFragment();
        EventBus.getDefault().register(this);
        RxSubscriptions.add(subscribe1 = RxBus.getDefault().toObservable(MsgListBean.class)
                .subscribe(new Consumer<MsgListBean>() {
                    @Override
                    public void accept(MsgListBean msgListBean) throws Exception {
                        if (msgListBean.isHaveData()) {
                            isEmpty = false;
                        }
                        srlMsgList.finishRefresh(true);
                        getCount++;
                        if (getCount >= countSize) {
                            if (isEmpty) {
                                srlMsgList.setVisibility(View.GONE);
                                llEmpty.setVisibility(View.VISIBLE);
                            } else {
                                srlMsgList.setVisibility(View.VISIBLE);
                                llEmpty.setVisibility(View.GONE);
                            }
                        }
                    }
                }));
        srlMsgList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                total = 0;
                isEmpty = true;
                getCount = 0;
                loadData();
                if (null != chatListFragment) {
                    chatListFragment.onRefresh();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
    }

    @Subscribe
    public void onEvent(ChatList chatList) {
        chatListFragment.onRefresh();
    }

    public void changeViewBar(boolean isChange) {
        if (viewBar != null) {
            if (isChange) {
                ImmersionBar.with(context)
                        .statusBarView(viewBar)
                        .statusBarDarkFont(true)
                        .barColor(R.color.white)
                        .init();
            } else {
                ImmersionBar.with(context)
                        .statusBarView(viewBar)
                        .statusBarDarkFont(false)
                        .statusBarColor(R.color.main_color)
                        .navigationBarColor(R.color.white)
                        .init();
            }
        }
    }

    private void checkAndShow() {
        if (!isCloseNotify) {
            if (!NotificationUtils.isNotificationEnabled(context)) {
                llNotifyOpen.setVisibility(View.VISIBLE);
            } else {
                llNotifyOpen.setVisibility(View.GONE);
            }
        }
    }

    private void initFragment() {
        chatListFragment = new EaseConversationListFragment();//创建会话列表
        chatListFragment.setOnItemClickListener(new EaseConversationListFragment.onItemClick() {
            @Override
            public void click(String userName, int chatType, String title, String imgUrl) {
                //进入聊天页面
                try {
                    PointDao.getInstance(context).addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "",
                            pageId, pageName, ClickFlag.消息列表点击.getPageFlag(), ClickFlag.消息列表点击.name(),
                            Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                bundle.putString("conversationId", userName.trim().toLowerCase());
                bundle.putInt("chatType", chatType);

                ExtraBean extrasBean = new ExtraBean();
                extrasBean.setToHXId(userName.trim().toLowerCase());
                extrasBean.setToHeadUrl(imgUrl);
                extrasBean.setToNickName(title);
                extrasBean.setFromHeadUrl(Utils.getUserAvatar());
                extrasBean.setFromNickName(Utils.getNickName());
                extrasBean.setFromHXId(Utils.getEaseIMId());
                bundle.putSerializable("extra", extrasBean);
                bundle.putString("shopName", title);
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
                bundle.putInt("isSendWelcome", 1);
                ARouter.getInstance()
                        .build("/qddapp/chat")
                        .with(bundle)
                        .navigation();
            }

            @Override
            public void delClick(final int position, final EaseConversationInfo conversationInfo) {
                CommonDialog commonDialog = new CommonDialog(context, getString(R.string.del_dialog), getString(R.string.sure), getString(R.string.cancel));
                commonDialog.setOnAgreeClickListener(new CommonDialog.OnAgreeClickListener() {
                    @Override
                    public void onClick() {

                        chatListFragment.conversationListLayout.deleteConversation(position, conversationInfo);
                        chatListFragment.conversationListLayout.refreshList();
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
                commonDialog.show();
            }
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!chatListFragment.isAdded()) {
            transaction.add(R.id.rl_fragment_container, chatListFragment).commitAllowingStateLoss();
        }
    }

    private void initListener() {
        tvOpenNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationUtils.gotoSet(context);
            }
        });

        llMsgSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouter.getInstance()
                        .build("/qddapp/message/system")
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });
        llOrderSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouter.getInstance()
                        .build("/qddapp/message/order")
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });
        llPolicyMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouter.getInstance()
                        .build("/qddapp/message/policy")
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });

        imgDelNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCloseNotify = true;
                llNotifyOpen.setVisibility(View.GONE);
            }
        });
        ivCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                ARouter.getInstance()
                        .build("/qddapp/online/matching")
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();
            }
        });
    }

    private void loadData() {
        HashMap<String, Object> request = new HashMap<>();
        HttpHelper.post(Constants.BASE_URL + "userNotice/getNewestMsg", request, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject res) {
                getCount++;
                NewsMsgBean newsMsgBean = new Gson().fromJson(res.toString(), NewsMsgBean.class);
                if (newsMsgBean != null && newsMsgBean.getIsSuccess()) {
                    if (newsMsgBean.getContent() != null) {
                        if (newsMsgBean.getContent().getSystemNoticeDto() == null) {
                            llMsgSystem.setVisibility(View.GONE);
                        } else {
                            isEmpty = false;
                            llMsgSystem.setVisibility(View.VISIBLE);
                            tvSystemMsgTitle.setText(newsMsgBean.getContent().getSystemNoticeDto().getMsgTitle());
                            tvSystemMsgTime.setText(newsMsgBean.getContent().getSystemNoticeDto().getCreateTime());
                        }
                        if (newsMsgBean.getContent().getOrderNoticeDto() == null) {
                            llOrderSystem.setVisibility(View.GONE);
                        } else {
                            isEmpty = false;
                            llOrderSystem.setVisibility(View.VISIBLE);
                            tvOrderMsgTitle.setText(newsMsgBean.getContent().getOrderNoticeDto().getMsgTitle());
                            tvOrderMsgTime.setText(newsMsgBean.getContent().getOrderNoticeDto().getCreateTime());
                        }
                        if (newsMsgBean.getContent().getPolicyNoticeDto() == null) {
                            llPolicyMsg.setVisibility(View.GONE);
                        } else {
                            isEmpty = false;
                            llPolicyMsg.setVisibility(View.VISIBLE);
                            tvPolicyMsgTitle.setText(newsMsgBean.getContent().getPolicyNoticeDto().getMsgTitle());
                            tvPolicyMsgTime.setText(newsMsgBean.getContent().getPolicyNoticeDto().getCreateTime());
                        }
                    }
                }
                if (getCount >= countSize) {
                    if (isEmpty) {
                        srlMsgList.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        srlMsgList.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showTs(msg);
                getCount++;
                if (getCount >= countSize) {
                    if (isEmpty) {
                        srlMsgList.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        srlMsgList.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                }
            }
        });

        HashMap<String, Object> request2 = new HashMap<>();
        HttpHelper.post(Constants.BASE_URL + "userNotice/getNoticeUnreadNum", request2, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject res) {
                NoReadNumBean noReadNumBean = new Gson().fromJson(res.toString(), NoReadNumBean.class);
                if (noReadNumBean != null && noReadNumBean.isIsSuccess()) {
                    if (noReadNumBean.getContent() != null) {
                        if (noReadNumBean.getContent().getSystemNum() > 0) {
                            imgSystemMsdUnRead.setVisibility(View.VISIBLE);
                        } else {
                            imgSystemMsdUnRead.setVisibility(View.GONE);
                        }
                        if (noReadNumBean.getContent().getOrderNum() > 0) {
                            imgOrderMsdUnRead.setVisibility(View.VISIBLE);
                        } else {
                            imgOrderMsdUnRead.setVisibility(View.GONE);
                        }
                        if (noReadNumBean.getContent().getPolicyNum() > 0) {
                            imgPolicyMsgUnRead.setVisibility(View.VISIBLE);
                        } else {
                            imgPolicyMsgUnRead.setVisibility(View.GONE);
                        }
                        total = noReadNumBean.getContent().getOrderNum() + noReadNumBean.getContent().getSystemNum() + noReadNumBean.getContent().getPolicyNum();
                        int chatNoRead = EMClient.getInstance().chatManager().getUnreadMessageCount();
                        AllNoReadNumBean bean = new AllNoReadNumBean();
                        bean.setTotal(total + chatNoRead);
                        RxBus.getDefault().postSticky(bean);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }

    private void initView() {
        imgBack = (ImageView) rootView.findViewById(R.id.img_back);
        tvTitleName = (TextView) rootView.findViewById(R.id.tv_title_name);
        imgRight = (ImageView) rootView.findViewById(R.id.img_right);
        tvRight = (TextView) rootView.findViewById(R.id.tv_right);
        llNotifyOpen = (LinearLayout) rootView.findViewById(R.id.ll_notify_open);
        tvOpenNotify = (TextView) rootView.findViewById(R.id.tv_open_notify);
        llMsgSystem = (RelativeLayout) rootView.findViewById(R.id.ll_msg_system);
        llOrderSystem = (RelativeLayout) rootView.findViewById(R.id.ll_order_system);
        viewBar = rootView.findViewById(R.id.view_bar);
        imgDelNotify = (ImageView) rootView.findViewById(R.id.img_del_notify);
        imgSystemMsdUnRead = (TextView) rootView.findViewById(R.id.img_system_msd_un_read);
        imgOrderMsdUnRead = (TextView) rootView.findViewById(R.id.img_order_msd_un_read);
        rlFragmentContainer = (FrameLayout) rootView.findViewById(R.id.rl_fragment_container);
        ivCustomer = (ImageView) rootView.findViewById(R.id.iv_customer);
        rlTitleAll = (RelativeLayout) rootView.findViewById(R.id.rl_title_all);
        rlSystemMsgTitle = (RelativeLayout) rootView.findViewById(R.id.rl_system_msg_title);
        tvSystemMsgTime = (TextView) rootView.findViewById(R.id.tv_system_msg_time);
        rlOrderMsgTitle = (RelativeLayout) rootView.findViewById(R.id.rl_order_msg_title);
        tvOrderMsgTime = (TextView) rootView.findViewById(R.id.tv_order_msg_time);
        srlMsgList = (SmartRefreshLayout) rootView.findViewById(R.id.srl_msg_list);
        mhvMsgList = (MyHeaderView) rootView.findViewById(R.id.mhv_msg_list);
        llPolicyMsg = (RelativeLayout) rootView.findViewById(R.id.ll_policy_msg);
        imgPolicyMsgUnRead = (TextView) rootView.findViewById(R.id.img_policy_msg_un_read);
        rlPolicyMsgTitle = (RelativeLayout) rootView.findViewById(R.id.rl_policy_msg_title);
        tvPolicyMsgTime = (TextView) rootView.findViewById(R.id.tv_policy_msg_time);
        tvSystemMsgTitle = (TextView) rootView.findViewById(R.id.tv_system_msg_title);
        tvOrderMsgTitle = (TextView) rootView.findViewById(R.id.tv_order_msg_title);
        tvPolicyMsgTitle = (TextView) rootView.findViewById(R.id.tv_policy_msg_title);
        llEmpty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        imgEmpty = (ImageView) rootView.findViewById(R.id.img_empty);
        tvEmpty = (TextView) rootView.findViewById(R.id.tv_empty);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        /**isVisibleToUser这个boolean值表示:该Fragment的UI 用户是否可见，获取该标志记录下来*/
        if (isVisibleToUser && isVisible()) {
            isHidden = false;
            changeViewBar(true);
            beginPoint();
            if (!isFresh) {
                checkAndShow();
                // 此方法相当于onResume()方法。
                total = 0;
                isEmpty = true;
                getCount = 0;
                loadData();
                if (null != chatListFragment) {
                    chatListFragment.onRefresh();
                }
            }
        } else if (isVisible()) {
            isHidden = true;
            // 此方法相当于onPause()方法。
            endPoint();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        // 重新回到此界面会主动调用此方法。
        if (getUserVisibleHint() && isHidden) {
            checkAndShow();
            isHidden = false;
            beginPoint();
            total = 0;
            isEmpty = true;
            getCount = 0;
            loadData();
            if (null != chatListFragment) {
                chatListFragment.onRefresh();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (!isHidden) {
            isHidden = true;
            // 跳到其它界面会主动调此方法。
            endPoint();
        }
        super.onPause();
    }

    public Disposable subscribe;
    public Disposable subscribe1;

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (null != subscribe) {
            RxSubscriptions.remove(subscribe);
        }
        if (null != subscribe1) {
            RxSubscriptions.remove(subscribe1);
        }
        super.onDestroy();
    }

}
