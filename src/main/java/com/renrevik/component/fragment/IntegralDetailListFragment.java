/*
 * Shows a paged list of the current user's points entries, filtered by the int "status" argument,
 * which is sent to the server as scoreType. initData binds the views, attaches refresh and
 * load-more listeners, builds the adapter and requests page 1. setUserVisibleHint reloads page 1
 * each time the fragment becomes visible after that. loadData's callback tells a refresh from a
 * load-more by the shared pageNo. A short page marks the end of the list, and empty first pages
 * hide the RecyclerView and turn load-more off.
 */
package com.renrevik.component.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renrevik.component.R;
import com.renrevik.component.adapter.IntegralDetailsListAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.IntegralDetailsBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyFooterView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分明细公共列表
 */
public class IntegralDetailListFragment extends BaseFragment{

    private SmartRefreshLayout rlIntegralDetails;
    private RecyclerView rvIntegralDetails;
    private IntegralDetailsListAdapter mIntegralDetailsListAdapter;
    /**
     * Handed to the adapter; a first page replaces its contents, and later pages append to it.
     */
    private List<IntegralDetailsBean.ContentDTO.DataDTO> mIntegralDetailsList = new ArrayList<>();
    /**
     * One-based page index; refresh and visibility set it to 1, load-more increments it, and
     * failed later pages decrement it again.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Read with Bundle.getInt, so it is 0 when there are no arguments holding "status".
     */
    private int mStatus;
    /**
     * Lets setUserVisibleHint start a load only once initData has run and the views and adapter
     * exist.
     */
    private boolean isPrepared;
    private LinearLayout llEmptyIntegral;
    private MyFooterView mfvIntegralDetails;

