/*
 * Holds the suggestion list for a search term; each entry carries only the suggested text, and the
 * reply has a success flag but no message.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of QddUserAssociateLexicon/getAssociate: search suggestions.
 */
public class AssociationBean {
    private boolean isSuccess;
    private List<ContentDTO> content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public List<ContentDTO> getContent() {
        return content;
    }

    public static class ContentDTO {
        private String associateName;

        public String getAssociateName() {
            return associateName;
        }
    }
}
