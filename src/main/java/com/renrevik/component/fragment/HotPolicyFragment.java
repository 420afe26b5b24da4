/*
 * Shows a paged list of policy items from the server, with a skeleton placeholder until the first
 * page answers and an empty view when nothing comes back. initData binds arguments and views,
 * shows the skeleton, builds the adapter, requests page 1 and attaches pull-to-refresh (reset to
 * page 1) and load-more (next page) listeners. loadData posts the page request, and its callback
 * uses the shared pageNo to tell a refresh from a load-more. A first page replaces hotPolicyList
 * and switches between list and empty view, while later pages append to it. A failed later page
 * rolls pageNo back so the next load-more asks for the same page again.
 */
package com.renrevik.component.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;
import com.renrevik.component.R;
import com.renrevik.component.adapter.HotPolicyAdapter;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.HotPolicyBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyFooterView;
import com.renrevik.component.view.MyItemDecorationAll;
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
 * 惠民政策
 */
public class HotPolicyFragment extends BaseFragment {

	private RecyclerView rvHotPolicy;
	private HotPolicyAdapter hotPolicyAdapter;
	/**
	 * Handed to the adapter and kept by the fragment; callbacks clear it or append to it, and item
	 * clicks look rows up in it by position.
	 */
	private List<HotPolicyBean.ContentDTO.DataDTO> hotPolicyList = new ArrayList<>();
	/**
	 * One-based page index shared by the listeners and the callback; for example, a failed
	 * load-more from page 3 returns it to 2.
	 */
	private int pageNo = 1;
	private int pageSize = 20;
	private SmartRefreshLayout srlHotPolicy;
	private MyFooterView mfvHotPolicy;
	private LinearLayout llEmptyHomeGoods;
	private ViewSkeletonScreen viewSkeletonScreen;
	private RelativeLayout llHotPolicy;
	/**
	 * Set when any first-page response or error arrives; onResume reads it to decide whether a
	 * skeleton is still wanted.
	 */
	private boolean loadDataFinish = false;
	/**
	 * Together with pageName, read from the arguments and copied into SourceInfo for each item
	 * click.
	 */
	private String pageId;
	private String pageName;


