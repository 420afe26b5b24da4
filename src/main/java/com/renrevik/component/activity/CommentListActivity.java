/*
 * Shows the comments for a product, merchant or order, with a row of keyword tags above them for
 * filtering. initData reads the routing extras and places a default "all comments" tag at index 0
 * of mKeys. It then sends three independent POSTs: a count-only query, a keyword query and the
 * list query. The first two each redraw the tag row from mKeys, so the row shows whichever of
 * their responses have arrived. Tapping a tag makes it the only selected one, stores its id in
 * commentKeyId and reloads the list. A request counter makes the list show only the newest list
 * response.
 */
package com.renrevik.component.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.easeui.model.GoodsContentBean;
import com.renrevik.component.R;
import com.renrevik.component.adapter.CommentAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.CommentKeysBean;
import com.renrevik.component.bean.CommentListBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.SensorsDataPrivate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.renrevik.component.router.RouterActivityPath;

/**
 * 评价列表
 * 页面统计
 * pageId                   页面唯一标识
 * pageName                 页面名称
 * sourceInfo               页面来源信息
 */
@Route(path = RouterActivityPath.PAGER_COMMENT_LIST)
public class CommentListActivity extends BaseActivity {

    private View viewBar;
    private ImageView imgBack;
    private TextView tvTitleName;
    private TextView tvRight;
    private ImageView imgRight;
    private FlowLayoutNew flCommentList;
    private RecyclerView rvCommentList;
    private TextView tvAllComment;

    private LayoutInflater mInflater;

    /**
     * Index 0 always holds the default "all comments" tag added in initData, and server tags
     * follow it. loadCommentSize writes the total count into index 0.
     */
    private List<CommentKeysBean.ContentDTO> mKeys = new ArrayList<>();

    private List<GoodsContentBean.CommentsDTO.DataDTO> mList = new ArrayList<>();
    private CommentAdapter commentAdapter;

    //取传参
    String goodCode;
    String merchantCode;
    String orderCode;

    String scene;

    //评价关键字id
    String commentKeyId;

    String totalNum;
    //评论页来源
    String sourceInfo;
    private int pageIndex = 1;
    //评价列表请求序号，只处理最新一次请求的返回
    private int listRequestSeq = 0;
    /**
     * With pageIndex fixed at 1, one request asks for up to 1000000 comments, so the list is never
     * paged.
     */
    private int pageSize = 1000000;

    private LinearLayout llCommentEmpty;
    private LinearLayout llCommentList;

    /**
     * Stays false until the first tag tap. While it is false, a tag whose id equals the
     * commentKeyId passed in is drawn as selected, even though its selected flag was never set.
     */
    private boolean isTouch = false;

    //神策页面唯一标识
    private String pageId;
    //神策页面名称
    private String pageName;

