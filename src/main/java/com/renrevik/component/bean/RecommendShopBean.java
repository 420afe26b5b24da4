/*
 * Holds a paged list of recommended goods as plain mutable objects. The outer class carries the
 * response code, success flag, message and server time. ContentDTO carries the page flags and a
 * list of DataDTO entries, and each DataDTO describes one good with its merchant, prices, images
 * and tags. Each DataDTO also points to one QddMerchantCfgDtoDTO object and a list of
 * FullGoodTagsDTO labels. Most scalar fields are primitives, so unset values read as 0 or false
 * rather than null, and accessors only read or write their own field without validating or copying
 * anything.
 */
package com.renrevik.component.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Changing any
 * field, here or in a nested class, makes earlier serialized forms of that class unreadable.
 */
public class RecommendShopBean implements Serializable{

    /**
     * A primitive int, so a response that never set a code reads as 0, which cannot be told apart
     * from a real 0.
     */
    private int code;
    private ContentDTO content;
    /**
     * A primitive boolean defaults to false, so a missing flag looks the same as a reported
     * failure. The getter isIsSuccess follows the is-prefix rule for primitive booleans, which
     * gives a property named isSuccess.
     */
    private boolean isSuccess;
    private String msg;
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

    public static class ContentDTO implements Serializable {
        /**
         * False by default, so a ContentDTO built without this value reports that there is no
         * further page.
         */
        private boolean hasNext;
        /**
         * Defaults to 0 and is not checked against data.size(). For example, a page may report 120
         * while data holds 20 entries.
         */
        private int totalCount;

        /**
         * May be null or empty. For the whole object to serialize, the runtime List placed here
         * and every DataDTO in it must be serializable.
         */
        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        /**
         * Keeps the caller's list without copying, so later changes to that list show through
         * getData.
         */
        public void setData(List<DataDTO> data) {
            this.data = data;
        }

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
         * Prices, discounts and scores are all Strings, so arithmetic or sorting by value needs
         * parsing first. Compared as strings, they order by characters, so "10" sorts before "9".
         */
        public static class DataDTO implements Serializable {
            private String businessCode;
            private String companyIntro;
            private String discount;
            /**
             * Despite the Int in its name, this is a String like the other price fields.
             * Integer.parseInt on it throws NumberFormatException for null or non-numeric text,
             * and the same holds for originalPriceInt.
             */
            private String discountPriceInt;
            private String easeMobId;
            /**
             * A primitive boolean that reads false unless set, so an entry without the value shows
             * no subsidy label.
             */
            private boolean hasSubsidyLabel;

            private String goodCode;
            private String goodDesc;
            private String goodId;
            private String goodTitle;
            private String goodWelfare;
            private String imgSrc;
            /**
             * Both DataDTO and its QddMerchantCfgDtoDTO have a merchantCode field. Nothing here
             * makes them agree, so code that needs the merchant must choose which one to read.
             */
            private String merchantCode;
            private String merchantName;
            private String merchantScore;
            private String originalPrice;
            private String originalPriceInt;
            private String price;
            /**
             * May be null when the entry carries no configuration. It is held by reference, so
             * changes made through a shared instance show in every DataDTO that points to it.
             */
            private QddMerchantCfgDtoDTO qddMerchantCfgDto;
            private String recentServiceValue;
            private String shopLogo;
            private String unit;
            private String zeroPriceType;
            private String zeroPriceTypeDesc;
            /**
             * These four lists may each be null or empty, and each is stored and returned as the
             * same reference. A caller that modifies a returned list therefore changes this
             * DataDTO's state.
             */
            private List<FullGoodTagsDTO> fullGoodTags;
            private List<String> goodImagesList;
            /**
             * A separate list from goodImagesList. No code here relates, orders or merges the two.
             */
            private List<String> goodImagesNewList;
            private List<String> tags;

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

            public boolean isHasSubsidyLabel() {
                return hasSubsidyLabel;
            }

            public void setHasSubsidyLabel(boolean hasSubsidyLabel) {
                this.hasSubsidyLabel = hasSubsidyLabel;
            }

            public String getBusinessCode() {
                return businessCode;
            }

            public void setBusinessCode(String businessCode) {
                this.businessCode = businessCode;
            }

            public String getCompanyIntro() {
                return companyIntro;
            }

