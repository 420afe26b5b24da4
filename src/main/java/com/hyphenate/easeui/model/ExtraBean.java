/*
 * Carries two participants as a plain Serializable holder: a From side and a To side, each with
 * nickname, head URL and HXId. There are no checks, and every field stays null until its setter
 * runs.
 */
package com.hyphenate.easeui.model;

import java.io.Serializable;

public class ExtraBean implements Serializable {

    /**
     * Fields keep a capital first letter while the accessors use bean form, so binding by field
     * name sees FromNickName and binding by bean property sees fromNickName.
     */
    private String FromNickName;
    private String FromHeadUrl;
    private String FromHXId;
    private String ToNickName;
    private String ToHeadUrl;
    private String ToHXId;

    public String getFromNickName() {
        return FromNickName;
    }

    public void setFromNickName(String fromNickName) {
        FromNickName = fromNickName;
    }

    public String getFromHeadUrl() {
        return FromHeadUrl;
    }

    public void setFromHeadUrl(String fromHeadUrl) {
        FromHeadUrl = fromHeadUrl;
    }

    public String getFromHXId() {
        return FromHXId;
    }

    public void setFromHXId(String fromHXId) {
        FromHXId = fromHXId;
    }

    public String getToNickName() {
        return ToNickName;
    }

    public void setToNickName(String toNickName) {
        ToNickName = toNickName;
    }

    public String getToHeadUrl() {
        return ToHeadUrl;
    }

    public void setToHeadUrl(String toHeadUrl) {
        ToHeadUrl = toHeadUrl;
    }

    public String getToHXId() {
        return ToHXId;
    }

    public void setToHXId(String toHXId) {
        ToHXId = toHXId;
    }
}
