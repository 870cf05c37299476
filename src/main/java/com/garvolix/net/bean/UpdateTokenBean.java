/*
 * Wraps one token string in data; unlike the other answers here, it does not extend BaseBean.
 */
package com.garvolix.net.bean;

/** Answer of Member/updateToken. */
public class UpdateTokenBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String token;

        public String getToken() { return token; }
    }
}
