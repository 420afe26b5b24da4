package com.renrevik.component.bean;

import java.util.List;

/**
 * Check state of one day group of the footprint lists: one flag per entry of the group.
 */
public class ListCheckPosBean {
    /**
     * Index of the day group in the list.
     */
    private int parentPos;
    private List<Boolean> listCheck;

    public void setParentPos(int parentPos) {
        this.parentPos = parentPos;
    }

    public List<Boolean> getListCheck() {
        return listCheck;
    }

    public void setListCheck(List<Boolean> listCheck) {
        this.listCheck = listCheck;
    }
}
