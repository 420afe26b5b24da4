/*
 * Lists policy entries with a title and a publish date in RecyclerView rows. setData swaps the
 * list and redraws all rows. Missing entries, titles or dates are written as empty text, so
 * recycled rows show no stale values. A tap on a row goes to the listener set through
 * setClickListener, with its position.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.HotPolicyBean;

import java.util.List;

public class HotPolicyAdapter extends RecyclerView.Adapter {
	/**
	 * May be null; getItemCount then reports zero rows.
	 */
	private List<HotPolicyBean.ContentDTO.DataDTO> hotPolicyList;
	private Context context;
	private onAllItemClickListener mOnAllItemClickListener;

	public HotPolicyAdapter(Context context, List<HotPolicyBean.ContentDTO.DataDTO> mDates) {
		this.context = context;
		this.hotPolicyList = mDates;

	}

	public void setData(List<HotPolicyBean.ContentDTO.DataDTO> mDates) {
		this.hotPolicyList = mDates;
		notifyDataSetChanged();
	}

	public interface onAllItemClickListener {

		void itemClick(int postion);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_policy,
				parent, false);
		return new ViewHold(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
		// Binding happens only when the list has entries. With a null or empty list getItemCount
		// is zero, so this path is not reached.
		if (hotPolicyList != null && hotPolicyList.size() > 0) {
			HotPolicyBean.ContentDTO.DataDTO dataDTO = hotPolicyList.get(pos);

			// A null entry blanks both fields instead of leaving a recycled holder's old text.
			if (dataDTO != null) {
				// An empty or null title is written as empty text for the same reason.
				if (!TextUtils.isEmpty(dataDTO.getTitle())) {
					((ViewHold) holder).tvPolicyTitle.setText(dataDTO.getTitle());
				} else {
					((ViewHold) holder).tvPolicyTitle.setText("");
				}
				if (!TextUtils.isEmpty(dataDTO.getPublishDate())) {
					((ViewHold) holder).tvPolicyTime.setText(dataDTO.getPublishDate());
				} else {
					((ViewHold) holder).tvPolicyTime.setText("");
				}

			} else {
				((ViewHold) holder).tvPolicyTitle.setText("");
				((ViewHold) holder).tvPolicyTime.setText("");
			}


			// Rebound on each bind so that a recycled holder reports its current position. The
			// listener may be null, and then taps are ignored.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnAllItemClickListener != null) {
						mOnAllItemClickListener.itemClick(pos);
					}
				}
			});
		}

	}

	@Override
	public int getItemCount() {

		return hotPolicyList != null ? hotPolicyList.size() : 0;
	}

	/**
	 * Holds the two text views of one row, looked up once at creation.
	 */
	public static class ViewHold extends RecyclerView.ViewHolder {
		TextView tvPolicyTitle, tvPolicyTime;


		public ViewHold(View itemView) {
			super(itemView);
			tvPolicyTitle = itemView.findViewById(R.id.tv_policy_title);
			tvPolicyTime = itemView.findViewById(R.id.tv_policy_time);


		}
	}

	public void setClickListener(onAllItemClickListener listener) {

		this.mOnAllItemClickListener = listener;

	}

	/**
	 * Returns the position as the id.
	 */
	public long getItemId(int positon) {
		return positon;
	}
}