    @Override
    protected void onResume() {
        // Generates a new random identifier on every resume, so each return to the page is
        // reported with a fresh id alongside the same pageId, pageName and source.
        SensorsDataPrivate.setPageInfo(UUID.randomUUID().toString(),pageId,pageName,sourceInfo);
        super.onResume();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run before anything else, because the field values it fills (goodCode, scene,
        // commentKeyId and so on) are read by the adapter setup and all three requests.
        ARouter.getInstance().inject(this);
        pageId = PageFlag.评价列表页.getPageFlag();
        pageName = PageFlag.评价列表页.name();
        initView();
        mInflater = LayoutInflater.from(context);
        ImmersionBar.with(context)
                .statusBarView(viewBar)
                .statusBarDarkFont(true)
                .barColor(R.color.white)
                .init();

        tvTitleName.setText("评价详情");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CommentKeysBean.ContentDTO keysDefaul = new CommentKeysBean.ContentDTO();
        keysDefaul.setCommentKeyName("全部评价");
        // The count "0" keeps this tag hidden in the row until loadCommentSize replaces it with
        // the real total.
        keysDefaul.setCommentKeyCal("0");
        // When the page is opened for a specific keyword, the default tag starts unselected.
        if(TextUtils.isEmpty(commentKeyId)){
            keysDefaul.setSelected(true);
        }
        mKeys.add(0,keysDefaul);
        initCommentAdapter();
        // The three requests are sent in this order, but their responses may arrive in any order.
        // If the keyword response comes first, the row shows only keyword tags until the total
        // arrives.
        loadCommentSize();
        loadCommentKeys();

        loadCommentList();
    }

    private void loadCommentKeys(){
        Map<String, Object> params = new HashMap<>();
        params.put("goodCode",goodCode);
        params.put("merchantCode",merchantCode);
        params.put("needCal",true);
        params.put("scene",scene);

        HttpHelper.post(Constants.BASE_URL + "order/orderComment/getCommentKeys", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                CommentKeysBean bean = new Gson().fromJson(json.toString(), CommentKeysBean.class);
                if(bean != null){
                    if(bean.isIsSuccess()){
                        if(bean.getContent() != null && bean.getContent().size() > 0){
                            // Appending after index 0 keeps the default tag at index 0. When the
                            // server returns no keywords, the row is not redrawn by this callback.
                            mKeys.addAll(bean.getContent());
                            initFlowLayout(mKeys);
                        }
                    }else{
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String e) {
                showTs(e);
            }
        });
    }

    /**
     * 初始化标签页
     */
    private void initFlowLayout(List<CommentKeysBean.ContentDTO> list) {
        flCommentList.removeAllViews();
        TextView mChoiceTv;
        for (int i = 0; i < list.size(); i++) {
            // Tags whose count is empty or "0" get no view. For example, a name "好评" with count
            // "12" is shown as "好评12".
            if(!TextUtils.isEmpty(list.get(i).getCommentKeyCal()) && !list.get(i).getCommentKeyCal().equals("0")){
                mChoiceTv = (TextView) mInflater.inflate(R.layout.flow_goods_comment_item, flCommentList, false);
                mChoiceTv.setText(list.get(i).getCommentKeyName() + list.get(i).getCommentKeyCal());
                if(list.get(i).isSelected()){
                    mChoiceTv.setTextColor(getResources().getColor(R.color.white));
                    mChoiceTv.setBackgroundResource(R.drawable.bg_comment_keys_12_sel);
                }else{
                    mChoiceTv.setTextColor(getResources().getColor(R.color.color_66));
                    mChoiceTv.setBackgroundResource(R.drawable.bg_comment_keys_12);
                }
                if(!isTouch && !TextUtils.isEmpty(commentKeyId)){
                    if(commentKeyId.equals(list.get(i).getId())){
                        mChoiceTv.setTextColor(getResources().getColor(R.color.white));
                        mChoiceTv.setBackgroundResource(R.drawable.bg_comment_keys_12_sel);
                    }
                }
                // Every call site passes mKeys as list, so finalI indexes the same entry in both
                // list and mKeys inside the listener.
                int finalI = i;
                mChoiceTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isTouch = true;
                        // Tapping the tag that is already selected does nothing and sends no new
                        // request.
                        if(list.get(finalI).isSelected()){
                            return;
                        }
                        // Clearing every flag before setting one keeps at most one tag selected.
                        for (CommentKeysBean.ContentDTO key : mKeys) {
                            key.setSelected(false);
                        }

                        mKeys.get(finalI).setSelected(true);
                        // Redraws before reloading. Because isTouch is now true, only the selected
                        // flag decides the highlight from here on.
                        initFlowLayout(mKeys);
                        commentKeyId = list.get(finalI).getId();
                        loadCommentList();
                    }
                });
                flCommentList.addView(mChoiceTv);
            }
        }
    }

    /**
     * 评价列表列表适配器
     */
    private void initCommentAdapter() {
        // Only scene "1" makes the adapter use its single mode. Any other value, including null or
        // empty, leaves it false.
        boolean isSingle = false;
        if (!TextUtils.isEmpty(scene)) {
            if (scene.equals("1")) {
                isSingle = true;
            } else if (scene.equals("2")) {
                isSingle = false;
            }
        }
        commentAdapter = new CommentAdapter(CommentListActivity.this, mList, isSingle,false);
        // Vertical scrolling and nested scrolling are both turned off, so the RecyclerView itself
        // never scrolls its items.
        rvCommentList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvCommentList.setNestedScrollingEnabled(false);
        rvCommentList.setHasFixedSize(true);
        rvCommentList.setFocusable(false);
        rvCommentList.setAdapter(commentAdapter);
    }

    private void loadCommentSize(){
        Map<String, Object> params = new HashMap<>();
        // Asks for a zero-size page and uses only totalCount. No commentKeyId is sent, so the
        // total always covers all comments regardless of the selected tag.
        params.put("pageIndex",0);
        params.put("pageSize",0);

        JSONObject search = new JSONObject();
        try {
            if (!TextUtils.isEmpty(goodCode)) search.put("goodCode", goodCode);
            if (!TextUtils.isEmpty(merchantCode)) search.put("merchantCode", merchantCode);
            if (!TextUtils.isEmpty(orderCode)) search.put("orderCode", orderCode);
            search.put("scene",scene);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("search",search);
        HttpHelper.post(Constants.BASE_URL + "order/orderComment/getComments", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                CommentListBean bean = new Gson().fromJson(json.toString(), CommentListBean.class);
                if(bean != null){
                    if(bean.isIsSuccess() && bean.getContent() != null){
                        // A total of zero shows the empty layout and leaves the default tag
                        // hidden. An unsuccessful response changes nothing and shows no message.
                        if(bean.getContent().getTotalCount() == 0){
                            llCommentList.setVisibility(View.GONE);
                            llCommentEmpty.setVisibility(View.VISIBLE);
                        }else{
                            llCommentList.setVisibility(View.VISIBLE);
                            llCommentEmpty.setVisibility(View.GONE);
                            // For example, a total of 25 turns the default tag into "全部评价25", and
                            // the redraw then makes it visible.
                            mKeys.get(0).setCommentKeyCal(bean.getContent().getTotalCount()+"");
                            initFlowLayout(mKeys);
                        }

                    }
                }
            }

            @Override
            public void onError(int code, String e) {
                showTs(e);

            }
        });
    }
    private void loadCommentList() {
        Map<String, Object> params = new HashMap<>();
        // Each call takes the next number: the first load from initData gets 1, and each later tap
        // increments it.
        final int requestSeq = ++listRequestSeq;
        params.put("pageIndex",pageIndex);
        params.put("pageSize",pageSize);

        JSONObject search = new JSONObject();
        try {
            // An empty commentKeyId is left out of the search, so the server returns unfiltered
            // comments.
            if(!TextUtils.isEmpty(commentKeyId))search.put("commentKeyId",commentKeyId);
            if (!TextUtils.isEmpty(goodCode)) search.put("goodCode", goodCode);
            if (!TextUtils.isEmpty(merchantCode)) search.put("merchantCode", merchantCode);
            if (!TextUtils.isEmpty(orderCode)) search.put("orderCode", orderCode);
            search.put("scene",scene);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("search",search);
        HttpHelper.post(Constants.BASE_URL + "order/orderComment/getComments", params, tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // Drops responses from superseded requests. For example, if tag A's request is
                // number 2 and tag B's is number 3, A's late reply sees 2 != 3 and is ignored, so
                // B's results are not overwritten.
                if (requestSeq != listRequestSeq) {
                    return;
                }
                CommentListBean bean = new Gson().fromJson(json.toString(), CommentListBean.class);
                if (bean != null) {
                    if (bean.isIsSuccess()) {
                        if (bean.getContent() != null) {
                            // Clearing first means a successful response with null or empty data
                            // leaves the adapter showing no comments.
                            mList.clear();
                            if (bean.getContent().getData() != null && bean.getContent().getData().size() > 0) {
                                mList.addAll(bean.getContent().getData());
                            }
                            commentAdapter.setData(mList);
                        }
                    } else {
                        showTs(bean.getMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String e) {
                showTs(e);
            }
        });
    }

    private void initView() {
        viewBar = findViewById(R.id.view_bar);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        imgRight = (ImageView) findViewById(R.id.img_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        flCommentList = (FlowLayoutNew) findViewById(R.id.fl_comment_list);
        rvCommentList = (RecyclerView) findViewById(R.id.rv_comment_list);
        tvAllComment = (TextView) findViewById(R.id.tv_all_comment);

        llCommentEmpty = (LinearLayout) findViewById(R.id.ll_comment_empty);
        llCommentList = (LinearLayout) findViewById(R.id.ll_comment_list);

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_comment_list;
    }

    @Override
    public Object newP() {
        // This page uses no presenter.
        return null;
    }
}
