/*
 * Shows up to five answer options for an exit question with a single-choice mark, and reports the
 * chosen position. The choice is kept in clickPos, not in the data. It starts at -1, which marks
 * no row. Binding sets each row's icon from clickPos. A tap on a different row stores that row's
 * position, tells the listener and rebinds every row so the old mark clears.
 */
package com.renrevik.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrevik.component.R;

import java.util.List;

public class ExitAskAdapter extends RecyclerView.Adapter<ExitAskAdapter.ViewHold> {

    private Context context;

    private List<String> mList;

    /**
     * Position of the chosen option, or -1 for none. setData keeps this value, so a new list keeps
     * the same position marked.
     */
    private int clickPos = -1;

    private OnImageItemClickListener onImageItemClickListener;

    public interface OnImageItemClickListener {
        void onClick(int position);
    }

    public ExitAskAdapter(Context context, List<String> stringList) {
        this.context = context;
        this.mList = stringList;
    }

    public void setData(List<String> stringList) {
        mList = stringList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_exit_ask, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int pos) {

        // Binding only reaches positions below the capped count, so only the first five strings
        // are shown.
        holder.tvExitAskOption.setText(mList.get(pos));

        // Both branches are needed because holders are recycled. A holder moved off the chosen row
        // must be unmarked.
        if (pos == clickPos) {
            holder.ivExitAskOption.setSelected(true);
        } else {
            holder.ivExitAskOption.setSelected(false);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already chosen neither calls the listener nor rebinds.
                if (clickPos != pos) {
                    clickPos = pos;
                    if (onImageItemClickListener != null) {
                        onImageItemClickListener.onClick(clickPos);
                    }
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Caps the list at five rows; for example, seven strings show the first five and an empty
        // list shows none.
        return mList == null ? 0 : Math.min(mList.size(), 5);
    }

    public void setOnImageItemClickListener(OnImageItemClickListener onImageItemClickListener) {
        this.onImageItemClickListener = onImageItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHold extends RecyclerView.ViewHolder {

        ImageView ivExitAskOption;
        TextView tvExitAskOption;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            this.ivExitAskOption = itemView.findViewById(R.id.iv_exit_ask_option);
            this.tvExitAskOption = itemView.findViewById(R.id.tv_exit_ask_option);
        }
    }
}
