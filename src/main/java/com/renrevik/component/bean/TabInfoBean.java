/*
 * Models the enterprise package config: a switch flag, tab icons in normal and selected state,
 * share details, background images and the package summary, grouped under ContentDTO.
 * BackgroundDTO reuses one BackImagesDTO class both for its list of page images and for three
 * single images (the my, buy and right-hover ones). Sizes and the price are strings, so any layout
 * or price arithmetic must parse them first.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * The enterprise-package configuration (AppConfigBean's enterpriseComboConfig), as read back from
 * Constants.CONFIG_DATA: package tab icons, share info, page images and the package itself.
 */
public class TabInfoBean {
    public static class ContentDTO {
        /**
         * Defaults to false until the config fills it.
         */
        private boolean switchFlag;
        private String tabIcon;
        private String tabIconSel;
        private ShareInfoDTO shareInfo;
        private BackgroundDTO background;
        private ComboDTO combo;

        public boolean isSwitchFlag() {
            return switchFlag;
        }

        public String getTabIcon() {
            return tabIcon;
        }

        public String getTabIconSel() {
            return tabIconSel;
        }

        public ShareInfoDTO getShareInfo() {
            return shareInfo;
        }

        public BackgroundDTO getBackground() {
            return background;
        }

        public ComboDTO getCombo() {
            return combo;
        }

        public static class ShareInfoDTO {
            /**
             * All four share fields are text, and none is checked for null here.
             */
            private String shareTitle;
            private String shareDetail;
            private String shareImage;
            private String linkUrl;

            public String getShareTitle() {
                return shareTitle;
            }

            public String getShareDetail() {
                return shareDetail;
            }

            public String getShareImage() {
                return shareImage;
            }

            public String getLinkUrl() {
                return linkUrl;
            }
        }

        public static class BackgroundDTO {
            /**
             * An ordered list of page images; the three single images below have the same type.
             */
            private List<BackImagesDTO> backImages;
            private BackImagesDTO myButtonImage;
            private BackImagesDTO buyButtonImage;
            private BackImagesDTO rightHoverImage;

            public List<BackImagesDTO> getBackImages() {
                return backImages;
            }

            public BackImagesDTO getMyButtonImage() {
                return myButtonImage;
            }

            public BackImagesDTO getBuyButtonImage() {
                return buyButtonImage;
            }

            public BackImagesDTO getRightHoverImage() {
                return rightHoverImage;
            }

            /**
             * An image with its size in pixels (as text).
             */
            public static class BackImagesDTO {
                private String imageUrl;
                /**
                 * Size as text: a caller computing an aspect ratio parses both values, so width
                 * "750" and height "300" give 2.5, and a height of "0" or a blank value needs
                 * guarding before the division.
                 */
                private String width;
                private String height;

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getWidth() {
                    return width;
                }

                public String getHeight() {
                    return height;
                }
            }
        }

        public static class ComboDTO {
            /**
             * Identifies the package; the other two fields are display text.
             */
            private String comboId;
            private String comboTitle;
            /**
             * The price is kept as text and is shown or parsed by the caller.
             */
            private String comboPrice;

            public String getComboId() {
                return comboId;
            }

            public String getComboTitle() {
                return comboTitle;
            }

            public String getComboPrice() {
                return comboPrice;
            }
        }
    }
}
