// Stand-in for EasyPermission (com.zyq.easypermission): how the top note is drawn (sizes in sp, margins, radius
// and elevation in dp, colours as "#RRGGBB").
package com.zyq.easypermission.bean;

import android.view.Gravity;

public class EasyTopAlertStyle {
    public enum AlertStyle {
        STYLE_CUSTOM
    }

    private final AlertStyle style;
    private int titleGravity = Gravity.LEFT;
    private int titleSize = 14;
    private String titleColor = "#333333";
    private int messageSize = 12;
    private String messageColor = "#999999";
    private String backgroundColor = "#FFFFFF";
    private int backgroundRadius = 4;
    private int backgroundElevation = 4;
    private int topMargin = 10;
    private int sideMargin = 12;

    public EasyTopAlertStyle(AlertStyle style) {
        this.style = style;
    }

    public EasyTopAlertStyle setTitleGravity(int gravity) {
        this.titleGravity = gravity;
        return this;
    }

    public EasyTopAlertStyle setTitleSize(int size) {
        this.titleSize = size;
        return this;
    }

    public EasyTopAlertStyle setTitleColor(String color) {
        this.titleColor = color;
        return this;
    }

    public EasyTopAlertStyle setMessageSize(int size) {
        this.messageSize = size;
        return this;
    }

    public EasyTopAlertStyle setMessageColor(String color) {
        this.messageColor = color;
        return this;
    }

    public EasyTopAlertStyle setBackgroundColor(String color) {
        this.backgroundColor = color;
        return this;
    }

    public EasyTopAlertStyle setBackgroundRadius(int radius) {
        this.backgroundRadius = radius;
        return this;
    }

    public EasyTopAlertStyle setBackgroundElevation(int elevation) {
        this.backgroundElevation = elevation;
        return this;
    }

    public EasyTopAlertStyle setTopMargin(int margin) {
        this.topMargin = margin;
        return this;
    }

    public EasyTopAlertStyle setSideMargin(int margin) {
        this.sideMargin = margin;
        return this;
    }

    public int getTitleGravity() {
        return titleGravity;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public int getMessageSize() {
        return messageSize;
    }

    public String getMessageColor() {
        return messageColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundRadius() {
        return backgroundRadius;
    }

    public int getBackgroundElevation() {
        return backgroundElevation;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getSideMargin() {
        return sideMargin;
    }
}
