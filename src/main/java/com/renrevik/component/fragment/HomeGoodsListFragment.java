/*
 * Shows a two-column staggered feed of recommended goods and activity cards for one home tab,
 * fetched page by page and filtered by first category and city. initData wires the views,
 * event-bus subscriptions and load-more listener, builds the adapter and fires the first request.
 * loadData then fills mLikeGoodsList, switches between the list and the empty view, and rolls
 * pageNo back on failure. Item taps log a tracking point and open goods detail or an activity
 * link. Chat taps either check that the item is still on sale and open chat with a goods card, or
 * park the item in goodBean and start login; a later EaseMobRxPageBean event resumes the chat.
 */
package com.renrevik.component.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.GoodsTxtBean;
import com.renrevik.base.bus.RxBus;
import com.renrevik.base.bus.RxSubscriptions;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.adapter.LikeGoodsHomeAdapterNew;
import com.renrevik.component.app.Constants;
import com.renrevik.component.bean.BaseBodyBoolean;
import com.renrevik.component.bean.HomeGoodsAdBean;
import com.renrevik.component.http.HttpHelper;
import com.renrevik.component.http.HttpJsonCallback;
import com.renrevik.component.point.ClickFlag;
import com.renrevik.component.point.LoginType;
import com.renrevik.component.point.PageFlag;
import com.renrevik.component.point.PointDao;
import com.renrevik.component.point.SourceInfo;
import com.renrevik.component.rxBean.EaseMobRxPageBean;
import com.renrevik.component.rxBean.HomeTopRxBean;
import com.renrevik.component.utils.ARouterUtils;
import com.renrevik.component.utils.IntegralHelper;
import com.renrevik.component.utils.LoginUtils;
import com.renrevik.component.utils.SpUtils;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyFooterView;
import com.renrevik.component.view.StaggeredDividerItemDecoration;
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

import org.json.JSONException;
import org.json.JSONObject;

public class HomeGoodsListFragment extends BaseFragment {


   /**
    * First-category id of this tab. It is sent as search.firstCategory only when non-empty, so a
    * null or empty value leaves that key out of the request.
    */
   private String tabCategoryId;
   /**
    * Page id and name go into every tracking point and every SourceInfo built here, so clicks,
    * detail visits and chats can be tied to this page.
    */
   private String pageId;
   private String pageName;
   private RecyclerView rvLike;
   /**
    * 瀑布流adapter
    */
   private LikeGoodsHomeAdapterNew likeGoodsHomeAdapter;
   /**
    * Backing list shared with the adapter: the same instance goes to the constructor and to every
    * setData call. The click callbacks read items from it by adapter position, so it must stay in
    * step with what the adapter shows.
    */
   private List<HomeGoodsAdBean.ContentDTO.DataDTO> mLikeGoodsList = new ArrayList<>();
   /**
    * 商品部分下拉刷新
    */
   public SmartRefreshLayout srlHomeGoods;

   /**
    * 列表没有数据显示
    */
   private ImageView imgEmpty;
   private TextView tvEmpty;
   /**
    * 1-based page index sent as pageIndex. It is bumped before a load-more request and decremented
    * when that request fails, so a retry asks for the same page. For example, page 2 fails, pageNo
    * returns to 1, and the next load-more sends 2 again.
    */
   private int pageNo = 1;
   private int pageSize = 10;
   private MyFooterView mfvHomeGoods, mfvOrder;
   /**
    * Item whose chat tap started a login while logged out. It is held until the login result event
    * arrives, then cleared. A second tap before that overwrites it, so only the last item is
    * resumed.
    */
   private HomeGoodsAdBean.ContentDTO.DataDTO.BodyDTO goodBean;

   /**
    * Empty-state container, shown instead of srlHomeGoods when the first page fails or returns no
    * items.
    */
   private NestedScrollView nsvHomeGoods;

   /**
    * The argument keys used here must match the ones read in initArguments.
    */
   public static HomeGoodsListFragment newInstance(String tabCategoryId, String pageId, String pageName) {
      HomeGoodsListFragment fragment = new HomeGoodsListFragment();
      Bundle args = new Bundle();
      args.putString("tab", tabCategoryId);
      args.putString("pageId", pageId);
      args.putString("pageName", pageName);
      fragment.setArguments(args);
      return fragment;
   }

