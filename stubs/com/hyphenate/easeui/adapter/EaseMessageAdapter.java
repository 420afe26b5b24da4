// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): the chat list adapter. Each
// message is drawn by the first delegate that takes it (or the fallback), as a sent or received row.
package com.hyphenate.easeui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EaseMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The time shows above a message sent this long (ms) after the one before it. */
    private static final long TIME_GAP = 5 * 60 * 1000;

    private final List<EaseMessageAdapterDelegate<EMMessage, ?>> delegates = new ArrayList<>();
    private EaseMessageAdapterDelegate<EMMessage, ?> fallbackDelegate;
    private final List<EMMessage> data = new ArrayList<>();

    public void addDelegate(EaseMessageAdapterDelegate<EMMessage, ?> delegate) {
        delegates.add(delegate);
    }

    public void setFallbackDelegate(EaseMessageAdapterDelegate<EMMessage, ?> delegate) {
        fallbackDelegate = delegate;
    }

    public void setListItemClickListener(MessageListItemClickListener listener) {
        for (EaseMessageAdapterDelegate<EMMessage, ?> delegate : delegates) {
            delegate.setListItemClickListener(listener);
        }
        fallbackDelegate.setListItemClickListener(listener);
    }

    public void setData(List<EMMessage> messages) {
        data.clear();
        data.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Two view types per delegate: even = received row, odd = sent row; the fallback comes last. */
    @Override
    public int getItemViewType(int position) {
        EMMessage message = data.get(position);
        int index = delegates.size();
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(message, position)) {
                index = i;
                break;
            }
        }
        return index * 2 + (message.direct() == EMMessage.Direct.SEND ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int index = viewType / 2;
        EaseMessageAdapterDelegate<EMMessage, ?> delegate = index < delegates.size() ? delegates.get(index) : fallbackDelegate;
        RecyclerView.ViewHolder holder = delegate.onCreateViewHolder(parent, viewType % 2 == 1);
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EaseChatRowViewHolder) {
            EMMessage message = data.get(position);
            boolean showTime = position == 0 || message.getMsgTime() - data.get(position - 1).getMsgTime() > TIME_GAP;
            ((EaseChatRowViewHolder) holder).setData(message, position, showTime);
        }
    }
}
