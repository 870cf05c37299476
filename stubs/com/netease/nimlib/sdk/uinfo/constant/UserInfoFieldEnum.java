// Stand-in for the NetEase IM SDK (not served by any registry here): the fields of the user's own profile.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name, AVATAR
}
