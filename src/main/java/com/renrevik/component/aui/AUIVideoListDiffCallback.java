/*
 * Tells RecyclerView's DiffUtil how to compare two video list entries: they are the same item when
 * their ids match, and they have the same contents when equals returns true.
 */
package com.renrevik.component.aui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.renrevik.component.bean.VideoListBean;

public class AUIVideoListDiffCallback extends DiffUtil.ItemCallback<VideoListBean.ContentDTO.DataDTO> {

    @Override
    public boolean areItemsTheSame(@NonNull VideoListBean.ContentDTO.DataDTO oldItem, @NonNull VideoListBean.ContentDTO.DataDTO newItem) {
        // Identity rests on the id alone, so an entry whose fields change but whose id stays the
        // same is treated as updated, not as removed and reinserted.
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(@NonNull VideoListBean.ContentDTO.DataDTO oldItem, @NonNull VideoListBean.ContentDTO.DataDTO newItem) {
        // Uses DataDTO's equals, so any field that method compares will trigger a rebind of the
        // row when it changes.
        return oldItem.equals(newItem);
    }
}
