/*
 * Describes a shop's brand page as read-only nested types, one per section: banners, a background,
 * a mixed picture and video gallery, company introduction, culture with its history list, honors,
 * team introduction, professional team, advantages, partners and success cases, plus two flags for
 * showing business qualification and service guarantee. Some list sections carry a size beside
 * their deriveList. Partners and cases share NamedPicturesBasisDTO through empty subclasses, so
 * one shape serves both. Only getters exist, so field names must match the reply's keys.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Brand decoration of a shop page. Only its ContentDTO is used: it arrives as
 * ShopBean.content.brandingCfgBasis (merchant/info/getMerchantInfoVersionOne).
 */
public class BrandingBeanNew {
    public static class ContentDTO {
        /**
         * Same shape as BannerListBean without the bannerCode: each banner has its own image and
         * attachInfo string.
         */
        private List<BannerListDTO> bannerList;
        private String backgroundImgMos;
        /**
         * Pictures and videos in one list; an entry is a video when its video field is non-empty.
         */
        private List<ImageVideoDeriveListDTO> imageVideoDeriveList;
        private CompanyIntroductionBasisDTO companyIntroductionBasis;
        private CompanyCultureBasisDTO companyCultureBasis;
        private CompanyHonorBasisDTO companyHonorBasis;
        private TeamIntroductionBasisDTO teamIntroductionBasis;
        private ProfessionalTeamBasisDTO professionalTeamBasis;
        private ProfessionalAdvantageBasisDTO professionalAdvantageBasis;
        private CooperativePartnerBasisDTO cooperativePartnerBasis;
        private SuccessfulCasesBasisDTO successfulCasesBasis;
        /**
         * This flag and the next are primitives, so each reads false unless the reply sets it.
         */
        private boolean hasShowBusinessQualification;
        private boolean hasShowServiceGuarantee;

        public List<BannerListDTO> getBannerList() {
            return bannerList;
        }

        public String getBackgroundImgMos() {
            return backgroundImgMos;
        }

        public List<ImageVideoDeriveListDTO> getImageVideoDeriveList() {
            return imageVideoDeriveList;
        }

        public CompanyIntroductionBasisDTO getCompanyIntroductionBasis() {
            return companyIntroductionBasis;
        }

        public CompanyCultureBasisDTO getCompanyCultureBasis() {
            return companyCultureBasis;
        }

        public CompanyHonorBasisDTO getCompanyHonorBasis() {
            return companyHonorBasis;
        }

        public TeamIntroductionBasisDTO getTeamIntroductionBasis() {
            return teamIntroductionBasis;
        }

        public ProfessionalTeamBasisDTO getProfessionalTeamBasis() {
            return professionalTeamBasis;
        }

        public ProfessionalAdvantageBasisDTO getProfessionalAdvantageBasis() {
            return professionalAdvantageBasis;
        }

        public CooperativePartnerBasisDTO getCooperativePartnerBasis() {
            return cooperativePartnerBasis;
        }

        public SuccessfulCasesBasisDTO getSuccessfulCasesBasis() {
            return successfulCasesBasis;
        }

        public boolean isHasShowBusinessQualification() {
            return hasShowBusinessQualification;
        }

        public boolean isHasShowServiceGuarantee() {
            return hasShowServiceGuarantee;
        }

        public static class BannerListDTO {
            private String imageUrl;
            private String attachInfo;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getAttachInfo() {
                return attachInfo;
            }
        }

        public static class ImageVideoDeriveListDTO {
            /**
             * Video URL; empty for a picture entry.
             */
            private String video;
            private String imgUrl;

            public String getVideo() {
                return video;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }

        public static class CompanyIntroductionBasisDTO {
            private String imgUrl;
            private String introduction;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getIntroduction() {
                return introduction;
            }
        }

        public static class CompanyCultureBasisDTO {
            private String culturalValues;
            private List<CompanyHistoryBean> deriveList;

            public String getCulturalValues() {
                return culturalValues;
            }

            public List<CompanyHistoryBean> getDeriveList() {
                return deriveList;
            }
        }

        /**
         * Unlike the professional team, advantage and named-picture sections, this list section
         * has no size field.
         */
        public static class CompanyHonorBasisDTO {
            private List<CompanyHonorBean> deriveList;

            public List<CompanyHonorBean> getDeriveList() {
                return deriveList;
            }
        }

        public static class TeamIntroductionBasisDTO {
            private List<TeamIntroductionBean> deriveList;

            public List<TeamIntroductionBean> getDeriveList() {
                return deriveList;
            }
        }

        /**
         * The only section here with its own title string.
         */
        public static class ProfessionalTeamBasisDTO {
            private String title;
            /**
             * Stored apart from deriveList; nothing here keeps the two equal, so a reader should
             * not assume size equals the list's length.
             */
            private int size;
            private List<ProfessionalBean> deriveList;

            public String getTitle() {
                return title;
            }

            public int getSize() {
                return size;
            }

            public List<ProfessionalBean> getDeriveList() {
                return deriveList;
            }
        }

        public static class ProfessionalAdvantageBasisDTO {
            /**
             * Another size kept apart from deriveList, not derived from its length.
             */
            private int size;
            private List<AdvantageBean> deriveList;

            public int getSize() {
                return size;
            }

            public List<AdvantageBean> getDeriveList() {
                return deriveList;
            }
        }

        /**
         * A section of named pictures with its size; the partners' and the success cases' sections
         * both have this form.
         */
        public static class NamedPicturesBasisDTO {
            /**
             * Like the other sizes here, independent of deriveList's length.
             */
            private int size;
            private List<DeriveListDTO> deriveList;

            public int getSize() {
                return size;
            }

            public List<DeriveListDTO> getDeriveList() {
                return deriveList;
            }

            /**
             * Reached as NamedPicturesBasisDTO.DeriveListDTO even from a partner or case section,
             * since the subclasses declare no entry type of their own.
             */
            public static class DeriveListDTO {
                private String name;
                private String imgUrl;

                public String getName() {
                    return name;
                }

                public String getImgUrl() {
                    return imgUrl;
                }
            }
        }

        /**
         * Empty subclass that only gives the partner section its own type name; every field comes
         * from NamedPicturesBasisDTO.
         */
        public static class CooperativePartnerBasisDTO extends NamedPicturesBasisDTO {
        }

        /**
         * Same as the partner section's type, so a field added to NamedPicturesBasisDTO appears in
         * both.
         */
        public static class SuccessfulCasesBasisDTO extends NamedPicturesBasisDTO {
        }
    }
}
