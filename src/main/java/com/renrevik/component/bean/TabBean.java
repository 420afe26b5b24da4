/*
 * Holds the fixed look of one main tab, set once through the ten-argument constructor and then
 * read through getters; there are no setters. Colours and local icons are ints and the remote
 * icons are strings, so a tab carries both kinds and the reader picks between them. Margins, a
 * title and the red-dot flag complete the layout.
 */
package com.renrevik.component.bean;

/**
 * One tab of the main tab bar: colours, remote or local icons, spacing and title.
 */
public class TabBean {
    private int selectColor;
    private int unSelectColor;
    /**
     * Remote icons (used when set, e.g. the package tab); null for the local ones.
     */
    private String selectUrl;
    private String unSelectUrl;
    /**
     * The local icons stay set even when URLs are given, so both sets travel together.
     */
    private int selectIcon;
    private int unSelectIcon;
    private int iconMarginTop;
    private int textMarginBottom;
    private String title;
    /**
     * Fixed at construction, so showing or hiding the dot needs a new TabBean.
     */
    private boolean showCircle;

    /**
     * Arguments must follow the field order exactly, because adjacent ints and Strings swap
     * without a compile error, for example iconMarginTop with textMarginBottom.
     */
    public TabBean(int selectColor, int unSelectColor, String selectUrl, String unSelectUrl,
                  int selectIcon, int unSelectIcon, int iconMarginTop, int textMarginBottom,
                  String title, boolean showCircle) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        this.selectUrl = selectUrl;
        this.unSelectUrl = unSelectUrl;
        this.selectIcon = selectIcon;
        this.unSelectIcon = unSelectIcon;
        this.iconMarginTop = iconMarginTop;
        this.textMarginBottom = textMarginBottom;
        this.title = title;
        this.showCircle = showCircle;
    }

    public int getSelectColor() {
        return selectColor;
    }

    public int getUnSelectColor() {
        return unSelectColor;
    }

    public String getSelectUrl() {
        return selectUrl;
    }

    public String getUnSelectUrl() {
        return unSelectUrl;
    }

    public int getSelectIcon() {
        return selectIcon;
    }

    public int getUnSelectIcon() {
        return unSelectIcon;
    }

    public int getIconMarginTop() {
        return iconMarginTop;
    }

    public int getTextMarginBottom() {
        return textMarginBottom;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowCircle() {
        return showCircle;
    }
}
