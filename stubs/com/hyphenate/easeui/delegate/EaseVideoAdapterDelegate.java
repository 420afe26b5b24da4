// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): video messages. The local IM
// renders no media, so the row shows a label for the message (see EaseChatRowText).
package com.hyphenate.easeui.delegate;

import com.hyphenate.chat.EMMessage;

public class EaseVideoAdapterDelegate extends EaseTextAdapterDelegate {

    @Override
    public boolean isForViewType(EMMessage item, int position) {
        return item.getType() == EMMessage.Type.VIDEO;
    }
}
