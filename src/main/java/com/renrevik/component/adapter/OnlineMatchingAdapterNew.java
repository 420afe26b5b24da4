/*
 * Renders a chat-style list in which each OlineMatchingBeanNew's getType() value picks one of five
 * row layouts: left message, label chips, goods list, right message with the user's avatar, or a
 * hint row. getItemViewType passes the bean type to onCreateViewHolder, which inflates the
 * matching layout and holder. onBindViewHolder then fills that holder by testing its class. Label
 * taps, goods chat taps and the "more" link are forwarded to the single ItemClickListener from
 * setItemClickListener, and each forward is skipped while no listener is set. The list is held by
 * reference, and setData swaps it and redraws every row.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.component.R;
import com.renrevik.component.bean.OlineMatchingBeanNew;
import com.renrevik.component.bean.RecommendShopBean;
import com.renrevik.component.bean.UserLabelBeanNew;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyItemDecoration;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class OnlineMatchingAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes compared with each bean's getType(); a type matching none of 1 to 4 falls
     * through to the hint layout in onCreateViewHolder.
     */
    private int LEFT_MSG = 1;
    private int LABEL_LIST = 2;
    private int GOODS_LIST = 3;
    private int RIGHT_MSG = 4;
    private int HINT_CONTENT = 5;
    private Context context;
    /**
     * Backing list held by reference as passed in; a null list gives zero rows through
     * getItemCount.
     */
    private List<OlineMatchingBeanNew> mData;

    /**
     * Most recently inflated row views; each onCreateViewHolder call overwrites one of them and
     * uses it only to build the holder it returns.
     */
    private View itemView, itemImageView;
    private LayoutInflater mInflater;
    private ItemClickListener mItemClickListener;
    /**
     * Goods adapter from the latest goods-row bind; every such bind builds a fresh one for its own
     * nested list.
     */
    private OnlineMatchGoodsAdapter onlineMatchGoodsAdapter;

    public OnlineMatchingAdapterNew(Context context, List<OlineMatchingBeanNew> data) {
        this.context = context;
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and redraws all rows, because no per-item change is worked out.
     */
    public void setData(List<OlineMatchingBeanNew> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type is the view type, and onCreateViewHolder maps it back to a layout.
        return mData.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Example: a bean of type 3 inflates item_match_good_list into a GoodsViewHold, while type
        // 5, 0 or any other unmatched code gets the hint layout and a MuchHintViewHold.
        if (viewType == LEFT_MSG) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_left_msg, parent, false);
            return new LeftMsgViewHold(itemView);
        } else if (viewType == LABEL_LIST) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_online_macth_labels, parent, false);
            return new LabelsViewHold(itemView);
        } else if (viewType == GOODS_LIST) {
            itemImageView = LayoutInflater.from(context).inflate(R.layout.item_match_good_list, parent, false);
            return new GoodsViewHold(itemImageView);
        } else if (viewType == RIGHT_MSG) {
            itemImageView = LayoutInflater.from(context).inflate(R.layout.item_right_msg, parent, false);
            return new RightMsgViewHold(itemImageView);
        } else {
            itemImageView = LayoutInflater.from(context).inflate(R.layout.item_online_match_hint, parent, false);
            return new MuchHintViewHold(itemImageView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OlineMatchingBeanNew bean = mData.get(position);
        // A null bean leaves the holder as it was last bound; hint rows have no branch because
        // nothing in them is filled.
        if (bean != null) {
            if (holder instanceof LeftMsgViewHold) {//左侧消息
                LeftMsgViewHold leftMsgViewHold = (LeftMsgViewHold) holder;
                leftMsgViewHold.tvLeftMsgContent.setText(bean.getMsg());
            } else if (holder instanceof LabelsViewHold) {//推荐标签
                LabelsViewHold labelsViewHold = (LabelsViewHold) holder;
                initFlowLayout(bean.getLabels(), labelsViewHold);
            } else if (holder instanceof GoodsViewHold) {//商品列表
                // With no goods, the nested adapter is set to null so a recycled holder stops
                // showing another row's goods.
                if (bean.getGoods() != null) {
                    // The chat callback looks the tapped item up in this bean's own goods list,
                    // using the position reported by the nested adapter.
                    onlineMatchGoodsAdapter = new OnlineMatchGoodsAdapter(context, bean.getGoods());
                    onlineMatchGoodsAdapter.setOnGoodsItemClickListener(new OnlineMatchGoodsAdapter.OnGoodsItemClickListener() {
                        @Override
                        public void onChatClick(int position) {
                            if (mItemClickListener != null) {
                                mItemClickListener.itemChat(bean.getGoods().get(position));
                            }
                        }
                    });
                    GoodsViewHold goodsViewHold = (GoodsViewHold) holder;
                    goodsViewHold.rvOnlineMatchGoodList.setHasFixedSize(true);
                    goodsViewHold.rvOnlineMatchGoodList.setLayoutManager(new LinearLayoutManager(context));
                    MyItemDecoration decoration = new MyItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.divider_10);
                    // A recycled holder keeps decorations from earlier binds, so the divider is
                    // added only when none exists; otherwise dividers would stack on each rebind.
                    if (goodsViewHold.rvOnlineMatchGoodList.getItemDecorationCount() == 0) {
                        goodsViewHold.rvOnlineMatchGoodList.addItemDecoration(decoration);
                    }
                    goodsViewHold.rvOnlineMatchGoodList.setAdapter(onlineMatchGoodsAdapter);
                    goodsViewHold.tvOnlineMatchGoodMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mItemClickListener != null) {
                                mItemClickListener.lookMore();
                            }
                        }
                    });
                } else {
                    ((GoodsViewHold) holder).rvOnlineMatchGoodList.setAdapter(null);
                }
            } else if (holder instanceof RightMsgViewHold) {//右侧消息
                RightMsgViewHold rightMsgViewHold = (RightMsgViewHold) holder;
                rightMsgViewHold.tvRightMsgContent.setText(bean.getMsg());
                // The right-hand row always shows the current user's avatar from Utils, with the
                // default avatar shown while loading and when the load fails.
                rightMsgViewHold.rivRightMsgAvatar.setRadius(21);
                Glide.with(context)
                        .load(Utils.getUserAvatar())
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.icon_avatar_default)
                                .error(R.mipmap.icon_avatar_default)
                        )
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(rightMsgViewHold.rivRightMsgAvatar);
            }
        }
    }

    //标签
    private void initFlowLayout(List<UserLabelBeanNew.ContentDTO> list, LabelsViewHold viewHold) {
        // Removes chips left by an earlier bind of this recycled holder, then adds one chip per
        // label; a null or empty list leaves the layout empty.
        viewHold.flnOnlineMatchLabels.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flow_online_match_label, viewHold.flnOnlineMatchLabels, false);
                tv.setText(list.get(i).getLabelVal());
                // An effectively final copy of the index, so each chip's click listener captures
                // its own label.
                int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mItemClickListener != null) {
                            mItemClickListener.itemLabelClick(list.get(finalI));
                        }
                    }
                });
                // The chip is marked selected exactly when the label's isSel flag is true.
                tv.setSelected(list.get(i).isSel());
                viewHold.flnOnlineMatchLabels.addView(tv);
            }
        }
    }

    @Override
    public long getItemId(int i) {
        // The adapter position doubles as the item id.
        return i;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is requested.
        return mData == null ? 0 : mData.size();
    }

    public static class LeftMsgViewHold extends RecyclerView.ViewHolder {
        TextView tvLeftMsgContent;

        public LeftMsgViewHold(View itemView) {
            super(itemView);
            tvLeftMsgContent = itemView.findViewById(R.id.tv_left_msg_content);
        }
    }

    public static class LabelsViewHold extends RecyclerView.ViewHolder {
        FlowLayoutNew flnOnlineMatchLabels;

        public LabelsViewHold(View itemView) {
            super(itemView);
            flnOnlineMatchLabels = itemView.findViewById(R.id.fln_online_match_labels);
        }
    }

    public static class GoodsViewHold extends RecyclerView.ViewHolder {
        RecyclerView rvOnlineMatchGoodList;
        TextView tvOnlineMatchGoodMore;

        public GoodsViewHold(View itemView) {
            super(itemView);
            rvOnlineMatchGoodList = itemView.findViewById(R.id.rv_online_match_good_list);
            tvOnlineMatchGoodMore = itemView.findViewById(R.id.tv_online_match_good_more);
        }
    }

    public static class RightMsgViewHold extends RecyclerView.ViewHolder {
        TextView tvRightMsgContent;
        RoundImageView rivRightMsgAvatar;

        public RightMsgViewHold(View itemView) {
            super(itemView);
            tvRightMsgContent = itemView.findViewById(R.id.tv_right_msg_content);
            rivRightMsgAvatar = itemView.findViewById(R.id.riv_right_msg_avatar);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Receives label taps with the tapped label, goods chat taps with the tapped goods item, and
     * taps on the more link.
     */
    public interface ItemClickListener {

        void itemLabelClick(UserLabelBeanNew.ContentDTO bean);

        void click(int position);

        void itemChat(RecommendShopBean.ContentDTO.DataDTO dataDTOS);

        void lookMore();
    }


    /**
     * Holder for the hint row and for any unmatched view type; it keeps no view references because
     * nothing in it is bound.
     */
    public static class MuchHintViewHold extends RecyclerView.ViewHolder {

        public MuchHintViewHold(View itemView) {
            super(itemView);
        }
    }
}
