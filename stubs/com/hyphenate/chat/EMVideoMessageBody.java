// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat 3.9.2): a video message body.
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {

    public EMVideoMessageBody(String videoFilePath) {
        super(videoFilePath);
    }
}
