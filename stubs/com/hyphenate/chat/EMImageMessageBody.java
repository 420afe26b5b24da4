// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat 3.9.2): an image message body.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

    public EMImageMessageBody(File imageFile) {
        super(imageFile.getAbsolutePath());
    }
}
