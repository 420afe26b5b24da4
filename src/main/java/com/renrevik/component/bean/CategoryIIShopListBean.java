/*
 * Models a paged response that lists shop entries. An outer envelope holds a status code, success
 * flag, message and server time, and wraps ContentDTO, which carries the paging values and a list
 * of DataDTO items. Each DataDTO puts optional parts for one entry side by side: merchant details,
 * store location, ad ids, a latest comment, a question object, goods and a merchant config. Every
 * class only stores fields through getters and setters, so nothing here checks or links the parts.
 * A field the payload omits stays null, 0 or false, and the Gson annotation on LastCommentBean
 * shows that JSON keys are matched to field names.
 */
package com.renrevik.component.bean;

import com.google.gson.annotations.SerializedName;
import com.hyphenate.easeui.model.MerchantCfgBean;
import com.renrevik.base.TagsBean;

import java.io.Serializable;
import java.util.List;

public class CategoryIIShopListBean implements Serializable{

    /**
     * Numeric status kept beside isSuccess; this class interprets neither, so callers choose which
     * one to test.
     */
    private int code;
    private ContentDTO content;
    /**
     * Gson's default naming reads the JSON key "isSuccess" straight into this field; the accessor
     * names isIsSuccess and setIsSuccess only follow from the field name and play no part in
     * parsing.
     */
    private boolean isSuccess;
    private String msg;
    /**
     * Server time is kept as the raw string from the payload; no parsing or time zone handling
     * happens here.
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
     * Paging wrapper for one page of results; hasNext and totalCount travel with data but are
     * never checked against its size here.
     */
    public static class ContentDTO {

        private boolean hasNext;
        private int totalCount;
        /**
         * Items of the current page; a missing key leaves this null rather than empty, so callers
         * must check before iterating.
         */
        private List<DataDTO> data;

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<DataDTO> getData() {
            return data;
        }

        public void setData(List<DataDTO> data) {
            this.data = data;
        }

        /**
         * One list entry holding every possible part at once; nothing ties which parts are filled
         * to the value of type, so each getter may return null.
         */
        public static class DataDTO {

            /**
             * Entry kind as a plain int with no values defined in this class; an absent key leaves
             * it 0.
             */
            private int type;
            private MerchantCfgBean merchantCfg;
            private OfflineShopInfoDtoDTO offlineShopInfoDto;
            private ShopMerchantInfoDTO shopMerchantInfo;
            /**
             * Because the field is named isAd, the JSON key is "isAd" while the accessors are
             * isAd() and setAd(); renaming the field would change the key Gson reads.
             */
            private boolean isAd;
            /**
             * Ad identifiers for the entry, stored independently of isAd, so a non-null value does
             * not raise the flag and a true flag does not guarantee these ids.
             */
            private AdPromotionInfoDTO adPromotionInfo;
            /**
             * Typed with the class nested under ShopMerchantInfoDTO but held on the entry itself;
             * ShopMerchantInfoDTO has no field of this type, so the latest comment is always read
             * from here.
             */
            private ShopMerchantInfoDTO.LastCommentBean lastComment;
            /**
             * Reuses a question type nested in CouponBean instead of defining one here, so its
             * shape is governed by that class.
             */
            private CouponBean.ContentDTO.QuestionsDTO questionsDTO;
            /**
             * Goods shown with this entry; null when the payload has no such key.
             */
            private List<GoodInfoBean> goodInfos;

            public ShopMerchantInfoDTO.LastCommentBean getLastComment() {
                return lastComment;
            }

            public void setLastComment(ShopMerchantInfoDTO.LastCommentBean lastComment) {
                this.lastComment = lastComment;
            }

            public CouponBean.ContentDTO.QuestionsDTO getQuestionsDTO() {
                return questionsDTO;
            }

