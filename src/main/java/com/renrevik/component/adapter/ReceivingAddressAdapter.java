/*
 * Shows a list of saved receiving addresses, one row per entry, built from a private copy of the
 * caller's list. The constructor and setData both refill that copy; setData also asks the list to
 * redraw. Each bound row can show a selection marker (when its id matches addressId), a default
 * tag, a joined region line, the street detail, the name and the phone. Taps on the edit icon and
 * on the whole row go to one ItemClickListener as the row's position. Row taps are only passed on
 * while needSel is true.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;
import com.renrevik.component.bean.ReceivingAddressBean;
import com.renrevik.component.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReceivingAddressAdapter extends RecyclerView.Adapter<ReceivingAddressAdapter.ViewHold> {
    /**
     * Starts empty and is only refilled with clear() then addAll(), so later changes to the list a
     * caller passed in do not show until setData is called again.
     */
    private List<ReceivingAddressBean.ContentDTO> mData = new ArrayList<>();
    private Context context;
    /**
     * Public and read at tap time, so changing it affects rows already on screen without a rebind.
     */
    public boolean needSel = false;
    /**
     * Id of the row that gets the selection marker; null or empty means no row shows one.
     */
    private String addressId;

    /**
     * Copies the given list's elements rather than keeping the list itself, so the list must not
     * be null.
     */
    public ReceivingAddressAdapter(Context context, List<ReceivingAddressBean.ContentDTO> receivingAddressList, String addressId, boolean needSel) {
        this.context = context;
        this.mData.clear();
        this.mData.addAll(receivingAddressList);
        this.addressId = addressId;
        this.needSel = needSel;
    }

    /**
     * Replaces every entry in the private copy, then redraws every row, since no finer change is
     * reported.
     */
    public void setData(List<ReceivingAddressBean.ContentDTO> receivingAddressList) {
        this.mData.clear();
        this.mData.addAll(receivingAddressList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_receiving_address, parent, false);
        return new ViewHold(view);
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        ImageView imgSelReceivingAddress;
        TextView tvAddressDefault;
        TextView tvAddressArea;
        TextView tvAddressDetail;
        TextView tvAddressName;
        TextView tvAddressPhone;
        ImageView imgEditAddress;

        public ViewHold(View itemView) {
            super(itemView);
            imgSelReceivingAddress = (ImageView) itemView.findViewById(R.id.img_sel_receiving_address);
            tvAddressDefault = (TextView) itemView.findViewById(R.id.tv_address_default);
            tvAddressArea = (TextView) itemView.findViewById(R.id.tv_address_area);
            tvAddressDetail = (TextView) itemView.findViewById(R.id.tv_address_detail);
            tvAddressName = (TextView) itemView.findViewById(R.id.tv_address_name);
            tvAddressPhone = (TextView) itemView.findViewById(R.id.tv_address_phone);
            imgEditAddress = (ImageView) itemView.findViewById(R.id.img_edit_address);

        }
    }

    @Override
    public void onBindViewHolder(final ViewHold holder, int position) {
        ReceivingAddressBean.ContentDTO dto = mData.get(position);
        if (dto != null) {
            // Visibility is set in every branch because recycled holders keep whatever the
            // previous row left.
            if (!TextUtils.isEmpty(addressId)) {
                if (dto.getId().equals(addressId)) {
                    holder.imgSelReceivingAddress.setVisibility(View.VISIBLE);
                } else {
                    holder.imgSelReceivingAddress.setVisibility(View.GONE);
                }
            } else {
                holder.imgSelReceivingAddress.setVisibility(View.GONE);
            }

            // Only the value 1 shows the default tag; any other value hides it.
            if (dto.getHasDefault() == 1) {
                holder.tvAddressDefault.setVisibility(View.VISIBLE);
            } else {
                holder.tvAddressDefault.setVisibility(View.GONE);
            }

            // Joins province, city and area with single spaces, skipping empty parts: "A", "B",
            // "C" gives "A B C", and an empty province gives " B C" with a leading space.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(dto.getProvinceName())) {
                builder.append(dto.getProvinceName());
            }

            if (!TextUtils.isEmpty(dto.getCityName())) {
                builder.append(" ");
                builder.append(dto.getCityName());
            }

            if (!TextUtils.isEmpty(dto.getAreaName())) {
                builder.append(" ");
                builder.append(dto.getAreaName());
            }

            holder.tvAddressArea.setText(builder.toString());
            holder.tvAddressDetail.setText(dto.getAddress());
            holder.tvAddressName.setText(dto.getName());
            // The phone is shown as returned by Utils.telEncryption, not as stored.
            holder.tvAddressPhone.setText(Utils.telEncryption(dto.getTelephone()));

        }

        // The edit tap is forwarded whatever needSel is, as long as a listener is set.
        holder.imgEditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.editClick(position);
                }
            }
        });

        // A row tap reaches click only when a listener is set and needSel is true.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null && needSel) {
                    mItemClickListener.click(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Null until setItemClickListener is called; taps before then are ignored.
     */
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        void click(int position);

        void editClick(int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
