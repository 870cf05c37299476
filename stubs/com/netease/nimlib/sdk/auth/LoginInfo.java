// Stand-in for the NetEase IM SDK (not served by any registry here): the account and token to log in with.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account, token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
