/*
 * Carries one matching message: an int type, msg and hint texts, and three lists built from types
 * defined in UserLabelBean and RecommendShopBean, namely labels, firstLabels and goods. The class
 * only stores these, so which fields are filled for a given type is decided by the code that
 * builds it.
 */
package com.renrevik.component.bean;

import java.io.Serializable;
import java.util.List;

public class OlineMatchingBean implements Serializable {

    /**
     * Plain int with no meaning fixed in this class; 0 when unset.
     */
    private int type;
    private String msg;
    private String hint;
    /**
     * As the class is Serializable, Java serialization also writes each element of these lists, so
     * their element types must be serializable for it to succeed.
     */
    private List<UserLabelBean.ContentDTO.LabelListDTO> labels;
    private List<RecommendShopBean.ContentDTO.DataDTO> goods;
    private List<UserLabelBean.ContentDTO> firstLabels;

    public List<UserLabelBean.ContentDTO> getFirstLabels() {
        return firstLabels;
    }

    public void setFirstLabels(List<UserLabelBean.ContentDTO> firstLabels) {
        this.firstLabels = firstLabels;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public List<UserLabelBean.ContentDTO.LabelListDTO> getLabels() {
        return labels;
    }

    public void setLabels(List<UserLabelBean.ContentDTO.LabelListDTO> labels) {
        this.labels = labels;
    }

    public List<RecommendShopBean.ContentDTO.DataDTO> getGoods() {
        return goods;
    }

    public void setGoods(List<RecommendShopBean.ContentDTO.DataDTO> goods) {
        this.goods = goods;
    }

}
