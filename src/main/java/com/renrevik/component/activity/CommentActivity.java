/*
 * Lets a user rate an order's goods with one to five stars, write a comment and optionally post it
 * anonymously. `initData` first injects the routing extras and binds the views. It then requests
 * suggested keyword tags from the server, fills the tag row with them and wires the listeners.
 * Tapping a tag appends its text to the comment. Submitting needs a star rating, then a
 * confirmation in a dialog, then a post to the comment endpoint. On success the page signals the
 * order list, opens the success page and closes itself. Page-tracking info is reported on every
 * resume.
 */
package com.renrevik.component.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.renrevik.base.base.AppManager;
import com.renrevik.base.bus.RxBus;
import com.renrevik.component.R;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.CommentKeysBean;
import com.renrevik.component.dialog.CommonDialog;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.OrderListRxBean;
import com.renrevik.component.view.FiveStarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * @description 用户评价
 */
@Route(path = RouterActivityPath.PAGER_COMMENT)
public class CommentActivity extends BaseActivity {

    /**
     * These fields are filled by `ARouter.inject` in `initData` from intent extras with the same
     * keys, and any extra the caller omits stays null.
     */
    @Autowired
    String orderId;

    @Autowired
    String goodCode;

    @Autowired
    String merchantCode;

    @Autowired
    String orderCode;

    /**
     * This value is sent to page tracking on each resume and is emptied in `onPause` when the app
     * is still in the foreground.
     */
    @Autowired
    String sourceInfo;

    private View viewBar;

    private ImageView imgBack;
    private TextView tvTitleName;
    private ImageView imgRight;
    private TextView tvRight;

    private FiveStarView fsvComment;
    private EditText etCommentContent;
    private ImageView imgAnonymousEvaluation;
    private TextView tvSubmitEvaluation;
    private TextView tvCommentDescription;
    private TextView tvCommentLength;
    private FlowLayoutNew flCommentGuest;

    /**
     * This flag is flipped only by the anonymous toggle image and is read when the user confirms
     * the dialog.
     */
    private boolean isAnonymous = false;
    private int starNum = 0;
    private List<String> flowList = new ArrayList<>();
    private LayoutInflater mInflater;

    private String pageName;
    private String pageId;

