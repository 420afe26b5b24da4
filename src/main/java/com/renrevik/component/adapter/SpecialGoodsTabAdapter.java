/*
 * Binds a list of goods labels into clickable tabs. Each tab shows either a remote image or a text
 * label with an arrow, depending on whether the item has a label icon URL. onBindViewHolder picks
 * the mode, applies the selected look from each item's own isSel flag, and decides whether the
 * arrow appears from the item's children. The adapter stores no selection of its own, so callers
 * change the item flags and then call setData to redraw. Taps go to OnLabelClickListener:
 * onExpandClick for text tabs with named children, onClick for everything else.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.component.R;
import com.renrevik.component.bean.SpecialGoodsTabBean;

import java.util.List;

public class SpecialGoodsTabAdapter extends RecyclerView.Adapter<SpecialGoodsTabAdapter.ViewHold> {

    private Context context;
    /**
     * Holds the caller's list itself rather than a copy; null is allowed and gives an empty
     * adapter through getItemCount.
     */
    private List<SpecialGoodsTabBean.ContentDTO> mData;
    private OnLabelClickListener onLabelClickListener;

    public SpecialGoodsTabAdapter(Context context, List<SpecialGoodsTabBean.ContentDTO> list) {
        this.context = context;
        mData = list;
    }

    /**
     * Swaps in the list and redraws every row; call it after changing isSel or isUpDown on items
     * so the new state is drawn.
     */
    public void setData(List<SpecialGoodsTabBean.ContentDTO> list) {
        mData = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_special_goods_tab, parent, false);
        return new ViewHold(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        // A non-empty label icon makes this an image tab: the image view is shown and the text
        // block hidden, and the click handler below uses the same test.
        if (!TextUtils.isEmpty(mData.get(position).getLabelIcon())) {    //图片
            holder.ivSpecialGoodsTab.setVisibility(View.VISIBLE);
            holder.llSpecialGoodsTab.setVisibility(View.GONE);

            RequestOptions requestOptions = new RequestOptions();
            // The image is sized and loaded only when both reported dimensions are positive;
            // otherwise no request is made, the layout size is left as it was, and the division
            // below is never reached.
            if (mData.get(position).getWidth() > 0 && mData.get(position).getHeight() > 0) {
                int height = (int) DisplayUtil.dp2px(30);     //高度固定
                // Width keeps the image's aspect ratio at the fixed height, in integer math with
                // the multiplication first. For example, if 30dp comes to 90px and the item
                // reports 200x100, the width is 90*200/100 = 180px.
                int width = height * mData.get(position).getWidth() / mData.get(position).getHeight();    //根据图片比例算出宽度

                // The cast requires the image view's parent in item_special_goods_tab to be a
                // LinearLayout; the new size takes effect on the next layout pass.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivSpecialGoodsTab.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;

                // A selected image tab loads the selected icon URL instead of the normal one, and
                // both loads cache on disk with DiskCacheStrategy.ALL.
                if (mData.get(position).isSel()) {    //被选中，加载选中图片
                    Glide
                            .with(context)
                            .load(mData.get(position).getLabelIconSel())
                            .apply(requestOptions)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.ivSpecialGoodsTab);
                } else {
                    Glide
                            .with(context)
                            .load(mData.get(position).getLabelIcon())
                            .apply(requestOptions)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.ivSpecialGoodsTab);
                }
            }
        } else {    //文字
            holder.ivSpecialGoodsTab.setVisibility(View.GONE);
            holder.llSpecialGoodsTab.setVisibility(View.VISIBLE);

            // Setting selected on both the container and the text lets state-list backgrounds and
            // colours in the layout react, while the typeface switch gives the medium weight.
            if (mData.get(position).isSel()) {    //被选中，文字加粗
                holder.llSpecialGoodsTab.setSelected(true);
                holder.tvSpecialGoodsTab.setSelected(true);
                Typeface font = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                holder.tvSpecialGoodsTab.setTypeface(font);
            } else {    //未被选中，文字非加粗
                holder.llSpecialGoodsTab.setSelected(false);
                holder.tvSpecialGoodsTab.setSelected(false);
                Typeface font = Typeface.create("sans-serif", Typeface.NORMAL);
                holder.tvSpecialGoodsTab.setTypeface(font);
            }

            // The up arrow is used whatever the selection; only the down arrow has a separate
            // selected icon. Example: isUpDown false and isSel true gives
            // icon_special_goods_tab_down_sel.
            if (mData.get(position).isUpDown()) {    //向上图标
                holder.ivSpecialGoodsTabUpDown.setImageResource(R.mipmap.icon_special_goods_tab_up);
            } else {    //向下图标，按是否选中区分
                if (mData.get(position).isSel()) {
                    holder.ivSpecialGoodsTabUpDown.setImageResource(R.mipmap.icon_special_goods_tab_down_sel);
                } else {
                    holder.ivSpecialGoodsTabUpDown.setImageResource(R.mipmap.icon_special_goods_tab_down);
                }
            }
        }

        // The label text is set for image tabs too, even though its container is hidden there.
        holder.tvSpecialGoodsTab.setText(mData.get(position).getLabelName());

        //判断是否有子分类
        if (mData.get(position).getChildren() != null && mData.get(position).getChildren().size() > 0) {    //有子分类，多判断一步
            // The arrow starts hidden and becomes visible only if at least one child has a
            // non-empty label name. Children whose names are all blank hide it, just as having no
            // children does. This visibility rule runs for both image and text tabs.
            holder.ivSpecialGoodsTabUpDown.setVisibility(View.GONE);
            for (int i = 0; i < mData.get(position).getChildren().size(); i++) {
                if (!TextUtils.isEmpty(mData.get(position).getChildren().get(i).getLabelName())) {
                    holder.ivSpecialGoodsTabUpDown.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else {    //没有子分类，隐藏箭头图标
            holder.ivSpecialGoodsTabUpDown.setVisibility(View.GONE);
        }

        // Click routing mirrors the arrow rule. Image tabs always call onClick. Text tabs call
        // onExpandClick exactly when the arrow would be shown, and onClick otherwise. With no
        // listener set, taps are ignored.
        holder.llSpecialTab.setOnClickListener(new View.OnClickListener() {    //分类点击
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mData.get(position).getLabelIcon())) {    //图片item
                    if (null != onLabelClickListener) {
                        onLabelClickListener.onClick(position);
                    }
                } else {    //文字item
                    if (mData.get(position).getChildren() != null && mData.get(position).getChildren().size() > 0) {    //有子分类，多判断一步
                        boolean show = false;
                        for (int i = 0; i < mData.get(position).getChildren().size(); i++) {
                            if (!TextUtils.isEmpty(mData.get(position).getChildren().get(i).getLabelName())) {
                                show = true;
                                break;
                            }
                        }

                        if (show) {    //显示子分类
                            if (null != onLabelClickListener) {
                                onLabelClickListener.onExpandClick(position);
                            }
                        } else {
                            if (null != onLabelClickListener) {
                                onLabelClickListener.onClick(position);
                            }
                        }
                    } else {
                        if (null != onLabelClickListener) {
                            onLabelClickListener.onClick(position);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a row.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change when items move.
        return position;
    }

    /**
     * Caches the child views, looked up once per inflated row, so binding does no view searches.
     */
    public static class ViewHold extends RecyclerView.ViewHolder {

        ImageView ivSpecialGoodsTab, ivSpecialGoodsTabUpDown;
        LinearLayout llSpecialGoodsTab, llSpecialTab;
        TextView tvSpecialGoodsTab;

        public ViewHold(View itemView) {
            super(itemView);
            ivSpecialGoodsTab = (ImageView) itemView.findViewById(R.id.iv_special_goods_tab);
            llSpecialGoodsTab = (LinearLayout) itemView.findViewById(R.id.ll_special_goods_tab);
            tvSpecialGoodsTab = (TextView) itemView.findViewById(R.id.tv_special_goods_tab);
            ivSpecialGoodsTabUpDown = (ImageView) itemView.findViewById(R.id.iv_special_goods_tab_up_down);
            llSpecialTab = (LinearLayout) itemView.findViewById(R.id.ll_special_tab);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    /**
     * Callback for tab taps; both methods receive the adapter position of the tapped tab.
     */
    public interface OnLabelClickListener {
        void onClick(int pos);

        void onExpandClick(int pos);
    }
}
