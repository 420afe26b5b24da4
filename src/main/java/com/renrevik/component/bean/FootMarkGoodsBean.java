/*
 * Holds one page of viewed goods grouped by day: flag, message, then content with a next-page
 * flag, an overall count and the day groups. Each group holds its day text and the goods viewed
 * that day. Each good has its own track id alongside the good's code. Because a day can repeat
 * where pages meet, joining pages can show one day twice. For example, if page one ends with a day
 * A group of two goods and page two starts with a day A group of three, a plain append leaves two
 * day A groups.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of userTrackGoods/getGoodsTrackList: viewed goods grouped by day (paged).
 */
public class FootMarkGoodsBean {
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
             * The day of the group; consecutive pages repeat it when a day spans both.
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
                /**
                 * trackId and goodCode are separate keys: one names the view record, the other
                 * names the good.
                 */
                private String trackId;
                private String goodCode;
                private String goodTitle;
                private String imgSrc;
                /**
                 * Price as text; a parse throws on null or non-numeric text.
                 */
                private String price;
                private String zeroPriceTypeDesc;
                private String merchantName;
                /**
                 * 1 = the good is no longer available.
                 */
                private int hasFailure;

                public String getTrackId() {
                    return trackId;
                }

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

                public String getMerchantName() {
                    return merchantName;
                }

                /**
                 * Returns the int as is. Only 1 marks the good as no longer available, and an
                 * unset value reads 0.
                 */
                public int getHasFailure() {
                    return hasFailure;
                }
            }
        }
    }
}