   /**
    * With no arguments the three fields stay null, and loadData then omits firstCategory.
    */
   public void initArguments() {
      Bundle arguments = getArguments();
      if (arguments != null) {
         tabCategoryId = arguments.getString("tab");
         pageId = arguments.getString("pageId");
         pageName = arguments.getString("pageName");
      }
   }

   /**
    * 请求商品瀑布流数据
    */
   private void loadData() {
      Map<String, Object> params = new HashMap<>();
      params.put("pageIndex", pageNo);
      params.put("pageSize", pageSize);
      // A JSONException from put is only logged, so the request still goes out with whatever keys
      // were already added.
      JSONObject searchObj = new JSONObject();
      try {
         if (!TextUtils.isEmpty(tabCategoryId)) {
            searchObj.put("firstCategory", tabCategoryId);
         }
         searchObj.put("cityCode", Utils.getLookCityId());
      } catch (JSONException e) {
         e.printStackTrace();
      }
      params.put("search", searchObj);
      HttpHelper.post(Constants.BASE_URL + "activity/recommendGoodFallsVersionOne",
            params,
            "recommendGoodFallsVersionOne",
            new HttpJsonCallback() {
               @Override
               public void onSuccess(JSONObject jsonObject) {
                  // pageNo decides which indicator to stop: above 1 this was a load-more,
                  // otherwise the first load. The indicator is stopped before parsing, so it ends
                  // even when the body reports failure or holds no items.
                  if (pageNo > 1) {
                     srlHomeGoods.finishLoadMore(true);
                  } else {
                     srlHomeGoods.finishRefresh(true);
                  }
                  // A null parse result skips every branch below and falls to the last else, which
                  // shows the empty view like an empty first page.
                  HomeGoodsAdBean data = new Gson().fromJson(jsonObject.toString(), HomeGoodsAdBean.class);
                  if (data != null) {
                     if (data.isIsSuccess()) {
                        mfvHomeGoods.isSuccess(true);
                        // Page 1 replaces the list. It is cleared before content is checked, so an
                        // empty response leaves no stale items while nsvHomeGoods is shown.
                        if (pageNo == 1) {
                           mLikeGoodsList.clear();
                           if (data.getContent() != null) {
                              if (data.getContent().getData() != null && data.getContent().getData().size() > 0) {
                                 srlHomeGoods.setVisibility(View.VISIBLE);
                                 nsvHomeGoods.setVisibility(View.GONE);
                                 mLikeGoodsList.addAll(data.getContent().getData());
                                 // When hasNext is false, the footer is put into its end state, so
                                 // no further page is requested.
                                 if (!data.getContent().isHasNext()) {
                                    mfvHomeGoods.isMax(true);
                                 } else {
                                    mfvHomeGoods.isMax(false);
                                 }
                                 likeGoodsHomeAdapter.setData(mLikeGoodsList);
                              } else {
                                 srlHomeGoods.setVisibility(View.GONE);
                                 nsvHomeGoods.setVisibility(View.VISIBLE);
                              }
                           } else {
                              srlHomeGoods.setVisibility(View.GONE);
                              nsvHomeGoods.setVisibility(View.VISIBLE);
                           }
                        } else {
                           if (data.getContent() != null) {
                              if (data.getContent().getData() != null && data.getContent().getData().size() > 0) {
                                 // beginIndex is the list size before appending. For example, 10
                                 // existing items plus 8 new ones give beginIndex 10, which tells
                                 // the adapter where the new items start.
                                 int beginIndex = mLikeGoodsList.size();
                                 mLikeGoodsList.addAll(data.getContent().getData());
                                 likeGoodsHomeAdapter.setData(beginIndex, mLikeGoodsList);
                              }
                              // hasNext is read even when this page brought no items, so the
                              // footer can still reach its end state.
                              if (!data.getContent().isHasNext()) {
                                 mfvHomeGoods.isMax(true);
                              } else {
                                 mfvHomeGoods.isMax(false);
                              }
                           }
                        }
                     } else {
                        // On a server-reported failure, a load-more flags the footer and rolls
                        // back pageNo, while a first load falls back to the empty view. Both show
                        // the server's message.
                        if (pageNo > 1) {
                           mfvHomeGoods.isSuccess(false);
                           pageNo -= 1;
                        } else {
                           srlHomeGoods.setVisibility(View.GONE);
                           nsvHomeGoods.setVisibility(View.VISIBLE);
                        }
                        showTs(data.getMsg());
                     }
                  } else {
                     srlHomeGoods.setVisibility(View.GONE);
                     nsvHomeGoods.setVisibility(View.VISIBLE);
                  }
               }

               @Override
               public void onError(int code, String msg) {
                  // A request error is handled like a failure flag: a load-more stops loading and
                  // rolls back pageNo, and a first load stops refreshing and shows the empty view.
                  if (pageNo > 1) {
                     mfvHomeGoods.isSuccess(false);
                     srlHomeGoods.finishLoadMore(true);
                     pageNo -= 1;
                  } else {
                     srlHomeGoods.finishRefresh(true);
                     srlHomeGoods.setVisibility(View.GONE);
                     nsvHomeGoods.setVisibility(View.VISIBLE);
                  }
                  showTs(msg);

               }
            });
   }

