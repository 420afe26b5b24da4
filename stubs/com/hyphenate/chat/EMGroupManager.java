// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat 3.9.2): groups. The app joins no
// groups, and the local IM has none to load.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
