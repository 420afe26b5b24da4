// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit 3.9.2, customised): group messages that mention
// ("@") the user, read from the "em_at_list" attribute ("ALL" or a JSON array of user ids).
package com.hyphenate.easeui.manager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EaseAtMessageHelper {

    private static final String AT_LIST = "em_at_list";
    private static final EaseAtMessageHelper INSTANCE = new EaseAtMessageHelper();

    private final Set<String> atMeGroups = new HashSet<>();

    public static EaseAtMessageHelper get() {
        return INSTANCE;
    }

    public boolean isAtMeMsg(EMMessage message) {
        if (message.getChatType() != EMMessage.ChatType.GroupChat) {
            return false;
        }
        String atList = message.getStringAttribute(AT_LIST, null);
        if (atList == null) {
            return false;
        }
        if ("ALL".equalsIgnoreCase(atList.trim())) {
            return true;
        }
        String me = EMClient.getInstance().getCurrentUser();
        try {
            JSONArray ids = new JSONArray(atList);
            for (int i = 0; i < ids.length(); i++) {
                if (ids.getString(i).equalsIgnoreCase(me)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    public synchronized void parseMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (isAtMeMsg(message)) {
                atMeGroups.add(message.getTo());
            }
        }
    }

    public synchronized boolean hasAtMeMsg(String groupId) {
        return atMeGroups.contains(groupId);
    }

    public synchronized void removeAtMeGroup(String groupId) {
        atMeGroups.remove(groupId);
    }
}