            public void setCompanyIntro(String companyIntro) {
                this.companyIntro = companyIntro;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getDiscountPriceInt() {
                return discountPriceInt;
            }

            public void setDiscountPriceInt(String discountPriceInt) {
                this.discountPriceInt = discountPriceInt;
            }

            public String getEaseMobId() {
                return easeMobId;
            }

            public void setEaseMobId(String easeMobId) {
                this.easeMobId = easeMobId;
            }

            public List<FullGoodTagsDTO> getFullGoodTags() {
                return fullGoodTags;
            }

            public void setFullGoodTags(List<FullGoodTagsDTO> fullGoodTags) {
                this.fullGoodTags = fullGoodTags;
            }

            public String getGoodCode() {
                return goodCode;
            }

            public void setGoodCode(String goodCode) {
                this.goodCode = goodCode;
            }

            public String getGoodDesc() {
                return goodDesc;
            }

            public void setGoodDesc(String goodDesc) {
                this.goodDesc = goodDesc;
            }

            public List<String> getGoodImagesList() {
                return goodImagesList;
            }

            public void setGoodImagesList(List<String> goodImagesList) {
                this.goodImagesList = goodImagesList;
            }

            public List<String> getGoodImagesNewList() {
                return goodImagesNewList;
            }

            public void setGoodImagesNewList(List<String> goodImagesNewList) {
                this.goodImagesNewList = goodImagesNewList;
            }

            public String getGoodTitle() {
                return goodTitle;
            }

            public void setGoodTitle(String goodTitle) {
                this.goodTitle = goodTitle;
            }

            public String getGoodWelfare() {
                return goodWelfare;
            }

            public void setGoodWelfare(String goodWelfare) {
                this.goodWelfare = goodWelfare;
            }

            public String getImgSrc() {
                return imgSrc;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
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

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getOriginalPriceInt() {
                return originalPriceInt;
            }

            public void setOriginalPriceInt(String originalPriceInt) {
                this.originalPriceInt = originalPriceInt;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public QddMerchantCfgDtoDTO getQddMerchantCfgDto() {
                return qddMerchantCfgDto;
            }

            public void setQddMerchantCfgDto(QddMerchantCfgDtoDTO qddMerchantCfgDto) {
                this.qddMerchantCfgDto = qddMerchantCfgDto;
            }

            public String getGoodId() {
                return goodId;
            }

            public void setGoodId(String goodId) {
                this.goodId = goodId;
            }

            public String getRecentServiceValue() {
                return recentServiceValue;
            }

            public void setRecentServiceValue(String recentServiceValue) {
                this.recentServiceValue = recentServiceValue;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public void setShopLogo(String shopLogo) {
                this.shopLogo = shopLogo;
            }

            public List<String> getTags() {
                return tags;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            /**
             * A static nested class inside DataDTO, so it holds no link back to the good it
             * belongs to. Its int fields default to 0 and its booleans to false when not set,
             * which makes an absent configuration look like one with every switch off.
             */
            public static class QddMerchantCfgDtoDTO implements Serializable {
                private int decorateLevel;
                private int decorateStatus;
                private int decorateType;
                /**
                 * The reply text and firstReplySwitch are separate fields, and nothing ties them
                 * together. A text with the switch false, or the switch true with a null text, are
                 * both representable, and greeting with greetingSwitch behaves the same way.
                 */
                private String firstReply;
                private boolean firstReplySwitch;
                private String greeting;
                private boolean greetingSwitch;
                private String merchantCode;
                private boolean openChat;
                private int typeOfClient;
                /**
                 * Stored and returned by reference, and it may be null, so callers must check for
                 * null before iterating it.
                 */
                private List<String> openFunList;

                public int getDecorateLevel() {
                    return decorateLevel;
                }

                public void setDecorateLevel(int decorateLevel) {
                    this.decorateLevel = decorateLevel;
                }

                public int getDecorateStatus() {
                    return decorateStatus;
                }

                public void setDecorateStatus(int decorateStatus) {
                    this.decorateStatus = decorateStatus;
                }

                public int getDecorateType() {
                    return decorateType;
                }

                public void setDecorateType(int decorateType) {
                    this.decorateType = decorateType;
                }

                public String getFirstReply() {
                    return firstReply;
                }

                public void setFirstReply(String firstReply) {
                    this.firstReply = firstReply;
                }

                public boolean isFirstReplySwitch() {
                    return firstReplySwitch;
                }

                public void setFirstReplySwitch(boolean firstReplySwitch) {
                    this.firstReplySwitch = firstReplySwitch;
                }

                public String getGreeting() {
                    return greeting;
                }

                public void setGreeting(String greeting) {
                    this.greeting = greeting;
                }

                public boolean isGreetingSwitch() {
                    return greetingSwitch;
                }

                public void setGreetingSwitch(boolean greetingSwitch) {
                    this.greetingSwitch = greetingSwitch;
                }

                public String getMerchantCode() {
                    return merchantCode;
                }

                public void setMerchantCode(String merchantCode) {
                    this.merchantCode = merchantCode;
                }

                public boolean isOpenChat() {
                    return openChat;
                }

                public void setOpenChat(boolean openChat) {
                    this.openChat = openChat;
                }

                public List<String> getOpenFunList() {
                    return openFunList;
                }

                public void setOpenFunList(List<String> openFunList) {
                    this.openFunList = openFunList;
                }

                public int getTypeOfClient() {
                    return typeOfClient;
                }

                public void setTypeOfClient(int typeOfClient) {
                    this.typeOfClient = typeOfClient;
                }
            }

            /**
             * One label of a good: its name and a primitive highlight flag that reads false unless
             * set.
             */
            public static class FullGoodTagsDTO implements Serializable {
                private boolean hasHighlighted;
                private String labelName;

                public boolean isHasHighlighted() {
                    return hasHighlighted;
                }

                public void setHasHighlighted(boolean hasHighlighted) {
                    this.hasHighlighted = hasHighlighted;
                }

                public String getLabelName() {
                    return labelName;
                }

                public void setLabelName(String labelName) {
                    this.labelName = labelName;
                }
            }
        }
    }
}
