/*
 * Holds one haveEnterPrise flag; with no constructor, it stays false until setHaveEnterPrise is
 * called.
 */
package com.renrevik.component.rxBean;

public class QfBean {
    private boolean haveEnterPrise;

    public boolean isHaveEnterPrise() {
        return haveEnterPrise;
    }

    public void setHaveEnterPrise(boolean haveEnterPrise) {
        this.haveEnterPrise = haveEnterPrise;
    }
}
