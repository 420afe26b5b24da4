// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): clicks on a chat row. The
// customised kit adds onListItemClick, which a row calls with a message built from a tapped list item.
package com.hyphenate.easeui.interfaces;

import android.view.View;

import com.hyphenate.chat.EMMessage;

public interface MessageListItemClickListener {

    boolean onBubbleClick(EMMessage message);

    boolean onBubbleLongClick(View v, EMMessage message);

    void onUserAvatarClick(String username);

    void onUserAvatarLongClick(String username);

    boolean onListItemClick(EMMessage message, int position);
}
