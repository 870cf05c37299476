/*
 * Reads the login record saved under USER_INFO when constructed. Each subclass constructor runs
 * this first, so its request carries the uid and login_token current at that moment.
 */
package com.garvolix.net.param;

import com.garvolix.net.bean.LoginBean;
import com.talvalia.smile.utils.GsonUtil;
import com.talvalia.smile.utils.SPrefUtil;

/**
 * 带上登录用户：uid、login_token 取自登录时保存的 USER_INFO（LoginBean.DataBean）。
 * 没有登录时两者为 null，后台据此回 104。需要登录用户的参数都继承它。
 */
public class UserParam {
    String uid;
    String login_token;

    public UserParam() {
        LoginBean.DataBean user = GsonUtil.Str2Bean(SPrefUtil.Function.getData("USER_INFO", ""), LoginBean.DataBean.class);
        if (user != null) {
            uid = user.getId();
            login_token = user.getLogin_token();
        }
    }
}
