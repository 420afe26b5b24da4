package com.renrevik.component.bean;

/**
 * A category tab of the home page.
 */
public class HotCategoryBean {
    public static class ContentDTO {
        private String categoryName;

        public String getCategoryName() {
            return categoryName;
        }
    }
}
