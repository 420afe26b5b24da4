/*
 * Holds one goods detail record as a tree of plain Serializable beans: the top object links
 * merchant data, extended info, core goods info, comment entries, tag lists, service entries and
 * comment keywords. No method computes or checks anything; every accessor reads or writes one
 * field, so lists come back as the stored instances and callers' edits show through. Absent values
 * stay at Java defaults: null for objects and strings, false for booleans, 0 for ints. Prices,
 * scores and counts travel as strings and must be parsed by whoever reads them.
 */
package com.hyphenate.easeui.model;

import com.renrevik.base.TagsBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM derives one from each
 * class's shape; adding, removing or retyping a field changes it, and bytes written before the
 * change then fail to read back with InvalidClassException.
 */
public class GoodsContentBean implements Serializable {

    /**
     * Merchant data is wrapped twice: this MerchantInfoBeanX holds its own merchantInfo, so the
     * merchant name sits at getMerchantInfo().getMerchantInfo().getMerchantName(), and either step
     * can return null.
     */
    private MerchantInfoBeanX merchantInfo;
    private GoodExtendInfoBean goodExtendInfo;
    private QddGoodsInfoBean qddGoodsInfo;
    /**
     * Comment entries travel with their own count and hasNext flag, which are stored apart from
     * the list; see CommentsDTO for how they can differ.
     */
    private CommentsDTO comments;
    /**
     * collected defaults to false, so a record built without it reads as not collected.
     */
    private boolean collected;
    /**
     * scoreString is plain text set on its own; nothing here derives it from any numeric score
     * field.
     */
    private String scoreString;
    /**
     * hasValidClues defaults to false when absent, which cannot be told apart from an explicit
     * false.
     */
    private boolean hasValidClues;
    /**
     * goodTags : ["新人必享","精选好评","限时秒杀"]
     * fullGoodTags : [{"content":"新人必享","type":1},{"content":"精选好评","type":2},{"content":"限时秒杀","type":2}]
     */

    private List<String> goodTags;
    /**
     * fullGoodTags and goodTags are set independently, and nothing here keeps their contents in
     * step. Serializing this object also writes each TagsBean, which succeeds only if TagsBean
     * itself is Serializable.
     */
    private List<TagsBean> fullGoodTags;
    /**
     * Service entries as name and content string pairs, stored and returned as given, so the list
     * may be null or empty.
     */
    private List<QddGoodsServiceDto> goodsServices;
    /**
     * id : 1
     * commentKeyName : 完美
     * commentKeyCal : 57
     */

    private List<CommentKeysDTO> commentKeys;

    public boolean isHasValidClues() {
        return hasValidClues;
    }

    public void setHasValidClues(boolean hasValidClues) {
        this.hasValidClues = hasValidClues;
    }

    public String getScoreString() {
        return scoreString;
    }

    public void setScoreString(String scoreString) {
        this.scoreString = scoreString;
    }

    public List<QddGoodsServiceDto> getGoodsServices() {
        return goodsServices;
    }

