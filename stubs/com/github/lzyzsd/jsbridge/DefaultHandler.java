// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): the handler for page calls that name no registered
// handler; it answers with an empty string so the page's callback still runs.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
