/*
 * Holds a coupon's survey: flag, message, and a content block whose list holds the questions. Each
 * question has a number, its text and the answer choices.
 */
package com.renrevik.component.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of coupon/invest/getCouponInvest: the survey questions of a coupon.
 */
public class CouponBean {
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
        private List<QuestionsDTO> questions;

        public List<QuestionsDTO> getQuestions() {
            return questions;
        }

        /**
         * Only this nested type is Serializable, so a question can be serialized without its
         * reply. Doing so also serializes the list held in selectd, so that list object must
         * itself be serializable.
         */
        public static class QuestionsDTO implements Serializable {
            private String questionNo;
            private String questionInfo;
            /**
             * The answer choices (the key is spelled this way by the backend).
             */
            private List<String> selectd;

            public String getQuestionNo() {
                return questionNo;
            }

            public String getQuestionInfo() {
                return questionInfo;
            }

            /**
             * Null when unset; check before iterating the choices.
             */
            public List<String> getSelectd() {
                return selectd;
            }
        }
    }
}
