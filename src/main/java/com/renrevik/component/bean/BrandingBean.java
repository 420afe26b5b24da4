/*
 * Models a response as a tree of plain beans: the outer object holds a numeric code, success flag,
 * message and server time, and its content holds intro text, image and video, a colour group, a
 * merchant code, shop images and a list of proAdv sections. Each section carries a name,
 * description, index and a list of image entries. Nothing is computed; values go in and out only
 * through getters and setters, so object fields stay null and numbers zero until set.
 */
package com.renrevik.component.bean;

import java.util.List;

public class BrandingBean {

    /**
     * Numeric status code, stored as received and not checked here.
     */
    private int code;
    private ContentDTO content;
    private boolean isSuccess;
    private String msg;
    /**
     * Kept as the raw string; no parsing of the time happens in this class.
     */
    private String serverTime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ContentDTO getContent() {
        return content;
    }

    public void setContent(ContentDTO content) {
        this.content = content;
    }

    /**
     * The getter is isIsSuccess with setter setIsSuccess, so bean-style tools see a property named
     * isSuccess rather than success.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Static nested, so content instances can exist without a BrandingBean.
     */
    public static class ContentDTO {

        private String colorGroup;
        private String introDesc;
        private String introImage;
        private String merchantCode;
        /**
         * Stored apart from proAdvContentList, so nothing here keeps this count equal to the
         * list's size.
         */
        private int proAdvCount;
        /**
         * Independent flag; an empty or null section list does not change it.
         */
        private boolean showProAdv;
        private List<ProAdvContentListDTO> proAdvContentList;
        private String introVideo;
        private String introVideoImg;
        /**
         * Element type is borrowed from ShopBean's nested image class, so changes to that class
         * reshape this list as well.
         */
        private List<ShopBean.ContentDTO.MerchantInfoDTO.ShopImageListDTO> shopImagesList;

        public String getIntroVideo() {
            return introVideo;
        }

        public void setIntroVideo(String introVideo) {
            this.introVideo = introVideo;
        }

        public String getIntroVideoImg() {
            return introVideoImg;
        }

        public void setIntroVideoImg(String introVideoImg) {
            this.introVideoImg = introVideoImg;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it changes this bean's
         * contents.
         */
        public List<ShopBean.ContentDTO.MerchantInfoDTO.ShopImageListDTO> getShopImagesList() {
            return shopImagesList;
        }

        public void setShopImagesList(List<ShopBean.ContentDTO.MerchantInfoDTO.ShopImageListDTO> shopImagesList) {
            this.shopImagesList = shopImagesList;
        }

        public String getColorGroup() {
            return colorGroup;
        }

        public void setColorGroup(String colorGroup) {
            this.colorGroup = colorGroup;
        }

        public String getIntroDesc() {
            return introDesc;
        }

        public void setIntroDesc(String introDesc) {
            this.introDesc = introDesc;
        }

        public String getIntroImage() {
            return introImage;
        }

        public void setIntroImage(String introImage) {
            this.introImage = introImage;
        }

        public String getMerchantCode() {
            return merchantCode;
        }

        public void setMerchantCode(String merchantCode) {
            this.merchantCode = merchantCode;
        }

        public int getProAdvCount() {
            return proAdvCount;
        }

        public void setProAdvCount(int proAdvCount) {
            this.proAdvCount = proAdvCount;
        }

        public boolean isShowProAdv() {
            return showProAdv;
        }

        public void setShowProAdv(boolean showProAdv) {
            this.showProAdv = showProAdv;
        }

        public List<ProAdvContentListDTO> getProAdvContentList() {
            return proAdvContentList;
        }

        /**
         * Keeps the caller's list without copying; a null argument leaves the field null.
         */
        public void setProAdvContentList(List<ProAdvContentListDTO> proAdvContentList) {
            this.proAdvContentList = proAdvContentList;
        }

        /**
         * One proAdv section with its own image list.
         */
        public static class ProAdvContentListDTO {

            private String proAdvDesc;
            /**
             * Carried as data only; the order of proAdvContentList is not tied to it and nothing
             * here sorts by it.
             */
            private int proAdvIndex;
            private String proAdvName;
            private List<ProAdvImgListDTO> proAdvImgList;

            public String getProAdvDesc() {
                return proAdvDesc;
            }

            public void setProAdvDesc(String proAdvDesc) {
                this.proAdvDesc = proAdvDesc;
            }

            public int getProAdvIndex() {
                return proAdvIndex;
            }

            public void setProAdvIndex(int proAdvIndex) {
                this.proAdvIndex = proAdvIndex;
            }

            public String getProAdvName() {
                return proAdvName;
            }

            public void setProAdvName(String proAdvName) {
                this.proAdvName = proAdvName;
            }

            public List<ProAdvImgListDTO> getProAdvImgList() {
                return proAdvImgList;
            }

            public void setProAdvImgList(List<ProAdvImgListDTO> proAdvImgList) {
                this.proAdvImgList = proAdvImgList;
            }

            /**
             * Wraps one image string per entry, so the image list holds single-field objects
             * rather than plain strings.
             */
            public static class ProAdvImgListDTO {

                private String proAdvImg;

                public String getProAdvImg() {
                    return proAdvImg;
                }

                /**
                 * Plain assignment; null or empty strings are stored as they are.
                 */
                public void setProAdvImg(String proAdvImg) {
                    this.proAdvImg = proAdvImg;
                }
            }
        }
    }
}
