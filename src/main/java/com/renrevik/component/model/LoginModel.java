/*
 * Holds the login reply: a success flag, a message and the user's data. Fields not filled from the
 * reply keep their defaults (false, null).
 */
package com.renrevik.component.model;

/**
 * Reply of user/regLogin and user/oauth: the logged-in user.
 */
public class LoginModel {
    private boolean success;
    private String msg;
    private ContentBean content;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * Each user field, regTime included, is a plain string, so nothing here parses or checks a
     * date, token or id. The reg flag and the two order flags are false unless set from the reply.
     */
    public static class ContentBean {
        private String userId;
        private String token;
        private String telephone;
        private String nickName;
        private String avatar;
        private String easeMobId;
        private String easeMobPwd;
        private String regTime;
        /**
         * true = the account was just registered.
         */
        private boolean reg;
        private boolean hasEffectUserOrder;
        private boolean hasEffectEnterpriseOrder;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getEaseMobId() {
            return easeMobId;
        }

        public String getEaseMobPwd() {
            return easeMobPwd;
        }

        public String getRegTime() {
            return regTime;
        }

        public boolean isReg() {
            return reg;
        }

        public boolean isHasEffectUserOrder() {
            return hasEffectUserOrder;
        }

        public boolean isHasEffectEnterpriseOrder() {
            return hasEffectEnterpriseOrder;
        }
    }
}
