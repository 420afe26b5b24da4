/*
 * Runs a chat-style screen that matches a user's need to merchants. Its rows are OlineMatchingBean
 * items, shown by OnlineMatchingAdapter inside a NestedScrollView. The list starts with a welcome
 * row and gains a label row once the server's categories load. A recommend request may then add a
 * text row and a goods row. After the user confirms a label, the choice is stored in SpUtils,
 * posted as a sticky AddNeedBean and sent to the server, which returns merchants. Typed needs go
 * as IM text to the first recommended merchant or, with no merchant, are saved as a demand clue.
 * Actions that need login keep their input in fields and resume from RxBus events after login.
 */
package com.renrevik.component.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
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
import com.renrevik.base.contract._Login;
import com.renrevik.component.R;
import com.renrevik.component.adapter.OnlineMatchingAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.AddNeedBean;
import com.renrevik.component.bean.OlineMatchingBean;
import com.renrevik.component.bean.RecommendShopBean;
import com.renrevik.component.bean.UserLabelBean;
import com.renrevik.component.dialog.CommonTitleDialog;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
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

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.json.JSONObject;

public class OnlineMatchingActivity extends BaseActivity {

    /**
     * ARouter's generated injector writes these three fields from the intent extras, which is why
     * they are package-visible rather than private.
     */
    String sourceInfo;
    boolean isFromRecommend;
    /**
     * Read only in onBackPressed, where it is forwarded in the sticky AddNeedBean.
     */
    boolean isUpdateNeed;

    private RecyclerView rvOnlineMatching;
    private EditText etInputOnlineMatchingNeed;
    private TextView tvSendOnlineMatchingNeed;
    private OnlineMatchingAdapter onlineMatchingAdapter;
    /**
     * Rows sit at fixed positions. Position 0 is the welcome text and 1 is the label row (type 2).
     * When merchants were found, 2 is the recommendation text and 3 is the goods row (type 3).
     * backSendMessage, changeItemLabel, firstCategoryClick and noNeedClick all rely on these
     * positions.
     */
    private List<OlineMatchingBean> mOlineMatchingBean;
    private ImageView imgBack;
    private RelativeLayout rlTitleAll;
    private ImageView imgRight;
    private TextView tvRight;
    private TextView tvTitleName;
    private View viewBar;
    /**
     * Both subscriptions are registered in RxSubscriptions in initData and removed in onDestroy.
     */
    private Disposable subscribe;
    private Disposable subscribe1;
    //首选数据
    private String needServiceFirst;
    //二选数据
    private UserLabelBean.ContentDTO.LabelListDTO needServiceSecond;
    //二选数据 JSON
    private String needServiceSecondStr;
    private String pageId;
    private String pageName;
    /**
     * The EditText's original key listener, saved so setEditable can restore typing after
     * setReadOnly has set the listener to null.
     */
    private KeyListener storedKeyListener;
    /**
     * Counts user sends since the last reset. sendMessage acts on the values 1 and 3. initLabel,
     * noNeedClick and changeItemLabel reset it to 0.
     */
    private int rightMsgCount = 0;
    /**
     * The last trimmed input, kept so the EaseMobRxBean handler (type 33) can send it after login.
     */
    private String inputNeed = "";
    /**
     * The label picked in the confirm dialog, read again by the _Login handler (type 32).
     */
    UserLabelBean.ContentDTO.LabelListDTO mLabelListDTO;
    /**
     * The merchant picked in itemChat, read again by the EaseMobRxBean handler (type 34).
     */
    private RecommendShopBean.ContentDTO.DataDTO mGoodsBean;
    /**
     * Top-level categories from loadTagData. Each has a labelId and a labelList of second-level
     * labels.
     */
    private List<UserLabelBean.ContentDTO> userLabelBeanList = new ArrayList<>();
    /**
     * Results of searching userLabelBeanList for label ids "2", "6" and "7". They are set only on
     * API 24 and up and read only on that same branch of initLabel.
     */
    private Optional<UserLabelBean.ContentDTO> firstGscs;
    private Optional<UserLabelBean.ContentDTO> firstZscq;
    private Optional<UserLabelBean.ContentDTO> firstFlfw;
    /**
     * The outer scroll container. The RecyclerView inside it does not scroll, so the send and
     * keyboard handlers scroll this view to the bottom.
     */
    private NestedScrollView svOnlineMatch;

    @Override
    public int getLayoutId() {
        return R.layout.act_online_matching;
    }

