/*
 * Holds one profile record under data: photo, nickname, level, expire, integral and usermoney, all
 * strings.
 */
package com.garvolix.net.bean;

/** Answer of Member/v1/. */
public class MinePersonBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String photo;
        private String nickname;
        private String level;
        private String expire;
        /**
         * integral and usermoney are text, so balances must be parsed before arithmetic; expire
         * likewise needs parsing to compare dates.
         */
        private String integral;
        private String usermoney;

        public String getPhoto() { return photo; }
        public String getNickname() { return nickname; }
        public String getLevel() { return level; }
        public String getExpire() { return expire; }
        public String getIntegral() { return integral; }
        public String getUsermoney() { return usermoney; }
    }
}
