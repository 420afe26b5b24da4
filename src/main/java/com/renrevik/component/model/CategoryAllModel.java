/*
 * Plain holder pairing one top-level category entry with the list of entries beneath it, both of
 * type CategoryModel.ContentBean.
 */
package com.renrevik.component.model;

import java.util.List;

public class CategoryAllModel {
    private CategoryModel.ContentBean levelBean1;
    private List<CategoryModel.ContentBean> levelBean2;

    public CategoryModel.ContentBean getLevelBean1() {
        return levelBean1;
    }

    public void setLevelBean1(CategoryModel.ContentBean levelBean1) {
        this.levelBean1 = levelBean1;
    }

    public List<CategoryModel.ContentBean> getLevelBean2() {
        return levelBean2;
    }

    /**
     * The caller's list reference is stored as given, so later changes to that list show through
     * getLevelBean2.
     */
    public void setLevelBean2(List<CategoryModel.ContentBean> levelBean2) {
        this.levelBean2 = levelBean2;
    }
}
