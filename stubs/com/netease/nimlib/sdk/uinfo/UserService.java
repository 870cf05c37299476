// Stand-in for the NetEase IM SDK (not served by any registry here): the user profile service; keeps the profile fields it is given.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.EnumMap;
import java.util.Map;

public class UserService {
    private final Map<UserInfoFieldEnum, Object> userInfo = new EnumMap<>(UserInfoFieldEnum.class);

    public void updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        userInfo.putAll(fields);
    }
}
