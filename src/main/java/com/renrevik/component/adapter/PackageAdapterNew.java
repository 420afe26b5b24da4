/*
 * Shows a list of background images in a RecyclerView, one ImageView per row, loaded by Glide from
 * each entry's image URL. When an entry's width and height strings are both numeric, the row's
 * image view is resized after layout to the full display width, with a height scaled by that
 * ratio. setData replaces the list and redraws every row, and item ids are simply positions.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrevik.base.utils.DisplayUtil;
import com.renrevik.base.utils.NumberUtils;
import com.renrevik.component.R;
import com.renrevik.component.bean.TabInfoBean;

import java.util.List;

public class PackageAdapterNew extends RecyclerView.Adapter<PackageAdapterNew.ViewHold> {
    private Context context;
    /**
     * May be null, in which case getItemCount reports zero rows; the reference is stored as given,
     * so the adapter reads the caller's list.
     */
    private List<TabInfoBean.ContentDTO.BackgroundDTO.BackImagesDTO> mList;

    public PackageAdapterNew(Context context, List<TabInfoBean.ContentDTO.BackgroundDTO.BackImagesDTO> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * Swaps in the new list and redraws every row, with no per-item change animation.
     */
    public void setData(List<TabInfoBean.ContentDTO.BackgroundDTO.BackImagesDTO> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * 根据设定宽高比，控制view的显示比例
     *
     * @param scaleHeight 设定的高
     * @param scaleWidth  设定的宽
     */
    public static void setWidthHeightRatio(Context context, final View view, final int scaleHeight, final int scaleWidth) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The width comes from the display, not from the parent, so the view spans the
                // full screen width.
                int stageWidth = DisplayUtil.getDisplayWidth(context);
                if (stageWidth > 0) {
                    view.getLayoutParams().width = stageWidth;
                    // Integer math truncates: with a display width of 1080, scaleHeight 9 and
                    // scaleWidth 16, the height is 1080*9/16 = 607. scaleWidth is the divisor and
                    // must be nonzero.
                    view.getLayoutParams().height = stageWidth * scaleHeight / scaleWidth;
                    view.requestLayout();
                    // The listener is removed only after a positive width was applied; while the
                    // display width reads 0 it stays registered and tries again on the next layout
                    // pass.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_package_new, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        TabInfoBean.ContentDTO.BackgroundDTO.BackImagesDTO backImagesDTO = mList.get(position);
        // Sizing happens only when both strings pass NumberUtils.isNum. Height is passed before
        // width to match the helper's parameter order.
        if (NumberUtils.isNum(backImagesDTO.getWidth()) && NumberUtils.isNum(backImagesDTO.getHeight())) {
            setWidthHeightRatio(context, holder.ivPackageItemBg, Integer.parseInt(backImagesDTO.getHeight()), Integer.parseInt(backImagesDTO.getWidth()));
        }
        // DiskCacheStrategy.ALL keeps both the original download and the resized result in the
        // disk cache.
        Glide.with(context)
                .load(backImagesDTO.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivPackageItemBg);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id does not stay with an item when the list is replaced.
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        ImageView ivPackageItemBg;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            ivPackageItemBg = itemView.findViewById(R.id.iv_package_item_bg);
        }
    }
}
