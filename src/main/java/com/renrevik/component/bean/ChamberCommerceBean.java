package com.renrevik.component.bean;

/**
 * A chamber-of-commerce entry shown in the grid pages.
 */
public class ChamberCommerceBean {
    public static class ContentBean {
        private String name;
        private String logoAddr;

        public String getName() {
            return name;
        }

        public String getLogoAddr() {
            return logoAddr;
        }
    }
}
