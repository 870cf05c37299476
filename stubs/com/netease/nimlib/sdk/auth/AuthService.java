// Stand-in for the NetEase IM SDK (not served by any registry here): the login state service.
package com.netease.nimlib.sdk.auth;

public class AuthService {
    /**
     * The ClientType of the client that signed this one out. No IM server is reached here, so no
     * other client ever signs this one out and the type is 0 (none of ClientType).
     */
    public int getKickedClientType() {
        return 0;
    }
}
