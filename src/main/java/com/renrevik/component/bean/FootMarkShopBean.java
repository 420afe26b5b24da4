/*
 * Holds one page of viewed shops grouped by day: flag, message, then content with a next-page
 * flag, an overall count and the day groups. Each group holds the day text and the shops viewed
 * that day. A shop record has its own track id plus the shop's code, name, logo, intro, score text
 * and two markers. The layout matches FootMarkGoodsBean, with shop fields in place of good fields.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of userTrackMerchant/getMerchantTrackList: viewed shops grouped by day (paged).
 */
public class FootMarkShopBean {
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
         * Plain boolean, so an unset flag reads false.
         */
        private boolean hasNext;
        /**
         * Plain int, so an unset count reads 0.
         */
        private int totalCount;
        private List<DataDTO> data;

        public boolean isHasNext() {
            return hasNext;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<DataDTO> getData() {
            return data;
        }

        public static class DataDTO {
            /**
             * Day of the group as text; nothing here parses it.
             */
            private String trackTime;
            private List<TrackListDTO> trackList;

            public String getTrackTime() {
                return trackTime;
            }

            public List<TrackListDTO> getTrackList() {
                return trackList;
            }

            public static class TrackListDTO {
                private String trackId;
                /**
                 * trackId names the view record, while merchantCode names the shop.
                 */
                private String merchantCode;
                private String merchantName;
                private String shopLogo;
                private String companyIntro;
                /**
                 * Score kept as text; numeric use needs a parse, which throws on null or
                 * non-numeric text.
                 */
                private String merchantScore;
                /**
                 * Plain boolean, so an unset marker reads false.
                 */
                private boolean hasSubsidyLabel;
                /**
                 * 1 = the shop is no longer available.
                 */
                private int hasFailure;

                public String getTrackId() {
                    return trackId;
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

                public String getCompanyIntro() {
                    return companyIntro;
                }

                public String getMerchantScore() {
                    return merchantScore;
                }

                public boolean isHasSubsidyLabel() {
                    return hasSubsidyLabel;
                }

                /**
                 * Returns the int as is. Only 1 marks the shop as no longer available, and an
                 * unset value reads 0.
                 */
                public int getHasFailure() {
                    return hasFailure;
                }
            }
        }
    }
}
