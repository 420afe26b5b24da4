/*
 * Renders a chat-style matching screen from a list of OlineMatchingBean entries, where each
 * entry's type picks one of five layouts: left message, label chips, a nested goods list, a right
 * message with the user's avatar, or a hint. Label chip taps, goods look-button taps and the
 * "more" button are all forwarded to one ItemClickListener. Each bind of a goods entry builds a
 * new OnlineMatchGoodsAdapter, whose position callbacks are mapped back to the entry's goods beans
 * here.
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
import com.renrevik.component.bean.OlineMatchingBean;
import com.renrevik.component.bean.RecommendShopBean;
import com.renrevik.component.bean.UserLabelBean;
import com.renrevik.component.flow.FlowLayoutNew;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.MyItemDecoration;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class OnlineMatchingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, in which case the count is 0. Individual entries may also be null; binding
     * skips them.
     */
    private List<OlineMatchingBean> mData;
    private LayoutInflater mInflater;
    /**
     * These codes must match the values returned by OlineMatchingBean.getType. Any code that is
     * not 1 to 4, for example 7, gets the hint layout.
     */
    private int LEFT_MSG = 1, LABEL_LIST = 2, GOODS_LIST = 3, RIGHT_MSG = 4, HINT_CONTENT = 5;
    /**
     * May be null, and it is checked inside every click handler rather than at bind time.
     */
    private ItemClickListener mItemClickListener;
    /**
     * Both fields only hold the most recently inflated view and are used just inside
     * onCreateViewHolder.
     */
    private View itemView;
    private View itemImageView;
    private Context context;
    /**
     * Overwritten on every goods bind, so it refers only to the most recently bound goods entry's
     * adapter.
     */
    private OnlineMatchGoodsAdapter onlineMatchGoodsAdapter;

    public OnlineMatchingAdapter(Context context, List<OlineMatchingBean> datas) {
        this.context = context;
        this.mData = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and triggers a full refresh.
     */
    public void setData(List<OlineMatchingBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == LEFT_MSG) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_left_msg, parent, false);
            holder = new LeftMsgViewHold(itemView);
        } else if (viewType == LABEL_LIST) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_online_macth_labels, parent, false);
            holder = new LabelsViewHold(itemView);
        } else if (viewType == GOODS_LIST) {
            itemImageView = LayoutInflater.from(context).inflate(R.layout.item_match_good_list, parent, false);
            holder = new GoodsViewHold(itemImageView);
        } else if (viewType == RIGHT_MSG) {
            itemImageView = LayoutInflater.from(context).inflate(R.layout.item_right_msg, parent, false);
            holder = new RightMsgViewHold(itemImageView);
        } else {
            itemImageView = LayoutInflater.from(context).inflate(R.layout.item_online_match_hint, parent, false);
            holder = new MuchHintViewHold(itemImageView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Null entries are skipped. Hint holders have no branch here, so binding sets nothing on
        // them.
        OlineMatchingBean olineMatchingBean = mData.get(position);
        if (olineMatchingBean != null) {
            if (holder instanceof LeftMsgViewHold) {
                ((LeftMsgViewHold) holder).tvLeftMsgContent.setText(olineMatchingBean.getMsg());
            } else if (holder instanceof LabelsViewHold) {
                // A label entry whose category had no labels keeps its chips empty.
                if (olineMatchingBean.getLabels() != null) {
                    initFlowLayout(olineMatchingBean.getLabels(), (LabelsViewHold) holder);
                }
            } else if (holder instanceof GoodsViewHold) {//商品列表
                if (olineMatchingBean.getGoods() != null) {
                    // The nested adapter shows at most three goods, so pos is between 0 and 2 and
                    // indexes the same goods list, e.g. pos 1 reports getGoods().get(1).
                    onlineMatchGoodsAdapter = new OnlineMatchGoodsAdapter(context, olineMatchingBean.getGoods());
                    onlineMatchGoodsAdapter.setOnGoodsItemClickListener(new OnlineMatchGoodsAdapter.OnGoodsItemClickListener() {
                        @Override
                        public void onChatClick(int pos) {
                            //商品列表item点击事件
                            if (mItemClickListener != null) {
                                mItemClickListener.itemChat(olineMatchingBean.getGoods().get(pos));
                            }
                        }
                    });
                    GoodsViewHold goodsViewHold = (GoodsViewHold) holder;
                    goodsViewHold.rvOnlineMatchGoodList.setHasFixedSize(true);
                    // A new layout manager is installed on every rebind of the holder.
                    goodsViewHold.rvOnlineMatchGoodList.setLayoutManager(new LinearLayoutManager(context));
                    MyItemDecoration myItemDecoration = new MyItemDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.divider_10);
                    // A rebound holder already has its divider, so adding another would stack
                    // extra spacing on each rebind.
                    if (goodsViewHold.rvOnlineMatchGoodList.getItemDecorationCount() == 0) {
                        goodsViewHold.rvOnlineMatchGoodList.addItemDecoration(myItemDecoration);
                    }
                    goodsViewHold.rvOnlineMatchGoodList.setAdapter(onlineMatchGoodsAdapter);

                    // Rebinding replaces this listener, and the callback carries no data about
                    // which entry was tapped.
                    goodsViewHold.tvOnlineMatchGoodMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemClickListener != null) {
                                mItemClickListener.lookMore();
                            }
                        }
                    });
                }
            } else if (holder instanceof RightMsgViewHold) {
                RightMsgViewHold rightMsgViewHold = (RightMsgViewHold) holder;
                rightMsgViewHold.tvRightMsgContent.setText(olineMatchingBean.getMsg());
                // The avatar always comes from Utils.getUserAvatar rather than from the entry,
                // with the default icon as placeholder and on error.
                rightMsgViewHold.rivRightMsgAvatar.setRadius(21);
                Glide.with(context).load(Utils.getUserAvatar()).apply(new RequestOptions().placeholder(R.mipmap.icon_avatar_default).error(R.mipmap.icon_avatar_default)).diskCacheStrategy(DiskCacheStrategy.ALL).into(rightMsgViewHold.rivRightMsgAvatar);
            }

        }
    }

    /**
     * Clears the chips left by a previous bind, then adds one chip per label, and each chip's tap
     * passes its own label object to itemLabelClick.
     */
    private void initFlowLayout(List<UserLabelBean.ContentDTO.LabelListDTO> list, LabelsViewHold labelsViewHold) {
        labelsViewHold.flnOnlineMatchLabels.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TextView chargeTV = (TextView) mInflater.inflate(R.layout.flow_online_match_label, labelsViewHold.flnOnlineMatchLabels, false);
            chargeTV.setText(list.get(i).getLabelVal());
            // The loop variable is not effectively final, so a copy is captured for the click
            // handler.
            int finalI = i;
            chargeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.itemLabelClick(list.get(finalI));
                    }
                }
            });
            // Selection is drawn from isSel on each bind, so changing the highlight means updating
            // isSel and refreshing the adapter.
            chargeTV.setSelected(list.get(i).isSel());
            labelsViewHold.flnOnlineMatchLabels.addView(chargeTV);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class LabelsViewHold extends RecyclerView.ViewHolder {

        FlowLayoutNew flnOnlineMatchLabels;

        public LabelsViewHold(@NonNull View itemView) {
            super(itemView);
            flnOnlineMatchLabels = itemView.findViewById(R.id.fln_online_match_labels);
        }

    }

    public static class GoodsViewHold extends RecyclerView.ViewHolder {

        RecyclerView rvOnlineMatchGoodList;
        TextView tvOnlineMatchGoodMore;

        public GoodsViewHold(@NonNull View itemView) {
            super(itemView);
            rvOnlineMatchGoodList = itemView.findViewById(R.id.rv_online_match_good_list);
            tvOnlineMatchGoodMore = itemView.findViewById(R.id.tv_online_match_good_more);
        }

    }

    public static class LeftMsgViewHold extends RecyclerView.ViewHolder {
        TextView tvLeftMsgContent;

        public LeftMsgViewHold(@NonNull View itemView) {
            super(itemView);
            tvLeftMsgContent = itemView.findViewById(R.id.tv_left_msg_content);
        }
    }

    public static class RightMsgViewHold extends RecyclerView.ViewHolder {
        TextView tvRightMsgContent;
        RoundImageView rivRightMsgAvatar;

        public RightMsgViewHold(@NonNull View itemView) {
            super(itemView);
            tvRightMsgContent = itemView.findViewById(R.id.tv_right_msg_content);
            rivRightMsgAvatar = itemView.findViewById(R.id.riv_right_msg_avatar);
        }
    }

    /**
     * Holds no child views, since binding sets nothing on hint rows.
     */
    public static class MuchHintViewHold extends RecyclerView.ViewHolder {
        public MuchHintViewHold(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Can be set before or after binding, since every handler reads the field when clicked.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * itemLabelClick comes from label chips, itemChat from a goods row's look button, and lookMore
     * from the goods "more" button.
     */
    public interface ItemClickListener {
        void click(int position);

        void firstCategoryClick(String firstCategoryId);

        void itemLabelClick(UserLabelBean.ContentDTO.LabelListDTO labelListDTO);

        void itemChat(RecommendShopBean.ContentDTO.DataDTO dataDTO);

        void lookMore();

        void noNeedClick();
    }

    /**
     * Ids equal the position, so moving or inserting entries changes the ids of the rows after
     * them.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
