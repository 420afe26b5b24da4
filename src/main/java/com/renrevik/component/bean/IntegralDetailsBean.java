/*
 * Holds one page of the points history: a success flag and message, then a ContentDTO whose data
 * list has one DataDTO per points change. Each entry gives the task, order code, time and amount,
 * plus scoreType, which tells earning from spending.
 */
package com.renrevik.component.bean;

import java.util.List;

/**
 * Reply of score/QddScoreFlow/getFlowList: the points history (paged).
 */
public class IntegralDetailsBean {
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
        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public static class DataDTO {
            private String taskName;
            private String orderCode;
            private String createTime;
            /**
             * 0 = points earned, otherwise points spent.
             */
            private int scoreType;
            /**
             * Kept as text, so it is scoreType, not arithmetic on this value, that tells the
             * direction: scoreType 0 with score "5" is five points earned.
             */
            private String score;

            public String getTaskName() {
                return taskName;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getScoreType() {
                return scoreType;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
