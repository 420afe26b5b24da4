// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): the chat screen. It reads its
// conversation from the arguments the chat activity passes (conversationId, chatType, extra = the
// From/To ext attributes, cityCode; from = 2 with a "merchant" card to send on opening) and shows an
// EaseChatLayout. The customised kit adds quick questions, the "set meal" tag and a consultation
// callback (fired when a need card, EMCommunicateZidingyi 2 or 6, is tapped).
package com.hyphenate.easeui.modules.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.ExtraBean;
import com.hyphenate.easeui.model.MerchantTxtBean;
import com.hyphenate.easeui.modules.chat.interfaces.OnChatLayoutListener;

import java.io.Serializable;
import java.util.List;

public class EaseChatFragment extends Fragment {

    public interface ClickListener {
        void consultingFeeClick(int demandType, String demandContent, String merchantCode, String merchantCodeGoodCode);
    }

    public EaseChatLayout chatLayout;

    private ClickListener clickListener;
    private OnChatLayoutListener onChatLayoutListener;
    private List<String> quickQuestions;
    private boolean isSetMeal;
    private String conversationId;
    private String merchantCode;
    private String goodCode;

    private final OnChatLayoutListener layoutListener = new OnChatLayoutListener() {
        @Override
        public boolean onBubbleClick(EMMessage message) {
            if (onChatLayoutListener != null && onChatLayoutListener.onBubbleClick(message)) {
                return true;
            }
            return confirmConsultation(message);
        }

        @Override
        public boolean onBubbleLongClick(View v, EMMessage message) {
            return onChatLayoutListener != null && onChatLayoutListener.onBubbleLongClick(v, message);
        }

        @Override
        public void onUserAvatarClick(String username) {
            if (onChatLayoutListener != null) {
                onChatLayoutListener.onUserAvatarClick(username);
            }
        }

        @Override
        public void onUserAvatarLongClick(String username) {
            if (onChatLayoutListener != null) {
                onChatLayoutListener.onUserAvatarLongClick(username);
            }
        }

        @Override
        public void onChatExtendMenuItemClick(View view, int itemId) {
            if (onChatLayoutListener != null) {
                onChatLayoutListener.onChatExtendMenuItemClick(view, itemId);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (onChatLayoutListener != null) {
                onChatLayoutListener.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void onChatError(int code, String errorMsg) {
            if (onChatLayoutListener != null) {
                onChatLayoutListener.onChatError(code, errorMsg);
            }
        }

        @Override
        public boolean onListItemClick(EMMessage message, int position) {
            return onChatLayoutListener != null && onChatLayoutListener.onListItemClick(message, position);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        chatLayout = new EaseChatLayout(inflater.getContext());
        return chatLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        conversationId = args.getString("conversationId");
        merchantCode = args.getString("merchantCode");
        goodCode = args.getString("goodCode");

        Serializable extra = args.getSerializable("extra");
        if (extra instanceof ExtraBean) {
            ExtraBean bean = (ExtraBean) extra;
            chatLayout.setMessageAttribute("FromNickName", bean.getFromNickName());
            chatLayout.setMessageAttribute("FromHeadUrl", bean.getFromHeadUrl());
            chatLayout.setMessageAttribute("FromHXId", id(bean.getFromHXId()));
            chatLayout.setMessageAttribute("ToNickName", bean.getToNickName());
            chatLayout.setMessageAttribute("ToHeadUrl", bean.getToHeadUrl());
            chatLayout.setMessageAttribute("ToHXId", id(bean.getToHXId()));
        }
        if (args.getString("cityCode") != null) {
            chatLayout.setMessageAttribute("cityCode", args.getString("cityCode"));
        }
        chatLayout.setOnChatLayoutListener(layoutListener);
        chatLayout.init(conversationId, args.getInt("chatType", 1));
        if (quickQuestions != null) {
            chatLayout.setQuickQuestions(quickQuestions);
        }
        chatLayout.showSetMealTag(isSetMeal);

        Serializable merchant = args.getSerializable("merchant");
        if (savedInstanceState == null && args.getInt("from", 0) == 2 && merchant instanceof MerchantTxtBean) {
            sendMerchantCard((MerchantTxtBean) merchant);
        }
    }

    private static String id(String hxId) {
        return hxId == null ? null : hxId.trim().toLowerCase();
    }

    /** The merchant's card (EaseChatRowMerchant draws it), sent when the chat is opened from a shop. */
    private void sendMerchantCard(MerchantTxtBean bean) {
        EMMessage message = EMMessage.createTxtSendMessage("[商家名片]", conversationId);
        message.setAttribute("EMCommunicateZidingyi", bean.getEMCommunicateZidingyi());
        message.setAttribute("shopLogo", bean.getShopLogo());
        message.setAttribute("merchantName", bean.getMerchantName());
        message.setAttribute("merchantCode", bean.getMerchantCode());
        message.setAttribute("companyIntro", bean.getCompanyIntro());
        chatLayout.sendMessage(message);
    }

    /** Tapping a need card confirms the consultation it describes. */
    private boolean confirmConsultation(EMMessage message) {
        String type = message.getStringAttribute("EMCommunicateZidingyi", "0");
        if (clickListener == null || !("2".equals(type) || "6".equals(type))) {
            return false;
        }
        clickListener.consultingFeeClick(message.getIntAttribute("demandType", 0), message.getStringAttribute("need", ""),
                message.getStringAttribute("merchantCode", merchantCode), goodCode);
        return true;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnChatLayoutListener(OnChatLayoutListener listener) {
        this.onChatLayoutListener = listener;
    }

    public void setQuickQuestion(List<String> questions) {
        quickQuestions = questions;
        if (chatLayout != null) {
            chatLayout.setQuickQuestions(questions);
        }
    }

    public void setIsSetMeal(boolean isSetMeal) {
        this.isSetMeal = isSetMeal;
        if (chatLayout != null) {
            chatLayout.showSetMealTag(isSetMeal);
        }
    }
}
