package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of user/label/getUserLabels: need labels of the new matching page.
 */
public class UserLabelBeanNew {
    private boolean isSuccess;
    private String msg;
    private List<ContentDTO> content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public List<ContentDTO> getContent() {
        return content;
    }

    /**
     * A need label: the same label (id, text, client-side selection) as the sub-labels of
     * UserLabelBean, kept under the same stored key.
     */
    public static class ContentDTO extends UserLabelBean.ContentDTO.LabelListDTO {
    }
}
