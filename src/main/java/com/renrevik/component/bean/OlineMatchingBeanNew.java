package com.renrevik.component.bean;

import java.util.List;

/**
 * One row of the new online-matching chat list: guide text (type 1), the need labels (type 2), a
 * text reply or the matched goods. It mirrors OlineMatchingBean, except that its labels are the
 * UserLabelBeanNew entries the new page works with.
 */
public class OlineMatchingBeanNew {
    private int type;
    private String msg;
    private List<UserLabelBeanNew.ContentDTO> labels;
    private List<RecommendShopBean.ContentDTO.DataDTO> goods;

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

    public List<UserLabelBeanNew.ContentDTO> getLabels() {
        return labels;
    }

    public void setLabels(List<UserLabelBeanNew.ContentDTO> labels) {
        this.labels = labels;
    }

    public List<RecommendShopBean.ContentDTO.DataDTO> getGoods() {
        return goods;
    }

    public void setGoods(List<RecommendShopBean.ContentDTO.DataDTO> goods) {
        this.goods = goods;
    }
}
