// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): the conversation list screen.
// The customised kit reports a tap (to open the chat) and a long press (to delete) through onItemClick,
// and after each reload posts a MsgListBean (whether there is any conversation) on the app's RxBus.
package com.hyphenate.easeui.modules.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.model.MsgListBean;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.renrevik.base.bus.RxBus;

public class EaseConversationListFragment extends Fragment {

    public interface onItemClick {
        void click(String userName, int chatType, String title, String imgUrl);

        void delClick(int position, EaseConversationInfo conversationInfo);
    }

    public EaseConversationListLayout conversationListLayout;

    private onItemClick itemClickListener;

    public void setOnItemClickListener(onItemClick listener) {
        itemClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        conversationListLayout = new EaseConversationListLayout(inflater.getContext());
        conversationListLayout.setOnItemActionListener(new EaseConversationListLayout.OnItemActionListener() {
            @Override
            public void onItemClick(int position, EaseConversationInfo info) {
                EMConversation conversation = (EMConversation) info.getInfo();
                if (itemClickListener != null) {
                    itemClickListener.click(conversation.conversationId(), EaseConversationListLayout.chatType(conversation),
                            EaseConversationListLayout.title(conversation), EaseConversationListLayout.avatar(conversation));
                }
            }

            @Override
            public void onItemLongClick(int position, EaseConversationInfo info) {
                if (itemClickListener != null) {
                    itemClickListener.delClick(position, info);
                }
            }
        });
        conversationListLayout.setOnListRefreshedListener(haveData -> {
            MsgListBean bean = new MsgListBean();
            bean.setHaveData(haveData);
            RxBus.getDefault().postSticky(bean);
        });
        return conversationListLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        conversationListLayout.refreshList();
    }

    /** Reloads the list, e.g. after a message arrived. */
    public void onRefresh() {
        if (conversationListLayout != null) {
            conversationListLayout.refreshList();
        }
    }
}