   /**
    * 商品瀑布流adapter
    */
   private void initAdapter() {

      // The callbacks below read the tapped item from mLikeGoodsList by position, so the position
      // must be valid in that list.
      likeGoodsHomeAdapter = new LikeGoodsHomeAdapterNew(getContext(), mLikeGoodsList);
      // Stable ids let RecyclerView keep item identity across setData calls, which relies on the
      // adapter returning stable getItemId values.
      likeGoodsHomeAdapter.setHasStableIds(true);
      likeGoodsHomeAdapter.setItemClickListener(new LikeGoodsHomeAdapterNew.ItemClickListener() {
         @Override
         public void click(int position) {
            // The tracking call is wrapped because building the point can throw ParseException. A
            // failure only skips the point; navigation below still runs.
            try {
               PointDao.getInstance(context).addPointClickHome("Click",
                     SpUtils.getString("traceId"),
                     Utils.getUserId(),
                     "",
                     "",
                     "",
                     mLikeGoodsList.get(position).getBody().getGoodCode(),
                     pageId, pageName, ClickFlag.首页热门爆款点击.getPageFlag(), ClickFlag.首页热门爆款点击.name(),
                     Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
               );
            } catch (ParseException e) {
               e.printStackTrace();
            }
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(pageId);
            sourceInfo.setPageName(pageName);
            // The trigger module is set only for logged-out users; logged-in users get a
            // SourceInfo with just the page id and name.
            if (!Utils.isLogin()) {
               sourceInfo.setTriggerModule(PageFlag.首页.getPageFlag());
            }
            //跳转详情
            ARouter.getInstance().build("/qddapp/convertional/goodsDetail")
                  .withString("goodCode", mLikeGoodsList.get(position).getBody().getGoodCode())
                  .withString("goodImage", mLikeGoodsList.get(position).getBody().getImgSrc())
                  .withString("sourceInfo",new Gson().toJson(sourceInfo)).navigation();
         }

         @Override
         public void adClick(int position) {
            try {
               // Activity cards are tracked by their bannerCode, not by a goods code.
               PointDao.getInstance(context).addBannerPointClick(
                     "Click",
                     SpUtils.getString("traceId"),
                     Utils.getUserId(),
                     pageId,
                     pageName,
                     ClickFlag.首页活动卡片点击.getPageFlag(),
                     ClickFlag.首页活动卡片点击.name(),
                     Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
                     mLikeGoodsList.get(position).getBody().getBannerCode(), "", -1,""
               );
            } catch (ParseException e) {
               e.printStackTrace();
            }
            SourceInfo sourceInfo = new SourceInfo();
            sourceInfo.setPageId(pageId);
            sourceInfo.setPageName(pageName);
            // Activity cards carry their target in attachInfo, which ARouterUtils resolves to a
            // destination. The fragment tag, the SourceInfo JSON and the activity-card page flag
            // are passed along with it.
            ARouterUtils.linkARouter(context,
                  mLikeGoodsList.get(position).getBody().getAttachInfo(),
                  tag,new Gson().toJson(sourceInfo), PageFlag.首页活动卡片.getPageFlag());
         }

         @Override
         public void chatClick(int position) {
            // The chat button hands over the whole item body, because askOnline needs its goods,
            // merchant and chat fields.
            askOnline(mLikeGoodsList.get(position).getBody());
         }
      });
      // Two vertical columns. GAP_HANDLING_NONE stops the layout manager from moving items on its
      // own to close gaps, so gaps are handled by the scroll listener below.
      final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
      layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
      rvLike.setLayoutManager(layoutManager);
      rvLike.scrollToPosition(0);
      // Item animations are off, so appending a page redraws items without animated moves.
      rvLike.setItemAnimator(null);
      // This guard keeps the 4dp spacing decoration from being added twice if initAdapter runs
      // again on the same RecyclerView, which would double the gaps.
      if (rvLike.getItemDecorationCount() == 0) {
         rvLike.addItemDecoration(new StaggeredDividerItemDecoration(
               DisplayUtil.dip2px(context, 4),
               DisplayUtil.dip2px(context, 4),
               0,
               DisplayUtil.dip2px(context, 4),
               DisplayUtil.dip2px(context, 4),
               0,
               2));
      }
      rvLike.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // The array size of 2 matches the two spans; findFirstCompletelyVisibleItemPositions
            // fills in the first fully visible position of each column.
            int[] lastItems = new int[2];
            layoutManager.findFirstCompletelyVisibleItemPositions(lastItems);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
               // When scrolling stops with item 1 first fully visible in either column, that is
               // near the top, span assignments are cleared so the columns are laid out again and
               // any leftover gap is recomputed.
               if (lastItems[0] == 1 || lastItems[1] == 1) {
                  layoutManager.invalidateSpanAssignments();
               }
            }
         }
      });
      // The adapter is attached last, after the layout manager and decoration are in place.
      rvLike.setAdapter(likeGoodsHomeAdapter);
   }

   /**
    * Logs the chat tap, then branches on login state. When logged in, the on-sale check runs at
    * once. Otherwise the item is parked in goodBean and a quick login starts with a SourceInfo
    * naming the goods and merchant; the EaseMobRxPageBean subscriber in initData resumes the flow.
    */
   private void askOnline(HomeGoodsAdBean.ContentDTO.DataDTO.BodyDTO bodyDTO) {
      try {
         PointDao.getInstance(context).addPointClick(
               "Click",
               SpUtils.getString("traceId"),
               Utils.getUserId(),
               bodyDTO.getGoodCode(),
               bodyDTO.getMerchantCode(),
               pageId,
               pageName,
               ClickFlag.聊天点击.getPageFlag(),
               ClickFlag.聊天点击.name(),
               Utils.longToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
               "", "", "", "", 0
         );
      } catch (ParseException e) {
         e.printStackTrace();
      }
      if (Utils.isLogin()) {
         loadHasNormalGoods(true, bodyDTO);
      } else {
         goodBean = bodyDTO;
         SourceInfo sourceInfo = new SourceInfo();
         sourceInfo.setPageId(pageId);
         sourceInfo.setPageName(pageName);
         sourceInfo.setTriggerModule(PageFlag.在线咨询页.getPageFlag());
         sourceInfo.setGoodCode(bodyDTO.getGoodCode());
         sourceInfo.setMerchantCode(bodyDTO.getMerchantCode());
         String json = new Gson().toJson(sourceInfo);
         LoginUtils.quickLogin(context, json, "", LoginType.一级类目页在线咨询.getPageFlag());
      }
   }

   /**
    * 判断商品是否下架
    */
   private void loadHasNormalGoods(boolean haveGoods, HomeGoodsAdBean.ContentDTO.DataDTO.BodyDTO bean) {
      // Asks the server whether goodCode is still on sale. Only when the parsed content flag is
      // true does it open chat; otherwise it shows the "removed from sale" notice. haveGoods is
      // passed on unchanged as goToChat's isSendGood, and both callers pass true.
      Map<String, Object> params = new HashMap<>();
      params.put("goodCode", bean.getGoodCode());
      HttpHelper.post(Constants.BASE_URL + "goods/QddGoodsInfo/hasNormalGoods",
            params,
            tag,
            new HttpJsonCallback() {
               @Override
               public void onSuccess(JSONObject jsonObject) {
                  // Parsing expects a body that maps to BaseBodyBoolean, with the on-sale answer
                  // in its content flag.
                  BaseBodyBoolean content = new Gson().fromJson(jsonObject.toString(), BaseBodyBoolean.class);
                  if (content.isContent()) {
                     goToChat(haveGoods, bean);
                  } else {
                     showTs("商品已下架");
                  }
               }

               @Override
               public void onError(int code, String msg) {
                  showTs(msg);
               }
            }
      );
   }

   /**
    * 跳转到聊天页
    */
   private void goToChat(boolean isSendGood, HomeGoodsAdBean.ContentDTO.DataDTO.BodyDTO bean) {
      // Without an EaseMob id there is no one to chat with, so it only shows the "no agent online"
      // notice and opens nothing.
      if (TextUtils.isEmpty(bean.getEaseMobId())) {
         showTs("暂无客服在线");
      } else {
         //跳转聊天
         SourceInfo sourceInfo = new SourceInfo();
         sourceInfo.setPageId(pageId);
         sourceInfo.setPageName(pageName);
         sourceInfo.setGoodCode(bean.getGoodCode());
         sourceInfo.setMerchantCode(bean.getMerchantCode());
         // Called once each time a chat is opened, before navigation, with the business, goods and
         // merchant codes.
         IntegralHelper.getIntegral(bean.getBusinessCode(), bean.getGoodCode(), bean.getMerchantCode(), "ChatService");
         Bundle params = new Bundle();
         //必传：与目标用户的会话 Id
         params.putString("conversationId", bean.getEaseMobId().trim().toLowerCase());
         //单聊
         params.putInt("chatType", 1);
         ExtraBean extraBean = new ExtraBean();
         extraBean.setToHXId(bean.getEaseMobId().trim().toLowerCase());
         extraBean.setToHeadUrl(bean.getShopLogo());
         extraBean.setToNickName(bean.getMerchantName());
         extraBean.setFromHeadUrl(Utils.getUserAvatar());
         extraBean.setFromNickName(Utils.getNickName());
         extraBean.setFromHXId(Utils.getEaseIMId());
         params.putSerializable("extra", extraBean);
         //可选：设置要直接发送的自定义消息（例如，一个商品订单卡片）
         if (isSendGood) {
            GoodsTxtBean txtBean = new GoodsTxtBean();
            txtBean.setGoodCode(bean.getGoodCode());
            // The price text decides the card's price. A numeric value of zero or less, such as
            // "0", shows zeroPriceTypeDesc, or the free string when that is empty. A numeric value
            // above zero, such as "19.9", or text that is not numeric is shown as given.
            // parseFloat is reached only after NumberUtils.isNum accepts the text.
            if (NumberUtils.isNum(bean.getPrice())) {
               if (Float.parseFloat(bean.getPrice()) <= 0) {
                  if (!TextUtils.isEmpty(bean.getZeroPriceTypeDesc())) {
                     txtBean.setDiscountPrice(bean.getZeroPriceTypeDesc());
                  } else {
                     txtBean.setDiscountPrice(getString(R.string.free));
                  }
               } else {
                  txtBean.setDiscountPrice(bean.getPrice());
               }
            } else {
               txtBean.setDiscountPrice(bean.getPrice());
            }
            txtBean.setGoodHeadImage(bean.getImgSrc());
            txtBean.setGoodTitle(bean.getGoodTitle());
            txtBean.setMerchantCode(bean.getMerchantCode());
            txtBean.setEMCommunicateZidingyi("4");
            txtBean.setPhone(Utils.getUserPhone());
            params.putSerializable("goods", txtBean);
         }
         // The codes, shop name and serialized SourceInfo are added under fixed keys, and the
         // whole Bundle is handed to the chat route.
         params.putInt("from", 1);
         params.putString("merchantCode",bean.getMerchantCode());
         params.putString("goodCode",bean.getGoodCode());
         params.putString("shopName",bean.getMerchantName());
         params.putString("sourceInfo", new Gson().toJson(sourceInfo));
         params.putInt("isSendWelcome", 1);
         ARouter.getInstance().build("/qddapp/chat").with(params).navigation();
      }
   }

   @Override
   public int getLayoutId() {
      return R.layout.fm_home_goods_list;
   }

   /**
    * Looks up views from rootView. It must run before anything that touches rvLike or
    * srlHomeGoods.
    */
   private void initView(){
      rvLike = rootView.findViewById(R.id.rv_like);
      imgEmpty = rootView.findViewById(R.id.img_empty);
      tvEmpty = rootView.findViewById(R.id.tv_empty);
      srlHomeGoods = rootView.findViewById(R.id.srl_home_goods);
      mfvHomeGoods = rootView.findViewById(R.id.mfv_home_goods);
      nsvHomeGoods = rootView.findViewById(R.id.nsv_home_goods);
   }

   /**
    * Bus subscriptions are kept in fields so onDestroy can remove them from RxSubscriptions.
    */
   private Disposable subscribe;
   private Disposable subscribe1;

   @Override
   public void initData(Bundle savedInstanceState) {
      // Order matters here. Arguments come first so loadData has the tab id. Views come next,
      // since the subscribers and listeners use rvLike and srlHomeGoods. The adapter is built
      // before the first load, because loadData's callback calls likeGoodsHomeAdapter.setData.
      initArguments();
      initView();
      // A HomeTopRxBean event scrolls this list back to its first item.
      subscribe = RxBus.getDefault().toObservable(HomeTopRxBean.class).subscribe(new Consumer<HomeTopRxBean>() {
         @Override
         public void accept(HomeTopRxBean homeTopRxBean) throws Exception {
            rvLike.scrollToPosition(0);
         }
      });
      RxSubscriptions.add(subscribe);
      subscribe1 = RxBus.getDefault().toObservable(EaseMobRxPageBean.class).subscribe(new Consumer<EaseMobRxPageBean>() {
         @Override
         public void accept(EaseMobRxPageBean easeMobRxPageBean) throws Exception {
            // only the fragment whose chat button started the login has a goods item to resume
            if (easeMobRxPageBean.getLoginType() == LoginType.一级类目页在线咨询.getPageFlag()) {
               // goodBean is read and cleared before the result is checked, so a failed login also
               // drops the pending item and a later login event cannot reopen it.
               HomeGoodsAdBean.ContentDTO.DataDTO.BodyDTO pendingBean = goodBean;
               goodBean = null;
               if (easeMobRxPageBean.isSuccess() && pendingBean != null) {
                  loadHasNormalGoods(true, pendingBean);
               }
            }
         }
      });
      RxSubscriptions.add(subscribe1);
      // Pull-to-refresh is off, so the page-1 branches run only for the load started in
      // initData.
      srlHomeGoods.setEnableRefresh(false);
      // Each load-more advances pageNo before requesting; loadData's failure paths undo the step.
      srlHomeGoods.setOnLoadMoreListener(new OnLoadMoreListener() {
         @Override
         public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            pageNo += 1;
            loadData();
         }
      });
      initAdapter();
      // The first request runs with pageNo 1, so its result takes the page-1 branches that replace
      // the list.
      loadData();
   }

   @Override
   public Object newP() {
      // No presenter object is supplied for this fragment.
      return null;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // The null checks cover a fragment destroyed before initData assigned the subscriptions.
      if (subscribe != null) {
         RxSubscriptions.remove(subscribe);
      }
      if (subscribe1 != null) {
         RxSubscriptions.remove(subscribe1);
      }
   }
}
