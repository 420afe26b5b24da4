// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat 3.9.2): a body that carries a file.
// Nothing is uploaded or downloaded: the body keeps the local path.
package com.hyphenate.chat;

import java.io.File;

public class EMFileMessageBody extends EMMessageBody {

    private final String localUrl;

    public EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getFileName() {
        return localUrl == null ? "" : new File(localUrl).getName();
    }
}