    public void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStatus = bundle.getInt("status");
        }
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageNo);
        map.put("pageSize", pageSize);
        JSONObject jsonObject1 = new JSONObject();
        try {
            // The search object filters by the logged-in user's ID and the status given as
            // scoreType.
            jsonObject1.put("userId", Utils.getUserId());
            jsonObject1.put("scoreType",mStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("search", jsonObject1);
        HttpHelper.post(Constants.BASE_URL + "score/QddScoreFlow/getFlowList", map,tag, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // pageNo at response time decides whether the refresh or the load-more indicator
                // is finished.
                if (pageNo == 1) {
                    rlIntegralDetails.finishRefresh(true);
                } else {
                    rlIntegralDetails.finishLoadMore(true);
                }
                IntegralDetailsBean orderListBean =  new Gson().fromJson(json.toString(), IntegralDetailsBean.class);
                if (orderListBean != null){
                    if (orderListBean.isIsSuccess()){
                        if (orderListBean.getContent() != null) {
                            List<IntegralDetailsBean.ContentDTO.DataDTO> data = orderListBean.getContent().getData();
                            if (pageNo == 1) {
                                mIntegralDetailsList.clear();
                                if (data != null && data.size() > 0) {
                                    // Load-more is turned back on here because every empty or
                                    // failed first page turns it off.
                                    rlIntegralDetails.setEnableLoadMore(true);
                                    mIntegralDetailsList.addAll(data);
                                    llEmptyIntegral.setVisibility(View.GONE);
                                    rvIntegralDetails.setVisibility(View.VISIBLE);
                                    // Fewer rows than pageSize means there is no further page. For
                                    // example, 7 rows give isMax(true), while exactly 20 give
                                    // isMax(false), and an empty next page then ends the list.
                                    if (mIntegralDetailsList.size() < pageSize) {
                                        mfvIntegralDetails.isMax(true);
                                    }else {
                                        mfvIntegralDetails.isMax(false);
                                    }
                                } else {
                                    llEmptyIntegral.setVisibility(View.VISIBLE);
                                    rvIntegralDetails.setVisibility(View.GONE);
                                    rlIntegralDetails.setEnableLoadMore(false);
                                }
                            } else {
                                if (data != null && data.size() > 0) {
                                    // Later pages are appended row by row after the rows already
                                    // held.
                                    for (IntegralDetailsBean.ContentDTO.DataDTO dto:data) {
                                        mIntegralDetailsList.add(dto);
                                    }
                                    // The same short-page rule as the first page, applied to this
                                    // page's own row count.
                                    if (data.size() < pageSize) {
                                        mfvIntegralDetails.isMax(true);
                                    }else {
                                        mfvIntegralDetails.isMax(false);
                                    }
                                } else {
                                    // An empty later page marks the end of the list.
                                    mfvIntegralDetails.isMax(true);
                                }
                            }
                            mIntegralDetailsListAdapter.setData(mIntegralDetailsList);
                        } else {
                            // With no content, a first page shows the empty state; a later page
                            // only marks the end.
                            if (pageNo == 1) {
                                llEmptyIntegral.setVisibility(View.VISIBLE);
                                rvIntegralDetails.setVisibility(View.GONE);
                                rlIntegralDetails.setEnableLoadMore(false);
                            } else {
                                mfvIntegralDetails.isMax(true);
                            }
                        }
                        // Every success-flagged response reports success to the footer, even when
                        // content is missing.
                        mfvIntegralDetails.isSuccess(true);
                    }else {
                        // A failed later page undoes the increment so the next load-more asks for
                        // the same page again.
                        if(pageNo>1){
                            pageNo--;
                            mfvIntegralDetails.isSuccess(false);
                        }else {
                            // A failed first page shows the server message, the empty view, and
                            // turns load-more off.
                            showTs(orderListBean.getMsg());
                            llEmptyIntegral.setVisibility(View.VISIBLE);
                            rvIntegralDetails.setVisibility(View.GONE);
                            rlIntegralDetails.setEnableLoadMore(false);
                        }
                    }
                }else {
                    // A response that Gson turns into null gets the same empty state as a failed
                    // first page.
                    llEmptyIntegral.setVisibility(View.VISIBLE);
                    rvIntegralDetails.setVisibility(View.GONE);
                    rlIntegralDetails.setEnableLoadMore(false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The error message is shown whichever page failed.
                showTs(msg);
                if (pageNo == 1) {
                    // The refresh is finished as successful even on error; the list is then
                    // replaced by the empty view and load-more is turned off.
                    rlIntegralDetails.finishRefresh(true);
                    llEmptyIntegral.setVisibility(View.VISIBLE);
                    rvIntegralDetails.setVisibility(View.GONE);
                    rlIntegralDetails.setEnableLoadMore(false);
                } else {
                    // Restores the previous page so a retry requests the page that failed.
                    pageNo--;
                    mfvIntegralDetails.isSuccess(false);
                    rlIntegralDetails.finishLoadMore(true);
                }
            }
        });
    }

    private void initAdapter() {
        mIntegralDetailsListAdapter = new IntegralDetailsListAdapter(context,mIntegralDetailsList);
        // Vertical list, not reversed, with a fixed size set on the RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        rvIntegralDetails.setLayoutManager(layoutManager);
		rvIntegralDetails.setHasFixedSize(true);
        rvIntegralDetails.setAdapter(mIntegralDetailsListAdapter);
    }

    private void initView() {
        rlIntegralDetails = rootView.findViewById(R.id.rl_integral_details);
        rvIntegralDetails = rootView.findViewById(R.id.rv_integral_details);
        llEmptyIntegral = rootView.findViewById(R.id.ll_empty_integral);
        mfvIntegralDetails = rootView.findViewById(R.id.mfv_integral_details);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set before anything else so a visibility change after this method has run triggers a
        // reload.
        isPrepared = true;
        initArguments();
        initView();
        rlIntegralDetails.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                loadData();
            }
        });
        rlIntegralDetails.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNo++;
                loadData();
            }
        });
        initAdapter();
        // Initial request for page 1, made after the adapter exists so that the callback can hand
        // it the data.
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible after setup, the list is reloaded from page 1,
        // and a successful response replaces what is shown.
        if (isPrepared && isVisibleToUser) {
            pageNo = 1;
            loadData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_integral_details;
    }

    @Override
    public Object newP() {
        return null;
    }
}
