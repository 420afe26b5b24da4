/*
 * Drives a RecyclerView that mixes shop cards and question cards from one list of DataDTO items,
 * where each item's getType picks the layout: 0 gives a shop card and any other value gives a
 * question card. Binding a shop card fills in the logo, the name, up to two tags or a features
 * intro, a capped recent-service count, an address or company intro, and a nested goods list built
 * with CategoryShopListItemAdapter. A question card shows up to eight answer options and ticks the
 * one that is tapped. Taps go out through the OnViewClickListener set by setOnViewClickListener,
 * with the adapter position captured when the card was bound.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.base.TagsBean;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.CategoryIIShopListBean;
import com.renrevik.component.bean.CouponBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyItemDecoration;
import com.renrevik.component.view.ParentRecyclerView;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

/**
 * Bound views are reset field by field on every bind, because RecyclerView reuses holders across
 * items and anything not set again would show the previous item's state.
 */
public class CategoryShopListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both card types read from this list, and getItemCount treats null as empty, so the adapter
     * shows nothing until data arrives.
     */
    private List<CategoryIIShopListBean.ContentDTO.DataDTO> mData;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Only SHOP is compared in onCreateViewHolder, so a view type of 0 gives a shop card and every
     * other type, 1 included, gives a question card.
     */
    private static int ASK = 1;
    private static int SHOP = 0;
    /**
     * Goods taps and option taps skip the call while this is null; it stays null until
     * setOnViewClickListener is called.
     */
    private OnViewClickListener onViewClickListener;
    /**
     * These are overwritten on each inflation, so they hold only the most recently created card of
     * each kind.
     */
    private View itemView, itemAskView;
    private TextView tvQuestionName;

    /**
     * The list is kept by reference rather than copied. onBindViewHolder casts context to
     * Activity, so the caller must pass an Activity here.
     */
    public CategoryShopListAdapterNew(Context context, List<CategoryIIShopListBean.ContentDTO.DataDTO> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mData = data;
    }

    /**
     * Replaces the list and redraws every row. Passing null is allowed, because getItemCount then
     * reports 0.
     */
    public void setData(List<CategoryIIShopListBean.ContentDTO.DataDTO> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Only an insertion is reported, so items before start must be unchanged in the new list. The
     * count reported is the number of items from start to the end of the new list.
     */
    public void setData(int start, List<CategoryIIShopListBean.ContentDTO.DataDTO> data) {
        this.mData = data;
        // For example, with 10 items already shown, a new list of 25 items and start 10, positions
        // 10 to 24 are announced as new.
        notifyItemRangeInserted(start, data.size() - start);
    }

    @Override
    public int getItemViewType(int position) {
        // The DTO's type decides both the layout in onCreateViewHolder and which branch of
        // onBindViewHolder runs, so it must match the SHOP value for shop items.
        return mData.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is built from the stored context rather than the parent, and attachToRoot
        // is false because RecyclerView attaches the card itself.
        if (viewType == SHOP) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_category_shop, parent, false);
            return new ViewHold(itemView);
        }
        itemAskView = LayoutInflater.from(context).inflate(R.layout.item_question, parent, false);
        return new AskViewHold(itemAskView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHold) {
            final CategoryIIShopListBean.ContentDTO.DataDTO item = mData.get(position);
            if (item.isAd()) {
                ((ViewHold) holder).tvIsAd.setVisibility(View.VISIBLE);
            } else {
                ((ViewHold) holder).tvIsAd.setVisibility(View.GONE);
            }
            // With no merchant info, the logo, name, tags and service count are cleared.
            if (item.getShopMerchantInfo() != null) {
                // The logo request is made only when Utils.isDestroy returns false for the context
                // cast to Activity; otherwise the previous image and radius are left on the view.
                if (!Utils.isDestroy((Activity) context)) {
                    ((ViewHold) holder).rivCategoryShopLogo.setRadius(2);
                    // The shop default icon covers both the time while loading and a failed load,
                    // such as a null or broken logo URL, and ALL caches both the source and the
                    // resized image on disk.
                    Glide.with(context)
                            .load(item.getShopMerchantInfo().getShopLogo())
                            .apply(new RequestOptions().placeholder(R.mipmap.icon_category_shop_default).error(R.mipmap.icon_category_shop_default))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(((ViewHold) holder).rivCategoryShopLogo);
                }
                ((ViewHold) holder).tvCategoryShopName.setText(item.getShopMerchantInfo().getMerchantName());
                // If the merchant has labels, up to two are shown as tags and the features intro
                // is hidden. If it has none, the tags are hidden and the features intro appears
                // only when its text is not empty.
                if (item.getShopMerchantInfo().getFullMerchantLabelList() != null && item.getShopMerchantInfo().getFullMerchantLabelList().size() > 0) {
                    initFlowTags(((ViewHold) holder).flCategoryShopTags, item.getShopMerchantInfo().getFullMerchantLabelList());
                    ((ViewHold) holder).llOpenCharacteristicIntroduce.setVisibility(View.GONE);
                } else {
                    ((ViewHold) holder).flCategoryShopTags.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(item.getShopMerchantInfo().getFeaturesIntro())){
                        ((ViewHold) holder).llOpenCharacteristicIntroduce.setVisibility(View.GONE);
                    }else {
                        ((ViewHold) holder).llOpenCharacteristicIntroduce.setVisibility(View.VISIBLE);
                        ((ViewHold) holder).tvOpenCharacteristicIntroduce.setText(item.getShopMerchantInfo().getFeaturesIntro());
                    }
                }
                // The count falls back to "近期服务 0" when the value is empty or when
                // NumberUtils.isNum rejects it, is capped at "9999+" above 9999, and is otherwise
                // shown as given. For example, "12345" shows 9999+ and "42" shows 42.
                if (!TextUtils.isEmpty(item.getShopMerchantInfo().getRecentServiceValue())) {
                    if (NumberUtils.isNum(item.getShopMerchantInfo().getRecentServiceValue())) {
                        // This parse is reached only after NumberUtils.isNum has accepted the
                        // string.
                        if (Integer.parseInt(item.getShopMerchantInfo().getRecentServiceValue()) > 9999) {
                            ((ViewHold) holder).tvShopServiceNumber.setText("近期服务 9999+");
                        } else {
                            ((ViewHold) holder).tvShopServiceNumber.setText("近期服务 " + item.getShopMerchantInfo().getRecentServiceValue());
                        }
                    } else {
                        ((ViewHold) holder).tvShopServiceNumber.setText("近期服务 0");
                    }
                } else {
                    ((ViewHold) holder).tvShopServiceNumber.setText("近期服务 0");
                }
            } else {
                // Clearing the Glide target cancels any load still pending for the shop this
                // holder showed before, so that logo cannot arrive later and cover the default
                // icon set next.
                if (!Utils.isDestroy((Activity) context)) {
                    Glide.with(context).clear(((ViewHold) holder).rivCategoryShopLogo);
                }
                ((ViewHold) holder).rivCategoryShopLogo.setImageResource(R.mipmap.icon_category_shop_default);
                ((ViewHold) holder).tvCategoryShopName.setText("");
                ((ViewHold) holder).flCategoryShopTags.setVisibility(View.GONE);
                ((ViewHold) holder).llOpenCharacteristicIntroduce.setVisibility(View.GONE);
                ((ViewHold) holder).tvShopServiceNumber.setText("近期服务 0");
            }
            // An address takes priority over the company intro: with a non-empty address the
            // address row shows and the intro is hidden; without one the intro shows if the
            // merchant has a non-empty company intro. With no merchant info at all, both end up
            // hidden.
            if (item.getOfflineShopInfoDto() != null) {
                if (!TextUtils.isEmpty(item.getOfflineShopInfoDto().getShopAddress())) {
                    ((ViewHold) holder).llCategoryShopAddress.setVisibility(View.VISIBLE);
                    ((ViewHold) holder).tvCategoryShopIntro.setVisibility(View.GONE);
                    ((ViewHold) holder).tvCategoryShopAddress.setText(item.getOfflineShopInfoDto().getShopAddress());
                    // The distance comes from the merchant info, not the offline shop, so it is
                    // blanked when the merchant info or its distance text is missing.
                    if (item.getShopMerchantInfo() == null || TextUtils.isEmpty(item.getShopMerchantInfo().getDistanceDesc())) {
                        ((ViewHold) holder).tvCategoryShopDistance.setText("");
                    } else {
                        ((ViewHold) holder).tvCategoryShopDistance.setText(item.getShopMerchantInfo().getDistanceDesc());
                    }
                } else {
                    ((ViewHold) holder).llCategoryShopAddress.setVisibility(View.GONE);
                    if (item.getShopMerchantInfo() == null || TextUtils.isEmpty(item.getShopMerchantInfo().getCompanyIntro())) {
                        ((ViewHold) holder).tvCategoryShopIntro.setVisibility(View.GONE);
                    } else {
                        ((ViewHold) holder).tvCategoryShopIntro.setVisibility(View.VISIBLE);
                        ((ViewHold) holder).tvCategoryShopIntro.setText(item.getShopMerchantInfo().getCompanyIntro());
                    }
                }
            } else {
                ((ViewHold) holder).llCategoryShopAddress.setVisibility(View.GONE);
                if (item.getShopMerchantInfo() == null || TextUtils.isEmpty(item.getShopMerchantInfo().getCompanyIntro())) {
                    ((ViewHold) holder).tvCategoryShopIntro.setVisibility(View.GONE);
                } else {
                    ((ViewHold) holder).tvCategoryShopIntro.setVisibility(View.VISIBLE);
                    ((ViewHold) holder).tvCategoryShopIntro.setText(item.getShopMerchantInfo().getCompanyIntro());
                }
            }
            // A new goods adapter is built on every bind, so the nested list always reflects the
            // current item's goods and never a recycled item's.
            if (item.getGoodInfos() != null && item.getGoodInfos().size() > 0) {
                ((ViewHold) holder).viewShopGoods.setVisibility(View.VISIBLE);
                ((ViewHold) holder).rvCategoryShopGoods.setVisibility(View.VISIBLE);
                final CategoryShopListItemAdapter goodsAdapter = new CategoryShopListItemAdapter(context, item.getGoodInfos());
                goodsAdapter.setOnGoodsItemClickListener(new CategoryShopListItemAdapter.OnGoodsItemClickListener() {
                    @Override
                    public void onClick(int childPosition) {
                        if (onViewClickListener != null) {
                            // The outer card position and the good code of the tapped child are
                            // reported together, so the listener can tell both which shop and
                            // which product were tapped.
                            onViewClickListener.onItemClick(position, item.getGoodInfos().get(childPosition).getGoodCode());
                        }
                    }
                });
                ((ViewHold) holder).rvCategoryShopGoods.setHasFixedSize(true);
                ((ViewHold) holder).rvCategoryShopGoods.setLayoutManager(new LinearLayoutManager(context) {
                    // Turning off vertical scrolling in the nested list leaves every vertical drag
                    // to the outer list, and the goods rows are laid out in full inside the card.
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                ((ViewHold) holder).rvCategoryShopGoods.setAdapter(goodsAdapter);
                // A decoration object is created on every bind, but it is added only when the list
                // has none yet. Without that check, each rebind of a recycled card would stack one
                // more divider.
                MyItemDecoration myItemDecoration = new MyItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.divider_12);
                if (((ViewHold) holder).rvCategoryShopGoods.getItemDecorationCount() == 0) {
                    ((ViewHold) holder).rvCategoryShopGoods.addItemDecoration(myItemDecoration);
                }
            } else {
                ((ViewHold) holder).viewShopGoods.setVisibility(View.GONE);
                ((ViewHold) holder).rvCategoryShopGoods.setVisibility(View.GONE);
            }
            ((ViewHold) holder).tvHotNeedShopFreeAsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was captured at bind time and is reported as is for the
                    // free-ask button.
                    onViewClickListener.onPhoneChatClick(position);
                }
            });
            ((ViewHold) holder).llRecommendMerchant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the recommend-merchant area reports the card's bound
                    // position through onClick.
                    onViewClickListener.onClick(position);
                }
            });
        } else {
            // Question cards read a QuestionsDTO from the same list; the holder cast is valid
            // because any non-SHOP type was inflated as AskViewHold.
            CouponBean.ContentDTO.QuestionsDTO questionsDTO = mData.get(position).getQuestionsDTO();
            AskViewHold ask = (AskViewHold) holder;
            // A recycled card first drops the answers of the question it showed before, and their ticks.
            for (View option : new View[]{ask.llQuestionOptionOne, ask.llQuestionOptionTwo, ask.llQuestionOptionThree,
                    ask.llQuestionOptionFour, ask.llQuestionOptionFive, ask.llQuestionOptionSix,
                    ask.llQuestionOptionSeven, ask.llQuestionOptionEight}) {
                option.setVisibility(View.GONE);
            }
            for (View tick : new View[]{ask.ivQuestionOptionOne, ask.ivQuestionOptionTwo, ask.ivQuestionOptionThree,
                    ask.ivQuestionOptionFour, ask.ivQuestionOptionFive, ask.ivQuestionOptionSix,
                    ask.ivQuestionOptionSeven, ask.ivQuestionOptionEight}) {
                tick.setSelected(false);
            }
            // When the question is null, all eight options stay hidden from the reset above.
            if (questionsDTO != null) {
                ((AskViewHold) holder).tvQuestionName.setText(questionsDTO.getQuestionInfo());
                // Each entry in getSelectd fills one option slot in order, so three entries show
                // options one to three. The branches stop at index 7, so entries past the eighth
                // are not shown.
                if (questionsDTO.getSelectd() != null && questionsDTO.getSelectd().size() > 0) {
                    for (int i = 0; i < questionsDTO.getSelectd().size(); i++) {
                        if (i == 0) {
                            ((AskViewHold) holder).llQuestionOptionOne.setVisibility(View.VISIBLE);
                            ((AskViewHold) holder).tvQuestionOptionOneName.setText(questionsDTO.getSelectd().get(i));
                        } else if (i == 1) {
                            ((AskViewHold) holder).llQuestionOptionTwo.setVisibility(View.VISIBLE);
                            ((AskViewHold) holder).tvQuestionOptionTwoName.setText(questionsDTO.getSelectd().get(i));
                        } else if (i == 2) {
                            ((AskViewHold) holder).llQuestionOptionThree.setVisibility(View.VISIBLE);
                            ((AskViewHold) holder).tvQuestionOptionThreeName.setText(questionsDTO.getSelectd().get(i));
                        } else if (i == 3) {
                            ((AskViewHold) holder).llQuestionOptionFour.setVisibility(View.VISIBLE);
                            ((AskViewHold) holder).tvQuestionOptionFourName.setText(questionsDTO.getSelectd().get(i));
                        } else if (i == 4) {
                            ((AskViewHold) holder).llQuestionOptionFive.setVisibility(View.VISIBLE);
                            ((AskViewHold) holder).tvQuestionOptionFiveName.setText(questionsDTO.getSelectd().get(i));
                        } else if (i == 5) {
                            ((AskViewHold) holder).llQuestionOptionSix.setVisibility(View.VISIBLE);
                            ((AskViewHold) holder).tvQuestionOptionSixName.setText(questionsDTO.getSelectd().get(i));
                        } else if (i == 6) {
                            ((AskViewHold) holder).llQuestionOptionSeven.setVisibility(View.VISIBLE);
                            ((AskViewHold) holder).tvQuestionOptionSevenName.setText(questionsDTO.getSelectd().get(i));
                        } else if (i == 7) {
                            ((AskViewHold) holder).llQuestionOptionEight.setVisibility(View.VISIBLE);
                            ((AskViewHold) holder).tvQuestionOptionEightName.setText(questionsDTO.getSelectd().get(i));
                        }
                    }
                }
            }
            ((AskViewHold) holder).llQuestionOptionOne.setOnClickListener(new View.OnClickListener() {
                // Each option marks its own tick and reports its zero-based index, 0 here for
                // option one. Other ticks are not cleared on tap, so earlier choices stay marked
                // until the card is bound again. Listeners are attached even to hidden options.
                @Override
                public void onClick(View v) {
                    ((AskViewHold) holder).ivQuestionOptionOne.setSelected(true);
                    if (onViewClickListener != null) {
                        // The first argument is the bound position minus 3 and the second is this
                        // option's index.
                        onViewClickListener.onCouponClick(position - 3, 0);
                    }
                }
            });
            ((AskViewHold) holder).llQuestionOptionTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AskViewHold) holder).ivQuestionOptionTwo.setSelected(true);
                    if (onViewClickListener != null) {
                        // Option two reports index 1, together with the same shifted position as
                        // the other options.
                        onViewClickListener.onCouponClick(position - 3, 1);
                    }
                }
            });
            ((AskViewHold) holder).llQuestionOptionThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AskViewHold) holder).ivQuestionOptionThree.setSelected(true);
                    if (onViewClickListener != null) {
                        // Option three reports index 2.
                        onViewClickListener.onCouponClick(position - 3, 2);
                    }
                }
            });
            ((AskViewHold) holder).llQuestionOptionFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AskViewHold) holder).ivQuestionOptionFour.setSelected(true);
                    if (onViewClickListener != null) {
                        // Option four reports index 3.
                        onViewClickListener.onCouponClick(position - 3, 3);
                    }
                }
            });
            ((AskViewHold) holder).llQuestionOptionFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AskViewHold) holder).ivQuestionOptionFive.setSelected(true);
                    if (onViewClickListener != null) {
                        // Option five reports index 4.
                        onViewClickListener.onCouponClick(position - 3, 4);
                    }
                }
            });
            ((AskViewHold) holder).llQuestionOptionSix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AskViewHold) holder).ivQuestionOptionSix.setSelected(true);
                    if (onViewClickListener != null) {
                        // Option six reports index 5.
                        onViewClickListener.onCouponClick(position - 3, 5);
                    }
                }
            });
            ((AskViewHold) holder).llQuestionOptionSeven.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AskViewHold) holder).ivQuestionOptionSeven.setSelected(true);
                    if (onViewClickListener != null) {
                        // Option seven reports index 6.
                        onViewClickListener.onCouponClick(position - 3, 6);
                    }
                }
            });
            ((AskViewHold) holder).llQuestionOptionEight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AskViewHold) holder).ivQuestionOptionEight.setSelected(true);
                    if (onViewClickListener != null) {
                        // Option eight reports index 7, the highest index any option passes.
                        onViewClickListener.onCouponClick(position - 3, 7);
                    }
                }
            });

        }
    }

    /**
     * Rebuilds the tag row from scratch on each call. Removing all views first stops chips from a
     * recycled card piling up, and at most two labels are inflated on a single line. For example,
     * five labels give two chips and one label gives one chip.
     */
    private void initFlowTags(FlowLayoutNew flowLayout, List<TagsBean> tags) {
        flowLayout.setVisibility(View.VISIBLE);
        flowLayout.setMaxLine(1);
        flowLayout.removeAllViews();
        // Math.min caps the loop at two even when the list is longer, and the caller guarantees
        // the list is not empty.
        for (int i = 0; i < Math.min(tags.size(), 2); i++) {
            TextView tv = (TextView) mInflater.inflate(R.layout.flow_category_tags, flowLayout, false);
            tv.setText(tags.get(i).getLabelName());
            flowLayout.addView(tv);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data is set.
        return mData == null ? 0 : mData.size();
    }

    /**
     * The listener is read when a tap happens, not when a card is bound, so setting it after
     * binding still takes effect for cards already on screen.
     */
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * Looks up every shop-card view once, when the card is inflated, so binding can reach them
     * without repeated findViewById calls.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {

        RoundImageView rivCategoryShopLogo;//商家Logo
        TextView tvCategoryShopName, tvCategoryShopIntro;//商家名称 商家简介
        FlowLayoutNew flCategoryShopTags;//商家标签
        ParentRecyclerView rvCategoryShopGoods;//商家商品详情列表
        LinearLayout llCategoryShopAddress;//地址
        TextView tvCategoryShopAddress;//商家地址
        TextView tvCategoryShopDistance;//距离
        RelativeLayout llCategoryShop;//item背景
        LinearLayout llOpenGoodsIntroduce, llOpenCharacteristicIntroduce;//展开商品详情 展开特征简介
        TextView tvOpenGoodsIntroduce, tvOpenCharacteristicIntroduce;//展开商品详情 展开特征简介详情
        ImageView tvIsAd;//是否推广
        View viewShopGoods;//热需商品分割线
        LinearLayout llRecommendMerchant;
        TextView tvShopServiceNumber, tvHotNeedShopFreeAsk;//近期服务 免费咨询

        public ViewHold(View view) {
            super(view);
            rivCategoryShopLogo = view.findViewById(R.id.riv_category_shop_logo);
            tvCategoryShopName = view.findViewById(R.id.tv_category_shop_name);
            tvCategoryShopIntro = view.findViewById(R.id.tv_category_shop_intro);

            flCategoryShopTags = view.findViewById(R.id.fl_category_shop_tags);
            rvCategoryShopGoods = view.findViewById(R.id.rv_category_shop_goods);
            llCategoryShopAddress = view.findViewById(R.id.ll_category_shop_address);
            tvCategoryShopAddress = view.findViewById(R.id.tv_category_shop_address);
            tvCategoryShopDistance = view.findViewById(R.id.tv_category_shop_distance);
            llCategoryShop = view.findViewById(R.id.ll_category_shop);
            llOpenGoodsIntroduce = view.findViewById(R.id.ll_open_goods_introduce);
            tvOpenGoodsIntroduce = view.findViewById(R.id.tv_open_goods_introduce);
            llOpenCharacteristicIntroduce = view.findViewById(R.id.ll_open_characteristic_introduce);
            tvOpenCharacteristicIntroduce = view.findViewById(R.id.tv_open_characteristic_introduce);
            tvIsAd = view.findViewById(R.id.tv_is_ad);
            viewShopGoods = view.findViewById(R.id.view_shop_goods);
            llRecommendMerchant = view.findViewById(R.id.ll_recommend_merchant);
            tvShopServiceNumber = view.findViewById(R.id.tv_shop_service_number);
            tvHotNeedShopFreeAsk = view.findViewById(R.id.tv_hot_need_shop_free_ask);
        }
    }

    /**
     * Holds the question text and eight fixed option slots, each made of a container, a tick image
     * and a label, which matches the eight branches in onBindViewHolder.
     */
    public static class AskViewHold extends RecyclerView.ViewHolder {

        TextView tvQuestionName;//问题
        LinearLayout llQuestionOptionOne;//选项1
        ImageView ivQuestionOptionOne;
        TextView tvQuestionOptionOneName;//选项1文字
        LinearLayout llQuestionOptionTwo;//选项2
        ImageView ivQuestionOptionTwo;
        TextView tvQuestionOptionTwoName;//选项2文字
        LinearLayout llQuestionOptionThree;//选项3
        ImageView ivQuestionOptionThree;
        TextView tvQuestionOptionThreeName;//选项3文字
        LinearLayout llQuestionOptionFour;//选项4
        ImageView ivQuestionOptionFour;
        TextView tvQuestionOptionFourName;//选项4文字
        LinearLayout llQuestionOptionFive;//选项5
        ImageView ivQuestionOptionFive;
        TextView tvQuestionOptionFiveName;//选项5文字
        LinearLayout llQuestionOptionSix;//选项6
        ImageView ivQuestionOptionSix;
        TextView tvQuestionOptionSixName;//选项6文字
        LinearLayout llQuestionOptionSeven;//选项7
        ImageView ivQuestionOptionSeven;
        TextView tvQuestionOptionSevenName;//选项7文字
        LinearLayout llQuestionOptionEight;//选项8
        ImageView ivQuestionOptionEight;
        TextView tvQuestionOptionEightName;//选项8文字

        public AskViewHold(View view) {
            super(view);
            tvQuestionName = view.findViewById(R.id.tv_question_name);
            llQuestionOptionOne = view.findViewById(R.id.ll_question_option_one);
            ivQuestionOptionOne = view.findViewById(R.id.iv_question_option_one);
            tvQuestionOptionOneName = view.findViewById(R.id.tv_question_option_one_name);
            llQuestionOptionTwo = view.findViewById(R.id.ll_question_option_two);
            ivQuestionOptionTwo = view.findViewById(R.id.iv_question_option_two);
            tvQuestionOptionTwoName = view.findViewById(R.id.tv_question_option_two_name);
            llQuestionOptionThree = view.findViewById(R.id.ll_question_option_three);
            ivQuestionOptionThree = view.findViewById(R.id.iv_question_option_three);
            tvQuestionOptionThreeName = view.findViewById(R.id.tv_question_option_three_name);
            llQuestionOptionFour = view.findViewById(R.id.ll_question_option_four);
            ivQuestionOptionFour = view.findViewById(R.id.iv_question_option_four);
            tvQuestionOptionFourName = view.findViewById(R.id.tv_question_option_four_name);
            llQuestionOptionFive = view.findViewById(R.id.ll_question_option_five);
            ivQuestionOptionFive = view.findViewById(R.id.iv_question_option_five);
            tvQuestionOptionFiveName = view.findViewById(R.id.tv_question_option_five_name);
            llQuestionOptionSix = view.findViewById(R.id.ll_question_option_six);
            ivQuestionOptionSix = view.findViewById(R.id.iv_question_option_six);
            tvQuestionOptionSixName = view.findViewById(R.id.tv_question_option_six_name);
            llQuestionOptionSeven = view.findViewById(R.id.ll_question_option_seven);
            ivQuestionOptionSeven = view.findViewById(R.id.iv_question_option_seven);
            tvQuestionOptionSevenName = view.findViewById(R.id.tv_question_option_seven_name);
            llQuestionOptionEight = view.findViewById(R.id.ll_question_option_eight);
            ivQuestionOptionEight = view.findViewById(R.id.iv_question_option_eight);
            tvQuestionOptionEightName = view.findViewById(R.id.tv_question_option_eight_name);
        }
    }

    /**
     * The id is the adapter position itself, so an item's id changes whenever rows are inserted
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * All four callbacks receive the adapter position captured when the card was bound.
     * onCouponClick also receives the tapped option's zero-based index, from 0 to 7.
     */
    public interface OnViewClickListener {
        void onClick(int childPosition);

        void onItemClick(int childPosition, String goodCode);

        void onPhoneChatClick(int childPosition);

        void onCouponClick(int childPosition, int position);
    }


}