            public void setQuestionsDTO(CouponBean.ContentDTO.QuestionsDTO questionsDTO) {
                this.questionsDTO = questionsDTO;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public boolean isAd() {
                return isAd;
            }

            /**
             * The parameter is named ad, so the assignment needs no this qualifier; it writes the
             * same field that isAd() returns.
             */
            public void setAd(boolean ad) {
                isAd = ad;
            }

            public List<GoodInfoBean> getGoodInfos() {
                return goodInfos;
            }

            public void setGoodInfos(List<GoodInfoBean> goodInfos) {
                this.goodInfos = goodInfos;
            }

            public MerchantCfgBean getMerchantCfg() {
                return merchantCfg;
            }

            public void setMerchantCfg(MerchantCfgBean merchantCfg) {
                this.merchantCfg = merchantCfg;
            }

            public OfflineShopInfoDtoDTO getOfflineShopInfoDto() {
                return offlineShopInfoDto;
            }

            public void setOfflineShopInfoDto(OfflineShopInfoDtoDTO offlineShopInfoDto) {
                this.offlineShopInfoDto = offlineShopInfoDto;
            }

            public ShopMerchantInfoDTO getShopMerchantInfo() {
                return shopMerchantInfo;
            }

            public void setShopMerchantInfo(ShopMerchantInfoDTO shopMerchantInfo) {
                this.shopMerchantInfo = shopMerchantInfo;
            }

            public AdPromotionInfoDTO getAdPromotionInfo() {
                return adPromotionInfo;
            }

            public void setAdPromotionInfo(AdPromotionInfoDTO adPromotionInfo) {
                this.adPromotionInfo = adPromotionInfo;
            }

            /**
             * Physical store details for the entry; every value, the coordinates included, is a
             * String.
             */
            public static class OfflineShopInfoDtoDTO {

                /**
                 * Coordinates stay as text, so code needing numbers must parse them and handle
                 * null or malformed values itself.
                 */
                private String latitude;
                private String longitude;
                private String shopAddress;
                private String shopCity;
                private String shopPhone;
                /**
                 * shopPhone and shopTel are separate fields with no rule between them; either may
                 * be null on its own.
                 */
                private String shopTel;
                private String shopDistrictName;

                public String getShopDistrictName() {
                    return shopDistrictName;
                }

                public void setShopDistrictName(String shopDistrictName) {
                    this.shopDistrictName = shopDistrictName;
                }

                public String getLatitude() {
                    return latitude;
                }

                public void setLatitude(String latitude) {
                    this.latitude = latitude;
                }

                public String getLongitude() {
                    return longitude;
                }

                public void setLongitude(String longitude) {
                    this.longitude = longitude;
                }

                public String getShopAddress() {
                    return shopAddress;
                }

                public void setShopAddress(String shopAddress) {
                    this.shopAddress = shopAddress;
                }

                public String getShopCity() {
                    return shopCity;
                }

                public void setShopCity(String shopCity) {
                    this.shopCity = shopCity;
                }

                public String getShopPhone() {
                    return shopPhone;
                }

                public void setShopPhone(String shopPhone) {
                    this.shopPhone = shopPhone;
                }

                public String getShopTel() {
                    return shopTel;
                }

                public void setShopTel(String shopTel) {
                    this.shopTel = shopTel;
                }
            }

            /**
             * Merchant details for the entry; apart from the nested LastCommentBean type it holds
             * only data fields.
             */
            public static class ShopMerchantInfoDTO {

                private String businessCode;
                private String secondCategoryName;
                private String companyIntro;
                /**
                 * Numeric distance kept beside the text form in distanceDesc; the two are filled
                 * independently and neither is derived from the other here.
                 */
                private int distance;
                private String externalPhone;
                private String externalTel;
                /**
                 * Defaults to false when the key is missing, since it is a primitive boolean.
                 */
                private boolean hasEnterDetail;
                /**
                 * labelList holds plain strings while fullMerchantLabelList holds TagsBean
                 * objects; the two lists are separate and either may be null.
                 */
                private List<String> labelList;
                private String merchantCode;
                private String merchantName;
                /**
                 * Score is kept as text, so sorting or comparing scores needs parsing first.
                 */
                private String merchantScore;
                private String shopLogo;
                private String distanceDesc;
                private String easeMobId;
                private String recentServiceValue;
                private int merchantType;
                /**
                 * An int rather than a boolean despite the has prefix, so any value besides 0 and
                 * 1 passes through unchanged; an absent key gives 0.
                 */
                private int hasDecorateCombo;
                /**
                 * A String rather than an enum, so unknown values are kept as they arrive.
                 */
                private String activityType;
                private boolean hasSubsidyLabel;
                private List<TagsBean> fullMerchantLabelList;
                private String featuresIntro;
                private String serviceIntro;

                public boolean isHasSubsidyLabel() {
                    return hasSubsidyLabel;
                }

                public void setHasSubsidyLabel(boolean hasSubsidyLabel) {
                    this.hasSubsidyLabel = hasSubsidyLabel;
                }

                public String getActivityType() {
                    return activityType;
                }

                public void setActivityType(String activityType) {
                    this.activityType = activityType;
                }

                public int getHasDecorateCombo() {
                    return hasDecorateCombo;
                }

                public void setHasDecorateCombo(int hasDecorateCombo) {
                    this.hasDecorateCombo = hasDecorateCombo;
                }

                public int getMerchantType() {
                    return merchantType;
                }

                public void setMerchantType(int merchantType) {
                    this.merchantType = merchantType;
                }

                public String getRecentServiceValue() {
                    return recentServiceValue;
                }

                public void setRecentServiceValue(String recentServiceValue) {
                    this.recentServiceValue = recentServiceValue;
                }

                public String getEaseMobId() {
                    return easeMobId;
                }

                public void setEaseMobId(String easeMobId) {
                    this.easeMobId = easeMobId;
                }

                public List<TagsBean> getFullMerchantLabelList() {
                    return fullMerchantLabelList;
                }

                public void setFullMerchantLabelList(List<TagsBean> fullMerchantLabelList) {
                    this.fullMerchantLabelList = fullMerchantLabelList;
                }

                public String getBusinessCode() {
                    return businessCode;
                }

                public void setBusinessCode(String businessCode) {
                    this.businessCode = businessCode;
                }

                public String getSecondCategoryName() {
                    return secondCategoryName;
                }

                public void setSecondCategoryName(String secondCategoryName) {
                    this.secondCategoryName = secondCategoryName;
                }

                public String getServiceIntro() {
                    return serviceIntro;
                }

                public void setServiceIntro(String serviceIntro) {
                    this.serviceIntro = serviceIntro;
                }

                public String getFeaturesIntro() {
                    return featuresIntro;
                }

                public void setFeaturesIntro(String featuresIntro) {
                    this.featuresIntro = featuresIntro;
                }

                public String getDistanceDesc() {
                    return distanceDesc;
                }

                public void setDistanceDesc(String distanceDesc) {
                    this.distanceDesc = distanceDesc;
                }

                public String getCompanyIntro() {
                    return companyIntro;
                }

                public void setCompanyIntro(String companyIntro) {
                    this.companyIntro = companyIntro;
                }

                public int getDistance() {
                    return distance;
                }

                public void setDistance(int distance) {
                    this.distance = distance;
                }

                public String getExternalPhone() {
                    return externalPhone;
                }

                public void setExternalPhone(String externalPhone) {
                    this.externalPhone = externalPhone;
                }

                public String getExternalTel() {
                    return externalTel;
                }

                public void setExternalTel(String externalTel) {
                    this.externalTel = externalTel;
                }

                public boolean isHasEnterDetail() {
                    return hasEnterDetail;
                }

                public void setHasEnterDetail(boolean hasEnterDetail) {
                    this.hasEnterDetail = hasEnterDetail;
                }

                public List<String> getLabelList() {
                    return labelList;
                }

                public void setLabelList(List<String> labelList) {
                    this.labelList = labelList;
                }

                public String getMerchantCode() {
                    return merchantCode;
                }

                public void setMerchantCode(String merchantCode) {
                    this.merchantCode = merchantCode;
                }

                public String getMerchantName() {
                    return merchantName;
                }

                public void setMerchantName(String merchantName) {
                    this.merchantName = merchantName;
                }

                public String getMerchantScore() {
                    return merchantScore;
                }

                public void setMerchantScore(String merchantScore) {
                    this.merchantScore = merchantScore;
                }

                public String getShopLogo() {
                    return shopLogo;
                }

                public void setShopLogo(String shopLogo) {
                    this.shopLogo = shopLogo;
                }

                /**
                 * Comment shape used only by DataDTO.lastComment. Two fields carry an X suffix and
                 * use SerializedName, so their Java names differ from the JSON keys businessCode
                 * and merchantCode.
                 */
                public static class LastCommentBean {

                    /**
                     * Declared as Object, so Gson fills it with whatever JSON type arrives: a
                     * string becomes String, a number becomes Double, an object becomes a map;
                     * check the runtime type before casting.
                     */
                    @SerializedName("businessCode")
                    private Object businessCodeX;
                    private String goodCode;
                    private String orderComment;
                    /**
                     * Boxed Integer, so a missing or null key leaves it null rather than 0, and
                     * unboxing it unchecked throws NullPointerException.
                     */
                    private Integer commentUserId;
                    /**
                     * Reads the JSON key merchantCode, but the accessors keep the X name, so code
                     * working from the payload key must call getMerchantCodeX.
                     */
                    @SerializedName("merchantCode")
                    private String merchantCodeX;
                    private String commentUserAvatar;

                    public String getOrderComment() {
                        return orderComment;
                    }

                    public void setOrderComment(String orderComment) {
                        this.orderComment = orderComment;
                    }

                    public Integer getCommentUserId() {
                        return commentUserId;
                    }

                    public void setCommentUserId(Integer commentUserId) {
                        this.commentUserId = commentUserId;
                    }

                    public String getCommentUserAvatar() {
                        return commentUserAvatar;
                    }

                    public void setCommentUserAvatar(String commentUserAvatar) {
                        this.commentUserAvatar = commentUserAvatar;
                    }

                    public String getMerchantCodeX() {
                        return merchantCodeX;
                    }

                    public void setMerchantCodeX(String merchantCodeX) {
                        this.merchantCodeX = merchantCodeX;
                    }

                    public Object getBusinessCodeX() {
                        return businessCodeX;
                    }

                    public void setBusinessCodeX(Object businessCodeX) {
                        this.businessCodeX = businessCodeX;
                    }

                    public String getGoodCode() {
                        return goodCode;
                    }

                    public void setGoodCode(String goodCode) {
                        this.goodCode = goodCode;
                    }
                }
            }

            /**
             * Three ad identifiers kept as strings; nothing here requires them to be set together.
             */
            public static class AdPromotionInfoDTO {

                private String adRenderId;
                private String adPlanId;
                private String adPromotionId;

                public String getAdRenderId() {
                    return adRenderId;
                }

                public void setAdRenderId(String adRenderId) {
                    this.adRenderId = adRenderId;
                }

                public String getAdPlanId() {
                    return adPlanId;
                }

                public void setAdPlanId(String adPlanId) {
                    this.adPlanId = adPlanId;
                }

                public String getAdPromotionId() {
                    return adPromotionId;
                }

                public void setAdPromotionId(String adPromotionId) {
                    this.adPromotionId = adPromotionId;
                }
            }
        }
    }
}
