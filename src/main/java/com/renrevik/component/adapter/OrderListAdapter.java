/*
 * Binds each order entry into a card showing the merchant name, the goods title, description,
 * price and image, the quantity, the amount payable and the status text. Up to three action
 * buttons are chosen by the order status code. Merchant, goods and order parts are each filled
 * only when that sub-object is non-null. Clicks on the card and on each button go to the single
 * ItemListener from setItemListener. The button callbacks name a button slot, not an action, so
 * the receiver tells actions apart by the order's status.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrevik.component.R;
import com.renrevik.component.bean.OrderBean;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    private Context context;
    /**
     * Backing list held by reference as passed in; null gives zero rows.
     */
    private List<OrderBean.ContentBean.DataBean> mData;
    private ItemListener mItemListener;

    public OrderListAdapter(Context context, List<OrderBean.ContentBean.DataBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<OrderBean.ContentBean.DataBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderBean.ContentBean.DataBean orderBean = mData.get(position);
        if (orderBean != null) {
            if (orderBean.getMerchantInfo() != null) {
                holder.tvOrderShopName.setText(orderBean.getMerchantInfo().getMerchantName());
            }
            if (orderBean.getGoodInfo() != null) {
                holder.tvOrderGoodsTitle.setText(orderBean.getGoodInfo().getGoodTitle());
                holder.tvOrderGoodsContent.setText(orderBean.getGoodInfo().getGoodDesc());
                holder.tvOrderGoodsPrice.setText(orderBean.getGoodInfo().getDiscountPrice());
                // The context is cast to Activity here, so the adapter needs an Activity context;
                // the image load is skipped once Utils reports that Activity destroyed.
                if (!Utils.isDestroy((Activity) context)) {
                    Glide.with(context)
                            .load(orderBean.getGoodInfo().getGoodHeadImage())
                            .error(R.mipmap.icon_shop_default)
                            .placeholder(R.mipmap.icon_shop_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.imgOrder);
                }
            }
            // All three buttons are hidden first so a recycled holder shows none of the previous
            // order's buttons; missing order info, or a status outside 1 to 8, keeps them all
            // hidden.
            holder.tvOrderBtn.setVisibility(View.GONE);
            holder.tvOrderBtn1.setVisibility(View.GONE);
            holder.tvOrderBtn2.setVisibility(View.GONE);
            if (orderBean.getOrderInfo() != null) {
                // Quantity 2 shows as "×2"; the payable line puts the payable label and ¥ before
                // the amount.
                holder.tvOrderGoodsNum.setText("×" + orderBean.getOrderInfo().getOrderQty());
                holder.tvOrderPrice.setText("应付：¥" + orderBean.getOrderInfo().getPayAmount());
                holder.tvOrderStatus.setText(orderBean.getOrderInfo().getOrderStatusDesc());
                // Example: status 5 shows all three buttons, labelled with the apply_refund,
                // buy_again and check_coupon_code strings, while status 7 or 8 shows only the
                // first button with buy_again.
                switch (orderBean.getOrderInfo().getOrderStatus()) {//订单状态（枚举）
                    // The first button stays hidden; the second and third show cancel_order and
                    // now_pay.
                    case 1://待付款
                        holder.tvOrderBtn.setVisibility(View.GONE);
                        holder.tvOrderBtn1.setVisibility(View.VISIBLE);
                        holder.tvOrderBtn2.setVisibility(View.VISIBLE);
                        holder.tvOrderBtn1.setText(context.getText(R.string.cancel_order));
                        holder.tvOrderBtn2.setText(context.getText(R.string.now_pay));
                        break;
                    // The third button stays hidden; the first two show del_order and buy_again.
                    case 2:
                        holder.tvOrderBtn.setVisibility(View.VISIBLE);
                        holder.tvOrderBtn1.setVisibility(View.VISIBLE);
                        holder.tvOrderBtn2.setVisibility(View.GONE);
                        holder.tvOrderBtn.setText(context.getText(R.string.del_order));
                        holder.tvOrderBtn1.setText(context.getText(R.string.buy_again));
                        break;
                    // Statuses 3 and 4 share one layout: buy_again, then refund_progress.
                    case 3:
                    case 4:
                        holder.tvOrderBtn.setVisibility(View.VISIBLE);
                        holder.tvOrderBtn1.setVisibility(View.VISIBLE);
                        holder.tvOrderBtn2.setVisibility(View.GONE);
                        holder.tvOrderBtn.setText(context.getText(R.string.buy_again));
                        holder.tvOrderBtn1.setText(context.getText(R.string.refund_progress));
                        break;
                    case 5://未核销
                        holder.tvOrderBtn.setVisibility(View.VISIBLE);
                        holder.tvOrderBtn1.setVisibility(View.VISIBLE);
                        holder.tvOrderBtn2.setVisibility(View.VISIBLE);
                        holder.tvOrderBtn.setText(context.getText(R.string.apply_refund));
                        holder.tvOrderBtn1.setText(context.getText(R.string.buy_again));
                        holder.tvOrderBtn2.setText(context.getText(R.string.check_coupon_code));
                        break;
                    // The first two buttons show buy_again and comment_title.
                    case 6://待评价
                        holder.tvOrderBtn.setVisibility(View.VISIBLE);
                        holder.tvOrderBtn1.setVisibility(View.VISIBLE);
                        holder.tvOrderBtn2.setVisibility(View.GONE);
                        holder.tvOrderBtn.setText(context.getText(R.string.buy_again));
                        holder.tvOrderBtn1.setText(context.getText(R.string.comment_title));
                        break;
                    case 7:
                    case 8:
                        holder.tvOrderBtn.setVisibility(View.VISIBLE);
                        holder.tvOrderBtn1.setVisibility(View.GONE);
                        holder.tvOrderBtn2.setVisibility(View.GONE);
                        holder.tvOrderBtn.setText(context.getText(R.string.buy_again));
                        break;
                }
            }
        }
        // The card click is forwarded only when a listener, the entry and its order info are all
        // present; each bind replaces the listeners left by the holder's previous order.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemListener != null && orderBean != null && orderBean.getOrderInfo() != null) {
                    // Passes the order info id as orderNo together with the good code (null when
                    // the order has no good info; the detail page loads by orderId).
                    mItemListener.childClick(orderBean.getOrderInfo().getId(),
                            orderBean.getGoodInfo() != null ? orderBean.getGoodInfo().getGoodCode() : null);
                }
            }
        });
        // The first two buttons hand over the whole entry, so the receiver reads its status to
        // know which action was tapped.
        holder.tvOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemListener != null) {
                    mItemListener.btnClick(orderBean);
                }
            }
        });
        holder.tvOrderBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemListener != null) {
                    mItemListener.btnClick1(orderBean);
                }
            }
        });
        // Only the order info is handed over, so the receiver gets null for an entry without one.
        holder.tvOrderBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemListener != null) {
                    mItemListener.btnClick2(orderBean.getOrderInfo());
                }
            }
        });
    }

    public void setItemListener(ItemListener itemListener) {
        this.mItemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderShopName, tvOrderStatus, tvOrderGoodsTitle, tvOrderGoodsContent, tvOrderGoodsPrice, tvOrderGoodsNum, tvOrderPrice, tvOrderBtn, tvOrderBtn1, tvOrderBtn2;
        RoundImageView imgOrder;

        public ViewHolder(View itemView) {
            super(itemView);
            tvOrderShopName = itemView.findViewById(R.id.tv_order_shop_name);
            tvOrderStatus = itemView.findViewById(R.id.tv_order_status);
            imgOrder = itemView.findViewById(R.id.img_order);
            tvOrderGoodsTitle = itemView.findViewById(R.id.tv_order_goods_title);
            tvOrderGoodsContent = itemView.findViewById(R.id.tv_order_goods_content);
            tvOrderGoodsPrice = itemView.findViewById(R.id.tv_order_goods_price);
            tvOrderGoodsNum = itemView.findViewById(R.id.tv_order_goods_num);
            tvOrderPrice = itemView.findViewById(R.id.tv_order_price);
            tvOrderBtn = itemView.findViewById(R.id.tv_order_btn);
            tvOrderBtn1 = itemView.findViewById(R.id.tv_order_btn1);
            tvOrderBtn2 = itemView.findViewById(R.id.tv_order_btn2);
            // Corner radius is set once when the holder is built, not on each bind.
            imgOrder.setRadius(4);
        }
    }

    /**
     * Slot-based callbacks: the same method stands for different actions depending on the order
     * status that onBindViewHolder used to label the button.
     */
    public interface ItemListener {

        void childClick(String orderNo, String goodCode);

        void btnClick(OrderBean.ContentBean.DataBean bean);

        void btnClick1(OrderBean.ContentBean.DataBean bean);

        void btnClick2(OrderBean.ContentBean.DataBean.OrderInfoBean bean);
    }
}
