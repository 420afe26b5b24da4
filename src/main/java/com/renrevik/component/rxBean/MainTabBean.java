/*
 * Serializable holder of one mutable isCombo flag, set at construction, so it can be put into a
 * Bundle or serialized.
 */
package com.renrevik.component.rxBean;

import java.io.Serializable;

public class MainTabBean implements Serializable {

    private boolean isCombo;

    public MainTabBean(boolean isCombo) {
        this.isCombo = isCombo;
    }

    public boolean isCombo() {
        return isCombo;
    }

    public void setCombo(boolean combo) {
        isCombo = combo;
    }
}
