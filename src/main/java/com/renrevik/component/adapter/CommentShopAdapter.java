/*
 * Renders comment rows into the item_comment_shop layout, each with avatar, nickname, star score,
 * and text. When isShop is set it also shows the commented goods title. setData replaces the list
 * and redraws every row. The context is cast to Activity during binding, so it must be an
 * Activity.
 */
package com.renrevik.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.model.GoodsContentBean;
import com.renrevik.component.R;
import com.renrevik.component.utils.Utils;
import com.renrevik.component.view.FiveStarView;
import com.renrevik.component.view.RoundImageView;

import java.util.List;

/**
 * 评论列表
 */
public class CommentShopAdapter extends RecyclerView.Adapter<CommentShopAdapter.ViewHold> {

    private Context context;
    private List<GoodsContentBean.CommentsDTO.DataDTO> mList;
    private boolean isShop;//是否是店铺评论
    /**
     * The constructor never sets this, so it remains false.
     */
    private boolean isSingle;

    public CommentShopAdapter(Context context, List<GoodsContentBean.CommentsDTO.DataDTO> pics, boolean isShop, boolean isSingle) {
        this.context = context;
        this.mList = pics;
        this.isShop = isShop;
    }

    public void setData(List<GoodsContentBean.CommentsDTO.DataDTO> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_shop, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        GoodsContentBean.CommentsDTO.DataDTO dataDTO = mList.get(position);
        // Shows or hides both goods-name views on every bind, so recycled rows do not carry over
        // visibility.
        if (isShop) {
            holder.viewCommentGoodsName.setVisibility(View.VISIBLE);
            holder.tvCommentGoodsName.setVisibility(View.VISIBLE);
            holder.tvCommentGoodsName.setText(dataDTO.getGoodTitle());
        } else {
            holder.viewCommentGoodsName.setVisibility(View.GONE);
            holder.tvCommentGoodsName.setVisibility(View.GONE);
        }
        holder.fsvCommentUser.setImage(false, R.mipmap.icon_home_red_star_no_small, R.mipmap.icon_home_red_star_small_all, 2);
        // An empty score hides the stars but keeps their space. A score must be an integer string,
        // for example "3" gives setStar(3); anything else makes Integer.valueOf throw
        // NumberFormatException.
        if (TextUtils.isEmpty(dataDTO.getScore())) {
            holder.fsvCommentUser.setVisibility(View.INVISIBLE);
        } else {
            holder.fsvCommentUser.setVisibility(View.VISIBLE);
            holder.fsvCommentUser.setStar(Integer.valueOf(dataDTO.getScore()));
        }
        // The corner radius is set on every bind before loading, so the avatar keeps its rounded
        // shape.
        holder.rivCommentAvatar.setRadius(20);
        // Skips the load once Utils.isDestroy reports the Activity finished. The default avatar
        // covers loading and errors.
        if (!Utils.isDestroy((Activity) context)) {
            Glide.with(context)
                    .load(dataDTO.getAvatar())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_avatar_default).error(R.mipmap.icon_avatar_default))
                    .into(holder.rivCommentAvatar);
        }
        holder.tvCommentUserName.setText(dataDTO.getNickName());
        // A missing comment is replaced by a fixed placeholder text.
        if (TextUtils.isEmpty(dataDTO.getComment())) {
            holder.tvCommentUserContent.setText("此用户没有填写评价");
        } else {
            holder.tvCommentUserContent.setText(dataDTO.getComment());
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Returns the position as the id, so ids shift when items are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        RoundImageView rivCommentAvatar;
        TextView tvCommentUserName;
        FiveStarView fsvCommentUser;
        TextView tvCommentUserContent;
        View viewCommentGoodsName;
        TextView tvCommentGoodsName;

        public ViewHold(View itemView) {
            super(itemView);

            rivCommentAvatar = itemView.findViewById(R.id.riv_comment_avatar);
            tvCommentUserName = itemView.findViewById(R.id.tv_comment_user_name);
            fsvCommentUser = itemView.findViewById(R.id.fsv_comment_user);
            tvCommentUserContent = itemView.findViewById(R.id.tv_comment_user_content);
            viewCommentGoodsName = itemView.findViewById(R.id.view_comment_goods_name);
            tvCommentGoodsName = itemView.findViewById(R.id.tv_comment_goods_name);

        }
    }

}