    @Override
    protected void onResume() {
        // A new random UUID is created on every resume, so each return to this page is reported as
        // a separate page view, together with the page id and name set in `initData`.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(), pageId,pageName,sourceInfo);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The source is cleared only when the user has moved to another screen inside the app, so
        // a later resume reports an empty source. If the app went to the background, the source is
        // kept and reported again.
        if (AppManager.getAppManager().isAppOnForeground(context)) {
            sourceInfo = "";
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // This must run before anything else, because `loadCommentKeys` sends `goodCode` and
        // `merchantCode` straight away.
        ARouter.getInstance().inject(this);

        pageId = PageFlag.发表评价页.getPageFlag();
        pageName = PageFlag.发表评价页.name();
        // The views must be bound here, because `ImmersionBar` uses `viewBar` below and
        // `initListener` attaches to these views.
        initView();
        ImmersionBar.with(this)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();
        // The inflater is set before the request starts, so it is ready when the asynchronous
        // success callback calls `initFlowLayout`.
        mInflater = LayoutInflater.from(context);
        tvTitleName.setText(getString(R.string.comment));
        fsvComment.setImage(true, R.mipmap.icon_star_un, R.mipmap.icon_star_ch, 3);
        loadCommentKeys();
        initListener();
    }

    private void loadCommentKeys() {
        Map<String, Object> commentKeysMap = new HashMap<>();
        commentKeysMap.put("goodCode", goodCode);
        commentKeysMap.put("merchantCode", merchantCode);
        commentKeysMap.put("needCal", false);
        HttpHelper.post(Constants.BASE_URL + "order/orderComment/getCommentKeys", commentKeysMap, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject o) {
                // If the reply is empty, or its content list is null or empty, the tag row stays
                // as it was and gets no default item. A reply without success shows the server
                // message instead.
                CommentKeysBean bean = new Gson().fromJson(o.toString(), CommentKeysBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null && bean.getContent().size() > 0) {
                            List<String> keys = new ArrayList<>();
                            for (CommentKeysBean.ContentDTO contentDTO : bean.getContent()) {
                                keys.add(contentDTO.getCommentKeyName());
                            }
                            initFlowLayout(keys);
                        }
                    } else {
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                showTs(msg);
            }
        });
    }

    /**
     * Builds the tag row as one default item followed by one clickable item for each key, in the
     * order the server sent them.
     */
    private void initFlowLayout(List<String> keyList) {
        // The old views are cleared first, so loading the keys again does not duplicate the tags.
        flCommentGuest.removeAllViews();

        TextView defaultTv = (TextView) mInflater.inflate(R.layout.flow_comment_default, flCommentGuest, false);
        flCommentGuest.addView(defaultTv);

        for (int i = 0; i < keyList.size(); i++) {
            TextView tv = (TextView) mInflater.inflate(R.layout.flow_comment_item, flCommentGuest, false);
            tv.setText(keyList.get(i));
            //标签
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current text is trimmed and the tag is appended after a full-width
                    // comma, or with no comma when the text is empty. For example, "很好" plus the
                    // tag "物流快" gives "很好，物流快", and a blank box plus that tag gives just "物流快".
                    String str_content = etCommentContent.getText().toString().trim();
                    StringBuilder sb = new StringBuilder();
                    sb.append(str_content);
                    if (!TextUtils.isEmpty(str_content)) {
                        sb.append("，");
                    }
                    sb.append(tv.getText().toString());
                    etCommentContent.setText(sb.toString());
                    // The caret goes to the end of the combined text, but never past index 50. A
                    // 60-character result puts the caret at 50, and a 12-character result puts it
                    // at 12.
                    if (sb.toString().length() > 50) {
                        etCommentContent.setSelection(50);
                    } else {
                        etCommentContent.setSelection(sb.toString().length());
                    }
                }
            });
            flCommentGuest.addView(tv);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_comment;
    }

    @Override
    public Object newP() {
        return null;
    }

    private void initView() {
        viewBar = findViewById(R.id.view_bar);

        imgBack = findViewById(R.id.img_back);
        tvTitleName = findViewById(R.id.tv_title_name);
        imgRight = findViewById(R.id.img_right);
        tvRight = findViewById(R.id.tv_right);

        fsvComment = findViewById(R.id.fsv_comment);
        etCommentContent = findViewById(R.id.et_comment_content);
        imgAnonymousEvaluation = findViewById(R.id.img_anonymous_evaluation);
        tvSubmitEvaluation = findViewById(R.id.tv_submit_evaluation);
        tvCommentDescription = findViewById(R.id.tv_comment_description);
        flCommentGuest = findViewById(R.id.fl_comment_guest);
        tvCommentLength = findViewById(R.id.tv_comment_length);
    }

    private void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentActivity.this.finish();
            }
        });

        fsvComment.setItemListener(new FiveStarView.ItemListener() {
            @Override
            public void selClick(int select) {
                // A rating of zero or less hides the label. Ratings 1 to 5 each show a word. Any
                // other positive value shows the label with whatever text it already had, since
                // the switch has no default.
                if (select <= 0) {
                    tvCommentDescription.setVisibility(View.GONE);
                    return;
                }
                tvCommentDescription.setVisibility(View.VISIBLE);
                switch (select) {
                    case 1:
                        tvCommentDescription.setText("非常差");
                        break;
                    case 2:
                        tvCommentDescription.setText("差");
                        break;
                    case 3:
                        tvCommentDescription.setText("一般");
                        break;
                    case 4:
                        tvCommentDescription.setText("好");
                        break;
                    case 5:
                        tvCommentDescription.setText("很好");
                        break;
                }
            }
        });

        etCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter updates on every change, including text set by a tag click. For
                // example, 12 characters shows "12/50".
                tvCommentLength.setText(s.length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgAnonymousEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of the image and the flag are flipped together, so the image
                // always matches what will be sent.
                if (isAnonymous) {
                    imgAnonymousEvaluation.setSelected(false);
                    isAnonymous = false;
                } else {
                    imgAnonymousEvaluation.setSelected(true);
                    isAnonymous = true;
                }
            }
        });

        tvSubmitEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment text is captured now, untrimmed. `isAnonymous` and `starNum` are
                // fields, so they are read only when the dialog is confirmed, and any change made
                // while the dialog is open still counts for them but not for the text.
                String comment = etCommentContent.getText().toString();
                starNum = fsvComment.getStar();
                // A missing star rating is the only thing that blocks submission, so an empty
                // comment can still be posted.
                if (starNum <= 0) {
                    showTs("请选择综合评分");
                } else {

                    CommonDialog dialog = new CommonDialog(context, getString(R.string.comment_tip), getString(R.string.sure), getString(R.string.cancel));
                    dialog.setOnAgreeClickListener(new CommonDialog.OnAgreeClickListener() {
                        @Override
                        public void onClick() {
                            publishComment(comment, isAnonymous, starNum);
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Posts the comment together with the order and goods identifiers from the routing extras.
     * `score` is the star count from `fsvComment`.
     */
    private void publishComment(String comment, boolean isAnonymous, int score) {
        Map<String, Object> map = new HashMap<>();
        map.put("comment", comment);
        map.put("isAnonymous", isAnonymous);
        map.put("orderId", orderId);
        map.put("orderCode", orderCode);
        map.put("goodCode", goodCode);
        map.put("merchantCode", merchantCode);
        map.put("score", score);
        HttpHelper.post(Constants.BASE_URL + "order/orderComment/comment", map, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject o) {
                BaseBodyBoolean bbb = new Gson().fromJson(o.toString(), BaseBodyBoolean.class);
                if (bbb != null) {
                    // `isIsSuccess` means the request was processed, and `isContent` means the
                    // comment was accepted. When `isContent` is false, a generic failure message
                    // is shown.
                    if (bbb.isIsSuccess()) {
                        if (bbb.isContent()) {
                            // An `OrderListRxBean` is posted on the bus as a sticky event before
                            // this page closes.
                            RxBus.getDefault().postSticky(new OrderListRxBean());

                            // This local variable hides the `sourceInfo` field. It carries this
                            // page's id and name to the success page as a JSON string extra, which
                            // is the same form this page received its own `sourceInfo` in.
                            SourceInfo sourceInfo = new SourceInfo();
                            sourceInfo.setPageId(CommentActivity.this.pageId);
                            sourceInfo.setPageName(CommentActivity.this.pageName);

                            ARouter.getInstance()
                                    .build("/qddapp/mine/order/comment/success")
                                    .withString("goodCode", goodCode)
                                    .withString("sourceInfo", new Gson().toJson(sourceInfo))
                                    .navigation();
                            // The form is closed after starting the success page, so going back
                            // from there does not return to an already-submitted form.
                            finish();
                        } else {
                            showTs("评价失败");
                        }
                    } else {
                        showTs(bbb.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A network or server error shows its message and leaves the form open, so the
                // user can submit again.
                showTs(msg);
            }
        });
    }
}
