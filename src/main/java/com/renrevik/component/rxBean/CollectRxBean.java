/*
 * Mutable pair of flags, isDeling and isEmpty, set at construction and changeable through setters.
 */
package com.renrevik.component.rxBean;

public class CollectRxBean {

    private boolean  isDeling;

    public boolean isDeling() {
        return isDeling;
    }

    public void setDeling(boolean deling) {
        isDeling = deling;
    }

    private boolean isEmpty;

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    /**
     * Arguments come as isEmpty then isDeling, the reverse of field declaration order, so swapped
     * arguments still compile.
     */
    public CollectRxBean(boolean isEmpty, boolean isDeling) {
        this.isEmpty = isEmpty;
        this.isDeling = isDeling;
    }
}
