// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): handles a call the page makes by name; answers through
// the given function.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
