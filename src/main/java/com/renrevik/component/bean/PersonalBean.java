/*
 * Models a wrapper with a numeric code, a success flag, a message and a server time around one
 * ContentDTO payload, which in turn nests a merchant record, a config block, a list of essay
 * entries and a list of honor entries. No class here holds logic: each method is a plain getter or
 * setter over one field. Data goes in only through setters and comes out through getters
 * unchanged. Every class implements Serializable and every nested one is static, so the whole tree
 * can go through Java serialization as long as the List fields hold serializable list
 * implementations. Nothing checks for null, so an unset field stays null, or 0 or false for
 * primitives.
 */
package com.renrevik.component.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime derives the version
 * from the class shape; adding, removing or retyping a field changes it, and forms serialized
 * before the change will no longer read back.
 */
public class PersonalBean implements Serializable {

    /**
     * Primitive int, so an unset code reads as 0 and cannot be told apart from an explicit 0.
     */
    private int code;
    /**
     * Holds the whole payload and stays null until setContent is called, so callers of getContent
     * must check for null before reaching any nested field.
     */
    private ContentDTO content;
    /**
     * Primitive boolean, so it defaults to false and a bean whose flag was never set reads as not
     * successful.
     */
    private boolean isSuccess;
    /**
     * Free text that is null until set; no length or content rule applies here.
     */
    private String msg;
    /**
     * Kept as raw text; nothing here parses or validates the time format.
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
     * The accessor pair is named isIsSuccess/setIsSuccess, so JavaBeans introspection sees a
     * property named isSuccess. Renaming it to isSuccess() would turn it into a property called
     * success and change what bean-based tools read or write.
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
     * Static nested class, so it carries no hidden reference to an enclosing PersonalBean and can
     * be created and serialized on its own; each nested DTO type it references is itself declared
     * Serializable.
     */
    public static class ContentDTO implements Serializable {

        private String certificateImage;
        private String companyName;
        /**
         * Independent of MerchantInfoDTO.easeMobId: the two fields are never synced, so setting
         * one leaves the other unchanged.
         */
        private String easeMobId;
        private String education;
        /**
         * Nested merchant block that is null unless set, and its own list may be null too, so a
         * path like getMerchantInfo().getShopImageList() needs a null check at each step.
         */
        private MerchantInfoDTO merchantInfo;
        private String personalIntroduction;
        private String schoolName;
        /**
         * Numeric-looking values such as serviceYear, merchantScore, latitude and longitude are
         * kept as String, so any arithmetic needs the caller to parse them and to handle null or
         * non-numeric text.
         */
        private String serviceYear;
        private String telphone;
        private String workAddress;
        private String workStartTime;
        /**
         * List fields are typed as the List interface, which is not Serializable itself; the bean
         * serializes only if the concrete list stored here, such as an ArrayList, is serializable.
         */
        private List<EssayListDTO> essayList;
        private List<HonorDerivesDTO> honorDerives;
        /**
         * serviceAreas and specialLabels hold plain strings; duplicates and empty strings are kept
         * as given, since nothing here filters them.
         */
        private List<String> serviceAreas;
        private List<String> specialLabels;

        private QddMerchantCfgDTO qddMerchantCfg;
        /**
         * Latitude and longitude are separate strings with no pairing rule; one can be set while
         * the other stays null.
         */
        private String latitude;
        private String longitude;

        public String getStrictLabelName() {
            return strictLabelName;
        }

        public void setStrictLabelName(String strictLabelName) {
            this.strictLabelName = strictLabelName;
        }

        /**
         * Declared after its accessors; Java resolves fields by name regardless of position, so
         * this order changes neither behavior nor the derived serial version.
         */
        private String strictLabelName;

        public String getWorkYearLabelName() {
            return workYearLabelName;
        }

        public void setWorkYearLabelName(String workYearLabelName) {
            this.workYearLabelName = workYearLabelName;
        }

        private String workYearLabelName;

        public String getProfessionalLabelName() {
            return professionalLabelName;
        }

        public void setProfessionalLabelName(String professionalLabelName) {
            this.professionalLabelName = professionalLabelName;
        }

        private String professionalLabelName;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        private String cityName;
        private String provinceName;
        /**
         * Flags such as hasDecorateCombo and hasAuthCombo are Strings rather than booleans, so
         * there is no fixed true/false encoding here and null is a third possible state.
         */
        private String hasDecorateCombo;
        private String merchantScore;

        public String getMerchantScore() {
            return merchantScore;
        }

