package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of activity/recommendGoodFallsVersionOne for a category tab: goods cards mixed with ad
 * cards (paged).
 */
public class HomeGoodsAdBean {
    private boolean isSuccess;
    private String msg;
    private ContentDTO content;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public ContentDTO getContent() {
        return content;
    }

    public static class ContentDTO {
        private boolean hasNext;
        private List<DataDTO> data;

        public boolean isHasNext() {
            return hasNext;
        }

        public List<DataDTO> getData() {
            return data;
        }

        public static class DataDTO {
            /**
             * Kind of card: a good or an advertisement.
             */
            private int resultType;
            private BodyDTO body;

            public int getResultType() {
                return resultType;
            }

            public BodyDTO getBody() {
                return body;
            }

            public static class BodyDTO {
                private String goodCode;
                private String goodTitle;
                private String imgSrc;
                private String price;
                private String zeroPriceTypeDesc;
                private String goodWelfare;
                private String recentServiceValue;
                private List<FullGoodTagsDTO> fullGoodTags;
                private String merchantCode;
                private String merchantName;
                private String shopLogo;
                private String businessCode;
                private String easeMobId;
                private String imageUrl;
                private String width;
                private String height;
                private String bannerCode;
                private String attachInfo;

                public String getGoodCode() {
                    return goodCode;
                }

                public String getGoodTitle() {
                    return goodTitle;
                }

                public String getImgSrc() {
                    return imgSrc;
                }

                public String getPrice() {
                    return price;
                }

                public String getZeroPriceTypeDesc() {
                    return zeroPriceTypeDesc;
                }

                public String getGoodWelfare() {
                    return goodWelfare;
                }

                public String getRecentServiceValue() {
                    return recentServiceValue;
                }

                public List<FullGoodTagsDTO> getFullGoodTags() {
                    return fullGoodTags;
                }

                public String getMerchantCode() {
                    return merchantCode;
                }

                public String getMerchantName() {
                    return merchantName;
                }

                public String getShopLogo() {
                    return shopLogo;
                }

                public String getBusinessCode() {
                    return businessCode;
                }

                public String getEaseMobId() {
                    return easeMobId;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getWidth() {
                    return width;
                }

                public String getHeight() {
                    return height;
                }

                public String getBannerCode() {
                    return bannerCode;
                }

                public String getAttachInfo() {
                    return attachInfo;
                }

                public static class FullGoodTagsDTO {
                    private String labelName;

                    public String getLabelName() {
                        return labelName;
                    }
                }
            }
        }
    }
}
