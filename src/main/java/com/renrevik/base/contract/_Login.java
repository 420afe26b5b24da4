package com.renrevik.base.contract;

/**
 * RxBus event about the login state: login finished (loginType says which action started it), login
 * page closed, or logged out (out; fromMain when Main performs the sign-out).
 */
public class _Login {
    private boolean close;
    private boolean out;
    private boolean fromMain;
    private int loginType;
    private String pageId;
    private String pageName;
    private String token;

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public boolean isOut() {
        return out;
    }

    public void setOut(boolean out) {
        this.out = out;
    }

    public boolean isFromMain() {
        return fromMain;
    }

    public void setFromMain(boolean fromMain) {
        this.fromMain = fromMain;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
