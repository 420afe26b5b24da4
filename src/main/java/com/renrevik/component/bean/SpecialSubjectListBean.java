/*
 * Models one page of individual merchants for a special topic: a success flag, a message and a
 * ContentDTO with hasNext and a list of DataDTO rows. Each row mixes string flags and figures with
 * three nested parts: one professional label, a list of special labels and the shop's merchant
 * info, which holds a label list of its own. Every label type wraps just a labelName string, yet
 * each is a separate nested class, so they are not interchangeable in code. All numbers and flags
 * arrive as strings.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of special/config/getPersonalBusinessPage: individual merchants of a special topic (paged).
 */
public class SpecialSubjectListBean {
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
        /**
         * Tells whether another page follows; it defaults to false.
         */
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
             * "1" = has an authorised package.
             */
            private String hasAuthCombo;
            /**
             * Another string flag like hasAuthCombo, so it is compared as text.
             */
            private String hasDecorateCombo;
            /**
             * Both service figures are text, so a caller must parse them before doing arithmetic,
             * and a bad string throws at parse time.
             */
            private String respondFrequency;
            private String recentServiceValue;
            /**
             * A single object, unlike the list of special labels below, and null until filled.
             */
            private ProfessionalLabelInfoDTO professionalLabelInfo;
            private List<SpecialLabelInfosDTO> specialLabelInfos;
            private ShopMerchantInfoDTO shopMerchantInfo;

            public String getHasAuthCombo() {
                return hasAuthCombo;
            }

            public String getHasDecorateCombo() {
                return hasDecorateCombo;
            }

            public String getRespondFrequency() {
                return respondFrequency;
            }

            public String getRecentServiceValue() {
                return recentServiceValue;
            }

            public ProfessionalLabelInfoDTO getProfessionalLabelInfo() {
                return professionalLabelInfo;
            }

            public List<SpecialLabelInfosDTO> getSpecialLabelInfos() {
                return specialLabelInfos;
            }

            public ShopMerchantInfoDTO getShopMerchantInfo() {
                return shopMerchantInfo;
            }

            public static class ProfessionalLabelInfoDTO {
                private String labelName;

                public String getLabelName() {
                    return labelName;
                }
            }

            public static class SpecialLabelInfosDTO {
                private String labelName;

                public String getLabelName() {
                    return labelName;
                }
            }

            public static class ShopMerchantInfoDTO {
                private String merchantCode;
                private String merchantName;
                private String shopLogo;
                private String businessCode;
                private String companyIntro;
                /**
                 * Kept as text, like the easeMobId in ShopBean's merchant info.
                 */
                private String easeMobId;
                /**
                 * A label list nested in the merchant info, separate from specialLabelInfos on the
                 * row.
                 */
                private List<FullMerchantLabelListDTO> fullMerchantLabelList;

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

                public String getCompanyIntro() {
                    return companyIntro;
                }

                public String getEaseMobId() {
                    return easeMobId;
                }

                public List<FullMerchantLabelListDTO> getFullMerchantLabelList() {
                    return fullMerchantLabelList;
                }

                /**
                 * Has the same single-field shape as the other label classes but stays distinct by
                 * type.
                 */
                public static class FullMerchantLabelListDTO {
                    private String labelName;

                    public String getLabelName() {
                        return labelName;
                    }
                }
            }
        }
    }
}
