/*
 * Serializable holder for one tag's label text and a flag saying whether that tag is highlighted,
 * read and written through plain getter and setter pairs.
 */
package com.renrevik.base;

import java.io.Serializable;

public class TagsBean implements Serializable {
    private boolean hasHighlighted;
    private String labelName;

    public boolean isHasHighlighted() {
        return hasHighlighted;
    }

    public void setHasHighlighted(boolean hasHighlighted) {
        this.hasHighlighted = hasHighlighted;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
