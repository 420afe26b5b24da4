/*
 * Models a shop page reply: a numeric code, a success flag, a message, the server time and a
 * ContentDTO. ContentDTO gathers the merchant's basic info, a MerchantCfgBean from the easeui
 * package and an offline shop record with address, phones and coordinates. It also holds a
 * distance text, a label list, a clue flag and the branding config, whose type is reused from
 * BrandingBeanNew.ContentDTO. Every field is read through getters only.
 */
package com.renrevik.component.bean;

import com.hyphenate.easeui.model.MerchantCfgBean;
import com.renrevik.base.TagsBean;
import java.util.List;

/**
 * Reply of merchant/info/getMerchantInfoVersionOne: a shop page. code -1 / -2 mark a shop that is
 * offline or closed (preview page).
 */
public class ShopBean {
    /**
     * Independent of isSuccess; both are read from the same reply, and nothing here ties them
     * together.
     */
    private int code;
    private boolean isSuccess;
    private String msg;
    /**
     * The server clock stays as text and is not parsed here.
     */
    private String serverTime;
    private ContentDTO content;

    public int getCode() {
        return code;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public String getServerTime() {
        return serverTime;
    }

    public ContentDTO getContent() {
        return content;
    }

    public static class ContentDTO {
        private MerchantInfoDTO merchantInfo;
        /**
         * Its type comes from the easeui package rather than this one, so its shape is defined
         * there.
         */
        private MerchantCfgBean merchantCfg;
        private OfflineShopInfoDtoDTO offlineShopInfoDto;
        /**
         * Arrives as display text; this class does not derive it from the coordinates.
         */
        private String distanceDesc;
        private List<TagsBean> fullMerchantLabelList;
        /**
         * Defaults to false until set.
         */
        private boolean hasValidClues;
        /**
         * Reuses the branding ContentDTO type instead of a nested one, so changes to
         * BrandingBeanNew also change the shape of this reply.
         */
        private BrandingBeanNew.ContentDTO brandingCfgBasis;

        public MerchantInfoDTO getMerchantInfo() {
            return merchantInfo;
        }

        public MerchantCfgBean getMerchantCfg() {
            return merchantCfg;
        }

        public OfflineShopInfoDtoDTO getOfflineShopInfoDto() {
            return offlineShopInfoDto;
        }

        public String getDistanceDesc() {
            return distanceDesc;
        }

        public List<TagsBean> getFullMerchantLabelList() {
            return fullMerchantLabelList;
        }

        public boolean isHasValidClues() {
            return hasValidClues;
        }

        public BrandingBeanNew.ContentDTO getBrandingCfgBasis() {
            return brandingCfgBasis;
        }

        public static class MerchantInfoDTO {
            private String merchantName;
            private String shopLogo;
            private String easeMobId;
            private String companyIntro;
            private String firstCategory;
            private String businessCode;
            /**
             * The score is text, so any numeric comparison needs parsing by the caller.
             */
            private String merchantScore;
            /**
             * The two contact numbers are kept apart, and nothing here picks which one to show.
             */
            private String externalPhone;
            private String externalTel;

            public String getMerchantName() {
                return merchantName;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public String getEaseMobId() {
                return easeMobId;
            }

            public String getCompanyIntro() {
                return companyIntro;
            }

            public String getFirstCategory() {
                return firstCategory;
            }

            public String getBusinessCode() {
                return businessCode;
            }

            public String getMerchantScore() {
                return merchantScore;
            }

            public String getExternalPhone() {
                return externalPhone;
            }

            public String getExternalTel() {
                return externalTel;
            }

            /**
             * An image of the shop (BrandingBean.ContentDTO.shopImagesList).
             */
            public static class ShopImageListDTO {
            }
        }

        /**
         * Coordinates arrive as text.
         */
        public static class OfflineShopInfoDtoDTO {
            private String shopAddress;
            /**
             * shopTel and shopPhone are separate numbers, mirroring externalTel and externalPhone
             * in the merchant info.
             */
            private String shopTel;
            private String shopPhone;
            /**
             * Parsing to a number is left to the caller, so a malformed or null string fails
             * there, not in this class.
             */
            private String latitude;
            private String longitude;

            public String getShopAddress() {
                return shopAddress;
            }

            public String getShopTel() {
                return shopTel;
            }

            public String getShopPhone() {
                return shopPhone;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }
        }
    }
}
