/*
 * A record of one shown dialog, filled through five setters and not readable through this class.
 * Unset fields stay null, and pos is held as text.
 */
package com.renrevik.component.point;

/**
 * A dialog-shown record (eventShowDialog of an upload).
 */
public class EventShowDialog {
    private String dialogId;
    private String dialogName;
    private String pageId;
    private String pageName;
    private String pos;

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
