package com.renrevik.component.bean;

/**
 * Where the money of a refund went: the steps shown on the refund progress page.
 */
public class MoneyGoBean {
    public static class ContentDTO {
        public static class MoneyGoNode {
            private String title;
            private String content;
            private String date;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getDate() {
                return date;
            }
        }
    }
}
