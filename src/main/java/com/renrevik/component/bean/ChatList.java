/*
 * Carries one boolean, isUpdate, which is false until setUpdate is called.
 */
package com.renrevik.component.bean;

public class ChatList {

    private boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
