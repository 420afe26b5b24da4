/*
 * Holds one paged response as plain mutable objects. The outer class carries a status code, a
 * success flag, a message and a server time kept as text. Its nested ContentBean carries the page
 * flags and a list of DataBean records, and each DataBean carries the fields of one policy entry.
 * No method does more than read or write its own field, so nothing is validated, converted or
 * copied, and any field may stay null until a setter or a deserializer fills it. Navigation runs
 * from the outer object to ContentBean to its list of DataBean, and a null at any level ends the
 * path, so each step needs its own null check.
 */
package com.renrevik.component.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and objects serialized before the change then fail to
 * read back with an InvalidClassException. The nested classes follow the same rule independently.
 */
public class PolicySubscriptionBean implements Serializable {

    /**
     * A boxed Integer, so an absent code stays null instead of becoming 0. Comparing two Integer
     * objects with == compares references, which only coincides with value equality in the small
     * cached range, so use equals, or unbox after a null check.
     */
    private Integer code;
    private ContentBean content;
    /**
     * A boxed Boolean with three states: true, false and null. Writing if (bean.getIsSuccess())
     * unboxes it and throws NullPointerException when it was never set, so check for null first or
     * use Boolean.TRUE.equals(bean.getIsSuccess()).
     */
    private Boolean isSuccess;
    private String msg;
    /**
     * Kept as raw text; no parsing or time zone handling happens here, so a caller that needs a
     * time value must parse it itself and cope with null or malformed strings.
     */
    private String serverTime;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * Stores the given reference as is, so changes made later through that ContentBean are visible
     * from this object, and the other way round.
     */
    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * With a Boolean wrapper field the getter is named getIsSuccess, so accessor-based JavaBeans
     * introspection reports a property called isSuccess, which matches the field name.
     */
    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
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
     * A static nested class, so it holds no reference to an enclosing PolicySubscriptionBean and
     * can be created and serialized on its own. A ContentBean becomes part of an outer object only
     * through setContent.
     */
    public static class ContentBean implements Serializable {

        /**
         * Null when not set. Treat null as unknown rather than as "no further page", and unbox it
         * only after a null check.
         */
        private Boolean hasNext;
        /**
         * Nothing ties this count to data.size(). A page can hold fewer records than the total,
         * for example totalCount 45 with 10 entries in data, and no code here checks or adjusts
         * either value.
         */
        private Integer totalCount;
        /**
         * May be null as well as empty, so iteration must check for null first. For the whole
         * object to serialize, the runtime List implementation placed here must itself be
         * serializable, and so must each DataBean in it.
         */
        private List<DataBean> data;

        public Boolean getHasNext() {
            return hasNext;
        }