    @Override
    protected void onResume() {
        // Registers page info with a new random id on every resume, using the sourceInfo that the
        // injector wrote in initData.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId, pageName, sourceInfo);
        super.onResume();
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Lets ARouter's generated injector fill sourceInfo, isFromRecommend and isUpdateNeed from
        // the intent extras.
        ARouter.getInstance().inject(context);
        pageId = PageFlag.在线匹配页.getPageFlag();
        pageName = PageFlag.在线匹配页.name();

        // Views must be bound before the status bar setup and the listeners below use them.
        initView();

        ImmersionBar.with(this)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .barColor(R.color.white)
                .init();

        tvTitleName.setText(getString(R.string.online_matching));
        mOlineMatchingBean = new ArrayList<>();
        // Must be captured before setReadOnly clears the listener; otherwise setEditable would
        // later restore null.
        storedKeyListener = etInputOnlineMatchingNeed.getKeyListener();
        //设置不变
        setReadOnly(etInputOnlineMatchingNeed);
        etInputOnlineMatchingNeed.setHint(getString(R.string.online_matching_no_need_hint));
        // 1 判读是否有首选数据 没有给默认标签
        needServiceFirst = SpUtils.getString(Constants.NEED_SERVICE_FIRST);
        // With nothing stored, the category with label id "2" is the default first choice.
        if (TextUtils.isEmpty(needServiceFirst)) {
            needServiceFirst = "2";
        }
        // 2 判读是否有二选数据 没有就是无需求
        needServiceSecondStr = SpUtils.getString(Constants.NEED_SERVICE_SECOND);
        // An empty stored string leaves needServiceSecond null. initLabel then skips marking a
        // selection and skips the goods request.
        if (!TextUtils.isEmpty(needServiceSecondStr)) {
            needServiceSecond = new Gson().fromJson(needServiceSecondStr, UserLabelBean.ContentDTO.LabelListDTO.class);
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //添加第一个数据
        OlineMatchingBean bean = new OlineMatchingBean();
        bean.setType(1);
        bean.setMsg("你好，欢迎使用智能在线推荐，请在下方选择您的需求，我们为你精准匹配合适的商品。");
        // This welcome row takes position 0 and is the only row the truncation loops never remove.
        mOlineMatchingBean.add(bean);

        // The adapter must exist before loadTagData, whose success path ends in
        // onlineMatchingAdapter.setData.
        initAdapter();
        //获取分类数据，然后显示，选择弹窗提示，如有更改需求取消当前店铺并重置条数
        loadTagData();
        //选择分类
        RxSubscriptions.add(subscribe = RxBus.getDefault().toObservable(_Login.class).subscribe(l -> context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //登录成功
                if (!l.isClose() && !l.isOut()) {
                    switch (l.getLoginType()) {
                        case 32:
                            changeItemLabel(mLabelListDTO);
                            break;
                    }
                }
            }
        })));
        //发送消息
        RxSubscriptions.add(subscribe1 = RxBus.getDefault().toObservable(EaseMobRxBean.class).subscribe(new Consumer<EaseMobRxBean>() {
            @Override
            public void accept(EaseMobRxBean l) throws Exception {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //登录成功
                        if (l.isSuccess()) {
                            switch (l.getLoginType()) {
                                case 33:
                                    sendMessage(inputNeed);
                                    break;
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
                // Ignores taps that Utils.isFastClick reports as too quick.
                if (Utils.isFastClick()) return;
                // Stored in the field before the login check, so the EaseMobRxBean handler can
                // send the same text after login.
                inputNeed = etInputOnlineMatchingNeed.getText().toString().trim();
                //判断是否是已登录过得数据
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.在线匹配发送消息.getPageFlag());
                    // The serialized SourceInfo records this page and the send module as what
                    // triggered the login.
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.在线匹配页发送消息.getPageFlag());
                    return;
                }
                // An empty input is ignored inside sendMessage.
                sendMessage(inputNeed);
            }
        });
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // After 100 ms the page scrolls to its bottom. Focus is requested in a post that
                // runs after the scroll call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        svOnlineMatch.fullScroll(View.FOCUS_DOWN);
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

    /**
     * Appends the user's text as a type 4 row, then reacts to the running count. On the first send
     * it also forwards a line built from the chosen label's value, with isClue false, and appends
     * a waiting notice. On the third send it appends a type 5 row and locks the input. Every send
     * then forwards the text itself with isClue true.
     */
    private void sendMessage(String inputNeed) {
        if (!TextUtils.isEmpty(inputNeed)) {
            rightMsgCount++;
            OlineMatchingBean bean0 = new OlineMatchingBean();
            bean0.setType(4);
            bean0.setMsg(inputNeed);
            mOlineMatchingBean.add(bean0);
            // Example: after a reset, sends one and two keep the box writable. Send three adds the
            // type 5 row, clears the key listener and changes the hint. The delayed focus request
            // below is then skipped because rightMsgCount is no longer below 3.
            if (rightMsgCount == 1) {
                if (needServiceSecond != null && !TextUtils.isEmpty(needServiceSecond.getLabelVal())) {
                    // This goes out before the waiting row is added. With no goods row, position 3
                    // is missing or holds the user's own row, so nothing is sent for this line.
                    backSendMessage("我想咨询" + needServiceSecond.getLabelVal(), false);
                }
                OlineMatchingBean bean = new OlineMatchingBean();
                bean.setType(1);
                bean.setMsg("为您推荐商家服务中，请耐心等待!");
                mOlineMatchingBean.add(bean);

            } else if (rightMsgCount == 3) {

                OlineMatchingBean bean1 = new OlineMatchingBean();
                bean1.setType(5);
                mOlineMatchingBean.add(bean1);
                setReadOnly(etInputOnlineMatchingNeed);
                etInputOnlineMatchingNeed.setHint(getString(R.string.online_matching_input_much));
            }
            // Goes to the first merchant when one was recommended; otherwise the text is saved as
            // a demand clue.
            backSendMessage(inputNeed, true);
            onlineMatchingAdapter.setData(mOlineMatchingBean);
            // Safe to clear here because the text was passed in as a parameter.
            etInputOnlineMatchingNeed.setText("");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    svOnlineMatch.fullScroll(View.FOCUS_DOWN);
                    if (rightMsgCount < 3) {
                        svOnlineMatch.post(new Runnable() {
                            @Override
                            public void run() {
                                etInputOnlineMatchingNeed.requestFocus();
                            }
                        });
                    }
                }
            }, 100);
        }
    }

    /**
     * Decides where a message goes by checking the row at position 3, which holds the goods list
     * only when a recommendation followed the label row. With goods, the text is sent as IM to the
     * first merchant whatever isClue is. Without goods, it is saved through loadClue only when
     * isClue is true. With three rows or fewer, nothing happens. Example: after noNeedClick the
     * rows are welcome, labels, notice, then the user's row at 3; it has no goods, so the text
     * becomes a clue.
     */
    private void backSendMessage(String msg, boolean isClue) {
        if (mOlineMatchingBean.size() > 3 && mOlineMatchingBean.get(3) != null) {
            if (mOlineMatchingBean.get(3).getGoods() != null && mOlineMatchingBean.get(3).getGoods().size() > 0) {
                sendMessage(msg, mOlineMatchingBean.get(3).getGoods().get(0));
            } else {
                if (isClue) {
                    loadClue(msg);
                }
            }
        }
    }

    //保存需求线索
    private void loadClue(String msg) {
        // Only the text is sent. A success response is ignored, and an error is shown as a toast.
        Map<String, Object> map = new HashMap<>();
        map.put("demandContent", msg);
        HttpHelper.post(Constants.BASE_URL + "clues/task/saveDemandTask",
                map, tag, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        showTs(message);
                    }
                });
    }

    /**
     * Builds a one-to-one text message to the merchant's EaseMob id, trimmed and lower-cased. This
     * is the same form goChat passes as conversationId. The sender's and receiver's names, avatars
     * and ids travel as message attributes, and a delivery failure is only logged.
     */
    private void sendMessage(String msg, RecommendShopBean.ContentDTO.DataDTO dataDTO) {
        //创建一条文本消息
        EMMessage message = EMMessage.createTxtSendMessage(msg, dataDTO.getEaseMobId().trim().toLowerCase());
        //如果是群聊，设置chattype，默认是单聊
        message.setChatType(EMMessage.ChatType.Chat);
        //用户昵称
        message.setAttribute("FromNickName", Utils.getNickName());
        //用户头像
        message.setAttribute("FromHeadUrl", Utils.getUserAvatar());
        //用户环信ID
        message.setAttribute("FromHXId", Utils.getEaseIMId());

        //店铺名称
        message.setAttribute("ToNickName", dataDTO.getMerchantName());
        //店铺头像
        message.setAttribute("ToHeadUrl", dataDTO.getShopLogo());
        //店铺环信ID
        message.setAttribute("ToHXId", dataDTO.getEaseMobId().trim().toLowerCase());

        //偏好城市ID cityCode
        message.setAttribute("cityCode", Utils.getLookCityId());
        //设置消息监听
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

        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 设置只读，不可输入
     *
     * @param editText
     */
    public void setReadOnly(EditText editText) {
        // Hides the keyboard and removes the key listener so typing has no effect. Taps on the
        // field hide the keyboard again instead of opening it.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
        editText.setKeyListener(null);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
            }
        });
    }

    /**
     * 设置可编辑
     *
     * @param editText
     */
    public void setEditable(EditText editText) {
        // Restores the listener saved in initData and makes taps open the soft keyboard, so the
        // box becomes writable again.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.setKeyListener(storedKeyListener);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * Requests all top-level categories with their labels, using an empty body. On success the
     * list is replaced, not appended to, and loadData builds the label row. A server-side failure
     * or an error shows a toast and adds no label row.
     */
    private void loadTagData() {
        Map<String, Object> map = new HashMap<>();

        HttpHelper.post(Constants.BASE_URL + "user/label/getUserLabelsVersionOne",
                map, tag, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {

                        Gson gson = new Gson();
                        UserLabelBean bean = gson.fromJson(json.toString(), UserLabelBean.class);
                        if (bean != null) {
                            if (bean.isIsSuccess()) {
                                userLabelBeanList.clear();
                                userLabelBeanList.addAll(bean.getContent());
                                loadData();
                            } else {
                                showTs(bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        showTs(message);
                    }
                });
    }

    /**
     * Creates the type 2 label row. With an empty category list the row is never added.
     */
    private void loadData() {
        OlineMatchingBean bean = new OlineMatchingBean();
        bean.setType(2);

        if (userLabelBeanList != null && userLabelBeanList.size() > 0) {
            // Optional and streams need API 24. Older devices skip this lookup, and initLabel uses
            // a loop instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // API 24 以上用 Stream 查找各一级分类
                firstGscs = userLabelBeanList.stream().filter(x -> x.getLabelId().equals("2")).findFirst();
                firstZscq = userLabelBeanList.stream().filter(x -> x.getLabelId().equals("6")).findFirst();
                firstFlfw = userLabelBeanList.stream().filter(x -> x.getLabelId().equals("7")).findFirst();
            }
            // Passing isRequst true appends the row after the welcome row without truncating the
            // list.
            initLabel(bean, true);
        }


    }

    //初始化分类
    private void initLabel(OlineMatchingBean bean, boolean isRequst) {

        // Fills the label row for the category in needServiceFirst. A new category restarts the
        // conversation, so the send counter resets here.
        rightMsgCount = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 以上使用已查找的分类
            switch (needServiceFirst) {
                case "2":
                    if (firstGscs.isPresent() && firstGscs.get().getLabelList() != null
                            && firstGscs.get().getLabelList().size() > 0) {
                        bean.setLabels(firstGscs.get().getLabelList());
                    }
                    break;
                case "6":
                    if (firstZscq.isPresent() && firstZscq.get().getLabelList() != null
                            && firstZscq.get().getLabelList().size() > 0) {
                        bean.setLabels(firstZscq.get().getLabelList());
                    }
                    break;
                case "7":
                    if (firstFlfw.isPresent() && firstFlfw.get().getLabelList() != null
                            && firstFlfw.get().getLabelList().size() > 0) {
                        bean.setLabels(firstFlfw.get().getLabelList());
                    }
                    break;
            }
        } else {
            // The pre-24 path scans the whole list. If several entries share the id, the last one
            // with a non-empty label list wins.
            for (int i = 0; i < userLabelBeanList.size(); i++) {
                if (userLabelBeanList.get(i).getLabelId().equals(needServiceFirst) && userLabelBeanList.get(i).getLabelList() != null && userLabelBeanList.get(i).getLabelList().size() > 0) {
                    bean.setLabels(userLabelBeanList.get(i).getLabelList());
                }
            }
        }

        // Marks exactly the label whose id equals the stored second choice. When that label
        // belongs to another category, every label ends up unselected.
        if (!TextUtils.isEmpty(needServiceSecondStr)) {
            for (int i = 0; i < bean.getLabels().size(); i++) {
                if (bean.getLabels().get(i).getLabelId().equals(needServiceSecond.getLabelId())) {
                    bean.getLabels().get(i).setSel(true);
                } else {
                    bean.getLabels().get(i).setSel(false);
                }
            }
        }
        // Collects the other first-level categories so the user can switch. Example: with
        // needServiceFirst "6", the entries with ids "2" and "7" are kept in server order, and
        // entries with any other id are dropped.
        List<UserLabelBean.ContentDTO> firstLabels = new ArrayList<>();
        //如果不是首位全部装载
        for (int i = 0; i < userLabelBeanList.size(); i++) {
            if (!userLabelBeanList.get(i).getLabelId().equals(needServiceFirst)) {
                if (userLabelBeanList.get(i).getLabelId().equals("2") ||
                        userLabelBeanList.get(i).getLabelId().equals("6") ||
                        userLabelBeanList.get(i).getLabelId().equals("7")) {
                    firstLabels.add(userLabelBeanList.get(i));
                }
            }
        }
        bean.setFirstLabels(firstLabels);

        // A category switch (isRequst false) removes every row after the welcome row, then appends
        // the same bean again at position 1. Example: rows [welcome, labels, text, goods] shrink
        // to [welcome] as index 1 is removed three times, with i stepped back each time.
        if (!isRequst) {
            for (int i = 0; i < mOlineMatchingBean.size(); i++) {
                if (i > 0) {
                    mOlineMatchingBean.remove(i);
                    i--;
                }
            }
        }
        mOlineMatchingBean.add(bean);

        //有二选标签时拉取推荐商家，否则直接刷新列表
        if (!TextUtils.isEmpty(needServiceSecondStr)) {
            // loadGoodsData refreshes the adapter in both of its callbacks, so no refresh is
            // needed here.
            loadGoodsData();
        } else {
            onlineMatchingAdapter.setData(mOlineMatchingBean);
        }


    }

    private void initAdapter() {
        // The adapter receives this same list instance, and later setData calls pass it again
        // after each edit.
        onlineMatchingAdapter = new OnlineMatchingAdapter(context, mOlineMatchingBean);
        onlineMatchingAdapter.setItemClickListener(new OnlineMatchingAdapter.ItemClickListener() {
            @Override
            public void click(int position) {
            }

            @Override
            public void firstCategoryClick(String labelId) {
                // Picks the tracking flag for the clicked category. An unknown id logs an empty
                // flag and name.
                String pageFlag = "";
                String clickName = "";
                switch (labelId) {
                    case "2":
                        pageFlag = ClickFlag.工商财税点击.getPageFlag();
                        clickName = ClickFlag.工商财税点击.name();
                        break;
                    case "6":
                        pageFlag = ClickFlag.知识产权点击.getPageFlag();
                        clickName = ClickFlag.知识产权点击.name();
                        break;
                    case "7":
                        pageFlag = ClickFlag.法律服务点击.getPageFlag();
                        clickName = ClickFlag.法律服务点击.name();
                        break;
                }
                // The catch covers the ParseException the tracking call chain declares. A failure
                // is only printed, and the click handling goes on.
                try {
                    PointDao.getInstance(context)
                            .addPointClickNeed("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName,
                                    pageFlag,
                                    clickName,
                                    Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),
                                    "", "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The new category is used only by initLabel for now. SpUtils is written only when
                // a label is confirmed in changeItemLabel, which compares the stored value with
                // this one to set changeLabel.
                needServiceFirst = labelId;
                //更换分类
                initLabel(mOlineMatchingBean.get(1),false);
            }

            /**
             * 无需求
             */
            @Override
            public void noNeedClick() {

                // Keeps positions 0 and 1 (welcome and labels) and removes every later row. i is
                // stepped back after each removal so no row is skipped.
                for (int i = 0; i < mOlineMatchingBean.size(); i++) {
                    if (i > 1) {
                        mOlineMatchingBean.remove(i);
                        i--;
                    }
                }
                // Resetting the counter gives the user three more sends. With no goods row left,
                // each of those sends becomes a clue.
                rightMsgCount = 0;
                OlineMatchingBean bean = new OlineMatchingBean();
                bean.setType(1);
                bean.setMsg("你的需求反馈平台已收纳，请在下方输入框输入您的需求");
                mOlineMatchingBean.add(bean);
                //更新adapter
                onlineMatchingAdapter.setData(mOlineMatchingBean);
                etInputOnlineMatchingNeed.setHint(getString(R.string.online_matching_hint));
                setEditable(etInputOnlineMatchingNeed);
            }

            /**
             * 标签点击
             * @param labelListDTO
             */
            @Override
            public void itemLabelClick(UserLabelBean.ContentDTO.LabelListDTO labelListDTO) {
                try {
                    PointDao.getInstance(context)
                            .addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), labelListDTO.getLabelId(), pageId, pageName,
                                    ClickFlag.业务标签点击.getPageFlag(),
                                    ClickFlag.业务标签点击.name(),
                                    Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Nothing changes unless the user confirms in the dialog.
                CommonTitleDialog commonTitle = new CommonTitleDialog(context, "提示", "确定要更新需求吗？", getString(R.string.sure), getString(R.string.cancel));
                commonTitle.setOnAgreeClickListener(new CommonTitleDialog.OnAgreeClickListener() {
                    @Override
                    public void onClick() {
                        // Stored first so the _Login handler can reapply this label after login.
                        mLabelListDTO = labelListDTO;
                        //判定是否是原来数据
                        if (needServiceSecond != null && labelListDTO.getLabelId().equals(needServiceSecond.getLabelId())) {
                            for (OlineMatchingBean bean : mOlineMatchingBean) {
                                if (bean.getType() == 3) {
                                    return;
                                }
                            }
                        }
                        //判断是否是已登录过得数据
                        if (!Utils.isLogin()) {
                            SourceInfo sourceInfo = new SourceInfo();
                            sourceInfo.setPageId(pageId);
                            sourceInfo.setPageName(pageName);
                            sourceInfo.setTriggerModule(PageFlag.业务标签.getPageFlag());
                            LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.在线匹配页选择标签.getPageFlag());
                            return;
                        }
                        changeItemLabel(mLabelListDTO);
                    }
                });
                commonTitle.show();

            }

            /**
             * 查看费用明细
             * @param goodsBean
             */
            @Override
            public void itemChat(RecommendShopBean.ContentDTO.DataDTO goodsBean) {
                // Saved so the EaseMobRxBean handler (type 34) can open this chat after login.
                mGoodsBean = goodsBean;
                //判断是否是已登录过得数据
                if (!Utils.isLogin()) {
                    SourceInfo sourceInfo = new SourceInfo();
                    sourceInfo.setPageId(pageId);
                    sourceInfo.setPageName(pageName);
                    sourceInfo.setTriggerModule(PageFlag.查看费用明细.getPageFlag());
                    LoginUtils.quickLogin(context, new Gson().toJson(sourceInfo), "", LoginType.在线匹配页查看费用明细.getPageFlag());
                    return;
                }
                goChat(mGoodsBean);
            }

            @Override
            public void lookMore() {
                //查看更多
                try {
                    PointDao.getInstance(context)
                            .addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName,
                                    ClickFlag.查看更多点击.getPageFlag(),
                                    ClickFlag.查看更多点击.name(),
                                    Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.setPageId(pageId);
                sourceInfo.setPageName(pageName);
                // Opens the recommend route with only the page id and name as its source.
                ARouter.getInstance().build("/qddapp/recommend")
                        .withString("sourceInfo", new Gson().toJson(sourceInfo))
                        .navigation();

            }
        });
        //防嵌套滑动
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvOnlineMatching.setLayoutManager(layoutManager);
        rvOnlineMatching.setHasFixedSize(true);
        rvOnlineMatching.setAdapter(onlineMatchingAdapter);
    }

    /**
     * 更新标签
     *
     * @param labelListDTO
     */
    final void changeItemLabel(UserLabelBean.ContentDTO.LabelListDTO labelListDTO) {
        etInputOnlineMatchingNeed.setText("");
        setReadOnly(etInputOnlineMatchingNeed);
        etInputOnlineMatchingNeed.setHint(getString(R.string.online_matching_no_need_hint));
        rightMsgCount = 0;

        needServiceSecond = labelListDTO;
        needServiceSecondStr = new Gson().toJson(labelListDTO);
        //判定是否修改了分类
        boolean isChangeFLabel = false;
        // Must run before the writes below replace the stored first choice. It is true when the
        // category changed since the last confirmed label, for example stored "2" and current "6".
        if (SpUtils.getString(Constants.NEED_SERVICE_FIRST).equals(needServiceFirst)) {
            isChangeFLabel = false;
        } else {
            isChangeFLabel = true;
        }
        //更新标签用户信息,重新推荐
        SpUtils.setString(Constants.NEED_SERVICE_FIRST_LOGIN, needServiceFirst);
        SpUtils.setString(Constants.NEED_SERVICE_FIRST, needServiceFirst);
        SpUtils.setString(Constants.NEED_SERVICE_SECOND_LOGIN, new Gson().toJson(mLabelListDTO));
        SpUtils.setString(Constants.NEED_SERVICE_SECOND, needServiceSecondStr);

        AddNeedBean addNeedBean = new AddNeedBean();
        addNeedBean.setPageId(pageId);
        addNeedBean.setPageName(pageName);
        addNeedBean.setUpdate(true);
        addNeedBean.setChangeLabel(isChangeFLabel);
        // Posted as sticky, so a subscriber that registers later still receives the update with
        // its changeLabel flag.
        RxBus.getDefault().postSticky(addNeedBean);

        // needServiceSecond becomes a fresh object decoded from the JSON, separate from the
        // clicked list entry.
        needServiceSecond = new Gson().fromJson(needServiceSecondStr, UserLabelBean.ContentDTO.LabelListDTO.class);

        // Example: choosing label id X marks X as selected in the row and clears sel on all the
        // others.
        for (UserLabelBean.ContentDTO.LabelListDTO labelListDTOS : mOlineMatchingBean.get(1).getLabels()) {
            if (labelListDTOS.getLabelId().equals(labelListDTO.getLabelId())) {
                labelListDTOS.setSel(true);
            } else {
                labelListDTOS.setSel(false);
            }
        }
        // Drops everything after position 1, so the results of saveAndLoadGoodsData land at
        // positions 2 and 3.
        for (int i = 0; i < mOlineMatchingBean.size(); i++) {
            if (i > 1) {
                mOlineMatchingBean.remove(i);
                i--;
            }
        }
        //保存更新并且拉去刷新数据
        saveAndLoadGoodsData();

    }

    /**
     * Logs the click, then opens the chat route with a Bundle. The conversation id is the
     * merchant's EaseMob id, trimmed and lower-cased. An ExtraBean carries both sides' names,
     * avatars and ids, and the merchant and goods codes also go into a serialized SourceInfo.
     */
    private void goChat(RecommendShopBean.ContentDTO.DataDTO goodsBean) {
        try {
            PointDao.getInstance(context)
                    .addPointClickCodePos("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", goodsBean.getMerchantCode(), goodsBean.getGoodCode(), pageId, pageName,
                            ClickFlag.查看费用明细点击.getPageFlag(),
                            ClickFlag.查看费用明细点击.name(), Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"), "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        //   店铺ID（环信ID）
        bundle.putString("conversationId", goodsBean.getEaseMobId().trim().toLowerCase());
        //   群聊,单聊
        bundle.putInt("chatType", 1);

        //额外参数
        ExtraBean extraBean = new ExtraBean();
        //好友环信id
        extraBean.setToHXId(goodsBean.getEaseMobId().trim().toLowerCase());
        //好友头像 String toHeadUrl;
        extraBean.setToHeadUrl(goodsBean.getShopLogo());
        //好友昵称 String toNickName;
        extraBean.setToNickName(goodsBean.getMerchantName());

        extraBean.setFromHeadUrl(Utils.getUserAvatar());
        extraBean.setFromNickName(Utils.getNickName());
        extraBean.setFromHXId(Utils.getEaseIMId());

        bundle.putSerializable("extra", extraBean);
        //获取路径
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setPageId(pageId);
        sourceInfo.setPageName(pageName);
        sourceInfo.setMerchantCode(goodsBean.getMerchantCode());
        sourceInfo.setGoodCode(goodsBean.getGoodCode());
        bundle.putInt("from", 1);
        // 商铺编码
        bundle.putString("merchantCode", goodsBean.getMerchantCode());
        // 商品编码
        bundle.putString("goodCode", goodsBean.getGoodCode());

        bundle.putString("shopName", goodsBean.getMerchantName());
        bundle.putString("sourceInfo", new Gson().toJson(sourceInfo));
        bundle.putInt("isSendWelcome", 1);
        ARouter.getInstance().build("/qddapp/chat")
                .with(bundle)
                .navigation();

    }

    //仅仅拉去商品信息
    private void loadGoodsData() {
        // Fetches page 1, at most three merchants, for the current second label. It is called only
        // when needServiceSecondStr is non-empty, so needServiceSecond is set.
        Map<String, Object> map = new HashMap<>();
        map.put("labelId", needServiceSecond.getLabelId());
        map.put("page", 1);
        map.put("pageSize", 3);
        HttpHelper.post(Constants.BASE_URL + "aggregate/QddAggregate/getRequirementMerchantInfoVersionOne",
                map, tag, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        Gson gson = new Gson();
                        RecommendShopBean bean = gson.fromJson(json.toString(), RecommendShopBean.class);
                        if (bean != null) {
                            if (bean.isIsSuccess()) {
                                // Only a non-empty result makes the input writable and appends the
                                // text row and the goods row. These land at positions 2 and 3
                                // because callers leave exactly two rows.
                                if (bean.getContent() != null && bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                                    setEditable(etInputOnlineMatchingNeed);
                                    etInputOnlineMatchingNeed.setHint(getString(R.string.online_matching_hint));

                                    OlineMatchingBean bean1 = new OlineMatchingBean();
                                    bean1.setType(1);
                                    bean1.setMsg("根据您的需求，示例平台为您推荐以下服务商为您服务。");
                                    mOlineMatchingBean.add(bean1);

                                    OlineMatchingBean bean2 = new OlineMatchingBean();
                                    bean2.setType(3);
                                    bean2.setGoods(bean.getContent().getData());
                                    mOlineMatchingBean.add(bean2);
                                }
                            } else {
                                showTs(bean.getMsg());
                            }
                        }
                        // Refreshing on every path shows the label row even when no merchants came
                        // back, since initLabel skipped its own refresh.
                        onlineMatchingAdapter.setData(mOlineMatchingBean);
                    }

                    @Override
                    public void onError(int code, String message) {
                        onlineMatchingAdapter.setData(mOlineMatchingBean);
                        showTs(message);
                    }
                });
    }

    //保存需求并拉取商品信息
    private void saveAndLoadGoodsData() {
        // Differs from loadGoodsData only in its endpoint and in sending the label id as
        // businessLabels. The response is handled the same way.
        Map<String, Object> map = new HashMap<>();
        map.put("businessLabels", needServiceSecond.getLabelId());
        map.put("page", 1);
        map.put("pageSize", 3);
        HttpHelper.post(Constants.BASE_URL + "aggregate/QddAggregate/saveUserRequirementVersionOne",
                map, tag, new HttpJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        Gson gson = new Gson();
                        RecommendShopBean bean = gson.fromJson(json.toString(), RecommendShopBean.class);
                        if (bean != null) {
                            if (bean.isIsSuccess()) {
                                if (bean.getContent() != null && bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                                    setEditable(etInputOnlineMatchingNeed);
                                    etInputOnlineMatchingNeed.setHint(getString(R.string.online_matching_hint));

                                    OlineMatchingBean bean1 = new OlineMatchingBean();
                                    bean1.setType(1);
                                    bean1.setMsg("根据您的需求，示例平台为您推荐以下服务商为您服务。");
                                    mOlineMatchingBean.add(bean1);

                                    OlineMatchingBean bean2 = new OlineMatchingBean();
                                    bean2.setType(3);
                                    bean2.setGoods(bean.getContent().getData());
                                    mOlineMatchingBean.add(bean2);
                                }
                            } else {
                                showTs(bean.getMsg());
                            }
                        }
                        onlineMatchingAdapter.setData(mOlineMatchingBean);
                    }

                    @Override
                    public void onError(int code, String message) {
                        onlineMatchingAdapter.setData(mOlineMatchingBean);
                        showTs(message);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        try {
            PointDao.getInstance(context)
                    .addPointClickTag("Click", SpUtils.getString("traceId"), Utils.getUserId(), "", pageId, pageName,
                            ClickFlag.返回点击.getPageFlag(),
                            ClickFlag.返回点击.name(),
                            Utils.longToString(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //返回刷新
        if (isFromRecommend) {
            //更新标签用户信息,重新推荐
            AddNeedBean addNeedBean = new AddNeedBean();
            addNeedBean.setPageId(pageId);
            addNeedBean.setPageName(pageName);
            addNeedBean.setUpdate(false);
            addNeedBean.setChangeLabel(false);
            addNeedBean.setUpdateNeedBtn(isUpdateNeed);
            RxBus.getDefault().postSticky(addNeedBean);
        }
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
    }

    @Override
    protected void onDestroy() {
        // Unregisters both subscriptions from RxSubscriptions. Each is null if initData never
        // reached its registration.
        if (subscribe != null) {
            RxSubscriptions.remove(subscribe);
        }
        if (subscribe1 != null) {
            RxSubscriptions.remove(subscribe1);
        }
        super.onDestroy();
    }
}