	/**
	 * Stores both values under the keys that initArguments reads back.
	 */
	public static HotPolicyFragment newInstance(String pageId, String pageName) {
		HotPolicyFragment fragment = new HotPolicyFragment();
		Bundle bundle = new Bundle();
		bundle.putString("pageId", pageId);
		bundle.putString("pageName", pageName);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void initArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			pageId = bundle.getString("pageId");
			pageName = bundle.getString("pageName");

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Binds a skeleton only while the first page is pending, the container is bound, and no
		// skeleton object has been assigned yet.
		if(loadDataFinish == false && llHotPolicy!=null &&viewSkeletonScreen==null){
			viewSkeletonScreen = Skeleton.bind(llHotPolicy)
					.load(R.layout.skeleton_policy)
					.shimmer(false)
					.show();
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Arguments and views must be bound first, because the skeleton binds llHotPolicy and
		// initAdapter uses rvHotPolicy.
		initArguments();
		initView();
		viewSkeletonScreen = Skeleton.bind(llHotPolicy)
				.load(R.layout.skeleton_policy)
				.shimmer(false)
				.show();
		initAdapter();
		// Requests page 1, since pageNo starts at 1, before the refresh and load-more listeners
		// are attached.
		loadData();
		srlHotPolicy.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				pageNo = 1;
				loadData();
			}
		});
		srlHotPolicy.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				pageNo++;
				loadData();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm_hot_policy;
	}

	@Override
	public Object newP() {
		return null;
	}

	private void initAdapter() {
		hotPolicyAdapter = new HotPolicyAdapter(context, hotPolicyList);
		hotPolicyAdapter.setClickListener(new HotPolicyAdapter.onAllItemClickListener() {
			@Override
			public void itemClick(int position) {
				SourceInfo sourceInfo=new SourceInfo();
				sourceInfo.setPageId(pageId);
				sourceInfo.setPageName(pageName);
				// The clicked row's attachInfo and the page info, serialized to JSON, are passed
				// to ARouterUtils for navigation.
				ARouterUtils.linkARouter(context, hotPolicyList.get(position).getAttachInfo(), tag,new Gson().toJson(sourceInfo),"");
			}
		});
		rvHotPolicy.setHasFixedSize(true);
		rvHotPolicy.setLayoutManager(new LinearLayoutManager(context));
		MyItemDecorationAll itemDecoration = new MyItemDecorationAll(context, RecyclerView.VERTICAL, R.drawable.divider_10);
		// Adds the divider only when none is present, so running initAdapter again does not stack
		// a second one.
		if (rvHotPolicy.getItemDecorationCount() == 0) {
			rvHotPolicy.addItemDecoration(itemDecoration);
		}
		rvHotPolicy.setAdapter(hotPolicyAdapter);
	}

	/**
	 * 惠民政策
	 */
	private void loadData() {
		Map<String, Object> map = new HashMap<>();
		// The body carries pageIndex, pageSize and a nested search object holding a fixed
		// categoryId.
		map.put("pageIndex", pageNo);
		map.put("pageSize", pageSize);
		JSONObject jsonObject1 = new JSONObject();
		try {
			jsonObject1.put("categoryId", "232");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("search", jsonObject1);
		HttpHelper.post(Constants.BASE_URL+"essay/essayPolicy/getEssayPolicyPage", map,tag,new HttpJsonCallback() {
			@Override
			public void onSuccess(JSONObject json) {
				// pageNo is read when the response arrives and decides whether a refresh or a
				// load-more is finished.
				if (pageNo == 1) {
					loadDataFinish = true;
					if (viewSkeletonScreen != null) {
						viewSkeletonScreen.hide();
					}
					srlHotPolicy.finishRefresh(true);
				} else {
					srlHotPolicy.finishLoadMore(true);
				}

				HotPolicyBean hotPolicyBean = new Gson().fromJson(json.toString(), HotPolicyBean.class);
				if (hotPolicyBean != null) {
					if (hotPolicyBean.isIsSuccess()) {
						if (hotPolicyBean.getContent() != null) {
							List<HotPolicyBean.ContentDTO.DataDTO> data = hotPolicyBean.getContent().getData();
							// Only the first page clears the list and chooses between list and
							// empty view; later pages leave visibility as it is.
							if (pageNo == 1) {
								hotPolicyList.clear();
								if (data != null && data.size() > 0) {
									srlHotPolicy.setVisibility(View.VISIBLE);
									llEmptyHomeGoods.setVisibility(View.GONE);
								} else {
									srlHotPolicy.setVisibility(View.GONE);
									llEmptyHomeGoods.setVisibility(View.VISIBLE);
								}
							}
							if (data != null && data.size() > 0) {
								hotPolicyList.addAll(data);
							}
							// The end of the list is taken from the response's hasNext flag, not
							// from the number of rows received.
							if (!hotPolicyBean.getContent().isHasNext()) {
								mfvHotPolicy.isMax(true);
							} else {
								mfvHotPolicy.isMax(false);
							}
							hotPolicyAdapter.setData(hotPolicyList);
						} else {
							if (pageNo == 1) {
								srlHotPolicy.setVisibility(View.GONE);
								llEmptyHomeGoods.setVisibility(View.VISIBLE);
							} else {
								mfvHotPolicy.isMax(true);
							}
						}
						// Reached for every success-flagged response, including one with no
						// content.
						mfvHotPolicy.isSuccess(true);
					} else {
						// A failed later page undoes the increment; a failed first page shows the
						// server message and the empty view.
						if (pageNo > 1) {
							mfvHotPolicy.isSuccess(false);
							pageNo--;
						} else {
							showTs(hotPolicyBean.getMsg());
							srlHotPolicy.setVisibility(View.GONE);
							llEmptyHomeGoods.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// A response that Gson turns into null is treated as an empty result.
					srlHotPolicy.setVisibility(View.GONE);
					llEmptyHomeGoods.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(int code, String msg) {
				showTs(msg);
				if (pageNo == 1) {
					loadDataFinish = true;
					if (viewSkeletonScreen != null) {
						viewSkeletonScreen.hide();
					}
					srlHotPolicy.finishRefresh(false);
					// For code Utils.TOKEN_ERROR_CODE the skeleton is hidden but visibility is left
					// as it is, so the empty view is not shown.
					if(code==Utils.TOKEN_ERROR_CODE){
						return;
					}
					srlHotPolicy.setVisibility(View.GONE);
					llEmptyHomeGoods.setVisibility(View.VISIBLE);

				} else {
					dissDialog();
					// Rolls back the page increment so the next load-more retries the same page.
					pageNo--;
					mfvHotPolicy.isSuccess(false);
					srlHotPolicy.finishLoadMore(true);
				}
			}
		});
	}

	private void initView() {
		llEmptyHomeGoods = rootView.findViewById(R.id.ll_empty_home_goods);
		srlHotPolicy = rootView.findViewById(R.id.srl_hot_policy);
		rvHotPolicy = rootView.findViewById(R.id.rv_hot_policy);
		mfvHotPolicy = rootView.findViewById(R.id.mfv_hot_policy);
		llEmptyHomeGoods = rootView.findViewById(R.id.ll_empty_home_goods);
		llHotPolicy = rootView.findViewById(R.id.ll_hot_policy);
	}

}