        public void setHasNext(Boolean hasNext) {
            this.hasNext = hasNext;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Keeps the caller's list without copying, so adding or removing elements through either
         * reference changes what getData returns.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One record of the page. Every field is a wrapper or reference type, so each defaults to
         * null and a record can be partly filled. Times and the many code fields are kept as
         * strings exactly as set. No equals or hashCode is defined, so collections compare
         * DataBean objects by identity, even when two of them hold the same id.
         */
        public static class DataBean implements Serializable {

            private String businessIncomeCode;
            private String checkAuditor;
            private String checkRemark;
            private String checkTime;
            private String companyPeopleCode;
            /**
             * A String, distinct from the outer class's content field of type ContentBean. As a
             * static nested class, DataBean cannot reach an outer instance's field in any case.
             */
            private String content;
            private Integer contentType;
            private String createTime;
            private String createUser;
            private String declareEndTime;
            private String declareStartTime;
            private String devEquipValueCode;
            private String enterpriseTypeCode;
            /**
             * The Boolean flags here (hasEffect, hasPush, hasTop and isDeclareing) are all
             * three-state. Unboxing any of them in a condition throws NullPointerException when it
             * was left null.
             */
            private Boolean hasEffect;
            private Boolean hasPush;
            private Boolean hasTop;
            /**
             * An Integer rather than an int, so a record without an id keeps null, and nothing in
             * this class uses it as a key.
             */
            private Integer id;
            private String industryCategoryCodes;
            private String industryClassifyCodes;
            private String industryTypeCodes;
            /**
             * Its accessors are getDeclareing and setDeclareing, so JavaBeans introspection sees a
             * property named declareing, while anything that maps by field name sees isDeclareing.
             * Check both views before renaming either the field or its accessors.
             */
            private Boolean isDeclareing;
            private String modifyTime;
            private String modifyUser;
            private String orgArea;
            private String orgCity;
            private String orgProvince;
            /**
             * A String here while id is an Integer, so matching a record to its parent needs an
             * explicit conversion and a null check on both sides.
             */
            private String parentId;
            private String policyAreaCode;
            private String policyAreaCodeDesc;
            private String policyClassifyCodes;
            private String policyKeywordCodes;
            /**
             * A list of strings while policyKeywordCodes is a single string. Nothing here keeps
             * the two consistent or derives one from the other.
             */
            private List<String> policyKeywordCodesDesc;
            private String policyLineCode;
            private Integer policyType;
            private String publishOrgn;
            private String publishTime;
            private String researchCostRateCode;
            private String revenueCode;
            private Integer status;
            private String supportFund;
            private String surfacePlotAddr;
            private String thumbnailAddr;
            private String title;
            private String totalIntellectualPropertyCode;
            private String undergraduateNumberCode;
            private String videoAddr;
            /**
             * Null until set. Incrementing it as a counter needs a null check first, since
             * unboxing null throws.
             */
            private Integer viewNum;

            public String getPolicyAreaCodeDesc() {
                return policyAreaCodeDesc;
            }

            public void setPolicyAreaCodeDesc(String policyAreaCodeDesc) {
                this.policyAreaCodeDesc = policyAreaCodeDesc;
            }

            public String getCreateUser() {
                return createUser;
            }

            public Boolean getDeclareing() {
                return isDeclareing;
            }

            /**
             * Assigns the field without this., which works only because the parameter name
             * declareing differs from the field name isDeclareing. Renaming the parameter to match
             * the field would silently turn this into a self-assignment.
             */
            public void setDeclareing(Boolean declareing) {
                isDeclareing = declareing;
            }

            public String getBusinessIncomeCode() {
                return businessIncomeCode;
            }

            public void setBusinessIncomeCode(String businessIncomeCode) {
                this.businessIncomeCode = businessIncomeCode;
            }

            public String getCheckRemark() {
                return checkRemark;
            }

            public void setCheckRemark(String checkRemark) {
                this.checkRemark = checkRemark;
            }

            public String getCheckTime() {
                return checkTime;
            }

            public void setCheckTime(String checkTime) {
                this.checkTime = checkTime;
            }

            public String getCompanyPeopleCode() {
                return companyPeopleCode;
            }

            public void setCompanyPeopleCode(String companyPeopleCode) {
                this.companyPeopleCode = companyPeopleCode;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public Integer getContentType() {
                return contentType;
            }

            public void setContentType(Integer contentType) {
                this.contentType = contentType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getDeclareEndTime() {
                return declareEndTime;
            }

            public void setDeclareEndTime(String declareEndTime) {
                this.declareEndTime = declareEndTime;
            }

            public String getDeclareStartTime() {
                return declareStartTime;
            }

            public void setDeclareStartTime(String declareStartTime) {
                this.declareStartTime = declareStartTime;
            }

            public String getDevEquipValueCode() {
                return devEquipValueCode;
            }

            public void setDevEquipValueCode(String devEquipValueCode) {
                this.devEquipValueCode = devEquipValueCode;
            }

            public String getEnterpriseTypeCode() {
                return enterpriseTypeCode;
            }

            public void setEnterpriseTypeCode(String enterpriseTypeCode) {
                this.enterpriseTypeCode = enterpriseTypeCode;
            }

            public Boolean getHasEffect() {
                return hasEffect;
            }

            public void setHasEffect(Boolean hasEffect) {
                this.hasEffect = hasEffect;
            }

            public Boolean getHasPush() {
                return hasPush;
            }

            public void setHasPush(Boolean hasPush) {
                this.hasPush = hasPush;
            }

            public Boolean getHasTop() {
                return hasTop;
            }

            public void setHasTop(Boolean hasTop) {
                this.hasTop = hasTop;
            }

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getIndustryCategoryCodes() {
                return industryCategoryCodes;
            }

            public void setIndustryCategoryCodes(String industryCategoryCodes) {
                this.industryCategoryCodes = industryCategoryCodes;
            }

            public String getIndustryClassifyCodes() {
                return industryClassifyCodes;
            }

            public void setIndustryClassifyCodes(String industryClassifyCodes) {
                this.industryClassifyCodes = industryClassifyCodes;
            }

            public String getIndustryTypeCodes() {
                return industryTypeCodes;
            }

            public void setIndustryTypeCodes(String industryTypeCodes) {
                this.industryTypeCodes = industryTypeCodes;
            }

            public String getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

            public String getPolicyAreaCode() {
                return policyAreaCode;
            }

            public void setPolicyAreaCode(String policyAreaCode) {
                this.policyAreaCode = policyAreaCode;
            }

            public String getPolicyClassifyCodes() {
                return policyClassifyCodes;
            }

            public void setPolicyClassifyCodes(String policyClassifyCodes) {
                this.policyClassifyCodes = policyClassifyCodes;
            }

            public String getPolicyKeywordCodes() {
                return policyKeywordCodes;
            }

            public void setPolicyKeywordCodes(String policyKeywordCodes) {
                this.policyKeywordCodes = policyKeywordCodes;
            }

            public List<String> getPolicyKeywordCodesDesc() {
                return policyKeywordCodesDesc;
            }

            /**
             * Stores the caller's list reference without copying, so later changes to that list
             * show through getPolicyKeywordCodesDesc.
             */
            public void setPolicyKeywordCodesDesc(List<String> policyKeywordCodesDesc) {
                this.policyKeywordCodesDesc = policyKeywordCodesDesc;
            }

            public String getPolicyLineCode() {
                return policyLineCode;
            }

            public void setPolicyLineCode(String policyLineCode) {
                this.policyLineCode = policyLineCode;
            }

            public Integer getPolicyType() {
                return policyType;
            }

            public void setPolicyType(Integer policyType) {
                this.policyType = policyType;
            }

            public String getPublishOrgn() {
                return publishOrgn;
            }

            public void setPublishOrgn(String publishOrgn) {
                this.publishOrgn = publishOrgn;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(String publishTime) {
                this.publishTime = publishTime;
            }

            public String getResearchCostRateCode() {
                return researchCostRateCode;
            }

            public void setResearchCostRateCode(String researchCostRateCode) {
                this.researchCostRateCode = researchCostRateCode;
            }

            public String getRevenueCode() {
                return revenueCode;
            }

            public void setRevenueCode(String revenueCode) {
                this.revenueCode = revenueCode;
            }

            public Integer getStatus() {
                return status;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            public String getSupportFund() {
                return supportFund;
            }

            public void setSupportFund(String supportFund) {
                this.supportFund = supportFund;
            }

            public String getSurfacePlotAddr() {
                return surfacePlotAddr;
            }

            public void setSurfacePlotAddr(String surfacePlotAddr) {
                this.surfacePlotAddr = surfacePlotAddr;
            }

            public String getThumbnailAddr() {
                return thumbnailAddr;
            }

            public void setThumbnailAddr(String thumbnailAddr) {
                this.thumbnailAddr = thumbnailAddr;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTotalIntellectualPropertyCode() {
                return totalIntellectualPropertyCode;
            }

            public void setTotalIntellectualPropertyCode(String totalIntellectualPropertyCode) {
                this.totalIntellectualPropertyCode = totalIntellectualPropertyCode;
            }

            public String getUndergraduateNumberCode() {
                return undergraduateNumberCode;
            }

            public void setUndergraduateNumberCode(String undergraduateNumberCode) {
                this.undergraduateNumberCode = undergraduateNumberCode;
            }

            public String getVideoAddr() {
                return videoAddr;
            }

            public void setVideoAddr(String videoAddr) {
                this.videoAddr = videoAddr;
            }

            public Integer getViewNum() {
                return viewNum;
            }

            public void setViewNum(Integer viewNum) {
                this.viewNum = viewNum;
            }

            public String getCheckAuditor() {
                return checkAuditor;
            }

            public void setCheckAuditor(String checkAuditor) {
                this.checkAuditor = checkAuditor;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public String getModifyUser() {
                return modifyUser;
            }

            public void setModifyUser(String modifyUser) {
                this.modifyUser = modifyUser;
            }

            public String getOrgArea() {
                return orgArea;
            }

            public void setOrgArea(String orgArea) {
                this.orgArea = orgArea;
            }

            public String getOrgCity() {
                return orgCity;
            }

            public void setOrgCity(String orgCity) {
                this.orgCity = orgCity;
            }

            public String getOrgProvince() {
                return orgProvince;
            }

            public void setOrgProvince(String orgProvince) {
                this.orgProvince = orgProvince;
            }

            public String getParentId() {
                return parentId;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }
        }
    }


}