    public void setGoodsServices(List<QddGoodsServiceDto> goodsServices) {
        this.goodsServices = goodsServices;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public QddGoodsInfoBean getQddGoodsInfo() {
        return qddGoodsInfo;
    }

    public void setQddGoodsInfo(QddGoodsInfoBean qddGoodsInfo) {
        this.qddGoodsInfo = qddGoodsInfo;
    }

    public GoodExtendInfoBean getGoodExtendInfo() {
        return goodExtendInfo;
    }

    public void setGoodExtendInfo(GoodExtendInfoBean goodExtendInfo) {
        this.goodExtendInfo = goodExtendInfo;
    }

    public MerchantInfoBeanX getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(MerchantInfoBeanX merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    /**
     * The getter hands back the stored list itself, null if it was never set; adding to it changes
     * this bean's tags.
     */
    public List<String> getGoodTags() {
        return goodTags;
    }

    public void setGoodTags(List<String> goodTags) {
        this.goodTags = goodTags;
    }

    public List<TagsBean> getFullGoodTags() {
        return fullGoodTags;
    }

    public void setFullGoodTags(List<TagsBean> fullGoodTags) {
        this.fullGoodTags = fullGoodTags;
    }

    /**
     * Each keyword's count, such as the sample's "57", is a string; summing counts means parsing
     * every entry, and a null or non-numeric value makes Integer.parseInt throw.
     */
    public List<CommentKeysDTO> getCommentKeys() {
        return commentKeys;
    }

    public void setCommentKeys(List<CommentKeysDTO> commentKeys) {
        this.commentKeys = commentKeys;
    }

    public CommentsDTO getComments() {
        return comments;
    }

    public void setComments(CommentsDTO comments) {
        this.comments = comments;
    }

    /**
     * One service row; serviceName and serviceContent are free text, with no link between them
     * enforced here.
     */
    public static class QddGoodsServiceDto implements Serializable {

        private String serviceName;
        private String serviceContent;

        public String getServiceContent() {
            return serviceContent;
        }

        public void setServiceContent(String serviceContent) {
            this.serviceContent = serviceContent;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }
    }

    /**
     * Merchant block for the goods: the merchant record, its config, its offline shop and four
     * display flags, all flags false until set.
     */
    public static class MerchantInfoBeanX implements Serializable {

        /**
         * Shares the name merchantInfo with the outer field, so getMerchantInfo() here returns
         * MerchantInfoBean while the same call on GoodsContentBean returns this class.
         */
        private MerchantInfoBean merchantInfo;
        private boolean hasFollow;
        /**
         * hasSubsidyLabel, hasShowServiceGuarantee, hasShowWithFloorPrice and
         * hasShowNoPayNoWithFloorPrice are independent; setting one never changes another, so any
         * combination, including both floor-price flags true, can be stored.
         */
        private boolean hasSubsidyLabel;
        private boolean hasShowServiceGuarantee;
        private boolean hasShowWithFloorPrice;
        private boolean hasShowNoPayNoWithFloorPrice;
        /**
         * Serializing this object also writes merchantCfg, which succeeds only when
         * MerchantCfgBean implements Serializable.
         */
        private MerchantCfgBean merchantCfg;
        /**
         * The field is named offlineShopInfoDto while its type is OfflineShopInfoBean; binding by
         * field name uses offlineShopInfoDto.
         */
        private OfflineShopInfoBean offlineShopInfoDto;

        public boolean isHasSubsidyLabel() {
            return hasSubsidyLabel;
        }

        public void setHasSubsidyLabel(boolean hasSubsidyLabel) {
            this.hasSubsidyLabel = hasSubsidyLabel;
        }

        public boolean isHasShowNoPayNoWithFloorPrice() {
            return hasShowNoPayNoWithFloorPrice;
        }

        public void setHasShowNoPayNoWithFloorPrice(boolean hasShowNoPayNoWithFloorPrice) {
            this.hasShowNoPayNoWithFloorPrice = hasShowNoPayNoWithFloorPrice;
        }

        public boolean isHasShowWithFloorPrice() {
            return hasShowWithFloorPrice;
        }

        public void setHasShowWithFloorPrice(boolean hasShowWithFloorPrice) {
            this.hasShowWithFloorPrice = hasShowWithFloorPrice;
        }

        public boolean isHasShowServiceGuarantee() {
            return hasShowServiceGuarantee;
        }

        public void setHasShowServiceGuarantee(boolean hasShowServiceGuarantee) {
            this.hasShowServiceGuarantee = hasShowServiceGuarantee;
        }

        public MerchantCfgBean getMerchantCfg() {
            return merchantCfg;
        }

        public void setMerchantCfg(MerchantCfgBean merchantCfg) {
            this.merchantCfg = merchantCfg;
        }

        public MerchantInfoBean getMerchantInfo() {
            return merchantInfo;
        }

        public void setMerchantInfo(MerchantInfoBean merchantInfo) {
            this.merchantInfo = merchantInfo;
        }

        public OfflineShopInfoBean getOfflineShopInfoDto() {
            return offlineShopInfoDto;
        }

        public void setOfflineShopInfoDto(OfflineShopInfoBean offlineShopInfoDto) {
            this.offlineShopInfoDto = offlineShopInfoDto;
        }

        public boolean isHasFollow() {
            return hasFollow;
        }

        public void setHasFollow(boolean hasFollow) {
            this.hasFollow = hasFollow;
        }

        /**
         * Offline shop location and contact details, all held as strings with no format checks.
         */
        public static class OfflineShopInfoBean implements Serializable{

            /**
             * latitude and longitude are strings, so a map or distance calculation must parse
             * them: Double.parseDouble("31.23") gives 31.23, while null throws
             * NullPointerException and an empty or non-numeric string throws
             * NumberFormatException.
             */
            private String latitude;
            private String longitude;
            private String shopAddress;
            private String shopCity;
            /**
             * shopPhone and shopTel are separate fields with no fallback between them, so code
             * wanting any contact number checks both.
             */
            private String shopPhone;
            private String shopTel;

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
         * Merchant profile: identifiers, descriptive texts, contact numbers, score and shop
         * images.
         */
        public static class MerchantInfoBean implements Serializable{

            /**
             * easeMobId is stored exactly as given, with no format check, and is null when absent.
             */
            private String easeMobId;
            private String merchantCode;
            /**
             * companyIntro and companyDetail are independent texts; neither is derived from the
             * other.
             */
            private String companyIntro;
            private String companyDetail;
            private String shopLogo;
            /**
             * externalPhone and externalTel are set separately, like shopPhone and shopTel above;
             * either may be null while the other is set.
             */
            private String externalPhone;
            private String merchantName;
            private String externalTel;
            /**
             * merchantScore is text, not a number; compared as strings, "9.5" orders after "10.0"
             * because '9' follows '1', so parse before comparing.
             */
            private String merchantScore;
            private String businessCode;

            public String getBusinessCode() {
                return businessCode;
            }

            public void setBusinessCode(String businessCode) {
                this.businessCode = businessCode;
            }

            /**
             * Declared after the businessCode accessors, which has no effect on access. Each entry
             * carries its own isHead flag, and nothing here ensures exactly one entry is marked as
             * head.
             */
            private List<ShopImageListBean> shopImageList;

            public String getEaseMobId() {
                return easeMobId;
            }

            public void setEaseMobId(String easeMobId) {
                this.easeMobId = easeMobId;
            }

            public String getMerchantCode() {
                return merchantCode;
            }

            public void setMerchantCode(String merchantCode) {
                this.merchantCode = merchantCode;
            }

            public String getCompanyIntro() {
                return companyIntro;
            }

            public void setCompanyIntro(String companyIntro) {
                this.companyIntro = companyIntro;
            }

            public String getCompanyDetail() {
                return companyDetail;
            }

            public void setCompanyDetail(String companyDetail) {
                this.companyDetail = companyDetail;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public void setShopLogo(String shopLogo) {
                this.shopLogo = shopLogo;
            }

            public String getExternalPhone() {
                return externalPhone;
            }

            public void setExternalPhone(String externalPhone) {
                this.externalPhone = externalPhone;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public void setMerchantName(String merchantName) {
                this.merchantName = merchantName;
            }

            public String getExternalTel() {
                return externalTel;
            }

            public void setExternalTel(String externalTel) {
                this.externalTel = externalTel;
            }

            public String getMerchantScore() {
                return merchantScore;
            }

            public void setMerchantScore(String merchantScore) {
                this.merchantScore = merchantScore;
            }

            public List<ShopImageListBean> getShopImageList() {
                return shopImageList;
            }

            public void setShopImageList(List<ShopImageListBean> shopImageList) {
                this.shopImageList = shopImageList;
            }

            /**
             * One shop image: its URL plus a head flag.
             */
            public static class ShopImageListBean implements Serializable{

                private String imageUrl;
                /**
                 * The accessors are isIsHead and setIsHead, so bean introspection names the
                 * property isHead, matching the field.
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

    /**
     * Extended goods info: images as one string and as two lists, and detail text in a general and
     * an Android variant, each stored independently.
     */
    public static class GoodExtendInfoBean implements Serializable {

        /**
         * id and goodId are ints, while QddGoodsInfoBean.id is a String; comparing this goodId
         * with a String id elsewhere in the tree needs a conversion such as
         * String.valueOf(goodId).
         */
        private int id;
        private int goodId;
        /**
         * goodCode also appears in QddGoodsInfoBean and in each comment DataDTO; nothing here
         * checks that the copies agree.
         */
        private String goodCode;
        /**
         * goodImages sits beside goodImagesList and goodImagesNewList; each setter touches only
         * its own field, so changing one leaves the others as they were.
         */
        private String goodImages;
        private String goodDetail;
        /**
         * goodDetailAndroid has no fallback to goodDetail; a null here does not read through to
         * the general detail.
         */
        private String goodDetailAndroid;
        private String explainDetail;
        /**
         * imageSizeType is an int code with no range check, and it reads 0 when absent.
         */
        private int imageSizeType;
        private List<String> goodImagesList;
        private List<String> goodImagesNewList;

        public List<String> getGoodImagesNewList() {
            return goodImagesNewList;
        }

        public void setGoodImagesNewList(List<String> goodImagesNewList) {
            this.goodImagesNewList = goodImagesNewList;
        }

        public String getGoodDetailAndroid() {
            return goodDetailAndroid;
        }

        public void setGoodDetailAndroid(String goodDetailAndroid) {
            this.goodDetailAndroid = goodDetailAndroid;
        }

        public String getExplainDetail() {
            return explainDetail;
        }

        public void setExplainDetail(String explainDetail) {
            this.explainDetail = explainDetail;
        }

        public int getImageSizeType() {
            return imageSizeType;
        }

        public void setImageSizeType(int imageSizeType) {
            this.imageSizeType = imageSizeType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGoodId() {
            return goodId;
        }

        public void setGoodId(int goodId) {
            this.goodId = goodId;
        }

        public String getGoodCode() {
            return goodCode;
        }

        public void setGoodCode(String goodCode) {
            this.goodCode = goodCode;
        }

        public String getGoodImages() {
            return goodImages;
        }

        public void setGoodImages(String goodImages) {
            this.goodImages = goodImages;
        }

        public String getGoodDetail() {
            return goodDetail;
        }

        public void setGoodDetail(String goodDetail) {
            this.goodDetail = goodDetail;
        }

        public List<String> getGoodImagesList() {
            return goodImagesList;
        }

        public void setGoodImagesList(List<String> goodImagesList) {
            this.goodImagesList = goodImagesList;
        }
    }

    /**
     * Core goods record: codes, categories, title, description and head image, prices as strings,
     * and stock and status codes as ints.
     */
    public static class QddGoodsInfoBean implements Serializable {

        private String id;
        private String merchantCode;
        private String goodCode;
        private String goodFirstCategory;
        private String goodSecondCategory;
        private String goodTitle;
        private String goodDesc;
        private String goodHeadImage;
        /**
         * Prices are strings, so arithmetic needs parsing: new BigDecimal("19.90") keeps both
         * decimals, whereas comparing "9.90" with "19.90" as strings puts "9.90" last.
         */
        private String originalPrice;
        private String discountPrice;
        /**
         * stockType, stock and the other int codes default to 0 when not set, so an absent stock
         * reads as 0 rather than as unknown.
         */
        private int stockType;
        private int stock;
        /**
         * expireTypeString below is its own field; setting expireType does not update it, and the
         * reverse holds too.
         */
        private int expireType;
        private int refundType;
        private int expireRefundType;
        private int shelfSetting;
        private int approveStatus;
        /**
         * shelfTime is kept as text in whatever format it arrived in; no parsing happens here.
         */
        private String shelfTime;
        private int shelfStatus;
        private int goodSort;
        /**
         * hasDeleted defaults to false, so a record without the flag counts as not deleted.
         */
        private boolean hasDeleted;
        /**
         * zeroPriceTypeDesc and zeroPriceType are both strings set separately; the description is
         * not derived from the type.
         */
        private String zeroPriceTypeDesc;
        private String zeroPriceType;

        private String expireTypeString;

        public String getZeroPriceTypeDesc() {
            return zeroPriceTypeDesc;
        }

        public void setZeroPriceTypeDesc(String zeroPriceTypeDesc) {
            this.zeroPriceTypeDesc = zeroPriceTypeDesc;
        }

        public String getZeroPriceType() {
            return zeroPriceType;
        }

        public void setZeroPriceType(String zeroPriceType) {
            this.zeroPriceType = zeroPriceType;
        }

        public String getExpireTypeString() {
            return expireTypeString;
        }

        public void setExpireTypeString(String expireTypeString) {
            this.expireTypeString = expireTypeString;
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

        public String getGoodCode() {
            return goodCode;
        }

        public void setGoodCode(String goodCode) {
            this.goodCode = goodCode;
        }

        public String getGoodFirstCategory() {
            return goodFirstCategory;
        }

        public void setGoodFirstCategory(String goodFirstCategory) {
            this.goodFirstCategory = goodFirstCategory;
        }

        public String getGoodSecondCategory() {
            return goodSecondCategory;
        }

        public void setGoodSecondCategory(String goodSecondCategory) {
            this.goodSecondCategory = goodSecondCategory;
        }

        public String getGoodTitle() {
            return goodTitle;
        }

        public void setGoodTitle(String goodTitle) {
            this.goodTitle = goodTitle;
        }

        public String getGoodDesc() {
            return goodDesc;
        }

        public void setGoodDesc(String goodDesc) {
            this.goodDesc = goodDesc;
        }

        public String getGoodHeadImage() {
            return goodHeadImage;
        }

        public void setGoodHeadImage(String goodHeadImage) {
            this.goodHeadImage = goodHeadImage;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public int getStockType() {
            return stockType;
        }

        public void setStockType(int stockType) {
            this.stockType = stockType;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public int getExpireType() {
            return expireType;
        }

        public void setExpireType(int expireType) {
            this.expireType = expireType;
        }

        public int getRefundType() {
            return refundType;
        }

        public void setRefundType(int refundType) {
            this.refundType = refundType;
        }

        public int getExpireRefundType() {
            return expireRefundType;
        }

        public void setExpireRefundType(int expireRefundType) {
            this.expireRefundType = expireRefundType;
        }

        public int getShelfSetting() {
            return shelfSetting;
        }

        public void setShelfSetting(int shelfSetting) {
            this.shelfSetting = shelfSetting;
        }

        public int getApproveStatus() {
            return approveStatus;
        }

        public void setApproveStatus(int approveStatus) {
            this.approveStatus = approveStatus;
        }

        public String getShelfTime() {
            return shelfTime;
        }

        public void setShelfTime(String shelfTime) {
            this.shelfTime = shelfTime;
        }

        public int getShelfStatus() {
            return shelfStatus;
        }

        public void setShelfStatus(int shelfStatus) {
            this.shelfStatus = shelfStatus;
        }

        public int getGoodSort() {
            return goodSort;
        }

        public void setGoodSort(int goodSort) {
            this.goodSort = goodSort;
        }

        public boolean isHasDeleted() {
            return hasDeleted;
        }

        public void setHasDeleted(boolean hasDeleted) {
            this.hasDeleted = hasDeleted;
        }
    }


    /**
     * Comment block for the goods. Like the classes above, this one and its nested DataDTO
     * implement Serializable.
     */
    public static class CommentsDTO implements Serializable {
        /**
         * totalCount is stored, not computed from data, so it can differ from data.size(); for
         * example, totalCount 12 with 3 entries and hasNext true is a valid state here.
         */
        private int totalCount;
        /**
         * hasNext is an independent flag; nothing derives it from totalCount or from the list
         * length.
         */
        private boolean hasNext;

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

        /**
         * Declared below the count accessors, which does not matter for access; it is null until
         * set, so check it before iterating.
         */
        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public void setData(List<DataDTO> data) {
            this.data = data;
        }

        /**
         * One comment entry: user id, avatar, nickname, score, comment text, and the goods and
         * merchant codes it refers to.
         */
        public static class DataDTO implements Serializable {
            /**
             * userId is an int that reads 0 when absent, which cannot be told apart from a real id
             * of 0.
             */
            private int userId;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            private String avatar;
            private String nickName;
            /**
             * score is a string, like merchantScore, so parse it before averaging; "4" and "5"
             * give 4.5 only after conversion to numbers.
             */
            private String score;
            private String comment;
            private String goodTitle;
            private String goodCode;

            public String getGoodCode() {
                return goodCode;
            }

            public void setGoodCode(String goodCode) {
                this.goodCode = goodCode;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getGoodTitle() {
                return goodTitle;
            }

            public void setGoodTitle(String goodTitle) {
                this.goodTitle = goodTitle;
            }

            /**
             * Placed apart from the other strings, which has no effect. Like goodCode, it is
             * carried per comment with no check against the goods record.
             */
            private String merchantCode;

            public String getMerchantCode() {
                return merchantCode;
            }

            public void setMerchantCode(String merchantCode) {
                this.merchantCode = merchantCode;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }
        }
    }

    /**
     * One comment keyword. Like CommentsDTO, this class implements Serializable.
     */
    public static class CommentKeysDTO implements Serializable {
        /**
         * id is a String even though the sample value is 1; comparing it with an int id needs
         * Integer.parseInt or String.valueOf.
         */
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCommentKeyName() {
            return commentKeyName;
        }

        public void setCommentKeyName(String commentKeyName) {
            this.commentKeyName = commentKeyName;
        }

        public String getCommentKeyCal() {
            return commentKeyCal;
        }

        public void setCommentKeyCal(String commentKeyCal) {
            this.commentKeyCal = commentKeyCal;
        }

        /**
         * Declared after their accessors, which does not affect access; commentKeyName holds the
         * keyword text and commentKeyCal its count as a string, and both are null until set.
         */
        private String commentKeyName;
        private String commentKeyCal;
    }
}
