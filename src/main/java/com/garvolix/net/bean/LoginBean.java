/*
 * Holds the login answer under data as strings plus one int, auth.
 */
package com.garvolix.net.bean;

/** Answer of Login/v2/ and MandLogin/v1. DataBean is kept as USER_INFO (BaseActivity.saveUserInfo / getUserInfo). */
public class LoginBean extends BaseBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * token and login_token are separate fields; code must read the one it needs by name.
         */
        private String token;
        private String id;
        private String accid;
        private String login_token;
        private String uid;
        private String phone;
        private String invitecode;
        /**
         * An int, so it reads 0 when never filled, while the string fields read null.
         */
        private int auth;
        /**
         * Spelled in camel case while login_token uses an underscore; keep both spellings as they
         * are.
         */
        private String userName;

        public String getToken() { return token; }
        public String getId() { return id; }
        public String getAccid() { return accid; }
        public String getLogin_token() { return login_token; }
        public String getUid() { return uid; }
        public String getPhone() { return phone; }
        public String getInvitecode() { return invitecode; }
        public int getAuth() { return auth; }
        public String getUserName() { return userName; }
    }
}
