/*
 * Holds one proof image entry: a full path, a relative path, a default flag and a remark. Each is
 * stored and returned as set, with no checks.
 */
package com.renrevik.component.bean;

public class RefundPicBean {
    /**
     * proofImg : 2020/06/09/7c4ea134f9d449daba6cbf800eb5c1df.JPEG
     * isDefault : false
     * remark : null
     */

    private String fullProofImg;
    private String proofImg;
    /**
     * False until setDefault is called with true.
     */
    private boolean isDefault;
    private String remark;

    public String getFullProofImg() {
        return fullProofImg;
    }

    public void setFullProofImg(String fullProofImg) {
        this.fullProofImg = fullProofImg;
    }

    public String getProofImg() {
        return proofImg;
    }

    public void setProofImg(String proofImg) {
        this.proofImg = proofImg;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
