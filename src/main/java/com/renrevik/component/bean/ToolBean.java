package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of clues/getFirstCategoryTools: tool buttons of a first-level category page.
 */
public class ToolBean {
    private List<ContentDTO> content;

    public List<ContentDTO> getContent() {
        return content;
    }

    /**
     * A tool button: the same tool as in the search page's lists (ToolListBean), read with the
     * same members.
     */
    public static class ContentDTO extends ToolListBean.ContentDTO.ListDTO {
    }
}
