// Stand-in for the Hyphenate chat SDK (io.hyphenate:hyphenate-chat 3.9.2): base of the message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