        public void setMerchantScore(String merchantScore) {
            this.merchantScore = merchantScore;
        }

        public String getHasDecorateCombo() {
            return hasDecorateCombo;
        }

        public void setHasDecorateCombo(String hasDecorateCombo) {
            this.hasDecorateCombo = hasDecorateCombo;
        }

        public String getHasAuthCombo() {
            return hasAuthCombo;
        }

        public void setHasAuthCombo(String hasAuthCombo) {
            this.hasAuthCombo = hasAuthCombo;
        }

        private String hasAuthCombo;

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

        public String getRecentServiceValue() {
            return recentServiceValue;
        }

        public void setRecentServiceValue(String recentServiceValue) {
            this.recentServiceValue = recentServiceValue;
        }

        public String getRespondFrequency() {
            return respondFrequency;
        }

        public void setRespondFrequency(String respondFrequency) {
            this.respondFrequency = respondFrequency;
        }

        /**
         * Also present in MerchantInfoDTO as a separate field; this class never keeps the two
         * copies in step.
         */
        private String recentServiceValue;
    private String respondFrequency;

        public String getCertificateImage() {
            return certificateImage;
        }

        public void setCertificateImage(String certificateImage) {
            this.certificateImage = certificateImage;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getEaseMobId() {
            return easeMobId;
        }

        public void setEaseMobId(String easeMobId) {
            this.easeMobId = easeMobId;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        /**
         * Returns the stored list itself, not a copy, so callers that add or remove items change
         * this bean's contents.
         */
        public List<EssayListDTO> getEssayList() {
            return essayList;
        }

        /**
         * Stores the caller's reference as given, so later changes the caller makes to that list
         * show through getEssayList.
         */
        public void setEssayList(List<EssayListDTO> essayList) {
            this.essayList = essayList;
        }

        public List<HonorDerivesDTO> getHonorDerives() {
            return honorDerives;
        }

        public void setHonorDerives(List<HonorDerivesDTO> honorDerives) {
            this.honorDerives = honorDerives;
        }

        public MerchantInfoDTO getMerchantInfo() {
            return merchantInfo;
        }

        public void setMerchantInfo(MerchantInfoDTO merchantInfo) {
            this.merchantInfo = merchantInfo;
        }

        public String getPersonalIntroduction() {
            return personalIntroduction;
        }

        public void setPersonalIntroduction(String personalIntroduction) {
            this.personalIntroduction = personalIntroduction;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        /**
         * As with the other list accessors, no copy is made, and null is returned when the list
         * was never set.
         */
        public List<String> getServiceAreas() {
            return serviceAreas;
        }

        public void setServiceAreas(List<String> serviceAreas) {
            this.serviceAreas = serviceAreas;
        }

        public String getServiceYear() {
            return serviceYear;
        }

        public void setServiceYear(String serviceYear) {
            this.serviceYear = serviceYear;
        }

        public List<String> getSpecialLabels() {
            return specialLabels;
        }

        public void setSpecialLabels(List<String> specialLabels) {
            this.specialLabels = specialLabels;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getWorkAddress() {
            return workAddress;
        }

        public void setWorkAddress(String workAddress) {
            this.workAddress = workAddress;
        }

        public String getWorkStartTime() {
            return workStartTime;
        }

        public void setWorkStartTime(String workStartTime) {
            this.workStartTime = workStartTime;
        }

        public QddMerchantCfgDTO getQddMerchantCfg() {
            return qddMerchantCfg;
        }

        public void setQddMerchantCfg(QddMerchantCfgDTO qddMerchantCfg) {
            this.qddMerchantCfg = qddMerchantCfg;
        }

        /**
         * Static nested config block; besides its strings it keeps three primitive switches that
         * default to false when never set.
         */
        public static class QddMerchantCfgDTO implements Serializable {
            private String createTime;
            private String createUser;
            /**
             * hasDeleted is a String, not a boolean, so callers must compare its text rather than
             * test it directly.
             */
            private String hasDeleted;
            private String id;
            private String merchantCode;
            private String typeOfClient;
            private String greeting;

            public String getDecorateLevel() {
                return decorateLevel;
            }

            public void setDecorateLevel(String decorateLevel) {
                this.decorateLevel = decorateLevel;
            }

            private String decorateStatus;
            private String decorateLevel;
            private String storeGiftMsg;
            private String guideConsultLanguage;
            private String firstReply;

            /**
             * firstReplySwitch, greetingSwitch and openChat are primitive booleans, so an unset
             * switch reads false and cannot be told apart from one explicitly turned off.
             */
            public boolean isFirstReplySwitch() {
                return firstReplySwitch;
            }

            public void setFirstReplySwitch(boolean firstReplySwitch) {
                this.firstReplySwitch = firstReplySwitch;
            }

            public boolean isGreetingSwitch() {
                return greetingSwitch;
            }

            public void setGreetingSwitch(boolean greetingSwitch) {
                this.greetingSwitch = greetingSwitch;
            }

            public boolean isOpenChat() {
                return openChat;
            }

            public void setOpenChat(boolean openChat) {
                this.openChat = openChat;
            }

            private boolean firstReplySwitch;
            private boolean greetingSwitch;
            private boolean openChat;

            public String getDecorateType() {
                return decorateType;
            }

            public void setDecorateType(String decorateType) {
                this.decorateType = decorateType;
            }

            private String decorateType;

            public String getGreeting() {
                return greeting;
            }

            public void setGreeting(String greeting) {
                this.greeting = greeting;
            }

            public String getDecorateStatus() {
                return decorateStatus;
            }

            public void setDecorateStatus(String decorateStatus) {
                this.decorateStatus = decorateStatus;
            }

            public String getStoreGiftMsg() {
                return storeGiftMsg;
            }

            public void setStoreGiftMsg(String storeGiftMsg) {
                this.storeGiftMsg = storeGiftMsg;
            }

            public String getGuideConsultLanguage() {
                return guideConsultLanguage;
            }

            public void setGuideConsultLanguage(String guideConsultLanguage) {
                this.guideConsultLanguage = guideConsultLanguage;
            }

            public String getFirstReply() {
                return firstReply;
            }

            public void setFirstReply(String firstReply) {
                this.firstReply = firstReply;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public String getHasDeleted() {
                return hasDeleted;
            }

            public void setHasDeleted(String hasDeleted) {
                this.hasDeleted = hasDeleted;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMerchantCode() {
                return merchantCode;
            }

            public void setMerchantCode(String merchantCode) {
                this.merchantCode = merchantCode;
            }

            public String getTypeOfClient() {
                return typeOfClient;
            }

            public void setTypeOfClient(String typeOfClient) {
                this.typeOfClient = typeOfClient;
            }

            /**
             * modifyUser and modifyTime pair with createUser and createTime near the top; all four
             * are plain strings, with no format check and no check that modification comes after
             * creation.
             */
            private String modifyUser;

            public String getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

            public String getModifyUser() {
                return modifyUser;
            }

            public void setModifyUser(String modifyUser) {
                this.modifyUser = modifyUser;
            }

            private String modifyTime;
        }

        /**
         * One entry of ContentDTO.essayList; mixes int ids and status codes with String text
         * fields.
         */
        public static class EssayListDTO implements Serializable {

            private String attachInfo;
            /**
             * Primitive ints such as approveStatus, easyCategoryId, essayType and sort default to
             * 0, so a missing value reads as 0.
             */
            private int approveStatus;
            private int easyCategoryId;
            private int essayType;
            /**
             * hasPush and hasTop default to false when never set.
             */
            private boolean hasPush;
            private boolean hasTop;
            private String id;
            private String keyword;
            private String previewContent;
            private String previewImage;
            private String releaseTime;
            /**
             * sort is only stored; nothing in this class orders essayList by it, so any sorting is
             * up to the caller.
             */
            private int sort;
            private String title;
            /**
             * viewNum is a String, unlike the int fields above, so counts must be parsed before
             * comparing; compared as text, "10" sorts before "9" because '1' precedes '9'.
             */
            private String viewNum;

            public String getAttachInfo() {
                return attachInfo;
            }

            public void setAttachInfo(String attachInfo) {
                this.attachInfo = attachInfo;
            }

            public int getApproveStatus() {
                return approveStatus;
            }

            public void setApproveStatus(int approveStatus) {
                this.approveStatus = approveStatus;
            }

            public int getEasyCategoryId() {
                return easyCategoryId;
            }

            public void setEasyCategoryId(int easyCategoryId) {
                this.easyCategoryId = easyCategoryId;
            }

            public int getEssayType() {
                return essayType;
            }

            public void setEssayType(int essayType) {
                this.essayType = essayType;
            }

            public boolean isHasPush() {
                return hasPush;
            }

            public void setHasPush(boolean hasPush) {
                this.hasPush = hasPush;
            }

            public boolean isHasTop() {
                return hasTop;
            }

            public void setHasTop(boolean hasTop) {
                this.hasTop = hasTop;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getKeyword() {
                return keyword;
            }

            public void setKeyword(String keyword) {
                this.keyword = keyword;
            }

            public String getPreviewContent() {
                return previewContent;
            }

            public void setPreviewContent(String previewContent) {
                this.previewContent = previewContent;
            }

            public String getPreviewImage() {
                return previewImage;
            }

            public void setPreviewImage(String previewImage) {
                this.previewImage = previewImage;
            }

            public String getReleaseTime() {
                return releaseTime;
            }

            public void setReleaseTime(String releaseTime) {
                this.releaseTime = releaseTime;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getViewNum() {
                return viewNum;
            }

            public void setViewNum(String viewNum) {
                this.viewNum = viewNum;
            }
        }

        /**
         * One entry of ContentDTO.honorDerives: an image URL string and a name, both null until
         * set.
         */
        public static class HonorDerivesDTO implements Serializable {

            private String imgUrl;
            private String name;

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Static nested merchant record; some of its fields are declared before the accessors and
         * some after, which Java treats the same.
         */
        public static class MerchantInfoDTO implements Serializable {

            private String businessCode;
            private String companyDetail;
            private String companyIntro;

            public String getCompanyIntro() {
                return companyIntro;
            }

            public void setCompanyIntro(String companyIntro) {
                this.companyIntro = companyIntro;
            }

            public String getEaseMobId() {
                return easeMobId;
            }

            public void setEaseMobId(String easeMobId) {
                this.easeMobId = easeMobId;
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

            public String getFeaturesIntro() {
                return featuresIntro;
            }

            public void setFeaturesIntro(String featuresIntro) {
                this.featuresIntro = featuresIntro;
            }

            public String getFirstCategory() {
                return firstCategory;
            }

            public void setFirstCategory(String firstCategory) {
                this.firstCategory = firstCategory;
            }

            /**
             * Separate from ContentDTO.easeMobId; no code here copies one to the other.
             */
            private String easeMobId;
            private String externalPhone;
            private String externalTel;
            private String featuresIntro;
            private String firstCategory;
            private String id;
            /**
             * merchantCode also exists in QddMerchantCfgDTO; nothing here checks that the two
             * match.
             */
            private String merchantCode;
            private String merchantName;
            private String secondCategory;
            private String serviceIntro;
            private String shopLogo;
            /**
             * Returned and stored without copying, like the other list fields; the list's concrete
             * type decides whether serialization succeeds.
             */
            private List<ShopImageListDTO> shopImageList;
            private String recentServiceValue;

            public String getRecentServiceValue() {
                return recentServiceValue;
            }

            public void setRecentServiceValue(String recentServiceValue) {
                this.recentServiceValue = recentServiceValue;
            }

            public String getBusinessCode() {
                return businessCode;
            }

            public void setBusinessCode(String businessCode) {
                this.businessCode = businessCode;
            }

            public String getCompanyDetail() {
                return companyDetail;
            }

            public void setCompanyDetail(String companyDetail) {
                this.companyDetail = companyDetail;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getSecondCategory() {
                return secondCategory;
            }

            public void setSecondCategory(String secondCategory) {
                this.secondCategory = secondCategory;
            }

            public String getServiceIntro() {
                return serviceIntro;
            }

            public void setServiceIntro(String serviceIntro) {
                this.serviceIntro = serviceIntro;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public void setShopLogo(String shopLogo) {
                this.shopLogo = shopLogo;
            }

            public List<ShopImageListDTO> getShopImageList() {
                return shopImageList;
            }

            public void setShopImageList(List<ShopImageListDTO> shopImageList) {
                this.shopImageList = shopImageList;
            }

            /**
             * Static nested inside MerchantInfoDTO, so creating one needs neither a
             * MerchantInfoDTO nor a ContentDTO instance.
             */
            public static class ShopImageListDTO implements Serializable {

                private String imageUrl;
                /**
                 * isHead defaults to false, and the isIsHead/setIsHead pair makes bean
                 * introspection see a property named isHead. Nothing here limits how many entries
                 * in one list may have it set true.
                 */
                private boolean isHead;

                public String getImageUrl() {
                    return imageUrl;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public boolean isIsHead() {
                    return isHead;
                }

                public void setIsHead(boolean isHead) {
                    this.isHead = isHead;
                }
            }
        }
    }
}
